/*
 * Extends the standard DSTU3 CarePlan for pregnancy follow-up with five extensions: last
 * menstruation date, due date, pregnancy status, period end reason and a reference to the
 * biological father. HAPI maps each through its Child and Extension annotations. Every getter
 * creates an empty value on first use, and the date and string setters write into that element.
 * Resolver methods turn the father reference and the addressed conditions into typed Optional
 * values or lists via ReferenceUtils. copy and isEmpty include all five extensions.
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
import org.hl7.fhir.dstu3.model.StringType;

@ResourceDef(name = "CarePlan",
      			profile = "http://api.quaromex.be/fhir/StructureDefinition/CarePlanPregnancy")
public class CarePlanPregnancy extends org.hl7.fhir.dstu3.model.CarePlan implements SubjectResource, AuthorResource, IdentifierResource {


	private static final long serialVersionUID = -7613361009146097150L;

	/**
	 * Stored as DateTimeType so HAPI can serialize it. The setters below accept either the element
	 * or a plain Date.
	 */
	@Child(name = "lastMenstruationDate")
  	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/LastMenstruationDate", definedLocally = false, isModifier=false)
  	private DateTimeType lastMenstruationDate;

	/**
	 * Never returns null: the first call stores an empty DateTimeType, so reading the value adds
	 * an empty element that isEmpty still ignores.
	 */
	public DateTimeType getLastMenstruationDate() {
		if (lastMenstruationDate == null) lastMenstruationDate = new DateTimeType();
		return lastMenstruationDate;
	}

	public CarePlanPregnancy setLastMenstruationDateElement(final DateTimeType lastMenstruationDate) {
		this.lastMenstruationDate = lastMenstruationDate;
		return this;
	}

	/**
	 * Goes through the lazy getter, so an element that already exists is updated in place rather
	 * than replaced.
	 */
	public CarePlanPregnancy setLastMenstruationDate(final Date lastMenstruationDate) {
		this.getLastMenstruationDate().setValue(lastMenstruationDate);
		return this;
	}

	/**
	 * Each address reference whose resource resolves to a Condition is kept and the rest are
	 * dropped, so three addresses with one Condition give a list of one.
	 */
	public List<Condition> getAddressesResolved() {
		return this.getAddresses().stream()
			.map(reference -> ReferenceUtils.resolve(reference.getResource(), Condition.class))
			.flatMap(Optional::stream)
			.collect(Collectors.toList());
	}

	/**
	 * Handled the same way as the last menstruation date: a lazy getter, an element setter, and a
	 * Date setter that writes into the element.
	 */
	@Child(name = "dueDate")
 	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/DueDate", definedLocally = false, isModifier=false)
 	private DateTimeType dueDate;

	public DateTimeType getDueDate() {
		if (dueDate == null) dueDate = new DateTimeType();
		return dueDate;
	}

	public CarePlanPregnancy setDueDateElement(final DateTimeType dueDate) {
		this.dueDate = dueDate;
		return this;
	}

	public CarePlanPregnancy setDueDate(final Date dueDate) {
		this.getDueDate().setValue(dueDate);
		return this;
	}

  	/**
  	 * A free CodeableConcept. Unlike the allergy extensions, no Binding annotation ties it to a
  	 * value set.
  	 */
  	@Child(name = "statusPregnancy")
  	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/StatusPregnancy", definedLocally = false, isModifier=false)
  	private CodeableConcept statusPregnancy;

	public CodeableConcept getStatusPregnancy() {
		if (statusPregnancy == null) statusPregnancy = new CodeableConcept();
		return statusPregnancy;
	}

	public CarePlanPregnancy setStatusPregnancy(final CodeableConcept statusPregnancy) {
		this.statusPregnancy = statusPregnancy;
		return this;
	}

	/**
	 * Kept as StringType so it can carry extensions of its own. The String setter fills the
	 * existing or newly created element.
	 */
	@Child(name="periodEndReason")
	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/PeriodEndReason", definedLocally = false, isModifier=false)
	private StringType periodEndReason;

	public StringType getPeriodEndReason() {
	 if (periodEndReason == null) periodEndReason = new StringType();
		return periodEndReason;
	}

	public CarePlanPregnancy setPeriodEndReasonElement(final StringType periodEndReason) {
		this.periodEndReason = periodEndReason;
		return this;
	}

	/**
	 * Passing null clears the value but keeps the element, which then counts as empty.
	 */
	public CarePlanPregnancy setPeriodEndReason(final String periodEndReason) {
		this.getPeriodEndReason().setValue(periodEndReason);
		return this;
	}

	/**
	 * The annotation restricts the reference to Patient. Only the Reference is stored; this class
	 * keeps no separate target field for it.
	 */
	@Child(name="biologicalFather", type = Patient.class)
	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/BiologicalFather", definedLocally = false, isModifier=false)
	private Reference biologicalFather;

	public Reference getBiologicalFather() {
		if (biologicalFather == null) biologicalFather = new Reference();
		return biologicalFather;
	}

	public CarePlanPregnancy setBiologicalFather(final Reference biologicalFather) {
		this.biologicalFather = biologicalFather;
		return this;
	}

	/**
	 * Only sets the resource inside the existing or lazily created reference. Any reference text
	 * or id already on it is kept.
	 */
	public CarePlanPregnancy setBiologicalFather(final Patient biologicalFather) {
		this.getBiologicalFather().setResource(biologicalFather);
		return this;
	}

	/**
	 * Uses the two-argument resolver with just the reference's resource. The getter creates the
	 * reference if needed, so the argument's owner is never null; the result is empty when no
	 * matching Patient is held.
	 */
	public Optional<Patient> getBiologicalFatherResolved() {
		return ReferenceUtils.resolve(this.getBiologicalFather().getResource(), Patient.class);
	}
  
	/**
	 * All five extensions must be null or empty, along with the base plan, for this to be true. A
	 * value read through a getter but never filled does not make the plan non-empty.
	 */
	@Override
	public boolean isEmpty() {
		return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{lastMenstruationDate, dueDate, statusPregnancy, periodEndReason, biologicalFather});
	}

	/**
	 * copyValues runs first. Each extension is then copied only when present, so a null extension
	 * stays null in the clone instead of turning into an empty element.
	 */
	@Override
	public CarePlanPregnancy copy() {
		final var dst = new CarePlanPregnancy();
		this.copyValues(dst);

		dst.lastMenstruationDate = (this.lastMenstruationDate == null) ? null : lastMenstruationDate.copy();
		dst.dueDate = (this.dueDate == null) ? null : dueDate.copy();
		dst.statusPregnancy = (this.statusPregnancy == null) ? null : statusPregnancy.copy();
		dst.periodEndReason = (this.periodEndReason == null) ? null : periodEndReason.copy();
		dst.biologicalFather = (this.biologicalFather == null) ? null : biologicalFather.copy();

		return dst;
	}

	/**
	 * Private, so only copy uses it. After super.copyValues, every list field is replaced by a new
	 * ArrayList of element copies, and single fields are copied when non-null. The clone therefore
	 * shares no mutable element with this plan.
	 */
	private void copyValues(final CarePlanPregnancy dst) {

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
