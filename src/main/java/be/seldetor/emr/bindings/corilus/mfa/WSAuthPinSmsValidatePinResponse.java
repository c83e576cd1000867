/*
 * Holds the SMS PIN check answer: a session id, a flag asking for a new PIN and the masked
 * cellphone number. Unlike the device PIN response it carries no person identifier.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response to the PIN validation request (for SMS authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinSmsValidatePinResponse {

    /** The session identifier. */
    private String sessionId;

    /** Whether a new PIN code is required. */
    private boolean requireNewPin;

    /** The masked cellphone number. */
    private String maskedCellphoneNumber;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The field is a primitive, so this reads false when the JSON omits the property.
     */
    public boolean isRequireNewPin() {
        return requireNewPin;
    }

    public void setRequireNewPin(final boolean requireNewPin) {
        this.requireNewPin = requireNewPin;
    }

    /**
     * Returned exactly as received; this class does no masking of its own.
     */
    public String getMaskedCellphoneNumber() {
        return maskedCellphoneNumber;
    }

    public void setMaskedCellphoneNumber(final String maskedCellphoneNumber) {
        this.maskedCellphoneNumber = maskedCellphoneNumber;
    }
}
