/*
 * Polling contract that can be started and stopped, notifies the MailroomPollingServiceListener
 * instances registered with it, and has its own close.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.MailroomPollingServiceListener;

public interface MailroomNotificationPollingAgent {
    void startPolling();
    void stopPolling();

    void addListener(MailroomPollingServiceListener listener);
    void removeListener(MailroomPollingServiceListener listener);

    void close();
}
