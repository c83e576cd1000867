/*
 * Fills in the three hooks of NotificationPollingAgentBase for the unread count of incoming
 * messages: poll fetches the count, onValue hands it to one listener, and onError tells one
 * listener that the count could not be had.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.messages.agent.MessageNotificationPollingAgent;
import be.seldetor.emr.client.service.MessageNotificationPollingServiceListener;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Polls the number of unread incoming messages every minute and hands it to the listeners.
 */
@Singleton
public class MessageNotificationPollingAgentImpl extends NotificationPollingAgentBase<MessageNotificationPollingServiceListener, Long>
        implements MessageNotificationPollingAgent {

    @Inject
    protected MessageNotificationPollingAgentImpl(final Injector injector,
                                                  final ScheduledExecutorService scheduledExecutorService) {
        // The last argument is 60 * 1000 = 60000; read with the one-minute interval of the class
        // comment, the period is in milliseconds.
        super(injector, scheduledExecutorService, 60 * 1000);
    }

    @Override
    protected Long poll() {
        // MessageService is looked up from the injector on each poll instead of being injected
        // once, so each poll uses whatever instance the injector gives at that moment.
        return injector.getInstance(MessageService.class).getUnreadCount(MessageDirectionType.IN);
    }

    @Override
    protected void onValue(final MessageNotificationPollingServiceListener listener, final Long unreadCount) {
        listener.onUnreadMessageCountUpdate(unreadCount);
    }

    @Override
    protected void onError(final MessageNotificationPollingServiceListener listener) {
        // No count or exception reaches the listener here, only the fact that an error occurred.
        listener.onUnreadMessageError();
    }
}
