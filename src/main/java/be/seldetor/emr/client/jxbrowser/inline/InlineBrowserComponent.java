/*
 * Embeds a JxBrowser view in a VBox and drives the medication-monitoring page inside it. loadUrl
 * gets a Browser from the engine on demand through ensureBrowser, which installs the JavaScript
 * bridge and a hook for main-frame load failures before adding the view. The page reads its
 * language and state through the bridge. setState stores the new state in a volatile field that
 * the bridge reads, then signals the page. dispose drops the view and the browser, so the next
 * loadUrl starts over with a fresh one.
 */
package be.seldetor.emr.client.jxbrowser.inline;

import be.seldetor.emr.client.jxbrowser.BrowserViewBoundsSync;
import be.seldetor.emr.client.jxbrowser.pools.InlineBrowserEngine;
import be.seldetor.emr.common.utils.Environment;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import lombok.Setter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * JavaFX component hosting a JxBrowser instance for the inline medication-monitoring page.
 *
 * <p>The component owns a Browser acquired from {@link InlineBrowserEngine}.
 */
public class InlineBrowserComponent extends VBox {

  private static final Logger LOG = LogManager.getLogger(InlineBrowserComponent.class);

  /**
   * Lets the document and body shrink to their content and returns the body's rendered height,
   * rounded up, or 0 when there is no body.
   */
  private static final String CONTENT_HEIGHT_SCRIPT = """
      (function(){var d=document.documentElement,b=document.body;if(!b){return 0;}d.style.height='auto';b.style.height='auto';b.style.minHeight='0';return Math.ceil(b.getBoundingClientRect().height);})()""";

  private final InlineBrowserEngine engine;
  private final MedicationMonitoringBridge bridge;
  /**
   * Volatile because the bridge reads it through a supplier when page JavaScript calls in, which
   * need not happen on the thread calling setState. It starts as loading, so early reads never see
   * null.
   */
  private volatile MedicationMonitoringState state = MedicationMonitoringState.loading();
  private Browser browser;
  private String loadedUrl;

  /** Invoked when the current page fails to load. */
  @Setter
  private Runnable onLoadFailed;

  public InlineBrowserComponent(InlineBrowserEngine engine, Supplier<String> languageSupplier,
      Consumer<String> navigator) {
    this.engine = engine;
    // Local http navigation is allowed in every environment except production.
    this.bridge = new MedicationMonitoringBridge(languageSupplier, () -> state, navigator,
        Environment.getCurrentEnvironment() != Environment.PRODUCTION);
  }

  /**
   * Load the given URL into this component's browser, acquiring one on first use.
   *
   * <p>Loading the URL already loaded into a live browser is skipped.
   */
  public void loadUrl(String url) {
    // A closed browser does not count as live, so the URL is loaded again in a new browser from
    // ensureBrowser.
    if (browser != null && !browser.isClosed() && url.equals(loadedUrl)) {
      return;
    }
    if (!ensureBrowser()) {
      // When no browser could be obtained, the failure is reported through onLoadFailed.
      fail();
      return;
    }
    LOG.info("[Inline] Loading {}", url);
    // Recorded when navigation starts, not when the load finishes.
    loadedUrl = url;
    browser.navigation().loadUrl(url);
  }

  /**
   * Measure the laid-out page height and pass it to {@code callback}; does nothing without a live
   * browser.
   */
  public void measureContentHeight(Consumer<Double> callback) {
    if (browser == null || browser.isClosed()) {
      return;
    }
    // Asynchronous: the callback runs later with the script's result, and only if that result is a
    // Number. A page without a body yields 0.
    browser.mainFrame().ifPresent(frame -> frame.executeJavaScript(CONTENT_HEIGHT_SCRIPT, result -> {
      if (result instanceof Number height) {
        callback.accept(height.doubleValue());
      }
    }));
  }

  public void setState(MedicationMonitoringState state) {
    // The state is stored even with no live browser, so a page loaded later still reads the
    // current state through the bridge.
    this.state = state;
    if (browser != null && !browser.isClosed()) {
      // Passes no data to the page, and calls the handler only when the page defines one.
      browser.mainFrame().ifPresent(frame ->
          frame.executeJavaScript("if (window.onMonitoringStateChanged) window.onMonitoringStateChanged();"));
    }
  }

  /** Detach and release the browser. Safe to call more than once. */
  public void dispose() {
    // Detach the view, then close the component's own Browser.
    getChildren().clear();
    if (browser != null && !browser.isClosed()) {
      browser.close();
    }
    // Clearing both fields lets a later loadUrl obtain a new browser and load even the same URL
    // again.
    browser = null;
    loadedUrl = null;
  }

  /**
   * Ensure a live browser is acquired and bound, creating one on first use.
   *
   * @return {@code true} when a browser is ready to receive a load
   */
  private boolean ensureBrowser() {
    if (browser != null && !browser.isClosed()) {
      return true;
    }
    try {
      browser = engine.getBrowser();
    } catch (RuntimeException e) {
      LOG.error("[Inline] Could not create a browser", e);
      return false;
    }
    if (browser == null) {
      return false;
    }

    // Runs for each frame, main or child, before its page scripts, so every frame sees the bridge
    // as window.java. Returning proceed lets loading continue.
    browser.set(InjectJsCallback.class, params -> {
      Frame frame = params.frame();
      frame.executeJavaScript("window", windowObj -> ((JsObject) windowObj).putProperty("java", bridge));
      return InjectJsCallback.Response.proceed();
    });
    // Only a load error of the main frame counts as a failed page.
    browser.navigation().on(FrameLoadFailed.class, event -> {
      if (event.frame().isMain()) {
        LOG.warn("[Inline] Page failed to load: {}", event.error());
        // The event arrives off the JavaFX thread, so runLater moves the failure callback onto it.
        Platform.runLater(() -> {
          loadedUrl = null;
          fail();
        });
      }
    });

    BrowserView view = BrowserView.newInstance(browser);
    // The view's preferred height follows this component's, so the page is sized by setting the
    // component's prefHeight.
    view.prefHeightProperty().bind(prefHeightProperty());
    VBox.setVgrow(view, Priority.ALWAYS);
    view.heightProperty().addListener((ChangeListener<Number>) (obs, oldHeight, newHeight) ->
        LOG.debug("[Inline] view size {} x {}", view.getWidth(), newHeight));
    BrowserViewBoundsSync.install(view);
    // setAll replaces any view left over from an earlier browser.
    getChildren().setAll(view);
    return true;
  }

  private void fail() {
    // With no callback set, failures are silently ignored.
    if (onLoadFailed != null) {
      onLoadFailed.run();
    }
  }
}
