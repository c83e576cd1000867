/*
 * Provides a Clock whose time is the system clock plus a stored millisecond offset. startNTPSync
 * replaces any earlier sync through close() and schedules a task on the injected executor. That
 * task queries the host at once and then every interval, and it updates the offset only when the
 * new value is within bounds. The offset field is the state the sync task shares with millis() and
 * instant(). close() stops future syncs but keeps the last offset, and it never shuts down the
 * executor.
 */
package be.seldetor.emr.common.net;

import java.io.Closeable;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A clock that returns an instant based on the System clock, corrected with an offset obtained via SNTP.
 * <p>
 * An SNTP client periodically requests the time from an NTP host. The offset between the NTP time and the
 * system time is applied to the system clock; offsets of five minutes or more are ignored.
 */
public class SNTPClock extends Clock implements Closeable {
    private static final Logger LOG = LogManager.getLogger(SNTPClock.class);
    /**
     * Offsets of 300000 ms or more in either direction are discarded; 299999 is still accepted.
     */
    private static final long MAX_NTP_OFFSET = Duration.ofMinutes(5).toMillis();

    private final ZoneId zone;
    private final ScheduledExecutorService scheduledExecutorService;

    /**
     * Added to System.currentTimeMillis(); it is negative when the system clock runs ahead of the
     * NTP host.
     */
    private volatile long offset = 0;
    /**
     * Holds the current periodic sync, or null when none runs; close() cancels and clears it.
     */
    private ScheduledFuture<?> scheduledFuture;

    /**
     * Constructor.
     *
     * @param zone                    the zone
     * @param offset                  the offset
     * @param scheduledExecutorService the executor used to schedule the syncs
     */
    public SNTPClock(final ZoneId zone, final long offset, final ScheduledExecutorService scheduledExecutorService) {
        this.zone = zone;
        this.offset = offset;
        this.scheduledExecutorService = scheduledExecutorService;
    }

    public SNTPClock(final ScheduledExecutorService scheduledExecutorService) {
        this(ZoneId.systemDefault(), 0, scheduledExecutorService);
    }

    @Override
    public long millis() {
        return System.currentTimeMillis() + offset;
    }

    @Override
    public ZoneId getZone() {
        return zone;
    }

    @Override
    public Clock withZone(final ZoneId zone) {
        // intentional NPE
        if (zone == null) {
            throw new NullPointerException("Zone cannot be null");
        }
        // The new clock copies the current offset and executor but not the running sync, so its
        // offset stays at the copied value.
        return zone.equals(this.zone) ? this : new SNTPClock(zone, offset, scheduledExecutorService);
    }

    @Override
    public Instant instant() {
        return Instant.ofEpochMilli(millis());
    }

    /**
     * Starts syncing the SNTP time with the requested host, cancelling any previously started sync.
     *
     * @param interval The interval in millis between the sync attempts
     * @param ntpHost  The NTP host to sync with
     * @param timeout  The timeout in millis to wait for the NTP response
     */
    public synchronized void startNTPSync(final long interval, final String ntpHost, final int timeout) {
        close();
        LOG.info("Starting SNTP sync with {} every {} ms.", ntpHost, interval);
        SntpClient sntpClient = new SntpClient();
        // An initial delay of 0 runs the first sync at once; a non-positive interval makes
        // scheduleAtFixedRate throw IllegalArgumentException.
        scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    sntpClient.requestTime(ntpHost, timeout);
                    long systemNow = System.currentTimeMillis();
                    // Advances the NTP reading by the milliseconds elapsed since
                    // getNtpTimeReference(), which this arithmetic treats as a
                    // System.nanoTime()/1e6 value; e.g. NTP time 1000000, reference 500 and now
                    // 520 give 1000020.
                    long ntpNow = sntpClient.getNtpTime() + System.nanoTime() / (long) 1e6 - sntpClient.getNtpTimeReference();
                    // E.g. ntpNow 1000020 and systemNow 1000050 give offset -30, so millis() runs
                    // 30 ms behind the system clock.
                    long newOffset = ntpNow - systemNow;
                    if (Math.abs(newOffset) >= MAX_NTP_OFFSET) {
                        LOG.warn("New offset of {} is larger than max {} ms. Ignoring.", newOffset, MAX_NTP_OFFSET);
                    } else {
                        offset = newOffset;
                        LOG.info("Synced NTP time with offset {} to {}.", offset, instant());
                    }
                } catch (Exception e) {
                    // Catching every exception keeps the schedule alive, since a periodic task
                    // that throws is never run again; the old offset stays in use.
                    LOG.info("Could not sync NTP time: " + e.getMessage());
                }
            }
        }, 0, interval, TimeUnit.MILLISECONDS);
    }

    @Override
    public void close() {
        if (scheduledFuture != null) {
            // cancel(false) lets a sync that is already running finish, so it may still set the
            // offset once after close().
            scheduledFuture.cancel(false);
            scheduledFuture = null;
        }
    }
}
