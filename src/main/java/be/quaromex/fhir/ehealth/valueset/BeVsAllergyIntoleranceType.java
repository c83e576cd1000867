/*
 * The Belgian allergy intolerance type value set: SNOMED CT dispositions that say whether an
 * allergy intolerance is an allergy, a non-allergic hypersensitivity, an intolerance or an
 * unspecified hypersensitivity.
 */
package be.quaromex.fhir.ehealth.valueset;

import be.quaromex.fhir.r4.enums.ValueSetEnum;

public enum BeVsAllergyIntoleranceType implements ValueSetEnum {
	ALLERGY("609328004", "Allergic disposition"),
	NON_ALLERGIC_HYPERSENSITIVITY("609396006", "Non-allergic hypersensitivity disposition"),
	INTOLERANCE("782197009", "Intolerance to substance"),
	HYPERSENSITIVITY("609433001", "Hypersensitivity disposition");

	public static final String SYSTEM = "http://snomed.info/sct";

	private final String code;
	private final String display;

	BeVsAllergyIntoleranceType(final String code, final String display) {
		this.code = code;
		this.display = display;
	}

	@Override
	public String getSystem() {
		return SYSTEM;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getDisplay() {
		return display;
	}
}
