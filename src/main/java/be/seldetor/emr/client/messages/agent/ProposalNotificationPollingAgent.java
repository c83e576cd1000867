/*
 * Polling contract with start, stop and close that notifies the
 * ProposalNotificationServiceListener instances added and removed through it.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.ProposalNotificationServiceListener;

public interface ProposalNotificationPollingAgent {
    void startPolling();
    void stopPolling();

    void addListener(ProposalNotificationServiceListener listener);
    void removeListener(ProposalNotificationServiceListener listener);

    void close();
}
