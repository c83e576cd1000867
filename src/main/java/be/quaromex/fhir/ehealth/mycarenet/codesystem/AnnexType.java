/*
 * Lists the annex-type codes under one shared code system URI and version. Each constant stores
 * only its code string, and the CodeSystemValue getters answer from that.
 */
package be.quaromex.fhir.ehealth.mycarenet.codesystem;

import be.quaromex.fhir.r4.enums.CodeSystemValue;

public enum AnnexType implements CodeSystemValue {

	FUNCTIONAL_REPORT("functional-report"),
	MEDICAL_REPORT("medical-report"),
	PHYSIOTHERAPIST_REPORT("physiotherapist-report"),
	CRA_JUSTIFICATION("cra-justification"),
	SCOLIOSIS_PROTOCOL("scoliosis-protocol"),
	RHEUMATOLOGY_REPORT("rheumatology-report"),
	RADIOLOGY_PROTOCOL("radiology-protocol"),
	MEVS_RESULTS("mevs-results"),
	PERIMETRY_LYMPHOSCINTIGRAPHY_RESULTS("perimetry-lymphoscintigraphy-results"),
	/**
	 * Catch-all entry whose code is the literal "other", like the rest; nothing here treats it
	 * specially.
	 */
	OTHER("other");

	/**
	 * The code placed in FHIR codings; it differs from the constant name in case and separators.
	 */
	private final String code;

	AnnexType(final String code) {
		this.code = code;
	}

	@Override
	public String getSystem() {
		return "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/CodeSystem/annex-types";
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
