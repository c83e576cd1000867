/*
 * MessagePollingService subtype that redeclares readMessages, which returns a boolean and may
 * throw.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.MessagePollingService;

public interface MycarenetStatisticsAgent extends MessagePollingService {
    @Override
    boolean readMessages() throws Exception;
}
