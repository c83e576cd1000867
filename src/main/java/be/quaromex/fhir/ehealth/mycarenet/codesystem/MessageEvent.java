/*
 * Enumerates the message-event codes for claims and claim responses under one code system URI and
 * version, exposing each through the CodeSystemValue getters.
 */
package be.quaromex.fhir.ehealth.mycarenet.codesystem;

import be.quaromex.fhir.r4.enums.CodeSystemValue;

public enum MessageEvent implements CodeSystemValue {

	CLAIM_ASK("claim-ask"),
	CLAIM_CANCEL("claim-cancel"),
	/**
	 * Codes mix case, as in "claim-completeAgreement", so any exact string comparison of codes
	 * must keep that casing.
	 */
	CLAIM_COMPLETE_AGREEMENT("claim-completeAgreement"),
	CLAIM_EXTEND("claim-extend"),
	CLAIM_ARGUE("claim-argue"),
	CLAIMRESPONSE_DECIDE("claimresponse-decide"),
	CLAIMRESPONSE_CANCEL("claimresponse-cancel"),
	CLAIMRESPONSE_REQUEST_FOR_ARGUE("claimresponse-request-for-argue"),
	CLAIMRESPONSE_CLOSE("claimresponse-close"),
	CLAIMRESPONSE_COMPLETE_AGREEMENT("claimresponse-completeAgreement"),
	/**
	 * This code stands alone, without a claim or claimresponse prefix.
	 */
	REJECT("reject");

	private final String code;

	MessageEvent(final String code) {
		this.code = code;
	}

	@Override
	public String getSystem() {
		return "https://www.ehealth.belrarex.be/standards/fhir/mycarenet/CodeSystem/message-events";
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
