/*
 * Idle-session timer. reset() records the time of the last activity, and start() schedules a check
 * every second on the injected executor. When the idle time reaches the timeout, the schedule is
 * cancelled and listeners get onTimeout once. The timeout is in milliseconds, read from
 * "application.timeout" with a default of 30 minutes. The system property "disableAutoLogout"
 * stops start() from scheduling anything. After a timeout, start() must be called again to resume
 * checking.
 */
package be.seldetor.emr.client.controller.impl;

import be.seldetor.emr.common.utils.Configuration;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.io.Closeable;
import java.time.Clock;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import lombok.extern.log4j.Log4j2;

@Singleton
@Log4j2
public class TimeoutCounter implements Closeable {
    private static final int MINUTES = 60;
    private static final int SECOND = 1000;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long DEFAULT_TIMEOUT = 30 * MINUTES * SECOND; // default timeout 30 minutes
    /**
     * CopyOnWriteArraySet lets listeners be added or removed while the scheduler thread is
     * iterating to notify them.
     */
    private final Set<TimeoutCounterListener> listeners = new CopyOnWriteArraySet<>();
    private final ScheduledExecutorService scheduledExecutorService;
    private final Clock clock;
    private long timeout;
    private long lastActivity;
    private ScheduledFuture<?> scheduledFuture;

    @Inject
    public TimeoutCounter(final ScheduledExecutorService scheduledExecutorService) {
        this(scheduledExecutorService, Clock.systemUTC());
    }

    /**
     * Package-private so that a controllable Clock can be supplied. The public constructor uses
     * the UTC system clock.
     */
    TimeoutCounter(final ScheduledExecutorService scheduledExecutorService,
                   final Clock clock) {
        this.scheduledExecutorService = scheduledExecutorService;
        this.clock = clock;

        // Timeout in milliseconds
        this.timeout = Configuration.getLongProperty("application.timeout", DEFAULT_TIMEOUT);
        reset();
    }

    public synchronized void reset() {
        lastActivity = clock.millis();
    }

    public synchronized void start() {
        boolean logoutDisabled = Boolean.getBoolean("disableAutoLogout");

        // The null check means a second start() while running neither reschedules nor resets the
        // timer.
        if (!logoutDisabled && scheduledFuture == null) {
            reset();

            this.scheduledFuture = this.scheduledExecutorService.scheduleAtFixedRate(this::checkTimeout, 1, 1, TimeUnit.SECONDS);
        }
    }

    /**
     * Changing the timeout also restarts the idle period from now.
     */
    public synchronized void setTimeout(long timeout) {
        this.timeout = timeout;
        reset();
    }

    public void addListener(TimeoutCounterListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TimeoutCounterListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void close() {
        stop();
    }

    void checkTimeout() {
        // stopIfIdle returns true only for the check that actually cancelled the schedule.
        // Listeners are therefore notified once, outside the lock, because checkTimeout is not
        // synchronized.
        if (stopIfIdle()) {
            listeners.forEach(TimeoutCounterListener::onTimeout);
        }
    }

    private synchronized boolean stopIfIdle() {
        if (clock.millis() - lastActivity >= timeout) {
            if (stop()) {
                // Converts ms to whole minutes by integer division, e.g. 1,800,000 / 60 / 1000 =
                // 30. Partial minutes are dropped.
                log.info("Triggering session timeout. (timeout={}min)", timeout / MINUTES / SECOND);
                return true;
            }
        }

        return false;
    }

    private synchronized boolean stop() {
        if (scheduledFuture == null) {
            return false;
        }
        // cancel(false) does not interrupt a check that is already running. Clearing the field
        // lets start() schedule again.
        this.scheduledFuture.cancel(false);
        this.scheduledFuture = null;
        return true;
    }
}
