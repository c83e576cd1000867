/*
 * Enumerates the agreement-type codes of a single code system. Each constant carries only its code
 * string, while the system URI and version are shared by all of them. Converting a constant into
 * FHIR types, or back, goes through the CodeSystemValue contract from the r4 enums package.
 */
package be.quaromex.fhir.ehealth.mycarenet.codesystem;

import be.quaromex.fhir.r4.enums.CodeSystemValue;

public enum AgreementType implements CodeSystemValue {

	PHYSIOTHERAPY_FA("physiotherapy-fa"),
	PHYSIOTHERAPY_FB("physiotherapy-fb"),
	PHYSIOTHERAPY_EB("physiotherapy-eb"),
	PHYSIOTHERAPY_E("physiotherapy-e"),
	PHYSIOTHERAPY_COMMON_1("physiotherapy-common-1"),
	PHYSIOTHERAPY_COMMON_2_AND_MORE("physiotherapy-common-2-and-more"),
	PHYSIOTHERAPY("physiotherapy"),
	PHYSIOTHERAPY_MATERNITY("physiotherapy-maternity"),
	PHYSIOTHERAPY_PALLIATIVE("physiotherapy-palliative"),
	PHYSIOTHERAPY_DAY_HOSPITALIZATION("physiotherapy-day-hospitalization"),
	PHYSIOTHERAPY_CONSULTATIVE_REVIEW("physiotherapy-consultative-review");

	private final String code;

	AgreementType(final String code) {
		this.code = code;
	}

	@Override
	public String getSystem() {
		// The same URI for every constant; a code only has meaning when paired with it.
		return "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/CodeSystem/agreement-types";
	}

	@Override
	public String getVersion() {
		// One version string for all constants, fixed here rather than per constant.
		return "1.0.0";
	}

	@Override
	public String getCode() {
		return code;
	}
}
