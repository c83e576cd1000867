/*
 * Request payload that extends WSAbstractValidateChallengeRequest with an encryption certificate,
 * a byte-array key for the credentials PDF and an application string. Jackson populates it through
 * the setters and skips unknown properties.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.cert.X509Certificate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSEnableFallbackVerifyRequest extends WSAbstractValidateChallengeRequest {

	private X509Certificate encryptionCertificate;
	/**
	 * Raw key bytes, which Jackson's default byte-array handling writes to and reads from JSON as
	 * Base64 text.
	 */
	private byte[] credentialsPDFEncryptionKey;
	private String application;

	public X509Certificate getEncryptionCertificate() {
		return encryptionCertificate;
	}

	public void setEncryptionCertificate(final X509Certificate encryptionCertificate) {
		this.encryptionCertificate = encryptionCertificate;
	}

	public byte[] getCredentialsPDFEncryptionKey() {
		return credentialsPDFEncryptionKey;
	}

	public void setCredentialsPDFEncryptionKey(final byte[] credentialsPDFEncryptionKey) {
		this.credentialsPDFEncryptionKey = credentialsPDFEncryptionKey;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(final String application) {
		this.application = application;
	}

}
