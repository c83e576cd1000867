/*
 * Adds an application name to the username, encrypted PIN and certificate inherited from
 * WSAbstractValidatePinRequest, for the SMS PIN check; unknown JSON properties are ignored.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request to validate a PIN (for SMS authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinSmsValidatePinRequest extends WSAbstractValidatePinRequest {

    /** The application related to the username. */
    private String application;

    public String getApplication() {
        return application;
    }

    public void setApplication(final String application) {
        this.application = application;
    }
}
