/*
 * Carries the second step of device authentication. It holds the session id from the device PIN
 * response, an app id, the one-time password, a new encrypted PIN and the certificate used to
 * encrypt that PIN. Unknown JSON properties are ignored on reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.security.cert.X509Certificate;

/**
 * Request to validate a one-time password (for device authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinDeviceValidateTotpRequest {

    /** The session identifier from the PIN validation request for device. */
    private String sessionId;

    /** The app identifier. */
    private String appId;

    /** The one-time password. */
    private String oneTimePassword;

    /** The new encrypted PIN code. */
    private byte[] newPinCodeEncrypted;

    /** The certificate used for encrypting the PIN code. */
    private X509Certificate pinCodeEncryptionCertificate;

    /**
     * Nothing in this class links this value to the earlier PIN response or checks it.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(final String appId) {
        this.appId = appId;
    }

    public String getOneTimePassword() {
        return oneTimePassword;
    }

    public void setOneTimePassword(final String oneTimePassword) {
        this.oneTimePassword = oneTimePassword;
    }

    /**
     * Returns the array itself; changes made to it show up in this request.
     */
    public byte[] getNewPinCodeEncrypted() {
        return newPinCodeEncrypted;
    }

    public void setNewPinCodeEncrypted(final byte[] newPinCodeEncrypted) {
        // Stores the caller's array by reference without copying.
        this.newPinCodeEncrypted = newPinCodeEncrypted;
    }

    /**
     * X509Certificate is one of the types MFAJacksonModule registers a serializer and a
     * deserializer for.
     */
    public X509Certificate getPinCodeEncryptionCertificate() {
        return pinCodeEncryptionCertificate;
    }

    public void setPinCodeEncryptionCertificate(final X509Certificate pinCodeEncryptionCertificate) {
        this.pinCodeEncryptionCertificate = pinCodeEncryptionCertificate;
    }
}
