/*
 * Extends the session-id-and-challenge request with a new encrypted PIN and the certificate used
 * to encrypt it, for the SMS flow. Unknown JSON properties are ignored on reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.cert.X509Certificate;

/**
 * Request to validate a challenge (for SMS authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinSmsValidateChallengeRequest extends WSAbstractValidateChallengeRequest {

    /** The new encrypted PIN code. */
    private byte[] newPinCodeEncrypted;

    /** The certificate used for encrypting the PIN code. */
    private X509Certificate pinCodeEncryptionCertificate;

    /**
     * Returns the stored array, not a copy, so edits to it alter this request.
     */
    public byte[] getNewPinCodeEncrypted() {
        return newPinCodeEncrypted;
    }

    public void setNewPinCodeEncrypted(final byte[] newPinCodeEncrypted) {
        // Keeps the caller's array by reference; later changes by the caller show through.
        this.newPinCodeEncrypted = newPinCodeEncrypted;
    }

    /**
     * The certificate type is one that MFAJacksonModule registers JSON handling for.
     */
    public X509Certificate getPinCodeEncryptionCertificate() {
        return pinCodeEncryptionCertificate;
    }

    public void setPinCodeEncryptionCertificate(final X509Certificate pinCodeEncryptionCertificate) {
        this.pinCodeEncryptionCertificate = pinCodeEncryptionCertificate;
    }
}
