package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Response to an eID authentication initialization request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthEidInitResponse extends WSAbstractEidInitResponse {

}
