/*
 * Provides JavaFX browser views from one shared off-screen engine whose profile persists in the
 * user's home directory between runs. Each view's browser is registered with a request policy
 * under its config. Every HTTP and HTTPS request of the engine is checked against that policy and
 * answered with 403 when refused. Main-frame navigations to web addresses the config does not
 * allow, and all popups to web addresses, go to the host's document viewer instead of loading.
 * Downloads go to a temporary file for a config's handler, or to a path the user picks on the
 * JavaFX thread.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.BrowserViewBoundsSync;
import be.seldetor.emr.client.jxbrowser.offscreen.OffScreenBrowserConfig;
import be.seldetor.emr.client.jxbrowser.offscreen.OffScreenRequestPolicy;
import be.seldetor.emr.client.jxbrowser.preview.BrowserHeaderHandler;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.FileUtils;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.browser.event.BrowserBecameUnresponsive;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.application.Platform;
import javafx.stage.FileChooser;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class OffScreenBrowserEngine implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(OffScreenBrowserEngine.class);

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    private final Path dataDirectory;
    private final Context context;
    private final HostServicesDelegate hostServicesDelegate;
    private final BrowserHeaderHandler browserHeaderHandler;
    /**
     * Keyed by browser. getBrowserView registers each new browser and its closed event unregisters
     * it, so interceptRequest can look up the rules for whichever browser sent a request.
     */
    private final OffScreenRequestPolicy requestPolicy = new OffScreenRequestPolicy();
    private final EngineStarter engineStarter = new EngineStarter("off-screen");
    private volatile Engine engine;

    @Inject
    public OffScreenBrowserEngine(
        final Context context,
        final HostServicesDelegate hostServicesDelegate,
        final BrowserHeaderHandler browserHeaderHandler)
            throws IOException {
        this.context = context;
        this.hostServicesDelegate = hostServicesDelegate;
        this.browserHeaderHandler = browserHeaderHandler;

        // Dev and QA builds add a version level to the path, which keeps the profiles of different
        // versions apart; production shares one directory across versions.
        if (Environment.isDevOrQa()) {
            dataDirectory = Path.of(System.getProperty("user.home"), ".quaromex",
                Configuration.getProperty("application.shortname"),
                Configuration.getProperty("version"), "browser-data-offscreen");
        } else {
            dataDirectory = Path.of(System.getProperty("user.home"), ".quaromex",
                Configuration.getProperty("application.shortname"), "browser-data-offscreen");
        }

        // createDirectories also succeeds when the directory already exists, which is the usual
        // case since close keeps it.
        Files.createDirectories(dataDirectory);
        LOG.info("Creating new off-screen browser engine with data directory {}", dataDirectory);
        engine = createEngine();
        final var initialEngine = engine;
        initialEngine.on(EngineCrashed.class, event -> {
            LOG.error("Off-screen browser engine crashed [{}] trying to recover", event.exitCode());
            synchronized (this) {
                if (engine == initialEngine) {
                    engine = createEngine();
                }
            }
        });
    }

    public BrowserView getBrowserView(final OffScreenBrowserConfig config) {
        final Engine currentEngine;
        synchronized (this) {
            if (engine.isClosed()) {
                LOG.error("Off-screen browser engine closed trying to recover");
                engine = createEngine();
            }
            currentEngine = engine;
        }

        // The browser is registered with the policy before the caller gets the view, so its first
        // requests are already judged by its config.
        final var browser = currentEngine.newBrowser();
        requestPolicy.register(browser, config);
        browser.on(BrowserClosed.class, event -> requestPolicy.unregister(browser));
        BrowserDevTools.showIfEnabled(context, browser);
        // An unresponsive browser is closed rather than waited on, which also fires BrowserClosed
        // and removes its policy entry.
        browser.on(BrowserBecameUnresponsive.class, event -> {
            LOG.error("browser unresponsive {}", event);
            browser.close();
        });

        browser.navigation().set(
            StartNavigationCallback.class,
            params -> handleNavigation(config, params)
        );
        browser.set(
            CreatePopupCallback.class,
            this::handlePopup
        );
        browser.set(
            StartDownloadCallback.class,
            (params, tell) -> handleDownload(config, params, tell)
        );

        final var browserView = BrowserView.newInstance(browser);
        BrowserViewBoundsSync.install(browserView);
        return browserView;
    }

    @Override
    public void close() {
        engine.close();

        LOG.info("Off-screen browser engine closed, data directory preserved at {}",
            dataDirectory);
        // The data directory is intentionally kept on disk after closing.
    }

    private Engine createEngine() {
        // Both web schemes are routed through interceptRequest, so the per-browser policy decides
        // every HTTP and HTTPS load of this engine.
        final var options = BaseEngineOptions
            .newBuilder(RenderingMode.OFF_SCREEN, dataDirectory)
            .addScheme(Scheme.HTTP, this::interceptRequest)
            .addScheme(Scheme.HTTPS, this::interceptRequest)
            .addSwitch("--disable-notifications")
            .addSwitch("--disable-google-traffic")
            .addSwitch("--force-color-profile=srgb")
            .addSwitch("--force-device-scale-factor=2")
            .addSwitch("--disable-features=FluentScrollbar")
            .build();

        final var newEngine = engineStarter.start(options);
        newEngine.setTheme(Theme.LIGHT);
        newEngine.network().set(
            BeforeStartTransactionCallback.class,
            browserHeaderHandler::setHeaders
        );
        // Runs on every build, including crash recovery, so the persisted profile always starts
        // without cached HTTP responses.
        clearHttpCache(newEngine);
        return newEngine;
    }

    private void clearHttpCache(final Engine targetEngine) {
        try {
            // join blocks until the clear completes. Any failure is logged as a warning and the
            // engine is still returned, so a failed clear does not stop startup.
            targetEngine.profiles()
                .defaultProfile()
                .httpCache()
                .clear()
                .join();
            LOG.info("Cleared off-screen browser engine HTTP cache");
        } catch (final Exception e) {
            LOG.warn("Failed to clear off-screen browser engine HTTP cache", e);
        }
    }

    private InterceptUrlRequestCallback.Response interceptRequest(
        final InterceptUrlRequestCallback.Params params
    ) {
        final var url = params.urlRequest().url();
        if (requestPolicy.isAllowed(params.urlRequest().browser(), url)) {
            return InterceptUrlRequestCallback.Response.proceed();
        }

        // Only the part before '#' is logged, which keeps fragment data out of the log.
        LOG.warn("Blocking request not allowed for its browser [{}]",
            StringUtils.substringBefore(url, "#"));

        // A completed job with status FORBIDDEN is returned instead of proceeding, so the page
        // receives a 403 response for the blocked request.
        final var job = params.newUrlRequestJob(
            UrlRequestJob.Options.newBuilder(HttpStatus.FORBIDDEN).build()
        );

        job.complete();

        return InterceptUrlRequestCallback.Response.intercept(job);
    }

    private StartNavigationCallback.Response handleNavigation(
        final OffScreenBrowserConfig config,
        final StartNavigationCallback.Params params
    ) {
        if (params.isMainFrame() && isWebUrl(params.url()) && !config.allows(params.url())) {
            hostServicesDelegate.showDocument(params.url());
            return StartNavigationCallback.Response.ignore();
        }
        return StartNavigationCallback.Response.start();
    }

    private CreatePopupCallback.Response handlePopup(final CreatePopupCallback.Params params) {
        final var url = params.targetUrl();
        if (isWebUrl(url)) {
            hostServicesDelegate.showDocument(url);
        }
        // Popups are always suppressed, so a non-web target such as about:blank is dropped without
        // opening anything.
        return CreatePopupCallback.Response.suppress();
    }

    private void handleDownload(
        final OffScreenBrowserConfig config,
        final StartDownloadCallback.Params params,
        final StartDownloadCallback.Action tell
    ) {
        final var download = params.download();
        // With a handler set, the download goes to a temp file named from the current time with a
        // .pdf suffix, whatever the downloaded type. The handler receives that file on the JavaFX
        // thread once the download finishes.
        if (config.downloadHandler() != null) {
            final var tmpFile = FileUtils.createTmpFile(
                System.currentTimeMillis() + ".pdf",
                true
            );
            tell.download(tmpFile.toPath());

            download.on(DownloadFinished.class,
                event -> Platform.runLater(() -> config.downloadHandler().accept(tmpFile)));

            return;
        }

        // The save dialog must run on the JavaFX thread. The download proceeds once tell gets the
        // chosen path, and is cancelled if the user dismisses the dialog.
        Platform.runLater(() -> {
            final var fileChooser = new FileChooser();
            fileChooser.getExtensionFilters().add(
                new FileChooser.ExtensionFilter("(*.*)", "*.*")
            );
            fileChooser.setInitialFileName(download.target().suggestedFileName());
            final var file = fileChooser.showSaveDialog(null);
            if (file != null) {
                tell.download(file.toPath());
            } else {
                tell.cancel();
            }
        });
    }

    private static boolean isWebUrl(final String url) {
        return StringUtils.startsWithIgnoreCase(url, HTTP)
            || StringUtils.startsWithIgnoreCase(url, HTTPS);
    }
}
