package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.messages.agent.MessageNotificationPollingAgent;
import be.seldetor.emr.client.service.MessageNotificationPollingServiceListener;
import be.seldetor.emr.client.service.MessageService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.enums.communication.MessageDirectionType;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

/**
 * Polls the number of unread incoming messages and hands it to the listeners.
 */
@Singleton
public class MessageNotificationPollingAgentImpl extends ServiceBase implements MessageNotificationPollingAgent {
    private static final Logger LOG = Logger.getLogger(MessageNotificationPollingAgentImpl.class.getName());

    private static final int DELAY = 1000;

    protected final Injector injector;

    private final List<MessageNotificationPollingServiceListener> listeners = new ArrayList<>();

    private final ScheduledExecutorService scheduledExecutorService;

    private int statusCheckInterval = 60 * 1000;

    private ScheduledFuture<?> taskFuture;

    @Inject
    protected MessageNotificationPollingAgentImpl(final Injector injector,
                                                  final ScheduledExecutorService scheduledExecutorService) {
        this.injector = injector;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void startPolling() {
        if (taskFuture == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        final Long unreadCount = pollUnreadCount();
                        if (unreadCount != null) {
                            for (MessageNotificationPollingServiceListener listener : listeners) {
                                Platform.runLater(() -> listener.onUnreadMessageCountUpdate(unreadCount));
                            }
                        }
                    } catch (UnsupportedOfflineException e1) {
                        LOG.finest("Skipping unread message polling when offline");
                    } catch (Exception e) {
                        for (MessageNotificationPollingServiceListener listener : listeners) {
                            Platform.runLater(listener::onUnreadMessageError);
                        }
                        LOG.log(Level.WARNING, "Error reading unread message count", e);
                    } finally {
                        closeEntityManagersSilently();
                    }
                }
            };

            taskFuture = scheduledExecutorService.scheduleWithFixedDelay(timerTask, DELAY, getInterval(), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void stopPolling() {
        if (taskFuture != null) {
            taskFuture.cancel(false);
            taskFuture = null;
        }
    }

    @Override
    public void addListener(final MessageNotificationPollingServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MessageNotificationPollingServiceListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void close() {
        stopPolling();
    }

    protected long getInterval() {
        return statusCheckInterval;
    }

    protected void setInterval(final int statusCheckInterval) {
        this.statusCheckInterval = statusCheckInterval;
    }

    private synchronized Long pollUnreadCount() {
        return injector.getInstance(MessageService.class).getUnreadCount(MessageDirectionType.IN);
    }

    private void closeEntityManagersSilently() {
        try {
            injector.getInstance(EntityManagerProvider.class).closeLocalThread();
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
        try {
            injector.getInstance(LookupEntityManagerProvider.class).closeLocalThread();
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
    }
}
