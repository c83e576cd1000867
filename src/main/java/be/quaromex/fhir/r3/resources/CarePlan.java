/*
 * Extends the standard DSTU3 CarePlan with an export date extension. HAPI maps the date through
 * its Child and Extension annotations. A typed view of the addressed conditions is built by
 * resolving each reference's resource. copy and isEmpty are overridden so the export date is
 * cloned with the record and counted when checking emptiness. copyValues rebuilds every list field
 * as fresh element copies.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.AuthorResource;
import be.quaromex.fhir.r3.resources.decorators.IdentifierResource;
import be.quaromex.fhir.r3.resources.decorators.SubjectResource;

import ca.uhn.fhir.model.api.IElement;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.DateTimeType;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.Reference;

@ResourceDef(name = "CarePlan",
      			profile = "http://api.quaromex.be/fhir/StructureDefinition/CarePlan")
public class CarePlan extends org.hl7.fhir.dstu3.model.CarePlan implements SubjectResource, AuthorResource, IdentifierResource {


	private static final long serialVersionUID = -7613361009146097150L;

	/**
	 * The Child annotation carries no type, so HAPI takes the field's own DateTimeType.
	 */
	@Child(name = "exportDate")
	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/ExportDate", definedLocally = false, isModifier=false)
	private DateTimeType exportDate;



	/**
	 * Never returns null: the first call stores an empty DateTimeType on the plan, which isEmpty
	 * still counts as empty.
	 */
	public DateTimeType getExportDate() {
		if (exportDate == null) exportDate = new DateTimeType();
		return exportDate;
	}

	public CarePlan setExportDateElement(final DateTimeType exportDate) {
		this.exportDate = exportDate;
		return this;
	}

	/**
	 * Writes into the existing or lazily created element, so any other data already on that
	 * element is kept. Use setExportDateElement to replace the element outright.
	 */
	public CarePlan setExportDate(final Date exportDate) {
		this.getExportDate().setValue(exportDate);
		return this;
	}

	/**
	 * Each address reference's resource is resolved as a Condition. References that resolve to
	 * nothing drop out through Optional::stream, so the list can be shorter than getAddresses, or
	 * empty.
	 */
	public List<Condition> getAddressesResolved() {
		return this.getAddresses().stream()
			.map(reference -> ReferenceUtils.resolve(reference.getResource(), Condition.class))
			.flatMap(Optional::stream)
			.collect(Collectors.toList());
	}

	/**
	 * True only when the base plan is empty and the export date is null or has no content.
	 */
	@Override
	public boolean isEmpty() {
		return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{exportDate});
	}

	/**
	 * The declared return type is the base CarePlan, but the object returned is always this
	 * subclass. The export date is copied after copyValues, and a null date stays null.
	 */
	@Override
	public org.hl7.fhir.dstu3.model.CarePlan copy() {
		final var dst = new CarePlan();
		this.copyValues(dst);

		dst.exportDate = (this.exportDate == null) ? null : this.exportDate.copy();

		return dst;
	}

	/**
	 * super.copyValues runs first. Each list below then gets a new ArrayList of element copies, so
	 * changing the copy never touches the original. Null lists are left as super set them, and
	 * single elements are copied only when they are non-null.
	 */
	public void copyValues(final CarePlan dst) {

		super.copyValues(dst);

		if (this.identifier != null) {
			dst.identifier = new ArrayList<>();
			for (final Identifier i : identifier) {
				dst.identifier.add(i.copy());
			}
		}
		if (this.definition != null) {
			dst.definition = new ArrayList<>();
			for (final Reference i : definition) {
				dst.definition.add(i.copy());
			}
		}
		if (this.basedOn != null) {
			dst.basedOn = new ArrayList<>();
			for (final Reference i : basedOn) {
				dst.basedOn.add(i.copy());
			}
		}
		if (this.replaces != null) {
			dst.replaces = new ArrayList<>();
			for (final Reference i : replaces) {
				dst.replaces.add(i.copy());
			}
		}
		if (this.partOf != null) {
			dst.partOf = new ArrayList<>();
			for (final Reference i : partOf) {
				dst.partOf.add(i.copy());
			}
		}
		dst.status = (this.status == null) ? null : this.status.copy();
		dst.intent = (this.intent == null) ? null : this.intent.copy();
		if (this.category != null) {
			dst.category = new ArrayList<>();
			for (final CodeableConcept i : category) {
				dst.category.add(i.copy());
			}
		}
		dst.title = (this.title == null) ? null : this.title.copy();
		dst.description = (this.description == null) ? null : this.description.copy();
		dst.subject = (this.subject == null) ? null : this.subject.copy();
		dst.context = (this.context == null) ? null : this.context.copy();
		dst.period = (this.period == null) ? null : this.period.copy();
		if (this.author != null) {
			dst.author = new ArrayList<>();
			for (final Reference i : author) {
				dst.author.add(i.copy());
			}
		}
		if (this.careTeam != null) {
			dst.careTeam = new ArrayList<>();
			for (final Reference i : careTeam) {
				dst.careTeam.add(i.copy());
			}
		}
		if (this.addresses != null) {
			dst.addresses = new ArrayList<>();
			for (final Reference i : addresses) {
				dst.addresses.add(i.copy());
			}
		}
		if (this.supportingInfo != null) {
			dst.supportingInfo = new ArrayList<>();
			for (final Reference i : supportingInfo) {
				dst.supportingInfo.add(i.copy());
			}
		}
		if (this.goal != null) {
			dst.goal = new ArrayList<>();
			for (final Reference i : goal) {
				dst.goal.add(i.copy());
			}
		}
		if (this.activity != null) {
			dst.activity = new ArrayList<>();
			for (final org.hl7.fhir.dstu3.model.CarePlan.CarePlanActivityComponent i : activity) {
				dst.activity.add(i.copy());
			}
		}
		if (this.note != null) {
			dst.note = new ArrayList<>();
			for (final Annotation i : note) {
				dst.note.add(i.copy());
			}
		}
	}
}
