/*
 * Supplies the mailroom parts of a NotificationPollingAgentBase: poll fetches the current user's
 * message summary, onValue passes its message counts to a listener, and onError tells a listener
 * that the mailroom failed. The constructor hands the base the injector, the executor and the
 * value 10 * 60 * 1000 = 600000.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.MailroomNotificationPollingAgent;
import be.seldetor.emr.client.service.MailroomPollingServiceListener;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.common.dto.Mailroom.MailroomMessageSummary;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.concurrent.ScheduledExecutorService;

@Singleton
public class MailroomNotificationPollingAgentImpl extends NotificationPollingAgentBase<MailroomPollingServiceListener, MailroomMessageSummary>
        implements MailroomNotificationPollingAgent {

    protected final LocalContext context;

    @Inject
    protected MailroomNotificationPollingAgentImpl(final Injector injector, final LocalContext context,
                                                   final ScheduledExecutorService scheduledExecutorService) {
        super(injector, scheduledExecutorService, 10 * 60 * 1000);
        this.context = context;
    }

    @Override
    protected MailroomMessageSummary poll() {
        // The MailroomService comes from the injector and the user from LocalContext on every
        // poll, so a change of user shows up at the next poll.
        return injector.getInstance(MailroomService.class).getMessageSummary(context.getUser());
    }

    @Override
    protected void onValue(final MailroomPollingServiceListener listener, final MailroomMessageSummary mailroomMessageSummary) {
        // Only the message counts go to the listener; the rest of the summary is not used here.
        listener.onMailRoomMessageCountUpdate(mailroomMessageSummary.getMessageCounts());
    }

    @Override
    protected void onError(final MailroomPollingServiceListener listener) {
        listener.onMailroomError();
    }
}
