/*
 * Messaging service for offline mode: sending a message or an eForm always throws
 * UnsupportedOperationException.
 */
package be.seldetor.emr.client.service.offline;

import be.seldetor.emr.client.service.CommunicationService;

public class CommunicationServiceOffline implements CommunicationService {

    @Override
    public void sendMessage(final Long messageId) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void sendEform(final String eFormId) {

        throw new UnsupportedOperationException();
    }
}
