/*
 * Counts client requests per method signature in separate online and offline maps, and every five
 * minutes sends a snapshot to the DiagnosticInformationService. recordAsyncRequest updates the
 * counters. buildClientPerformanceInformation copies both maps into a counters object that spans
 * measurementStart to now, empties the maps and starts the next window at that end time. The
 * scheduled send runs only while the context has a user and skips empty snapshots. Counter updates
 * are serialized on the instance lock, and inProgress keeps two sends from overlapping.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.AsyncResult;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.messages.agent.ClientPerformanceLoggingAgent;
import be.seldetor.emr.client.service.DiagnosticInformationService;
import be.seldetor.emr.client.service.UpgradeClientException;
import be.seldetor.emr.client.service.impl.ServiceBase;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.dto.javafx.FXClientMethodCounter;
import be.seldetor.emr.dto.javafx.FXClientPerformanceCounters;

import com.google.inject.Injector;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Date;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

@Singleton
public class ClientPerformanceLoggingAgentImpl extends ServiceBase implements ClientPerformanceLoggingAgent {
    private static final Logger LOG = Logger.getLogger(ClientPerformanceLoggingAgentImpl.class.getName());
    protected final Injector injector;
    protected final LocalContext context;
    private final ScheduledExecutorService scheduledExecutorService;
    /**
     * Keyed by method signature; entries are created lazily by the getters below and discarded
     * each time a snapshot is built.
     */
    private final Map<String, FXClientMethodCounter> onlineMethodCounters = new ConcurrentHashMap<>();
    private final Map<String, FXClientMethodCounter> offlineMethodCounters = new ConcurrentHashMap<>();
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Set while a send runs, so an overlapping scheduled call returns at once instead of building
     * a second snapshot.
     */
    private final AtomicBoolean inProgress = new AtomicBoolean();
    private ScheduledFuture<?> scheduledFuture;
    /**
     * Start of the current measurement window, first set at construction.
     */
    private Date measurementStart = new Date();

    @Inject
    public ClientPerformanceLoggingAgentImpl(Injector injector, LocalContext context, ScheduledExecutorService scheduledExecutorService) {
        this.injector = injector;
        this.context = context;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    @Override
    public synchronized void start() {
        // Only the first start schedules the task, first after five minutes and then every five
        // minutes.
        if (started.compareAndSet(false, true) && scheduledFuture == null) {
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    sendClientPerformanceInformation();
                }
            }, 5, 5, TimeUnit.MINUTES);
            LOG.info("ClientPerformanceLoggingAgentImpl started");
        }
    }

    @Override
    public synchronized void recordAsyncRequest(String asyncRequest, AsyncResult result, boolean online, long duration, boolean interactive) {
        FXClientMethodCounter clientMethodCounter = online ? getOnlineMethodCounter(asyncRequest) : getOfflineMethodCounter(asyncRequest);
        // Only CONNECTION_EXCEPTION and FAILURE raise an error count; every other result counts
        // only as an access.
        switch (result) {
            case CONNECTION_EXCEPTION:
                clientMethodCounter.setNbConnectionExceptions(clientMethodCounter.getNbConnectionExceptions() + 1);
                break;
            case FAILURE:
                clientMethodCounter.setNbFailures(clientMethodCounter.getNbFailures() + 1);
                break;
        }
        // Every call adds one access and its duration, and interactive calls also add to the
        // interactive pair. Example: interactive calls lasting 120 and 80 give nbAccesses 2,
        // totalTime 200, nbInteractiveAccesses 2 and totalInteractiveTime 200.
        clientMethodCounter.setNbAccesses(clientMethodCounter.getNbAccesses() + 1);
        clientMethodCounter.setTotalTime(clientMethodCounter.getTotalTime() + duration);
        if (interactive) {
            clientMethodCounter.setNbInteractiveAccesses(clientMethodCounter.getNbInteractiveAccesses() + 1);
            clientMethodCounter.setTotalInteractiveTime(clientMethodCounter.getTotalInteractiveTime() + duration);
        }
    }

    @Override
    public synchronized FXClientPerformanceCounters buildClientPerformanceInformation() {
        FXClientPerformanceCounters clientPerformanceInformation = new FXClientPerformanceCounters();
        clientPerformanceInformation.setMeasurementStart(getMeasurementStart());
        Map<String, FXClientMethodCounter> onlineMethodCounters = getOnlineMethodCounters();
        Map<String, FXClientMethodCounter> offlineMethodCounters = getOfflineMethodCounters();
        clientPerformanceInformation.getOnlineMethodCounters().addAll(onlineMethodCounters.values());
        clientPerformanceInformation.getOfflineMethodCounters().addAll(offlineMethodCounters.values());
        clientPerformanceInformation.setMeasurementEnd(new Date());
        onlineMethodCounters.clear();
        offlineMethodCounters.clear();
        // The same Date ends this window and starts the next one, so consecutive snapshots leave
        // no gap and do not overlap.
        setMeasurementStart(clientPerformanceInformation.getMeasurementEnd());
        return clientPerformanceInformation;
    }

    @Override
    public void close() {
        // Cancels without interrupting a running send and clears the field, so a second close does
        // nothing.
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }
    }

    protected void sendClientPerformanceInformation() {
        // With no user, no snapshot is built, so the counters keep accumulating until a user is
        // present.
        if (context.getUser() != null && inProgress.compareAndSet(false, true)) {
            try {
                FXClientPerformanceCounters clientPerformanceInformation = buildClientPerformanceInformation();
                // An empty window is not sent, but its start time has already moved forward to
                // now.
                if (!clientPerformanceInformation.getOnlineMethodCounters().isEmpty()
                        || !clientPerformanceInformation.getOfflineMethodCounters().isEmpty()) {
                    logClientPerformanceInformation(clientPerformanceInformation);
                }
            } finally {
                // Cleared in finally so that an exception while building or sending cannot block
                // every later run.
                inProgress.set(false);
            }
        }
    }

    protected Date getMeasurementStart() {
        return measurementStart;
    }

    protected void setMeasurementStart(Date measurementStart) {
        this.measurementStart = measurementStart;
    }

    protected Map<String, FXClientMethodCounter> getOnlineMethodCounters() {
        return onlineMethodCounters;
    }

    protected Map<String, FXClientMethodCounter> getOfflineMethodCounters() {
        return offlineMethodCounters;
    }

    /**
     * Returns the existing counter, or creates and registers one with its signature set, so the
     * caller always gets a non-null counter to update.
     */
    protected synchronized FXClientMethodCounter getOnlineMethodCounter(String methodSignature) {
        FXClientMethodCounter clientMethodCounter = onlineMethodCounters.get(methodSignature);
        if (clientMethodCounter == null) {
            clientMethodCounter = new FXClientMethodCounter();
            clientMethodCounter.setMethodSignature(methodSignature);
            onlineMethodCounters.put(methodSignature, clientMethodCounter);
        }
        return clientMethodCounter;
    }

    protected synchronized FXClientMethodCounter getOfflineMethodCounter(String methodSignature) {
        FXClientMethodCounter clientMethodCounter = offlineMethodCounters.get(methodSignature);
        if (clientMethodCounter == null) {
            clientMethodCounter = new FXClientMethodCounter();
            clientMethodCounter.setMethodSignature(methodSignature);
            offlineMethodCounters.put(methodSignature, clientMethodCounter);
        }
        return clientMethodCounter;
    }

    private void logClientPerformanceInformation(FXClientPerformanceCounters clientPerformanceInformation) {
        // On a connection failure, the context is switched offline and, when the failure is or
        // wraps an UpgradeClientException, the expected client version is stored; the send is then
        // tried again unless onlineOnly is set. Any other runtime failure is logged and the
        // snapshot is dropped.
        try {
            injector.getInstance(DiagnosticInformationService.class).log(clientPerformanceInformation);
        } catch (RuntimeException e) {
            if (Context.isConnectionException(e)) {
                context.triggerOffline();
                if (e instanceof UpgradeClientException exception) {
                    context.setAvailableClientVersion(exception.getExpectedVersion());
                } else if (e.getCause() != null && e.getCause() instanceof UpgradeClientException) {
                    context.setAvailableClientVersion(((UpgradeClientException) e.getCause()).getExpectedVersion());
                }
                // onlineOnly defaults to false when the property is absent, so by default the same
                // snapshot is passed to this method again.
                if (!Configuration.getBooleanProperty("onlineOnly", false)) {
                    LOG.log(Level.INFO, e.getLocalizedMessage(), e);
                    logClientPerformanceInformation(clientPerformanceInformation);
                } else {
                    LOG.log(Level.WARNING, "Cannot send client performance information", e);
                }
            } else {
                LOG.log(Level.WARNING, "Cannot send client performance information", e);
            }
        }
    }
}
