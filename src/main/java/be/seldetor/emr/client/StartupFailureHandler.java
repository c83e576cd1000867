/*
 * Handles a failed start-up at most once. The first call to handle logs the failure and runs the
 * cleanup on a daemon thread, waiting at most cleanupTimeoutMs for it. It then queues a task on
 * the UI executor that hides the splash screen, shows the localized message and exits with
 * EXIT_STATUS. Every side effect arrives as a constructor function, so the handler never touches
 * the UI or the process itself, and the sequence can be driven by any executor or exit hook.
 */
package be.seldetor.emr.client;

import be.seldetor.emr.common.utils.I18NUtility;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles a start-up failure: runs the cleanup within a time limit, hides the splash screen, tells the user that
 * QuaroMex could not start and exits. Only the first failure is handled; later ones are only logged.
 */
class StartupFailureHandler {

    /** Resource bundle key of the message mentioning that QuaroMex could not start. */
    static final String MESSAGE_KEY = "application.startupFailed";

    /** Exit status used when QuaroMex could not start. */
    static final int EXIT_STATUS = 1;

    private static final Logger LOG = Logger.getLogger(StartupFailureHandler.class.getName());

    private final Runnable cleanup;
    private final long cleanupTimeoutMs;
    private final Executor uiThread;
    private final Runnable hideSplash;
    private final Consumer<String> showError;
    private final IntConsumer exit;
    /**
     * Set by compareAndSet so that, of several threads failing at once, exactly one runs the
     * cleanup, dialog and exit sequence.
     */
    private final AtomicBoolean handled = new AtomicBoolean();

    StartupFailureHandler(final Runnable cleanup,
            final long cleanupTimeoutMs,
            final Executor uiThread,
            final Runnable hideSplash,
            final Consumer<String> showError,
            final IntConsumer exit) {
        this.cleanup = cleanup;
        this.cleanupTimeoutMs = cleanupTimeoutMs;
        this.uiThread = uiThread;
        this.hideSplash = hideSplash;
        this.showError = showError;
        this.exit = exit;
    }

    void handle(final Throwable failure) {
        if (!handled.compareAndSet(false, true)) {
            LOG.log(Level.SEVERE, "Another failure while QuaroMex could not start", failure);
            return;
        }
        LOG.log(Level.SEVERE, "QuaroMex could not start", failure);
        // Cleanup finishes or times out before the UI task is queued, so the message always
        // appears after the cleanup step.
        cleanUp();
        // When the UI thread does not accept the task, exit directly.
        try {
            uiThread.execute(this::informUserAndExit);
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "Could not show that QuaroMex could not start", e);
            exit.accept(EXIT_STATUS);
        }
    }

    private void informUserAndExit() {
        try {
            hideSplash.run();
            showError.accept(message());
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "Could not show that QuaroMex could not start", e);
        } finally {
            // In the finally block, the process always exits, even when the dialog could not open.
            exit.accept(EXIT_STATUS);
        }
    }

    private void cleanUp() {
        // A separate thread lets a hung cleanup stall the handler only for the timeout; only
        // RuntimeExceptions are caught, so an Error ends the thread without this warning.
        Thread closer = new Thread(() -> {
            try {
                cleanup.run();
            } catch (RuntimeException e) {
                LOG.log(Level.WARNING, "Cleanup after the failed start failed", e);
            }
        }, "Startup failure cleanup");
        closer.setDaemon(true);
        closer.start();
        try {
            // Wait at most the timeout; the daemon thread does not keep the process alive.
            closer.join(cleanupTimeoutMs);
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers; the handler still goes on to inform the
            // user and exit.
            Thread.currentThread().interrupt();
        }
        // join also returns on timeout, so isAlive tells a finished cleanup from one still
        // running; with a timeout of 0, join waits until the cleanup ends.
        if (closer.isAlive()) {
            LOG.warning("Cleanup after the failed start did not finish within %d ms".formatted(cleanupTimeoutMs));
        }
    }

    /**
     * Static, so the text can be looked up without a handler instance.
     */
    static String message() {
        return I18NUtility.getMessage(MESSAGE_KEY);
    }

}
