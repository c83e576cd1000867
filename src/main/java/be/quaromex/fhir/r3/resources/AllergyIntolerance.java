/*
 * Extends the standard DSTU3 allergy record with three profile extensions: a reference to the
 * asserting practitioner role, a certitude concept and a severity concept. Each is read and
 * written by HAPI through its Child and Extension annotations. Getters create empty values on
 * first access, so callers can fill them in place. The Resolved methods pair a reference's
 * resource with a locally held target and hand both to ReferenceUtils.resolve, returning an
 * Optional of the wanted type. copy and isEmpty are overridden so the extra fields take part in
 * cloning and emptiness checks.
 */
package be.quaromex.fhir.r3.resources;

import be.quaromex.fhir.r3.resources.decorators.CodeResource;
import be.quaromex.fhir.r3.resources.decorators.IdentifierResource;

import ca.uhn.fhir.model.api.IElement;
import ca.uhn.fhir.model.api.annotation.Binding;
import ca.uhn.fhir.model.api.annotation.Child;
import ca.uhn.fhir.model.api.annotation.Extension;
import ca.uhn.fhir.model.api.annotation.ResourceDef;
import ca.uhn.fhir.util.ElementUtil;

import java.util.ArrayList;
import java.util.Optional;

import org.hl7.fhir.dstu3.model.Annotation;
import org.hl7.fhir.dstu3.model.CodeableConcept;
import org.hl7.fhir.dstu3.model.Enumeration;
import org.hl7.fhir.dstu3.model.Identifier;
import org.hl7.fhir.dstu3.model.PractitionerRole;
import org.hl7.fhir.dstu3.model.Reference;

@ResourceDef(name = "AllergyIntolerance",
			  profile = "http://api.quaromex.be/fhir/StructureDefinition/AllergyIntolerance")
public class AllergyIntolerance extends org.hl7.fhir.dstu3.model.AllergyIntolerance implements CodeResource, IdentifierResource {


	private static final long serialVersionUID = 1509862917854160763L;

	/**
	 * Holds the reference HAPI serializes into the extension. Only the Reference is annotated, so
	 * only it is written out; the PractitionerRole object held next to it is kept in memory only.
	 */
	@Child(name = "asserterPractitionerRole", type = PractitionerRole.class)
  	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/AsserterPractitionerRole", definedLocally = false, isModifier=false)
  	private Reference asserterPractitionerRole;
	/**
	 * Kept apart from the reference so resolution can still find the role when the reference
	 * carries only an id. The PractitionerRole overload of setAsserterPractitionerRole sets this
	 * together with the reference's resource.
	 */
	protected PractitionerRole asserterPractitionerRoleTarget;

	@Child(name = "certitude", type = CodeableConcept.class)
	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/Certitude", definedLocally = false, isModifier=false)
	@Binding(valueSet = "http://api.quaromex.be/fhir/certitude-type")
	private CodeableConcept certitude;

	@Child(name = "severity", type = CodeableConcept.class)
	@Extension(url = "http://api.quaromex.be/fhir/StructureDefinition/severity", definedLocally = false, isModifier=false)
	@Binding(valueSet = "http://api.quaromex.be/fhir/severity-type")
	private CodeableConcept severity;

	/**
	 * Lazy creation means reading certitude stores an empty CodeableConcept on the record; isEmpty
	 * still treats it as empty. To drop the value again, call setCertitude(null).
	 */
	public CodeableConcept getCertitude() {
		if (certitude == null) certitude = new CodeableConcept();
		return certitude;
	}

	public AllergyIntolerance setCertitude(final CodeableConcept certitude) {
		this.certitude = certitude;
		return this;
	}

	public CodeableConcept getSeverity() {
		if (severity == null) severity = new CodeableConcept();
		return severity;
	}

	public AllergyIntolerance setSeverity(final CodeableConcept severity) {
		this.severity = severity;
		return this;
	}

	public Reference getAsserterPractitionerRole() {
		if (asserterPractitionerRole == null) asserterPractitionerRole = new Reference();
		return asserterPractitionerRole;
	}

	public AllergyIntolerance setAsserterPractitionerRole(final Reference asserterPractitionerRole) {
		this.asserterPractitionerRole = asserterPractitionerRole;
		return this;
	}

	/**
	 * Fills both places the resolver reads: the resource inside the reference, created lazily if
	 * missing, and the target field. Afterwards getAsserterPractitionerRoleResolved can find the
	 * role through either source.
	 */
	public AllergyIntolerance setAsserterPractitionerRole(final PractitionerRole asserterPractitionerRoleTarget) {
		this.getAsserterPractitionerRole().setResource(asserterPractitionerRoleTarget);
		this.setAsserterPractitionerRoleTarget(asserterPractitionerRoleTarget);
		return this;
	}

	/**
	 * Both getters used here create their values lazily, so neither argument passed to
	 * ReferenceUtils.resolve is ever null. The PractitionerRole class tells the resolver which
	 * type to return.
	 */
	public Optional<PractitionerRole> getAsserterPractitionerRoleResolved() {
		return ReferenceUtils.resolve(this.getAsserterPractitionerRoleTarget(), this.getAsserterPractitionerRole().getResource(), PractitionerRole.class);
	}

	/**
	 * These three resolvers read the base class's single asserter reference and its target. Each
	 * asks for a different type, so on a given record at most the one matching the stored
	 * resource's type is expected to be present.
	 */
	public Optional<Patient> getAsserterPatientResolved() {
		return ReferenceUtils.resolve(this.getAsserterTarget(), this.getAsserter().getResource(), Patient.class);
	}

	public Optional<org.hl7.fhir.dstu3.model.RelatedPerson> getAsserterRelatedPersonResolved() {
		return ReferenceUtils.resolve(this.getAsserterTarget(), this.getAsserter().getResource(), org.hl7.fhir.dstu3.model.RelatedPerson.class);
	}

	public Optional<org.hl7.fhir.dstu3.model.Practitioner> getAsserterPractitionerResolved() {
		return ReferenceUtils.resolve(this.getAsserterTarget(), this.getAsserter().getResource(), org.hl7.fhir.dstu3.model.Practitioner.class);
	}

	/**
	 * Never returns null: the first call stores a new empty PractitionerRole, which later calls
	 * return.
	 */
	public PractitionerRole getAsserterPractitionerRoleTarget() {
		if (this.asserterPractitionerRoleTarget == null) {
			this.asserterPractitionerRoleTarget = new PractitionerRole();
		}
		return this.asserterPractitionerRoleTarget;
	}

	public AllergyIntolerance setAsserterPractitionerRoleTarget(final PractitionerRole asserterPractitionerRoleTarget) {
		this.asserterPractitionerRoleTarget = asserterPractitionerRoleTarget;
		return this;
	}

	public Optional<org.hl7.fhir.dstu3.model.Practitioner> getRecorderPractitionerResolved() {
		return ReferenceUtils.resolve(this.getRecorderTarget(), this.getRecorder().getResource(), org.hl7.fhir.dstu3.model.Practitioner.class);
	}

	/**
	 * copyValues builds the standard fields first, and the three extension fields are then copied
	 * onto dst one by one. A null field stays null in the copy rather than becoming an empty
	 * element.
	 */
	@Override
	public AllergyIntolerance copy() {
		final var dst = new AllergyIntolerance();
		copyValues(dst);
		dst.asserterPractitionerRole = (this.asserterPractitionerRole == null) ? null : this.asserterPractitionerRole.copy();
		dst.severity = (this.severity == null) ? null : this.severity.copy();
		dst.certitude = (this.certitude == null) ? null : this.certitude.copy();
		return dst;
	}

	/**
	 * After super.copyValues, each list is rebuilt as a new ArrayList of element copies, so the
	 * copy and the original share no list or element. A null list is left as super set it, and an
	 * empty list becomes a new empty list.
	 */
	public void copyValues(final AllergyIntolerance dst) {
		super.copyValues(dst);
		if (this.identifier != null) {
			dst.identifier = new ArrayList<>();
			for (Identifier i : identifier) {
				dst.identifier.add(i.copy());
			}
		}
		dst.clinicalStatus = (this.clinicalStatus == null) ? null : this.clinicalStatus.copy();
		dst.verificationStatus = (this.verificationStatus == null) ? null : this.verificationStatus.copy();
		dst.type = (this.type == null) ? null : this.type.copy();
		if (this.category != null) {
			dst.category = new ArrayList<>();
			for (Enumeration<org.hl7.fhir.dstu3.model.AllergyIntolerance.AllergyIntoleranceCategory> i : category) {
				dst.category.add(i.copy());
			}
		}
		dst.criticality = (this.criticality == null) ? null : this.criticality.copy();
		dst.code = (this.code == null) ? null : this.code.copy();
		dst.patient = (this.patient == null) ? null : this.patient.copy();
		dst.onset = (this.onset == null) ? null : this.onset.copy();
		dst.assertedDate = (this.assertedDate == null) ? null : this.assertedDate.copy();
		dst.recorder = (this.recorder == null) ? null : this.recorder.copy();
		dst.asserter = (this.asserter == null) ? null : this.asserter.copy();
		dst.lastOccurrence = (this.lastOccurrence == null) ? null : this.lastOccurrence.copy();
		if (this.note != null) {
			dst.note = new ArrayList<>();
			for (Annotation i : note) {
				dst.note.add(i.copy());
			}
		}
		if (this.reaction != null) {
			dst.reaction = new ArrayList<>();
			for (org.hl7.fhir.dstu3.model.AllergyIntolerance.AllergyIntoleranceReactionComponent i : reaction) {
				dst.reaction.add(i.copy());
			}
		}
	}

	/**
	 * Both parts must hold: the record counts as empty only if the base fields are empty and each
	 * extension field is null or itself empty.
	 */
	@Override
	public boolean isEmpty() {
		return super.isEmpty() && ElementUtil.isEmpty(new IElement[]{asserterPractitionerRole, severity, certitude});
	}
}
