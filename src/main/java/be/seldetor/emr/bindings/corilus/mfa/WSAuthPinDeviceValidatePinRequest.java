package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Request to validate a PIN (for device authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinDeviceValidatePinRequest extends WSAbstractValidatePinRequest {
}
