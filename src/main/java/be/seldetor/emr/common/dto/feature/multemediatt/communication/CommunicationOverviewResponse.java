/*
 * Immutable reply that groups an attestation's communications into four lists: notices, their
 * confirmations, retractions and retraction confirmations. It also carries a boolean flag for
 * digital confirmation.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.communication;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCommunicationOverviewResponse.class)
public interface CommunicationOverviewResponse {
    /**
     * Each entry is a Communication with its own status, so one list can mix entries of different
     * statuses.
     */
    List<Communication> getIncapacityNoticeCommunications();

    List<Communication> getIncapacityNoticeConfirmationCommunications();

    List<Communication> getIncapacityNoticeRetractionCommunications();

    List<Communication> getIncapacityNoticeRetractionConfirmationCommunications();

    boolean isDigitalConfirmation();
}
