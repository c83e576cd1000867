/*
 * Copies or moves a file through FileUtils and tries again when an IOException occurs. Each
 * failure is logged at warning level with its attempt number. The wait grows with each attempt,
 * and the last exception is rethrown once every attempt has failed.
 */
package be.seldetor.emr.client.utils;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * Utility wrapper around {@link FileUtils} that retries common IO file operations a number
 * of times before failing.
 */
public final class ResilientFileTransfer {

    private static final Logger LOG = Logger.getLogger(ResilientFileTransfer.class.getName());
    private static final int MAX_ATTEMPTS = 3;
    /**
     * The base wait is multiplied by the attempt number: 250 ms after the first failure, 500 ms
     * after the second, and no wait after the third.
     */
    private static final long RETRY_DELAY_MILLIS = 250L;

    private ResilientFileTransfer() {
        // utility class
    }

    public static void copyFile(final File source, final File destination) throws IOException {
        execute(() -> FileUtils.copyFile(source, destination), source);
    }

    public static void moveFile(final File source, final File destination) throws IOException {
        execute(() -> FileUtils.moveFile(source, destination), source);
    }

    static void execute(final FileOperation operation, final File source) throws IOException {
        IOException lastException = null;
        // Only IOExceptions are retried, and any other exception leaves at once. lastException is
        // set by the time of the throw, because the loop only ends without returning after three
        // failures.
        for (int attempt = 1; attempt <= MAX_ATTEMPTS; attempt++) {
            try {
                operation.run();
                return;
            } catch (final IOException e) {
                lastException = e;
                final int currentAttempt = attempt;
                LOG.log(Level.WARNING, e, () -> "Attempt " + currentAttempt + "/" + MAX_ATTEMPTS + " to access file [" + source + "] failed, retrying...");
                if (attempt < MAX_ATTEMPTS) {
                    sleep(attempt);
                }
            }
        }
        throw lastException;
    }

    private static void sleep(final int attempt) {
        try {
            Thread.sleep(RETRY_DELAY_MILLIS * attempt);
        } catch (final InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }

    @FunctionalInterface
    interface FileOperation {
        void run() throws IOException;
    }
}
