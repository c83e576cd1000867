/*
 * Polls the server for toasts on an injected scheduled executor and passes the results to
 * listeners on the JavaFX application thread. startPolling schedules runPollingTask every 15
 * seconds after a 1-second initial delay. Each run stamps lastRunTimestamp and opens an
 * OpenTelemetry span. It fetches toasts through PushNotificationService only while the context is
 * online, then posts either onToastReceived or onToastError to each listener through
 * Platform.runLater. After every run it closes the entity managers tied to the executor thread.
 * stopPolling cancels the schedule, so a later startPolling can schedule it afresh.
 */
package be.seldetor.emr.client.pushnotifications.agent;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.di.providers.EntityManagerProvider;
import be.seldetor.emr.client.di.providers.LookupEntityManagerProvider;
import be.seldetor.emr.client.logger.AsyncLoggingUtils;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.client.service.pushnotifications.PushNotificationService;
import be.seldetor.emr.common.dto.pushnotification.Toast;
import be.seldetor.emr.common.exceptions.UnsupportedOfflineException;

import com.google.inject.Injector;

import io.opentelemetry.api.GlobalOpenTelemetry;
import io.opentelemetry.api.trace.Span;
import io.opentelemetry.context.Scope;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;

/**
 * Default implementation for {@link ToastPollingAgent}.
 *
 */
@Singleton
public class ToastPollingAgentImpl extends ServiceBase implements ToastPollingAgent {

    private static final Logger LOG = Logger.getLogger(ToastPollingAgentImpl.class.getName());
    protected final Injector injector;
    protected final LocalContext context;

    /**
     * Kept in a CopyOnWriteArraySet, so a listener added twice is notified once. It is read on
     * the executor thread in runPollingTask and changed through addListener and removeListener.
     */
    private final Set<ToastPollingAgentListener> listeners = new CopyOnWriteArraySet<>();

    private final ScheduledExecutorService scheduledExecutorService;
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Epoch milliseconds at the start of the latest run; it stays 0 until the first run.
     */
    private long lastRunTimestamp;

    /**
     * Builds an instance.
     *
     * @param injector the injector used to look up services.
     * @param context the application local context.
     * @param scheduledExecutorService the executor running the polling task.
     */
    @Inject
    protected ToastPollingAgentImpl(final Injector injector, final LocalContext context,
            final ScheduledExecutorService scheduledExecutorService) {
        this.injector = injector;
        this.context = context;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public void addListener(final ToastPollingAgentListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ToastPollingAgentListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Starts the toast message polling from the server with a fixed delay. If it is already
     * running, nothing happens.
     */
    @Override
    public void startPolling() {
        // A non-null future means a schedule is active, so repeated calls do not stack schedules.
        // With a fixed delay, the 15 seconds count from the end of one run, so a slow server call
        // pushes the next poll back rather than overlapping it.
        if (this.scheduledFuture == null) {
            this.scheduledFuture =
                    this.scheduledExecutorService.scheduleWithFixedDelay(this::runPollingTask, 1, 15,
                            TimeUnit.SECONDS);
        }
    }

    /**
     * Indicates whether the agent is currently polling for toast notification.
     *
     * @return {@code true} if the agent is polling, {@code false} otherwise.
     */
    @Override
    public boolean isPolling() {
        // Returns false both before the first start and after stopPolling, since stopPolling
        // clears the future.
        return this.scheduledFuture != null && !this.scheduledFuture.isCancelled();
    }

    @Override
    public long getLastRunTimestamp() {
        return lastRunTimestamp;
    }


    private void runPollingTask() {
        // Stamped before the fetch, so it records when the run began even if the fetch then fails.
        this.lastRunTimestamp = System.currentTimeMillis();

        final Span span = GlobalOpenTelemetry.getTracer("emr-client")
                .spanBuilder("Polling Task: " + Toast.class.getSimpleName() + "s")
                .setAttribute("request.name", this.getClass().getName()).startSpan();
        // Making the span current lets spans started inside poll() join this trace.
        try (Scope scope = span.makeCurrent()) {
            final List<Toast> toasts = poll();

            for (final ToastPollingAgentListener listener : this.listeners) {
                // Each callback runs later on the JavaFX thread, and every listener receives the
                // same list instance.
                Platform.runLater(() -> callOnToastReceived(listener, toasts));
            }
        } catch (final UnsupportedOfflineException e) {
            LOG.finest("Skipping toast polling when offline");
        } catch (final Throwable e) {
            span.recordException(e);
            for (final ToastPollingAgentListener listener : this.listeners) {
                Platform.runLater(() -> listener.onToastError());
            }
            LOG.log(Level.WARNING, "Error retrieving toasts", e);
        } finally {
            // Runs on every outcome, so the executor thread does not carry entity managers from
            // one run into the next.
            closeEntityManagersSilently();
            span.end();
        }
    }

    /**
     * Stops the polling for toast messages from the server.
     */
    @Override
    public void stopPolling() {
        if (this.scheduledFuture != null) {
            // Passing false lets a run already in progress finish; only future runs are dropped.
            this.scheduledFuture.cancel(false);
            this.scheduledFuture = null;
        }
    }

    @Override
    public void close() {
        stopPolling();
    }

    /**
     * Synchronized so that if a stop and restart leave an older run still fetching, its fetch and
     * the new one do not interleave.
     */
    private synchronized List<Toast> poll() {
        if (this.context.isOnline()) {
            // The service is looked up from the injector on each run.
            return injector.getInstance(PushNotificationService.class).retrieveToasts();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Each close is attempted on its own, so a failure in the first still lets the second run.
     * Failures are logged, not rethrown.
     */
    private void closeEntityManagersSilently() {
        try {
            injector.getInstance(EntityManagerProvider.class).closeLocalThread();
        } catch (final RuntimeException e) {
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
        try {
            injector.getInstance(LookupEntityManagerProvider.class).closeLocalThread();
        } catch (final RuntimeException e) {
            LOG.log(Level.WARNING, e.getLocalizedMessage(), e);
        }
    }

    private void callOnToastReceived(final ToastPollingAgentListener listener,
            final List<Toast> toasts) {
        // Times the listener callback on the client thread and logs the duration under the
        // listener's class name.
        final long start = System.currentTimeMillis();
        listener.onToastReceived(toasts);
        AsyncLoggingUtils.logClientThread(listener.getClass().getName() + ".onToastReceived",
                start);
    }
}
