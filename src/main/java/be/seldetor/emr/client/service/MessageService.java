/*
 * Declares message handling on top of the generic CRUD and synced contracts: unread, failed and
 * error counts, search, read status, receiver filters and bulk deletion. Messages are tied to
 * patients in both directions. integrate and createAndIntegrate attach them, and disintegrate
 * takes a list of letters back out. The refresh methods return the messages linked to given lab
 * results or letters, in single and list overloads.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.message.MessageReceiverFilter;
import be.seldetor.emr.common.dto.message.MessageSearchRequest;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.enums.communication.MessageStatusINType;
import be.seldetor.emr.dto.javafx.FXCreateMessageResponse;
import be.seldetor.emr.dto.javafx.FXLabResult;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXMessage;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPrescription;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public interface MessageService extends CRUDService<FXMessage>, SyncedService<FXMessage> {

    Long getUnreadCount(MessageDirectionType direction);

    List<FXMessage> search(final MessageSearchRequest searchRequest);

    /**
     * The Optional return lets an integration come back with no message, without a null.
     */
    Optional<FXMessage> integrate(final FXMessage letterMessage, final FXPatient patient);

    List<FXPatient> findIntegratedPatients(final FXMessage message);

    /**
     * Takes and returns the same FXCreateMessageResponse type, so one object serves as both
     * request and result.
     */
    FXCreateMessageResponse createAndIntegrate(final FXCreateMessageResponse request);

    FXMessage findById(final Long id);

    List<FXMessage> findByIds(final Collection<Long> ids);

    List<FXMessage> refreshLabResultIntegrationMessages(final List<FXLabResult> labResults);

    List<FXMessage> refreshLabResultIntegrationMessages(final FXLabResult labResult);

    List<FXMessage> refreshLetterIntegrationMessages(final List<FXLetter> letters);

    List<FXMessage> refreshLetterIntegrationMessages(final FXLetter letter);

    Long getFailedSentMessagesCount();

    Long getMessagesErrorCount();

    FXMessage updateReadStatus(final FXMessage message, final MessageStatusINType status);

    List<FXMessage> disintegrate(final List<FXLetter> letter);

    List<FXMessage> deleteAll(final List<FXMessage> messages);

    /**
     * Builds a prescription proposal from raw message bytes rather than from an FXMessage.
     */
    FXPrescription generatePrescriptionProposal(final byte[] message);

    List<MessageReceiverFilter> getReceiverFilters();
}
