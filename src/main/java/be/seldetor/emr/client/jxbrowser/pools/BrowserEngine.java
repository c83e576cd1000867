/*
 * Owns the single Chromium engine for ad-hoc browsers and hands out new Browser and BrowserView
 * instances from it. The engine is built through EngineStarter from the base options plus the
 * tarif-popup scheme, header injection on every request and an audio-capture grant. It is rebuilt
 * when it crashes or is found closed. Each download goes either to a handler registered for its
 * browser, which receives a temporary file on the JavaFX thread, or to a save dialog.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.BrowserViewBoundsSync;
import be.seldetor.emr.client.jxbrowser.preview.BrowserHeaderHandler;
import be.seldetor.emr.client.jxbrowser.tarification.TarificationProtocolHandler;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.utils.FileUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.stage.FileChooser;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class BrowserEngine extends AbstractBrowserEngine implements AutoCloseable {

  private static final Logger LOG = LogManager.getLogger(BrowserEngine.class);

  /**
   * Keyed by the Browser that the engine reports back through the download's frame; entries are
   * removed only by removeDownloadHandler.
   */
  private final Map<Browser, Consumer<File>> browserDownloadHandlerMap =
      Collections.synchronizedMap(new HashMap<>());

  private final TarificationProtocolHandler protocolHandler;
  private final BrowserHeaderHandler browserHeaderHandler;
  /**
   * Uses Engine::newInstance with nothing run between retries; the name only labels its log lines.
   */
  private final EngineStarter engineStarter = new EngineStarter("browser");

  private Engine engine;

  @Inject
  public BrowserEngine(
      Context context,
      TarificationProtocolHandler protocolHandler,
      BrowserHeaderHandler browserHeaderHandler)
      throws IOException {
    super(context);
    this.protocolHandler = protocolHandler;
    this.browserHeaderHandler = browserHeaderHandler;
    LOG.info("Creating new browser engine with data directory {}", dataDirectory);
    // If all three start attempts fail, EngineStarter's exception escapes and construction fails.
    final Engine initial = createEngine();
    this.engine = initial;

    this.engine.on(
        EngineCrashed.class,
        event -> {
          LOG.error("browser engine crashed [{}] trying to recover", event.exitCode());
          // Replacing the field makes later getBrowser calls use the new engine, unless
          // getBrowser has already replaced it.
          synchronized (this) {
            if (this.engine == initial) {
              this.engine = createEngine();
            }
          }
        });
  }

  @Override
  public String getSettingsFileName() {
    return "/jxbrowser-settings.json";
  }

  @Override
  public String getDataFolder() {
    return "browser-data";
  }

  @Override
  public JxBrowserEngineSettings getDefaultSettings() {
    return JxBrowserEngineSettings.getDefault();
  }

  public synchronized Browser getBrowser() {
    // A closed engine, for example after close(), is rebuilt lazily here before a browser is
    // created.
    if (engine.isClosed()) {
      LOG.error("browser engine closed trying to recover'");
      this.engine = createEngine();
    }
    Browser browser = engine.newBrowser();
    BrowserDevTools.showIfEnabled(context, browser);

    return browser;
  }

  public BrowserView getBrowserView() {
    Browser browser = getBrowser();

    // The handler map is consulted when a download starts, so a handler added after this view was
    // created still applies.
    browser.set(
        StartDownloadCallback.class,
        (params, tell) -> {
          // A missing frame and a browser with no registered handler both give null and fall
          // through to the save dialog.
          final Consumer<File> downloadHandler =
              params
                  .frame()
                  .map(Frame::browser)
                  .map(browserDownloadHandlerMap::get)
                  .orElse(null);

          if (downloadHandler != null) {
            // The name is the current time in milliseconds plus .pdf, whatever name the page
            // suggests.
            final File tmpFile =
                FileUtils.createTmpFile(System.currentTimeMillis() + ".pdf", true);
            tell.download(tmpFile.toPath());
            final Download download = params.download();
            // The handler runs on the JavaFX thread only after the file has been fully written.
            download.on(DownloadFinished.class, event -> Platform.runLater(() -> downloadHandler.accept(tmpFile)));
          } else {
            // The dialog must run on the JavaFX application thread, so the callback answers later
            // through tell.
            Platform.runLater(
                () -> {
                  final FileChooser fileChooser = new FileChooser();
                  fileChooser
                      .getExtensionFilters()
                      .add(new FileChooser.ExtensionFilter("(*.*)", "*.*"));
                  fileChooser.setInitialFileName(params.download().target().suggestedFileName());
                  // Closing the dialog without choosing a file cancels the download.
                  File file = fileChooser.showSaveDialog(null);
                  if (file != null) {
                    tell.download(file.toPath());
                  } else {
                    tell.cancel();
                  }
                });
          }
        });

    BrowserView browserView = BrowserView.newInstance(browser);
    BrowserViewBoundsSync.install(browserView);

    return browserView;
  }

  /**
   * Replaces any earlier handler for the same browser, so its downloads go to a temporary file
   * instead of a dialog.
   */
  public void addDownloadHandler(Browser browser, Consumer<File> downloadHandler) {
    browserDownloadHandlerMap.put(browser, downloadHandler);
  }

  public void removeDownloadHandler(Browser browser) {
    browserDownloadHandlerMap.remove(browser);
  }

  @Override
  public void close() {
    // Only the engine is closed; the data directory set up by AbstractBrowserEngine stays on disk.
    engine.close();
    LOG.info("Browser engine closed, data directory preserved at {}", dataDirectory);
  }

  public TarifPlusApplicationSessionKey getApplicationSession() {
    return context.getTarifPlusApplicationSessionKey();
  }

  public void addLanguage(String language) {
    // Sets the Accept-Language value on the current engine's network, which every browser of that
    // engine shares.
    engine.network().acceptLanguage(language);
  }

  private Engine createEngine() {
    // Base options come from AbstractBrowserEngine; tarif-popup requests are answered by the
    // tarification handler.
    EngineOptions.Builder builder =
        buildBaseEngine().addScheme(Scheme.of("tarif-popup"), protocolHandler::handleTarification);

    Engine newEngine = engineStarter.start(builder.build());

    newEngine.setTheme(Theme.LIGHT);
    // Every network transaction passes through BrowserHeaderHandler before it starts, so it can
    // set request headers.
    newEngine
        .network()
        .set(
            BeforeStartTransactionCallback.class,
            (BeforeStartTransactionCallback) params -> browserHeaderHandler.setHeaders(params));

    newEngine
        .permissions()
        .set(
            RequestPermissionCallback.class,
            (params, tell) -> {
              // Only audio capture is granted; other permission types are denied.
              if (params.permissionType() == PermissionType.AUDIO_CAPTURE) {
                LOG.info("Granting AUDIO_CAPTURE permission");
                tell.grant();
              } else {
                tell.deny();
              }
            });

    return newEngine;
  }
}
