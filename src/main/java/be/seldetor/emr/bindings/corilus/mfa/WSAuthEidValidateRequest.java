/*
 * Adds no members; every property comes from WSAbstractEidValidateRequest, and unknown JSON
 * properties are ignored.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSAuthEidValidateRequest extends WSAbstractEidValidateRequest {


}
