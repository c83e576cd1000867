/*
 * Holds the answer to a device PIN check: a session id, the person identifier of the authenticated
 * person and a flag asking for a new PIN. Unknown JSON properties are ignored on reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response to the PIN validation request (for device authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinDeviceValidatePinResponse {

    /** The session identifier. */
    private String sessionId;

    /** The Corilus person identifier of the authenticated person. */
    private String corilusPersonId;

    /** Whether a new PIN code is required. */
    private boolean requireNewPin;

    /**
     * The device one-time password request documents its sessionId as taken from this response.
     */
    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCorilusPersonId() {
        return corilusPersonId;
    }

    public void setCorilusPersonId(final String corilusPersonId) {
        this.corilusPersonId = corilusPersonId;
    }

    /**
     * Jackson maps this is-prefixed getter to the property requireNewPin; since the field is
     * primitive, it reads false when the JSON leaves it out.
     */
    public boolean isRequireNewPin() {
        return requireNewPin;
    }

    public void setRequireNewPin(final boolean requireNewPin) {
        this.requireNewPin = requireNewPin;
    }
}
