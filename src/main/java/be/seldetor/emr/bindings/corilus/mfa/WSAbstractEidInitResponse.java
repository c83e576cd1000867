/*
 * Jackson target for an eID init answer: a session id plus two byte arrays, the legal notice and
 * the server challenge, which Jackson reads from Base64 strings by default. Unknown properties are
 * ignored, and the setters keep the very arrays they are given.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAbstractEidInitResponse {

	private String sessionId;
	private byte[] legalNotice;
	private byte[] serverChallenge;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public byte[] getLegalNotice() {
		return legalNotice;
	}

	public void setLegalNotice(final byte[] legalNotice) {
		this.legalNotice = legalNotice;
	}

	public byte[] getServerChallenge() {
		return serverChallenge;
	}

	public void setServerChallenge(final byte[] serverChallenge) {
		this.serverChallenge = serverChallenge;
	}

}
