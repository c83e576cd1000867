/*
 * Extends the pooling connection manager so that each lease is checked for contention before it is
 * requested, timed while it is awaited, and recorded in a ConnectionLeaseTracker once obtained;
 * release removes the record again. The returned LeaseRequest wraps the pool's own request, so
 * timing and caller lookup run on the thread that calls get. A daemon watchdog started in the
 * constructor scans the tracker for leases older than the leak threshold. Both close methods stop
 * the watchdog before closing the pool.
 */
package be.seldetor.emr.client.ws.impl;

import be.seldetor.emr.client.logger.AsyncLoggingUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.hc.client5.http.HttpRoute;
import org.apache.hc.client5.http.impl.io.PoolingHttpClientConnectionManager;
import org.apache.hc.client5.http.io.ConnectionEndpoint;
import org.apache.hc.client5.http.io.LeaseRequest;
import org.apache.hc.core5.io.CloseMode;
import org.apache.hc.core5.pool.PoolStats;
import org.apache.hc.core5.util.TimeValue;
import org.apache.hc.core5.util.Timeout;

/**
 * Connection pool that, besides regulating concurrent requests to an endpoint, tells
 * you in the logfile if it's taking suspiciously long to acquire a new connection.
 *
 * <p>When a lease request has to wait for {@value #WARN_THRESHOLD_MS} ms or longer,
 * a warning naming the caller is logged. A watchdog periodically reports connections
 * that have been held for suspiciously long.
 */
class InstrumentedConnectionManager extends PoolingHttpClientConnectionManager {

    private static final Logger LOG = Logger.getLogger(InstrumentedConnectionManager.class.getName());
    private static final long WARN_THRESHOLD_MS = 100;
    /**
     * 16 minutes, that is 960000 ms.
     */
    private static final long LEASE_LEAK_THRESHOLD_MS = 16 * 60 * 1000;
    /**
     * With fixed-delay scheduling, the first scan runs one minute after construction and each
     * later scan one minute after the previous one ends.
     */
    private static final long WATCHDOG_INTERVAL_MS = 60 * 1000;
    private static final String APPLICATION_PACKAGE = "be.seldetor.emr.client.";
    private static final String WS_PACKAGE = "be.seldetor.emr.client.ws.";
    private static final String LOGGER_PACKAGE = "be.seldetor.emr.client.logger.";
    private static final String CONTROLLER_PACKAGE = "be.seldetor.emr.client.controller.impl";
    private static final String CONTROLLER_BASE_CLASS = "be.seldetor.emr.client.controller.impl.ControllerImpl";
    private static final String SERVICE_PACKAGE = "be.seldetor.emr.client.service.";
    private static final String SYNC_PACKAGE = "be.seldetor.emr.client.sync.";

    private final ConnectionLeaseTracker leaseTracker = new ConnectionLeaseTracker();
    /**
     * A daemon thread, so a manager that is never closed does not keep the JVM alive.
     */
    private final ScheduledExecutorService watchdog = Executors.newSingleThreadScheduledExecutor(task -> {
        final Thread thread = new Thread(task, "Connection pool watchdog");
        thread.setDaemon(true);
        return thread;
    });

    InstrumentedConnectionManager() {
        watchdog.scheduleWithFixedDelay(this::reportSuspectedLeaks, WATCHDOG_INTERVAL_MS, WATCHDOG_INTERVAL_MS,
                                        TimeUnit.MILLISECONDS);
    }

    @Override
    public LeaseRequest lease(final String id, final HttpRoute route, final Timeout requestTimeout,
                              final Object state) {
        final PoolStats routeStatsBefore = getStats(route);
        // The pending count is taken before this request joins the queue, so the warning fires
        // only when others were already waiting. The supplier lambda defers formatting and the
        // holder scan until the warning is actually logged.
        if (routeStatsBefore.getPending() > 0) {
            LOG.warning(() -> String.format("Connection pool contention on route %s: "
                                            + "%d request(s) already waiting [%s] — %s; total: %s%n%s",
                                            route, routeStatsBefore.getPending(), id,
                                            describe(routeStatsBefore), describe(getTotalStats()),
                                            renderHolders(route)));
        }

        // The timer starts before the pool request is created; the wait is measured when get
        // returns.
        final long requestedAt = System.currentTimeMillis();
        final LeaseRequest delegate = super.lease(id, route, requestTimeout, state);
        return new LeaseRequest() {
            @Override
            public ConnectionEndpoint get(final Timeout timeout) throws InterruptedException, ExecutionException,
                    TimeoutException {
                // If get throws (timeout, interruption), nothing is tracked or logged for this
                // lease.
                final ConnectionEndpoint endpoint = delegate.get(timeout);
                final long waitMs = System.currentTimeMillis() - requestedAt;
                // findCaller inspects the current thread's stack, so it has to run here, on the
                // thread that receives the connection.
                final String caller = findCaller();
                leaseTracker.onLeased(endpoint, String.valueOf(route), caller);
                // The threshold is inclusive: a 100 ms wait warns, a 99 ms wait does not.
                if (waitMs >= WARN_THRESHOLD_MS) {
                    final PoolStats routeStatsAfter = getStats(route);
                    LOG.warning(() -> String.format("Connection pool wait: %d ms [%s] %s — route %s after: %s; total: %s",
                                                    waitMs, id, caller, route, describe(routeStatsAfter),
                                                    describe(getTotalStats())));
                    AsyncLoggingUtils.logConnectionPoolWait(caller, waitMs);
                }
                return endpoint;
            }

            @Override
            public boolean cancel() {
                return delegate.cancel();
            }
        };
    }

    @Override
    public void release(final ConnectionEndpoint endpoint, final Object state, final TimeValue keepAlive) {
        // The tracker entry is dropped before the pool takes the endpoint back. A release with no
        // tracked lease does nothing extra, because removing an unknown or null key is a no-op.
        leaseTracker.onReleased(endpoint);
        super.release(endpoint, state, keepAlive);
    }

    @Override
    public void close() {
        // shutdownNow cancels future scans and interrupts any scan in progress.
        watchdog.shutdownNow();
        super.close();
    }

    @Override
    public void close(final CloseMode closeMode) {
        watchdog.shutdownNow();
        super.close(closeMode);
    }

    private void reportSuspectedLeaks() {
        // RuntimeExceptions are caught because an exception escaping a scheduleWithFixedDelay task
        // suppresses every later run of the watchdog.
        try {
            final List<String> suspects = leaseTracker.findSuspectedLeaks(LEASE_LEAK_THRESHOLD_MS);
            if (suspects.isEmpty()) {
                return;
            }
            final String report = String.join("\n\t", suspects);
            LOG.severe(() -> String.format("Suspected connection pool leak: %d connection(s) held longer than %d ms "
                                           + "and will never be returned. Total pool: %s%n\t%s",
                                           suspects.size(), LEASE_LEAK_THRESHOLD_MS, describe(getTotalStats()),
                                           report));
            AsyncLoggingUtils.logConnectionPoolLeak(suspects.size(), report);
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "Failed to report suspected connection pool leaks", e);
        }
    }

    private String renderHolders(final HttpRoute route) {
        // The route is keyed with String.valueOf, the same form passed to onLeased, so the filter
        // matches.
        final List<String> holders = leaseTracker.describeHolders(String.valueOf(route));
        if (holders.isEmpty()) {
            return "\tno tracked connection holders";
        }
        return "\tconnections currently held by:\n\t" + String.join("\n\t", holders);
    }

    private static String describe(final PoolStats stats) {
        return String.format("pending=%d leased=%d available=%d max=%d",
                             stats.getPending(), stats.getLeased(), stats.getAvailable(), stats.getMax());
    }

    /**
     * Identifies the application call site that leased the connection by walking the
     * stack of the leasing thread. Frames outside the application, and those of the
     * web-service and logger packages, are skipped.
     *
     * <p>Where available the controller method is reported, otherwise the outermost
     * application frame; the first service or sync frame found is noted after a `<-`.
     */
    private static String findCaller() {
        // Stack frames run innermost first. controllerFrame and applicationFrame are overwritten
        // on each match and so end up as the outermost such frames, while serviceFrame keeps the
        // first, innermost service or sync frame. For a stack of a ws frame, then FooService.load,
        // then FooController.open, the result is "FooController.open <- FooService.load".
        String controllerFrame = null;
        String serviceFrame = null;
        String applicationFrame = null;

        for (final StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            final String cls = frame.getClassName();
            if (!cls.startsWith(APPLICATION_PACKAGE) || cls.startsWith(WS_PACKAGE)
                    || cls.startsWith(LOGGER_PACKAGE)) {
                continue;
            }
            if (cls.startsWith(CONTROLLER_PACKAGE) && !cls.startsWith(CONTROLLER_BASE_CLASS)) {
                controllerFrame = describeFrame(frame);
            } else if (serviceFrame == null && (cls.startsWith(SERVICE_PACKAGE) || cls.startsWith(SYNC_PACKAGE))) {
                serviceFrame = describeFrame(frame);
            }
            applicationFrame = describeFrame(frame);
        }

        // When no frame qualified at all, the result falls back to "unknown".
        final String origin = controllerFrame != null ? controllerFrame : applicationFrame;
        if (origin == null) {
            return serviceFrame != null ? serviceFrame : "unknown";
        }
        // Avoids output such as "X.m <- X.m" when the chosen origin is itself the service frame.
        if (serviceFrame != null && !serviceFrame.equals(origin)) {
            return origin + " <- " + serviceFrame;
        }
        return origin;
    }

    private static String describeFrame(final StackTraceElement frame) {
        final String cls = frame.getClassName();
        // Keeps only the simple class name and the method, so a.b.FooService with load gives
        // "FooService.load"; nested classes keep their $ suffix.
        return cls.substring(cls.lastIndexOf('.') + 1) + "." + frame.getMethodName();
    }
}
