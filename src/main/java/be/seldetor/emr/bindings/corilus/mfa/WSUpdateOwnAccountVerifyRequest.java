/*
 * Adds no members to WSAbstractValidateChallengeRequest; unknown JSON properties are ignored.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSUpdateOwnAccountVerifyRequest extends WSAbstractValidateChallengeRequest {

	
}
