/*
 * Declares a message poller with start and stop control and listener registration. readMessages
 * and extractMessages can also be called directly, and both declare Exception, so callers must
 * handle failures.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.client.messages.FileMetadata;
import be.seldetor.emr.dto.javafx.FXMessage;

import java.util.List;

public interface MessagePollingService {

    void startPolling();

    void stopPolling();

    void addListener(final MessagePollingServiceListener listener);

    void removeListener(final MessagePollingServiceListener listener);

    boolean readMessages() throws Exception;

    List<FXMessage> extractMessages(final FileMetadata metadata) throws Exception;

}
