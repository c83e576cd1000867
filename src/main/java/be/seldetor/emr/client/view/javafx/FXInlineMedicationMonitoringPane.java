/*
 * Embeds a browser component that loads a configured web-components base URL plus a
 * subclass-supplied page path, and ties the browser's lifetime to the pane's scene and window. A
 * scene listener registered in the constructor moves window tracking along. The page loads when
 * the pane is attached or its window is shown, and the browser is disposed when the pane is
 * detached or the window is hidden. The show methods set a state on the browser and then reload
 * the page. If sizeToContent set a positive maximum, a repeating timeline measures the page's
 * height and clamps the pane to the requested range.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.inline.InlineBrowserComponent;
import be.seldetor.emr.client.jxbrowser.inline.MedicationMonitoringState;
import be.seldetor.emr.client.jxbrowser.pools.InlineBrowserEngine;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.UUID;
import java.util.function.Supplier;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;
import javafx.util.Duration;

/**
 * Inline host for cc-webcomponents medication-monitoring pages
 * ({@code .../medication-monitoring/<page>}). One instance owns one
 * {@link InlineBrowserComponent}, reused across page changes via
 * {@link InlineBrowserComponent#loadUrl(String)} and disposed when detached by
 * {@link #releaseBrowser()}.
 */
public abstract class FXInlineMedicationMonitoringPane extends StackPane {

    // ── Tunables ──────────────────────────────────────────────────────────────
    /** How often we measure the loaded page's content height. */
    private static final double MEASURE_INTERVAL_MILLIS = 500;
    /** Resize only when the measured height drifts this far from our current prefHeight. */
    private static final double HEIGHT_TOLERANCE = 2;

    // ── State ─────────────────────────────────────────────────────────────────
    private final InlineBrowserComponent browser;
    /**
     * Cycle count is made indefinite in the constructor, so once played it measures every 500 ms
     * until releaseBrowser stops it.
     */
    private final Timeline contentHeightPoll = new Timeline(
            new KeyFrame(Duration.millis(MEASURE_INTERVAL_MILLIS), event -> measureContentHeight()));
    /**
     * Both bounds stay 0 until sizeToContent is called, and with a maximum of 0 showBrowser never
     * starts the poll.
     */
    private double minContentHeight;
    private double maxContentHeight;
    private Runnable onUnavailable = () -> {};
    /**
     * Window whose showing property currently holds windowShowingListener, remembered so the
     * listener can be removed when the scene or window changes.
     */
    private Window trackedWindow;

    /** Shows the browser when the owning window is shown, releases it when the window is hidden. */
    private final ChangeListener<Boolean> windowShowingListener = (obs, wasShowing, isShowing) -> {
        if (isShowing) {
            showBrowser();
        } else {
            releaseBrowser();
        }
    };
    /**
     * Covers a scene whose window is set or replaced after the pane is already in it.
     */
    private final ChangeListener<Window> windowListener = (obs, oldWindow, newWindow) -> trackWindow(newWindow);

    protected FXInlineMedicationMonitoringPane(final Context context, final Supplier<Language> languageSupplier) {
        final InlineBrowserEngine engine = context.getMainInjector().getInstance(InlineBrowserEngine.class);
        final HostServicesDelegate hostServices = context.getMainInjector().getInstance(HostServicesDelegate.class);

        // The language is read lazily on each call: a null from the supplier falls back to the
        // context's user language, converted to its ISO 639 code.
        browser = new InlineBrowserComponent(engine, () -> {
            final Language language = languageSupplier.get();
            return (language != null ? language : context.getUserLanguage()).toISO639();
        }, hostServices::showDocument);
        // Reads the field when the failure happens, so a handler set later with setOnUnavailable
        // still takes effect.
        browser.setOnLoadFailed(() -> onUnavailable.run());
        getChildren().add(browser);

        contentHeightPoll.setCycleCount(Timeline.INDEFINITE);

        // The old scene's window listener and showing listener are removed first, so a previous
        // window can no longer show or release this browser. Then the browser is either released
        // or the new window is tracked and the page loaded.
        sceneProperty().addListener((obs, oldScene, newScene) -> {
            if (oldScene != null) {
                oldScene.windowProperty().removeListener(windowListener);
                trackWindow(null);
            }
            if (newScene == null) {
                releaseBrowser();
            } else {
                newScene.windowProperty().addListener(windowListener);
                trackWindow(newScene.getWindow());
                showBrowser();
            }
        });
    }

    private void showBrowser() {
        loadPage();
        if (maxContentHeight > 0) {
            contentHeightPoll.play();
        }
    }

    /**
     * Stopping the poll first means no further timeline ticks call into the browser after it is
     * disposed.
     */
    private void releaseBrowser() {
        contentHeightPoll.stop();
        browser.dispose();
    }

    /** Moves the showing listener from the previously tracked window to the given one. */
    private void trackWindow(final Window newWindow) {
        if (trackedWindow != null) {
            trackedWindow.showingProperty().removeListener(windowShowingListener);
        }
        trackedWindow = newWindow;
        if (newWindow != null) {
            newWindow.showingProperty().addListener(windowShowingListener);
        }
    }

    /**
     * For pages that should resize to fit their content, kept between
     * {@code minHeight} and {@code maxHeight}, rather than occupy a fixed space.
     */
    protected void sizeToContent(final double minHeight, final double maxHeight) {
        // The pane is pinned to minHeight until the first measurement. The poll itself starts only
        // on the next showBrowser, so calling this before the pane is attached is enough.
        this.minContentHeight = minHeight;
        this.maxContentHeight = maxHeight;
        setPageHeight(minHeight);
    }

    private void measureContentHeight() {
        browser.measureContentHeight(height -> Platform.runLater(() -> {
            // Clamps the measurement. For example, with min 100 and max 400, a measured 650 gives
            // 400 and a measured 50 gives 100. The update is posted with Platform.runLater so the
            // layout change happens on the FX application thread.
            final double target = Math.max(minContentHeight, Math.min(maxContentHeight, height.doubleValue()));
            // Ignores drift below 2 px: with prefHeight 300, a target of 301 is skipped and 302
            // resizes, which avoids constant relayouts.
            if (Math.abs(target - getPrefHeight()) >= HEIGHT_TOLERANCE) {
                setPageHeight(target);
            }
        }));
    }

    /** Pins the pane to an exact height. */
    protected void setPageHeight(final double height) {
        // Sets the browser and the pane to the same height, with min, pref and max all equal, so
        // the parent cannot stretch or squeeze it.
        browser.setPrefHeight(height);
        setMinHeight(height);
        setPrefHeight(height);
        setMaxHeight(height);
    }

    /**
     * Lets the pane shrink down to {@code minHeight}, prefer {@code prefHeight} and grow
     * further when the parent layout has room, unlike {@link #setPageHeight(double)}'s
     * pinned min == pref == max.
     */
    protected void setPageHeightRange(final double minHeight, final double prefHeight) {
        browser.setPrefHeight(prefHeight);
        setMinHeight(minHeight);
        setPrefHeight(prefHeight);
        setMaxHeight(Double.MAX_VALUE);
    }

    protected abstract String getPagePath();

    public void setOnUnavailable(final Runnable onUnavailable) {
        this.onUnavailable = onUnavailable;
    }

    public void showLoading() {
        browser.setState(MedicationMonitoringState.loading());
        loadPage();
    }

    public void showEvaluation(final JsonNode evaluation) {
        // Each ready or error state gets a fresh random UUID, so repeated evaluations are
        // distinguishable even when their JSON is identical.
        browser.setState(MedicationMonitoringState.ready(UUID.randomUUID().toString(), evaluation));
        loadPage();
    }

    public void showError(final JsonNode error) {
        browser.setState(MedicationMonitoringState.error(UUID.randomUUID().toString(), error));
        loadPage();
    }

    private void loadPage() {
        // For example, the screen subclass yields the configured base URL followed by
        // "/medication-monitoring/screen".
        browser.loadUrl(Configuration.getProperty("cc.webcomponents.url") + getPagePath());
    }
}
