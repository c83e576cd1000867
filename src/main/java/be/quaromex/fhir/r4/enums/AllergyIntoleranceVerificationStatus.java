/*
 * Adapts the standard allergy verification-status code system constants to ValueSetEnum by
 * forwarding system, code and display to the wrapped constant. Code lookups go through
 * ValueSetEnum.fromCode and fromCodeableConcept with this class.
 */
package be.quaromex.fhir.r4.enums;

import org.hl7.fhir.r4.model.codesystems.AllergyintoleranceVerification;

public enum AllergyIntoleranceVerificationStatus implements ValueSetEnum {
	CONFIRMED(AllergyintoleranceVerification.CONFIRMED),
	UNCONFIRMED(AllergyintoleranceVerification.UNCONFIRMED),
	ENTEREDINERROR(AllergyintoleranceVerification.ENTEREDINERROR),
	REFUTED(AllergyintoleranceVerification.REFUTED),
	NULL(AllergyintoleranceVerification.NULL)
	;

	/**
	 * Holds the single source of every value this enum reports.
	 */
	private final AllergyintoleranceVerification allergyintoleranceVerification;


	AllergyIntoleranceVerificationStatus(AllergyintoleranceVerification allergyintoleranceVerification) {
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
