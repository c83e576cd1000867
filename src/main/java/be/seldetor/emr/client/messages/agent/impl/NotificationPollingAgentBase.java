/*
 * Implements the listener side of the polling agents. startPolling schedules one repeating task,
 * guarded by pollingLock; stopPolling cancels it, and startPolling can then schedule a new one.
 * Each run calls the subclass's poll through a method synchronized on the agent, queues one FX
 * callback per listener, and ends by closing the thread-bound entity managers of both providers.
 * The listener list and the interval are shared between the calling thread and the executor
 * thread. Subclasses supply poll and onValue, and may override onError.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import com.google.inject.Injector;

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
 * Polling loop of the notification agents (the mailroom's, messages', proposals' and the MyCareNet statistics'):
 * polls on the shared executor and hands each non-null answer, or a failure, to the listeners on the
 * FX thread. Polling is skipped while offline.
 *
 * @param <L> listener type
 * @param <T> polled value
 */
public abstract class NotificationPollingAgentBase<L, T> extends ServiceBase {
    private static final Logger LOG = Logger.getLogger(NotificationPollingAgentBase.class.getName());

    /**
     * Milliseconds to wait before the first run after scheduling.
     */
    private static final int DELAY = 1000;

    protected final Injector injector;

    /**
     * Listeners in registration order; each one gets its own runLater callback for every delivered
     * value or failure.
     */
    private final List<L> listeners = new ArrayList<>();

    private final ScheduledExecutorService scheduledExecutorService;

    /**
     * Milliseconds from the end of one run to the start of the next. It is read only when
     * startPolling schedules the task.
     */
    private int statusCheckInterval;

    /**
     * Guards taskFuture so that start and stop calls from different threads see the same scheduled
     * task.
     */
    private final Object pollingLock = new Object();

    /**
     * Non-null while a task is scheduled; null tells startPolling it may schedule a new one.
     */
    private ScheduledFuture<?> taskFuture;

    protected NotificationPollingAgentBase(final Injector injector, final ScheduledExecutorService scheduledExecutorService,
                                           final int statusCheckInterval) {
        this.injector = injector;
        this.scheduledExecutorService = scheduledExecutorService;
        this.statusCheckInterval = statusCheckInterval;
    }

    /** Asks the server once; null means there is nothing to hand on. */
    protected abstract T poll() throws Exception;

    /**
     * Called on the FX thread, once per listener, for each non-null value returned by poll.
     */
    protected abstract void onValue(L listener, T value);

    /** Tells a listener that the poll failed; by default it is not told. */
    protected void onError(final L listener) {
    }

    public void startPolling() {
        synchronized (pollingLock) {
            // A second startPolling while a task is scheduled does nothing, so only one task per
            // agent is ever scheduled.
            if (taskFuture == null) {
                // Only its Runnable side is used; the executor, not java.util.Timer, runs it.
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            final T value = pollSynchronized();
                            if (value != null) {
                                for (L listener : listeners) {
                                    // listener and value are captured for each iteration, so each
                                    // queued callback gives its own listener this run's value,
                                    // even if a later run finishes before the FX thread catches
                                    // up.
                                    Platform.runLater(() -> onValue(listener, value));
                                }
                            }
                        } catch (UnsupportedOfflineException e1) {
                            // Offline is an expected state: no listener is told, and the schedule
                            // keeps running.
                            LOG.finest("Skipping " + NotificationPollingAgentBase.this.getClass().getSimpleName() + " polling when offline");
                        } catch (Exception e) {
                            // Catching every Exception keeps the repeating task alive, because
                            // scheduleWithFixedDelay does not run a task again once it has thrown.
                            for (L listener : listeners) {
                                Platform.runLater(() -> onError(listener));
                            }
                            LOG.log(Level.WARNING, "Error polling in " + NotificationPollingAgentBase.this.getClass().getSimpleName(), e);
                        } finally {
                            // Runs after success, offline and failure alike, so the entity
                            // managers bound to this executor thread are released before the
                            // thread takes other work.
                            closeEntityManagersSilently();
                        }
                    }
                };

                // With DELAY 1000 and an interval of 300000, the first run starts one second after
                // scheduling, and each later run starts five minutes after the previous one
                // finishes. A slow poll shifts the later runs instead of overlapping them.
                taskFuture = scheduledExecutorService.scheduleWithFixedDelay(timerTask, DELAY, getInterval(), TimeUnit.MILLISECONDS);
            }
        }
    }

    public void stopPolling() {
        synchronized (pollingLock) {
            if (taskFuture != null) {
                // false lets a run already in progress finish; only the runs after it are
                // cancelled.
                taskFuture.cancel(false);
                taskFuture = null;
            }
        }
    }

    public void addListener(final L listener) {
        listeners.add(listener);
    }

    public void removeListener(final L listener) {
        listeners.remove(listener);
    }

    /**
     * Only stops polling. Listeners stay registered, so a later startPolling delivers to them
     * again.
     */
    public void close() {
        stopPolling();
    }

    protected long getInterval() {
        return statusCheckInterval;
    }

    /**
     * Does not reschedule a task that is already scheduled. The new value applies only after a
     * stop and a new start.
     */
    protected void setInterval(final int statusCheckInterval) {
        this.statusCheckInterval = statusCheckInterval;
    }

    /**
     * Synchronized on the agent itself, not on pollingLock, so two polls of one agent never
     * overlap, and start and stop do not wait for a long poll.
     */
    private synchronized T pollSynchronized() throws Exception {
        return poll();
    }

    /**
     * Each provider gets its own try, so a RuntimeException while closing the first still lets the
     * second close. Such exceptions are logged, not rethrown.
     */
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
