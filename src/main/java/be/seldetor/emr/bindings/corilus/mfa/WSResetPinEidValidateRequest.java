/*
 * Request payload extending WSAbstractEidValidateRequest with an encrypted new PIN, the
 * X509Certificate that goes with it and an application string. Jackson fills it through the
 * setters and skips unknown properties.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.cert.X509Certificate;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class WSResetPinEidValidateRequest extends WSAbstractEidValidateRequest {

	/**
	 * Kept as raw bytes; Jackson reads and writes a byte array as Base64 text.
	 */
	private byte[] newPinEncrypted;
	private X509Certificate pinCodeEncryptionCertificate;	
	private String application;

	public byte[] getNewPinEncrypted() {
		return newPinEncrypted;
	}

	public void setNewPinEncrypted(final byte[] newPinEncrypted) {
		this.newPinEncrypted = newPinEncrypted;
	}

	public X509Certificate getPinCodeEncryptionCertificate() {
		return pinCodeEncryptionCertificate;
	}

	public void setPinCodeEncryptionCertificate(final X509Certificate pinCodeEncryptionCertificate) {
		this.pinCodeEncryptionCertificate = pinCodeEncryptionCertificate;
	}
	
	public String getApplication() {
		return application;
	}

	public void setApplication(final String application) {
		this.application = application;
	}

}
