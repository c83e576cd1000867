/*
 * Adds no members to WSAbstractEidInitRequest and only ignores unknown JSON properties.
 */
package be.seldetor.emr.bindings.corilus.mfa;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true) 
public class WSResetPinEidInitRequest extends WSAbstractEidInitRequest {


	
}
