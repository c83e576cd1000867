/*
 * Forces the process to exit when shutdown takes too long. start schedules a daemon timer task
 * that first runs after timeoutMs and then repeats every pollIntervalMs. Each run measures the
 * time since start and waits longer only while the supplied check reports a database shutdown in
 * progress and the database timeout has not passed. Otherwise it cancels the task and the timer
 * and passes the elapsed milliseconds to the exit callback.
 */
package be.seldetor.emr.client;

import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;
import java.util.function.LongConsumer;
import java.util.logging.Logger;

/**
 * Tracks the overall shutdown deadline and forces an exit once it has passed.
 *
 * <p>While the local database is still shutting down, the forced exit is postponed until the separate database
 * shutdown timeout has elapsed.</p>
 */
class ShutdownWatchdog
{
    private static final Logger LOG = Logger.getLogger(ShutdownWatchdog.class.getName());

    private final BooleanSupplier databaseShutdownInProgress;
    private final LongConsumer forceExit;
    private final long timeoutMs;
    private final long databaseShutdownTimeoutMs;
    private final long pollIntervalMs;
    /**
     * A daemon timer, so the watchdog thread itself never keeps the JVM alive.
     */
    private final Timer timer = new Timer("Shutdown timer", true);

    ShutdownWatchdog(final BooleanSupplier databaseShutdownInProgress, final LongConsumer forceExit,
                     final long timeoutMs, final long databaseShutdownTimeoutMs, final long pollIntervalMs)
    {
        this.databaseShutdownInProgress = databaseShutdownInProgress;
        this.forceExit = forceExit;
        this.timeoutMs = timeoutMs;
        this.databaseShutdownTimeoutMs = databaseShutdownTimeoutMs;
        this.pollIntervalMs = pollIntervalMs;
    }

    void start()
    {
        // Elapsed time is measured from this call, not from construction.
        long startTime = System.currentTimeMillis();
        timer.schedule(new TimerTask()
        {
            // Makes sure the postponement warning is logged once, not on every poll.
            private boolean waitLogged;

            @Override
            public void run()
            {
                long elapsedMs = System.currentTimeMillis() - startTime;
                // With the 10000, 120000 and 1000 ms that EMRApp passes: if the database is idle
                // at the first run, exit is forced at about 10000 ms; if it is busy, runs repeat
                // every second and exit comes as soon as it finishes or at about 120000 ms,
                // whichever is first.
                if (databaseShutdownInProgress.getAsBoolean() && elapsedMs < databaseShutdownTimeoutMs)
                {
                    if (!waitLogged)
                    {
                        LOG.warning("Local database is still shutting down after %d ms, postponing forced shutdown".formatted(elapsedMs));
                        waitLogged = true;
                    }
                    return;
                }

                // Both the task and the timer are cancelled before the callback, so no further run
                // can fire even if forceExit returns.
                cancel();
                timer.cancel();
                forceExit.accept(elapsedMs);
            }
        }, timeoutMs, pollIntervalMs);
    }
}
