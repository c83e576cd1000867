/*
 * Holds the decision codes of one code system. System and version are the same for every constant,
 * and the code comes from each constant's own string.
 */
package be.quaromex.fhir.ehealth.mycarenet.codesystem;

import be.quaromex.fhir.r4.enums.CodeSystemValue;

public enum DecisionValue implements CodeSystemValue {

	AGREEMENT("agreement"),
	/**
	 * The code is "intreatment" with no separator, unlike the constant name.
	 */
	IN_TREATMENT("intreatment"),
	REFUSAL("refusal"),
	WFI_PHYSIOTHERAPIST("wfi-physiotherapist"),
	WFI_PRESCRIPTOR("wfi-prescriptor");

	private final String code;

	DecisionValue(final String code) {
		this.code = code;
	}

	@Override
	public String getSystem() {
		return "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/CodeSystem/decision-values";
	}

	@Override
	public String getVersion() {
		return "1.0.0";
	}

	@Override
	public String getCode() {
		return code;
	}
}
