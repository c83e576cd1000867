/*
 * Static helpers that write diagnostic lines to a java.util.logging logger named after
 * ControllerImpl with ".async" appended. They cover a snapshot of an executor when a request
 * starts, the outcome of a request with an online or offline tag, client-thread calls slower than
 * 100 ms, connection pool wait times, and connection pool leaks. The logger is the only state they
 * hold. Callers measure all timings themselves.
 */
package be.seldetor.emr.client.logger;

import be.seldetor.emr.client.AsyncResult;
import be.seldetor.emr.client.controller.impl.ControllerImpl;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

@SuppressWarnings("java:S6813")
public class AsyncLoggingUtils {

    private static final Logger ASYNC_LOG = Logger.getLogger(ControllerImpl.class.getName() + ".async");
    /**
     * Milliseconds. logClientThread logs only when the elapsed time is strictly greater than this,
     * so a call of exactly 100 ms stays silent.
     */
    private static final long LOGGING_DURATION_THRESHOLD = 100;

    static {
        ASYNC_LOG.info("Starting async log");
    }

    /**
     * The four counters are read one after another without locking, so while tasks are running
     * they are a rough snapshot and need not agree with each other.
     */
    public static void logAsyncRequestStart(final String asyncRequest, final ThreadPoolExecutor threadPoolExecutor) {
        int activeThreads = threadPoolExecutor.getActiveCount();
        int poolSize = threadPoolExecutor.getPoolSize();
        int queueSize = threadPoolExecutor.getQueue().size();
        long completedTasks = threadPoolExecutor.getCompletedTaskCount();
        ASYNC_LOG.info(String.format("START: %s (Active Threads = %d, Pool Size = %d, Queue Size = %d, Completed Tasks = %d)", asyncRequest, activeThreads, poolSize, queueSize, completedTasks));
    }

    public static void logAsyncRequest(final String asyncRequest, final AsyncResult result, final boolean online, final long duration) {
        // " ONLINE" has a leading space so that both labels are seven characters wide and the log
        // columns line up.
        String onlineStatus = online ? " ONLINE" : "OFFLINE";
        ASYNC_LOG.info(onlineStatus + ": " + asyncRequest + ": " + result + " in " + duration + "ms");
    }

    public static void logClientThread(final Class<?> clazz, final String controllerMethod, final long start) {
        logClientThread(clazz.getSimpleName() + "." + controllerMethod, start);
    }

    public static void logClientThread(final String controllerClassAndMethod, final long start) {
        // start must come from System.currentTimeMillis. For example, start 1000 and now 1150 give
        // 150, which is above 100, so "main: Ctl.m in 150ms" is logged.
        long duration = System.currentTimeMillis() - start;
        if (duration > LOGGING_DURATION_THRESHOLD) {
            String threadName = Thread.currentThread().getName();
            ASYNC_LOG.info(threadName + ": " + controllerClassAndMethod + " in " + duration + "ms");
        }
    }

    public static void logConnectionPoolWait(final String caller, final long waitMs) {
        ASYNC_LOG.info(String.format("POOL WAIT: %s: %d ms", caller, waitMs));
    }

    public static void logConnectionPoolLeak(final int leakCount, final String report) {
        // A leak is logged at SEVERE. %n inserts the platform line separator, so the report begins
        // on its own tab-indented line.
        ASYNC_LOG.severe(String.format("POOL LEAK: %d connection(s) never returned:%n\t%s", leakCount, report));
    }
}
