/*
 * Polling contract that can be started and stopped and notifies
 * MessageNotificationPollingServiceListener instances added through it; it declares its own close
 * because it does not extend Closeable.
 */
package be.seldetor.emr.client.messages.agent;

import be.seldetor.emr.client.service.MessageNotificationPollingServiceListener;

public interface MessageNotificationPollingAgent {
    void startPolling();
    void stopPolling();

    void addListener(MessageNotificationPollingServiceListener listener);
    void removeListener(MessageNotificationPollingServiceListener listener);

    void close();
}
