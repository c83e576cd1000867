/*
 * Immutable input for completing a claim, identified only by its prescription reference.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableClaimCompleteResource.class)
@Value.Immutable
public interface ClaimCompleteResource {

	public Long getPrescriptionOrigId();
}
