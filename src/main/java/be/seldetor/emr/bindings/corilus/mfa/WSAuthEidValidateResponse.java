package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Token response to an eID validation request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthEidValidateResponse extends WSAuthTokenResponse {

}
