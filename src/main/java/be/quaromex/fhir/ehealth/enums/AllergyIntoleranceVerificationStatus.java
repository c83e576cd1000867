/*
 * Wraps each HAPI allergy verification-status constant so it can be used as a ValueSetEnum,
 * forwarding system, code and display to it. Unlike the clinical-status enum, it offers no static
 * lookup from a code or a CodeableConcept.
 */
package be.quaromex.fhir.ehealth.enums;

import org.hl7.fhir.r4.model.codesystems.AllergyintoleranceVerification;

public enum AllergyIntoleranceVerificationStatus implements be.quaromex.fhir.r4.enums.ValueSetEnum {

	CONFIRMED(AllergyintoleranceVerification.CONFIRMED),
	UNCONFIRMED(AllergyintoleranceVerification.UNCONFIRMED),
	ENTEREDINERROR(AllergyintoleranceVerification.ENTEREDINERROR),
	REFUTED(AllergyintoleranceVerification.REFUTED),
	NULL(AllergyintoleranceVerification.NULL);

	/**
	 * Sole source of the system, code and display returned by the getters below.
	 */
	private final AllergyintoleranceVerification allergyintoleranceVerification;

	AllergyIntoleranceVerificationStatus(final AllergyintoleranceVerification allergyintoleranceVerification) {
		this.allergyintoleranceVerification = allergyintoleranceVerification;
	}

	@Override
	public String getSystem() {
		return allergyintoleranceVerification.getSystem();
	}

	@Override
	public String getCode() {
		return allergyintoleranceVerification.toCode();
	}

	@Override
	public String getDisplay() {
		return allergyintoleranceVerification.getDisplay();
	}
}
