/*
 * Value type read from the server as JSON; Immutables generates ImmutableProposalOverviewItem.
 */
package be.seldetor.emr.common.dto.proposal;

import be.seldetor.emr.common.enums.communication.MessageDocumentType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

/**
 * One proposal message in an overview: the patient, the message document type, and the sender with
 * its name and three identifiers.
 */
@Value.Immutable
@JsonDeserialize(as = ImmutableProposalOverviewItem.class)
public interface ProposalOverviewItem {

    String getPatientFirstName();
    String getPatientLastName();
    String getPatientInss();
    MessageDocumentType getMessageDocumentType();
    /**
     * None of these attributes is Optional or Nullable, so a JSON body that lacks one of them
     * fails to build.
     */
    String getSenderName();
    String getSenderInss();
    String getSenderCbe();
    String getSenderNihii();
}
