/*
 * Receives the page's lifecycle and window calls without tools or patient queries. Ready, session
 * expiry, full screen and close are each queued onto the JavaFX application thread and acted on
 * through the shared context, so the page never waits for them.
 */
package be.seldetor.emr.client.view.javafx;

import com.teamdev.jxbrowser.js.JsAccessible;

import javafx.application.Platform;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Java-to-JS bridge for the AI companion page. The page calls these methods to tell
 * the desktop what the user asks for. A thin wrapper over {@link FXAiCompanionBrowserContext}.
 */
@JsAccessible
public class AiCompanionBrowserObject {
    private static final Logger LOG = LogManager.getLogger(AiCompanionBrowserObject.class);

    private final FXAiCompanionBrowserContext context;

    /**
     * Optional callback executed once the companion page has loaded (see
     * {@link #onCompanionReady()}).
     */
    @Setter
    private Runnable callWhenReady;

    public AiCompanionBrowserObject(final FXAiCompanionBrowserContext context) {
        this.context = context;
    }

    /**
     * Called by the page when it has loaded. Runs the optional ready action and sends the
     * init payload.
     */
    @JsAccessible
    public void onCompanionReady() {
        // Steps run in order: mark the page loaded, run the optional ready action, then send the
        // init payload; a failing ready action is logged so init is still sent.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Companion is ready, sending init payload");
            // Set first, so the ready action already sees the page as loaded.
            context.isPageLoaded = true;
            if (callWhenReady != null) {
                try {
                    callWhenReady.run();
                } catch (Exception e) {
                    LOG.warn("[AI Companion] callWhenReady execution failed", e);
                }
            }
            context.sendInit();
        });
    }

    /**
     * Called by the page when its session expired; sends the init payload again.
     */
    @JsAccessible
    public void onSessionExpired() {
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Session expired, refreshing init payload");
            context.sendInit();
        });
    }

    /**
     * Called by the page after the user toggled full screen on it. Keeps the desktop window
     * in the same state.
     */
    @JsAccessible
    public void switchToFullScreen(final boolean fullScreen) {
        // The display mode is synced before the optional handler runs; when no handler is set,
        // only the sync happens.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Full screen switch requested by page: {}", fullScreen);
            context.syncDisplayMode(fullScreen);
            if (context.fullScreenRequestHandler != null) {
                context.fullScreenRequestHandler.accept(fullScreen);
            }
        });
    }

    /** Called by the page when the user closed the companion on it. */
    @JsAccessible
    public void closeCompanion() {
        // Without a close handler, the request is only logged.
        Platform.runLater(() -> {
            LOG.info("[AI Companion] Close requested by page");
            if (context.closeRequestHandler != null) {
                context.closeRequestHandler.run();
            }
        });
    }
}
