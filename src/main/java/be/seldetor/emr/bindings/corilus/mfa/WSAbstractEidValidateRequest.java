/*
 * Jackson-mapped eID validation request holding the session id, a salt, the user's X509
 * certificate list and a signature. The two byte arrays map to Base64 text under Jackson's default
 * handling. Getters and setters return and store the same array and list objects, so changes made
 * through either are shared.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.security.cert.X509Certificate;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAbstractEidValidateRequest {

	private String sessionId;
	private byte[] salt;
	private List<X509Certificate> userCertificates;
	private byte[] signature;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(final String sessionId) {
		this.sessionId = sessionId;
	}

	public byte[] getSalt() {
		return salt;
	}

	public void setSalt(final byte[] salt) {
		this.salt = salt;
	}

	public List<X509Certificate> getUserCertificates() {
		return userCertificates;
	}

	public void setUserCertificates(final List<X509Certificate> userCertificates) {
		this.userCertificates = userCertificates;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(final byte[] signature) {
		this.signature = signature;
	}

}
