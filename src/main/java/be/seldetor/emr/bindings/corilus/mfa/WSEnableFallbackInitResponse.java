/*
 * Response payload returning a session identifier and a masked cellphone number, both plain
 * strings. Either stays null when the JSON lacks it, and extra JSON properties are ignored.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSEnableFallbackInitResponse {

	private String sessionId;
	private String maskedCellphoneNumber;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMaskedCellphoneNumber() {
		return maskedCellphoneNumber;
	}

	public void setMaskedCellphoneNumber(final String maskedCellphoneNumber) {
		this.maskedCellphoneNumber = maskedCellphoneNumber;
	}

}
