package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.messages.agent.MailroomNotificationPollingAgent;
import be.seldetor.emr.client.service.MailroomPollingServiceListener;
import be.seldetor.emr.client.service.MailroomService;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.dto.Mailroom.MailroomMessageSummary;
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

@Singleton
public class MailroomNotificationPollingAgentImpl extends ServiceBase implements MailroomNotificationPollingAgent {
    private static final Logger LOG = Logger.getLogger(MailroomNotificationPollingAgentImpl.class.getName());

    private static final int DELAY = 1000;

    protected final Injector injector;
    protected final LocalContext context;

    private final List<MailroomPollingServiceListener> listeners = new ArrayList<>();

    private final ScheduledExecutorService scheduledExecutorService;

    private int statusCheckInterval = 10 * 60 * 1000;

    private ScheduledFuture<?> taskFuture;

    @Inject
    protected MailroomNotificationPollingAgentImpl(final Injector injector, final LocalContext context,
                                                   final ScheduledExecutorService scheduledExecutorService) {
        this.injector = injector;
        this.context = context;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void startPolling() {
        if (taskFuture == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        final MailroomMessageSummary mailroomMessageSummary = pollMailroomMessageSummary();
                        for (MailroomPollingServiceListener listener : listeners) {
                            Platform.runLater(() -> listener.onMailRoomMessageCountUpdate(mailroomMessageSummary.getMessageCounts()));
                        }
                    } catch (UnsupportedOfflineException e1) {
                        LOG.finest ("Skipping message polling when offline");
                    } catch (Exception e) {
                        for (MailroomPollingServiceListener listener : listeners) {
                            Platform.runLater(() -> listener.onMailroomError());
                        }
                        LOG.log(Level.WARNING, "Error reading messages", e);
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
    public void addListener(final MailroomPollingServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final MailroomPollingServiceListener listener) {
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

    private synchronized MailroomMessageSummary pollMailroomMessageSummary() {
        return injector.getInstance(MailroomService.class).getMessageSummary(context.getUser());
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
