/*
 * Immutable request to create an electronic agreement for one physiotherapy approach, given by its
 * id.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableEAgreementRequest.class)
@Value.Immutable
public interface EAgreementRequest {

	public Long getPhysioApproachId();

}
