/*
 * Value type read from the server as JSON; Immutables generates ImmutableProposalOverviewEntry.
 */
package be.seldetor.emr.common.dto.proposal;

import java.util.Optional;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableProposalOverviewEntry.class)
public interface ProposalOverviewEntry {

    String getPatientFirstName();
    String getPatientLastName();
    String getPatientInss();
    /**
     * This is the only Optional attribute, so it alone may be absent. Immutables rejects null for
     * the other attributes when it builds an instance.
     */
    Optional<Long> getPatientId();
    String getSenderLabel();
    SenderType getSenderType();
    String getReceiverLabel();
    String getReceiverTrigram();
    ProposalType getProposalType();
    /**
     * Boxed Boolean, yet still required, because it has no Nullable mark.
     */
    Boolean isInternal();
}
