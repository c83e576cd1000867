package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Initialization request for eID authentication.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthEidInitRequest extends WSAbstractEidInitRequest {
}
