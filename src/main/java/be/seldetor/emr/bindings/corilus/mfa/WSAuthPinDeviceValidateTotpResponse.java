package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Token response to the one-time password validation request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinDeviceValidateTotpResponse extends WSAuthTokenResponse {
}
