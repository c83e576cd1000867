/*
 * Value type read from the server as JSON; Immutables generates ImmutableProposalRetryEntry.
 */
package be.seldetor.emr.common.dto.proposal;


import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableProposalRetryEntry.class)
public interface ProposalRetryEntry {

    String getPatientInss();
    String getSenderLabel();
    String getReceiverLabel();
    boolean isInternal();
}
