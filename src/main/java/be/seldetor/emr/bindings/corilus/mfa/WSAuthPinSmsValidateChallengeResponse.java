package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Token response to the challenge validation request (for SMS authentication).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthPinSmsValidateChallengeResponse extends WSAuthTokenResponse {

}
