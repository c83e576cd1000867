/*
 * Hands JxBrowser Browser instances between preparation and use. One slot holds a spare ready to
 * be taken, and another holds a retired browser waiting to be closed. Both slots are atomic
 * references, so putting a browser in returns the old one in the same step, and that old one is
 * then closed. Once close() has run, no browser is kept.
 */
package be.seldetor.emr.client.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds a prepared spare browser and a retired browser for the AI companion. Offers replace
 * the spare; a retired browser is kept until it is explicitly closed or replaced.
 */
final class AiCompanionBrowserHandoff {

    private static final Logger LOG = LogManager.getLogger(AiCompanionBrowserHandoff.class);

    private final AtomicReference<Browser> spare = new AtomicReference<>();
    private final AtomicReference<Browser> retired = new AtomicReference<>();
    /**
     * Volatile so that an offer on another thread sees a close that has already happened.
     */
    private volatile boolean closed;

    /** Replaces the spare; once closed, the offered browser is closed at once. */
    void offer(final Browser browser) {
        // The browser is stored before closed is read, so a browser offered while close() runs is
        // still closed by one of the two steps.
        closeQuietly(spare.getAndSet(browser));
        if (closed) {
            closeQuietly(spare.getAndSet(null));
        }
    }

    /** Takes the prepared browser, if any. */
    Optional<Browser> take() {
        // At most one caller gets a given spare, because getAndSet empties the slot in the same
        // step.
        return Optional.ofNullable(spare.getAndSet(null));
    }

    /** Whether a prepared browser is ready to be used. */
    boolean hasSpare() {
        return spare.get() != null;
    }

    /** Keeps a browser to close later, closing the one kept before; once closed, it is closed at once. */
    void retire(final Browser browser) {
        closeQuietly(retired.getAndSet(browser));
        if (closed) {
            closeQuietly(retired.getAndSet(null));
        }
    }

    void closeRetired() {
        closeQuietly(retired.getAndSet(null));
    }

    boolean isClosed() {
        return closed;
    }

    void close() {
        closed = true;
        closeQuietly(spare.getAndSet(null));
        closeQuietly(retired.getAndSet(null));
    }

    static void closeQuietly(final Browser browser) {
        if (browser == null || browser.isClosed()) return;
        try {
            browser.close();
        } catch (Exception e) {
            LOG.warn("[AI Companion] Could not close a browser", e);
        }
    }
}
