/*
 * Polls install4j on a fixed schedule for a newer client version for the current practice and
 * stores the result as a ClientUpdateState, plus the version string, in the shared LocalContext.
 * start schedules checkForUpdate once; checkForUpdate works out a state and hands it to
 * publishCheckResult. downloadUpdate moves an AVAILABLE state to DOWNLOADING and runs runDownload
 * on the plain executor, which ends in DOWNLOADED or falls back to AVAILABLE. publishCheckResult,
 * downloadUpdate and runDownload change the state under the instance lock, so a background check
 * cannot overwrite a download that is running or finished. All install4j calls go through the
 * nested Install4j class.
 */
package be.seldetor.emr.client.messages.agent.impl;

import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.ClientUpdateState;
import be.seldetor.emr.client.messages.agent.ClientUpdateAgent;

import com.install4j.api.launcher.ApplicationLauncher;
import com.install4j.api.launcher.Variables;
import com.install4j.api.update.ApplicationDisplayMode;
import com.install4j.api.update.UpdateCheckRequest;
import com.install4j.api.update.UpdateChecker;
import com.install4j.api.update.UpdateDescriptor;
import com.install4j.api.update.UpdateDescriptorEntry;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

/**
 * Periodically asks install4j whether a newer client version is available for the current practice
 * and publishes the result in the {@code LocalContext}. The new version is downloaded in the
 * background only when {@link #downloadUpdate()} is called.
 *
 * <p>When the install4j runtime is not present, the first polling attempt fails with a
 * {@link LinkageError} and the polling is cancelled.
 */
@Singleton
public class ClientUpdateAgentImpl implements ClientUpdateAgent {
    private static final Logger LOG = Logger.getLogger(ClientUpdateAgentImpl.class.getName());

    /**
     * Minutes before the first check after start; later checks follow at the interval from
     * getPollingIntervalMinutes.
     */
    static final long INITIAL_DELAY_MINUTES = 5;
    /**
     * System property that overrides the polling interval in minutes; it is read on each start
     * call that actually schedules the task.
     */
    static final String POLLING_INTERVAL_PROPERTY = "client.update.poll.interval.minutes";
    static final long DEFAULT_POLLING_INTERVAL_MINUTES = 60;

    private final LocalContext context;
    private final ScheduledExecutorService scheduledExecutorService;
    private final ExecutorService executorService;
    /**
     * Lets start schedule the task at most once per instance, even when calls repeat or run
     * concurrently; close does not reset it, so a closed agent is not scheduled again.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    /**
     * Volatile because close can run on a polling thread, after a LinkageError, while start ran on
     * another thread.
     */
    private volatile ScheduledFuture<?> scheduledFuture;

    @Inject
    public ClientUpdateAgentImpl(final LocalContext context,
                                 final ScheduledExecutorService scheduledExecutorService,
                                 final ExecutorService executorService) {
        this.context = context;
        this.scheduledExecutorService = scheduledExecutorService;
        this.executorService = executorService;
    }

    /**
     * The value is trimmed before parsing. A blank value gives the default 60 without a warning; a
     * non-number or a value of zero or less logs a warning and also gives 60. For example " 15 "
     * yields 15, while "0" and "abc" yield 60.
     */
    static long getPollingIntervalMinutes() {
        String value = System.getProperty(POLLING_INTERVAL_PROPERTY);
        if (StringUtils.isBlank(value)) {
            return DEFAULT_POLLING_INTERVAL_MINUTES;
        }
        try {
            long minutes = Long.parseLong(value.trim());
            if (minutes > 0) {
                return minutes;
            }
        } catch (NumberFormatException e) {
            // fall through to the default
        }
        LOG.warning(() -> "Ignoring invalid -D" + POLLING_INTERVAL_PROPERTY + '=' + value + ", using "
                + DEFAULT_POLLING_INTERVAL_MINUTES);
        return DEFAULT_POLLING_INTERVAL_MINUTES;
    }

    @Override
    public void start() {
        if (started.compareAndSet(false, true)) {
            // The first run comes after 5 minutes, then one run per interval; a task that throws
            // stops further runs, and checkForUpdate catches Exception and LinkageError itself.
            scheduledFuture = scheduledExecutorService.scheduleAtFixedRate(this::checkForUpdate, INITIAL_DELAY_MINUTES,
                    getPollingIntervalMinutes(), TimeUnit.MINUTES);
            LOG.fine("ClientUpdateAgentImpl started");
        }
    }

    @Override
    public void close() {
        // The field is read once into a local; cancel(false) lets a running check finish but stops
        // later ones, and a second close does nothing because the field is then null.
        final ScheduledFuture<?> future = scheduledFuture;
        if (future != null) {
            future.cancel(false);
            scheduledFuture = null;
        }
    }

    /**
     * Returns early when the feature flag is off, no practice is set or a download is running, so
     * in those cases install4j is never touched.
     */
    void checkForUpdate() {
        if (!context.isFeatureFlagEnabled("emrserver.client.update.notification")) {
            return;
        }
        String practice = context.getPractice();
        if (StringUtils.isBlank(practice)) {
            // No practice known yet: nothing to check.
            return;
        }
        if (context.getClientUpdateState() == ClientUpdateState.DOWNLOADING) {
            // A download is in progress.
            return;
        }
        try {
            // When install4j reports an update as scheduled, DOWNLOADED is published without a
            // server request.
            if (Install4j.isUpdateScheduled()) {
                publishCheckResult(ClientUpdateState.DOWNLOADED, null);
                return;
            }
            // Once the state is DOWNLOADED it is kept, even if install4j no longer reports a
            // scheduled update, and no new check is made.
            if (context.getClientUpdateState() == ClientUpdateState.DOWNLOADED) {
                return;
            }
            String newVersion = Install4j.findNewerVersion(practice);
            // A null version means there is no newer entry and gives NONE; publishCheckResult then
            // keeps the previously stored version string, because it only writes non-null
            // versions.
            publishCheckResult(newVersion == null ? ClientUpdateState.NONE : ClientUpdateState.AVAILABLE, newVersion);
        } catch (LinkageError e) {
            // install4j is not part of this installation: stop polling.
            LOG.log(Level.FINE, "install4j runtime not available, client update polling stopped", e);
            // A LinkageError means the install4j classes cannot be loaded, so polling is cancelled
            // for good; other exceptions only skip this round.
            close();
        } catch (Exception e) {
            LOG.log(Level.FINE, "Could not check for a new client version", e);
        }
    }

    @Override
    public void downloadUpdate() {
        // The state test and the switch to DOWNLOADING share one lock, so concurrent calls start
        // at most one download and publishCheckResult cannot slip in between.
        synchronized (this) {
            if (context.getClientUpdateState() != ClientUpdateState.AVAILABLE) {
                // Already downloading or no newer version available.
                return;
            }
            context.setClientUpdateState(ClientUpdateState.DOWNLOADING);
        }
        // The download runs outside the lock on the plain executor, so the caller is not held for
        // the wait of up to 60 minutes.
        executorService.execute(this::runDownload);
    }

    private void runDownload() {
        // The state starts as AVAILABLE, so a failure, a timeout or a non-zero exit leaves
        // downloadUpdate callable again.
        ClientUpdateState result = ClientUpdateState.AVAILABLE;
        try {
            // Success needs a zero exit from the downloader within the timeout and install4j
            // reporting the update as scheduled afterwards.
            if (Install4j.runUpdateDownloader() && Install4j.isUpdateScheduled()) {
                result = ClientUpdateState.DOWNLOADED;
            } else {
                LOG.log(Level.WARNING, "The client update download did not complete");
            }
        } catch (Exception | LinkageError e) {
            LOG.log(Level.WARNING, "The client update download failed", e);
        }
        synchronized (this) {
            context.setClientUpdateState(result);
        }
    }

    /**
     * A result is dropped while the state is DOWNLOADING, and while it is DOWNLOADED only another
     * DOWNLOADED is accepted. For example, a current DOWNLOADED with state AVAILABLE returns
     * without any change.
     */
    synchronized void publishCheckResult(final ClientUpdateState state, final String version) {
        final ClientUpdateState current = context.getClientUpdateState();
        if (current == ClientUpdateState.DOWNLOADING
                || (current == ClientUpdateState.DOWNLOADED && state != ClientUpdateState.DOWNLOADED)) {
            return;
        }
        if (version != null) {
            context.setClientUpdateVersion(version);
        }
        context.setClientUpdateState(state);
    }

    /**
     * Isolated install4j access, so that the install4j classes are only loaded when one of these
     * methods runs.
     */
    private static final class Install4j {
        private static final String BACKGROUND_UPDATE_DOWNLOADER_APPLICATION_ID = "336";
        private static final int DOWNLOAD_TIMEOUT_MINUTES = 60;

        static boolean isUpdateScheduled() {
            return UpdateChecker.isUpdateScheduled();
        }

        static String findNewerVersion(final String practice) throws Exception {
            // The practice, with its whitespace stripped, is appended as the query parameter
            // practice to the sys.updatesUrl compiler variable.
            final String url = Variables.getCompilerVariable("sys.updatesUrl") + "?practice="
                    + cleanPractice(practice);
            final UpdateCheckRequest request = new UpdateCheckRequest(url)
                    .applicationDisplayMode(ApplicationDisplayMode.CONSOLE);
            final UpdateDescriptor descriptor = UpdateChecker.getUpdateDescriptor(request);
            // A null descriptor and a descriptor with no possible entry both give null, which the
            // caller maps to NONE.
            final UpdateDescriptorEntry entry = descriptor == null ? null : descriptor.getPossibleUpdateEntry();
            return entry == null ? null : entry.getNewVersion();
        }

        static boolean runUpdateDownloader() throws Exception {
            // The latch and the AtomicInteger carry the exit status from the launcher's callback
            // to this thread; the initial -1 is non-zero, so it never counts as success.
            final CountDownLatch finished = new CountDownLatch(1);
            final AtomicInteger exitCode = new AtomicInteger(-1);
            ApplicationLauncher.launchApplication(BACKGROUND_UPDATE_DOWNLOADER_APPLICATION_ID, new String[0], false,
                    new ApplicationLauncher.Callback() {
                        @Override
                        public void exited(final int status) {
                            exitCode.set(status);
                            finished.countDown();
                        }

                        @Override
                        public void prepareShutdown() {
                        }
                    });
            // Bounded wait for the downloader to exit.
            return finished.await(DOWNLOAD_TIMEOUT_MINUTES, TimeUnit.MINUTES) && exitCode.get() == 0;
        }
    }

    /**
     * Removes all whitespace from the practice; a null practice becomes an empty string.
     */
    static String cleanPractice(final String practice) {
        // For example "AB 12\t3" becomes "AB123".
        return practice == null ? "" : practice.replaceAll("\\s", "");
    }
}
