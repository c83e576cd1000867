/*
 * Immutable reason given for a decision, carrying a required French and a required Dutch
 * description.
 */
package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableDecisionReasonType.class)
@Value.Immutable
public interface DecisionReasonType {
	public String getDescriptionFR();

	public String getDescriptionNL();
}
