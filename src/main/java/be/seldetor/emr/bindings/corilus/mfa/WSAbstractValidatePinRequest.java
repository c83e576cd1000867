/*
 * Holds the username, encrypted PIN and encryption certificate shared by the SMS and device
 * PIN-validation requests. The certificate's type is one that MFAJacksonModule registers a
 * serializer and a deserializer for. No field is checked, and any of them may be null.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import java.security.cert.X509Certificate;

/**
 * Base class for requests that validate a PIN.
 */
public abstract class WSAbstractValidatePinRequest {

    /** The username. */
    private String username;

    /** The encrypted PIN code. */
    private byte[] pinCodeEncrypted;

    /** The certificate used for encrypting the PIN code. */
    private X509Certificate pinCodeEncryptionCertificate;

    /**
     * Gets the username.
     *
     * @return the username
     */
    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    /**
     * Encrypted PIN code entered by the user.
     *
     * @return the encrypted PIN code.
     */
    public byte[] getPinCodeEncrypted() {
        // Returns the stored array itself, not a copy, so writing into it changes this request.
        return pinCodeEncrypted;
    }

    public void setPinCodeEncrypted(final byte[] pinCodeEncrypted) {
        // Keeps the caller's array by reference, so clearing that array afterwards also clears
        // this request's value.
        this.pinCodeEncrypted = pinCodeEncrypted;
    }

    public X509Certificate getPinCodeEncryptionCertificate() {
        return pinCodeEncryptionCertificate;
    }

    public void setPinCodeEncryptionCertificate(final X509Certificate pinCodeEncryptionCertificate) {
        this.pinCodeEncryptionCertificate = pinCodeEncryptionCertificate;
    }
}
