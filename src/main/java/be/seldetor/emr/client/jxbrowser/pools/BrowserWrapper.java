/*
 * Holds one reusable browser and its JavaFX view that moves between panes. init must run first;
 * attach then puts the view in the configured parent, sizes it and loads the URL, and keeps it
 * transparent until the main frame loads plus a short pause. detach undoes all of this and blanks
 * the page so the wrapper can be attached again. Navigation requests go to the listener of
 * whichever config is attached at the time.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.jxbrowser.BrowserViewBoundsSync;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.util.Duration;

import lombok.Getter;

import org.apache.commons.lang3.StringUtils;

public class BrowserWrapper implements AutoCloseable {

  @Getter private Browser browser;
  @Getter private BrowserView browserView;
  @Getter private BrowserConfig config;
  private PauseTransition pendingReveal;
  private Subscription frameLoadFinishedSubscription;
  /**
   * Counts attaches; a reveal queued under an older count is dropped. Example: attach (1), detach,
   * attach (2); a late event from the first load sees 1 != 2 and does nothing.
   */
  private long loadGeneration;

  void init(Engine engine) {
    browser = engine.newBrowser();
    browser
        .navigation()
        .set(
            StartNavigationCallback.class,
            (StartNavigationCallback)
                params -> {
                  return onBrowserLocationChanged(params.url());
                });

    browserView = BrowserView.newInstance(browser);
    BrowserViewBoundsSync.install(browserView);
  }

  public void attach(BrowserConfig config) {
    // A wrapper serves one pane at a time, so detach must come before the next attach.
    if (this.config != null) {
      throw new IllegalStateException(
          "Browser is already attached to a pane " + this.config.getParent());
    }
    this.config = config;

    // The view stays invisible until the delayed reveal below.
    browserView.setOpacity(0);
    cancelPendingReveal();
    long myGeneration = ++loadGeneration;
    frameLoadFinishedSubscription =
        browser
            .navigation()
            .on(
                FrameLoadFinished.class,
                event -> {
                  // Subframe loads are ignored; each main-frame load while attached schedules a
                  // reveal.
                  if (event.frame().isMain()) {
                    Platform.runLater(
                        () -> {
                          // Drop the reveal if a later attach happened in the meantime.
                          if (myGeneration != loadGeneration) {
                            return;
                          }
                          // Opacity returns to 1 only 300 ms after the main frame has finished
                          // loading.
                          pendingReveal = new PauseTransition(Duration.millis(300));
                          pendingReveal.setOnFinished(e -> browserView.setOpacity(1));
                          pendingReveal.play();
                        });
                  }
                });

    // With a blank or null URL the current page stays, which after detach is about:blank.
    if (StringUtils.isNotBlank(config.getUrl())) {
      browser.navigation().loadUrl(config.getUrl());
    }

    // Either follows the parent's size or uses the fixed width, where the default -1 lets JavaFX
    // compute it.
    if (config.isBindWidthToParent()) {
      browserView.prefWidthProperty().bind(config.getParent().widthProperty());
    } else {
      browserView.setPrefWidth(config.getWidth());
    }

    if (config.isBindHeightToParent()) {
      browserView.prefHeightProperty().bind(config.getParent().heightProperty());
    } else {
      browserView.setPrefHeight(config.getHeight());
    }

    if (config.isDisableMouseInteraction()) {
      browserView.setMouseTransparent(true);
    }

    // Added last, so the view enters the scene already sized and transparent.
    config.getParent().getChildren().add(browserView);
  }

  public void detach() {
    if (config == null) {
      throw new IllegalStateException("Browser is not attached to a pane");
    }

    cancelPendingReveal();

    config.getParent().getChildren().remove(browserView);
    // Cleared before the blank page loads, so that navigation no longer reaches the old listener.
    config = null;
    // Position, size bindings and mouse state go back to defaults so the next attach starts clean.
    browserView.setLayoutX(0);
    browserView.setLayoutY(0);
    browserView.prefWidthProperty().unbind();
    browserView.setPrefWidth(-1d);
    browserView.prefHeightProperty().unbind();
    browserView.setPrefHeight(-1d);
    browserView.setMouseTransparent(false);
    browser.navigation().loadUrl("about:blank");
  }

  /**
   * Compares by reference.
   */
  public boolean isSameBrowser(Browser browser) {
    return this.browser == browser;
  }

  @Override
  public void close() {
    cancelPendingReveal();
    browser.close();
  }

  /**
   * Stops a queued reveal and drops the load listener; does nothing when neither is set.
   */
  private void cancelPendingReveal() {
    if (pendingReveal != null) {
      pendingReveal.stop();
      pendingReveal = null;
    }
    if (frameLoadFinishedSubscription != null) {
      frameLoadFinishedSubscription.unsubscribe();
      frameLoadFinishedSubscription = null;
    }
  }

  private StartNavigationCallback.Response onBrowserLocationChanged(String url) {
    // With no attached config or listener, every navigation proceeds.
    if (config != null && config.getListener() != null) {
      boolean continueNavigation = config.getListener().onBrowserLocationChanged(url);
      if (!continueNavigation) {
        return StartNavigationCallback.Response.ignore();
      }
    }

    return StartNavigationCallback.Response.start();
  }
}
