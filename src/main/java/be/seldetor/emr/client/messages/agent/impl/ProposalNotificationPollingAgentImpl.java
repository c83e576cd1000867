package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.messages.agent.ProposalNotificationPollingAgent;
import be.seldetor.emr.client.service.ProposalNotificationServiceListener;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.service.proposal.ProposalService;
import be.seldetor.emr.common.dto.proposal.ProposalCount;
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
 * Polls the number of prescription proposals, internal and external together, and hands it to the
 * listeners.
 */
@Singleton
public class ProposalNotificationPollingAgentImpl extends ServiceBase implements ProposalNotificationPollingAgent {
    private static final Logger LOG = Logger.getLogger(ProposalNotificationPollingAgentImpl.class.getName());

    private static final int DELAY = 1000;

    protected final Injector injector;

    private final List<ProposalNotificationServiceListener> listeners = new ArrayList<>();

    private final ScheduledExecutorService scheduledExecutorService;

    private int statusCheckInterval = 5 * 60 * 1000;

    private ScheduledFuture<?> taskFuture;

    @Inject
    protected ProposalNotificationPollingAgentImpl(final Injector injector,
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
                        final ProposalCount proposalCount = pollProposalCount();
                        if (proposalCount != null) {
                            final long count = proposalCount.getInternalCount() + proposalCount.getExternalCount();
                            for (ProposalNotificationServiceListener listener : listeners) {
                                Platform.runLater(() -> listener.onPrescriptionProposalCountUpdate(count));
                            }
                        }
                    } catch (UnsupportedOfflineException e1) {
                        LOG.finest("Skipping proposal polling when offline");
                    } catch (Exception e) {
                        LOG.log(Level.WARNING, "Error reading prescription proposal count", e);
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
    public void addListener(final ProposalNotificationServiceListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final ProposalNotificationServiceListener listener) {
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

    private synchronized ProposalCount pollProposalCount() {
        return injector.getInstance(ProposalService.class).findProposalCount();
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
