/*
 * Maps each allergy clinical-status constant onto its HAPI code-system counterpart and exposes
 * that counterpart's system, code and display through the ValueSetEnum contract. Lookups by code
 * or CodeableConcept are not done here. Instead they are passed, together with this class, to the
 * static helpers on be.quaromex.fhir.r4.enums.ValueSetEnum.
 */
package be.quaromex.fhir.ehealth.enums;

import java.util.Optional;

import org.hl7.fhir.r4.model.CodeableConcept;
import org.hl7.fhir.r4.model.codesystems.AllergyintoleranceClinical;

public enum AllergyIntoleranceClinical implements be.quaromex.fhir.r4.enums.ValueSetEnum {
	ACTIVE(AllergyintoleranceClinical.ACTIVE),
	INACTIVE(AllergyintoleranceClinical.INACTIVE),
	RESOLVED(AllergyintoleranceClinical.RESOLVED),
	NULL(AllergyintoleranceClinical.NULL);

	/**
	 * The wrapped HAPI constant. Every getter reads from it, so these constants hold no codes of
	 * their own.
	 */
	private final AllergyintoleranceClinical allergyintoleranceClinical;

	AllergyIntoleranceClinical(final AllergyintoleranceClinical allergyintoleranceClinical) {
		this.allergyintoleranceClinical = allergyintoleranceClinical;
	}

	public static Optional<AllergyIntoleranceClinical> fromCodeableConcept(final CodeableConcept codeableConcept) {
		return be.quaromex.fhir.r4.enums.ValueSetEnum.fromCodeableConcept(AllergyIntoleranceClinical.class, codeableConcept);
	}

	public static Optional<AllergyIntoleranceClinical> fromCode(final String code) {
		return be.quaromex.fhir.r4.enums.ValueSetEnum.fromCode(AllergyIntoleranceClinical.class, code);
	}

	@Override
	public String getSystem() {
		return allergyintoleranceClinical.getSystem();
	}

	@Override
	public String getCode() {
		// The code comes from toCode and not from name(), so the value is the HAPI code string
		// rather than the Java constant name.
		return allergyintoleranceClinical.toCode();
	}

	@Override
	public String getDisplay() {
		return allergyintoleranceClinical.getDisplay();
	}
}
