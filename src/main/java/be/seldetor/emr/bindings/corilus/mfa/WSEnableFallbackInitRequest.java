/*
 * Request payload that adds an encrypted PIN and its X509Certificate to the fields inherited from
 * WSAbstractOwnFallbackCredentialsRequest. Jackson fills it through the setters and ignores
 * unknown JSON properties.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.cert.X509Certificate;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSEnableFallbackInitRequest extends WSAbstractOwnFallbackCredentialsRequest {

	/**
	 * Held as raw bytes; Jackson carries a byte array in JSON as Base64 text.
	 */
	private byte[] pinCodeEncrypted;
	private X509Certificate pinCodeEncryptionCertificate;

	public byte[] getPinCodeEncrypted() {
		return pinCodeEncrypted;
	}

	public void setPinCodeEncrypted(final byte[] pinCodeEncrypted) {
		this.pinCodeEncrypted = pinCodeEncrypted;
	}

	public X509Certificate getPinCodeEncryptionCertificate() {
		return pinCodeEncryptionCertificate;
	}

	public void setPinCodeEncryptionCertificate(final X509Certificate pinCodeEncryptionCertificate) {
		this.pinCodeEncryptionCertificate = pinCodeEncryptionCertificate;
	}

}
