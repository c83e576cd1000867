/*
 * Adds no members to WSAbstractOwnFallbackCredentialsRequest; unknown JSON properties are ignored
 * when reading.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WSUpdateOwnAccountInitRequest extends WSAbstractOwnFallbackCredentialsRequest {

	
}
