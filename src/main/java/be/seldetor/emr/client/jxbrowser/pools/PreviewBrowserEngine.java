package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.BrowserViewBoundsSync;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.preview.BrowserHeaderHandler;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.client.jxbrowser.preview.PreviewContentCache;
import be.seldetor.emr.client.jxbrowser.preview.PreviewDocumentFactory;
import be.seldetor.emr.client.jxbrowser.preview.PreviewProtocolHandler;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;
import be.seldetor.emr.common.utils.FileUtils;
import be.seldetor.emr.dto.javafx.FXLetterContent;
import be.seldetor.emr.dto.javafx.FXLetterTemplate;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sun.prism.impl.PrismSettings;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.callback.StartDownloadCallback;
import com.teamdev.jxbrowser.browser.event.BrowserBecameUnresponsive;
import com.teamdev.jxbrowser.download.Download;
import com.teamdev.jxbrowser.download.event.DownloadFinished;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.application.Platform;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Service that manages the JXBrowser engine used to preview documents.
 *
 */
@Singleton
public class PreviewBrowserEngine implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(PreviewBrowserEngine.class);
    /**
     * Prefixes that mark a navigation or popup target as a web address that may be handed to the
     * host services.
     */
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";

    /**
     * Wrapper that is re-initialised with every engine this class creates, including a crash
     * replacement, so the same wrapper stays valid across engines.
     */
    @Getter
    private final BrowserWrapper generalBrowser;
    /**
     * Receives each finished download as a temporary file. While it is null, every download
     * request is cancelled.
     */
    @Setter
    private Consumer<File> browserDownloadHandler;
    private final EngineStarter engineStarter;
    private final Path dataDirectory;
    private final Context context;
    private final PreviewContentCache previewContentCache;
    private final PreviewProtocolHandler protocolHandler;
    private final PreviewDocumentFactory previewDocumentFactory;
    private final HostServicesDelegate hostServicesDelegate;
    private final BrowserHeaderHandler browserHeaderHandler;
    /**
     * Not final because recoverFromCrash replaces it. getBrowserView, clearHttpCacheAsync and
     * close always use the current engine.
     */
    private Engine engine;

    /**
     * Creates the data directory and starts the preview engine.
     *
     * @param hostServicesDelegate the application instance to open pages in external browser.
     * @throws Exception when the data directory cannot be created or the engine cannot be started.
     */
    @Inject
    public PreviewBrowserEngine(final Context context,
                                final HostServicesDelegate hostServicesDelegate,
                                final BrowserHeaderHandler browserHeaderHandler) throws Exception {
        // Created before dataDirectory is assigned. Its retry hook reads dataDirectory, but the
        // starter is only used once createEngine runs, after the directory exists.
        this.engineStarter = new EngineStarter("preview", this::prepareRetry);
        this.context = context;
        // In dev or QA each version gets its own profile below the version folder. Other
        // environments share one browser-data-preview folder across versions.
        if (Environment.isDevOrQa()) {
            dataDirectory = Path.of(
                    System.getProperty("user.home"),
                    ".quaromex",
                    Configuration.getProperty("application.shortname"),
                    Configuration.getProperty("version"),
                    "browser-data-preview");
        } else {
            dataDirectory = Path.of(
                    System.getProperty("user.home"),
                    ".quaromex",
                    Configuration.getProperty("application.shortname"),
                    "browser-data-preview");
        }

        // Succeeds when the directory already exists. If it cannot be created, the constructor
        // throws and no engine is started.
        Files.createDirectories(dataDirectory);

        LOG.info("Creating new preview browser engine with data directory {}", dataDirectory);
        // The factory writes content into this cache, and the protocol handler and JS bridge read
        // from the same instance.
        previewContentCache = new PreviewContentCache();
        previewDocumentFactory = new PreviewDocumentFactory(previewContentCache);
        this.hostServicesDelegate = hostServicesDelegate;
        this.browserHeaderHandler = browserHeaderHandler;

        LOG.info("Creating new preview browser engine with data directory {}", dataDirectory);

        // The wrapper and protocol handler must exist before createEngine, because the engine
        // options bind protocolHandler's methods as scheme handlers.
        generalBrowser = new BrowserWrapper();
        protocolHandler = new PreviewProtocolHandler(previewContentCache, generalBrowser);
        engine = createEngine();
        // The crash listener is attached per engine, so every replacement engine must register it
        // again, as recoverFromCrash does.
        engine.on(EngineCrashed.class, this::recoverFromCrash);
        generalBrowser.init(engine);
    }

    /**
     * Builds and starts a new engine with the same options, re-registers this handler and
     * re-initialises the general browser. Views already returned by getBrowserView are not
     * recreated here.
     */
    private void recoverFromCrash(final EngineCrashed event) {
        LOG.error("Preview browser engine crashed [{}] trying to recover", event.exitCode());
        engine = createEngine();
        engine.on(EngineCrashed.class, this::recoverFromCrash);
        generalBrowser.init(engine);
    }

    /**
     * Create a new browser based on the underlying chrome engine.
     *
     * @return browserview based on a new browser instance.
     */
    public BrowserView getBrowserView(final PreviewBrowserListener listener) {
        // Every call creates a new browser on the current engine. The caller owns the returned
        // view.
        final Browser browser = engine.newBrowser();
        BrowserDevTools.showIfEnabled(context, browser);
        // A browser that stops responding is closed rather than waited on.
        browser.on(BrowserBecameUnresponsive.class, event -> {
            LOG.error("browser unresponsive {}", event);
            browser.close();
        });

        // Navigation, download and popup decisions are delegated to the handlers further down, so
        // all views share the same rules.
        browser.navigation().set(StartNavigationCallback.class, this::handleNavigation);
        browser.set(StartDownloadCallback.class, this::handleDownload);
        browser.set(CreatePopupCallback.class, this::handlePopup);

        final BrowserView browserView = BrowserView.newInstance(browser);
        BrowserViewBoundsSync.install(browserView);
        // Each injection creates a new bridge bound to this view and listener, so page scripts can
        // reach it as window.previewListener.
        browser.set(InjectJsCallback.class, (InjectJsCallback) params -> handleJsInjection(listener, params, browserView));

        // Consumes every key press on the view so it does not propagate to parent nodes in the
        // JavaFX scene.
        browserView.setOnKeyPressed(event -> event.consume());

        return browserView;
    }

    @Override
    public void close() {
        // Closes whichever engine is current, which is the replacement if a crash has been
        // recovered.
        engine.close();
    }

    /**
     * Build an intermediate document and return an URL that is ready to be used inside a jxbrowser {@link Browser}
     *
     * @param letterContent the content of the document
     * @return a url pointing to the given content
     */
    public String buildDocument(final FXLetterContent letterContent) {
        return "cc://content/" + previewDocumentFactory.buildDocument(letterContent);
    }

    /**
     * Build an intermediate document containing a PDF and return an URL that is ready to be used inside a jxbrowser {@link Browser}
     *
     * @param id         the ID of the document
     * @param pdfContent the PDF content
     * @return a url pointing to the given content
     */
    public String buildPdfUrl(final String id, final byte[] pdfContent) {
        return "cc://content/" + previewDocumentFactory.buildPdf(id, pdfContent);
    }


    /**
     * Build an intermediate document and return an URL that is ready to be used inside a jxbrowser {@link Browser}
     *
     * @param letterTemplate the content of the document
     * @return a url pointing to the given content
     */
    public String buildDocument(FXLetterTemplate letterTemplate) {
        return "cc://content/" + previewDocumentFactory.buildDocument(letterTemplate);
    }

    public void clearContent() {
        previewContentCache.clearContent();
    }

    /**
     * Non-blocking counterpart of clearHttpCache. The caller gets the future and must handle any
     * failure, since nothing is caught here.
     */
    public CompletableFuture<Void> clearHttpCacheAsync() {
        return engine.profiles().defaultProfile().httpCache().clear();
    }

    private void prepareRetry() {
        //Log diagnostics and delete everything below the data directory before the engine start is retried.
        logSystemDiagnostics();
        cleanupBrowserDataDirectory();
    }

    /**
     * Deletes the directory tree bottom-up and then recreates the empty root. Per-path failures
     * are logged at debug level and skipped, and any other error is logged as a warning and never
     * thrown.
     */
    private void cleanupBrowserDataDirectory() {
        try {
            LOG.info("Cleaning up JXBrowser data directory: {}", dataDirectory);
            if (Files.exists(dataDirectory)) {
                try (Stream<Path> walk = Files.walk(dataDirectory)) {
                    // Files.walk lists a directory before its contents, and reverse ordering puts
                    // a/b/c ahead of a/b ahead of a, so each directory is already empty when
                    // deleted.
                    walk.sorted(Comparator.reverseOrder()).forEach(path -> {
                        try {
                            Files.deleteIfExists(path);
                        } catch (IOException e) {
                            LOG.debug("Could not delete: {}. Reason {}", path, e.getMessage());
                        }
                    });
                }
            }
            // Recreated so the retried engine start finds an existing data directory.
            Files.createDirectories(dataDirectory);
        } catch (Exception ex) {
            LOG.warn("Error during cleanup/retry delay", ex);
        }
    }

    /**
     * An http or https URL that is not a care-provider, PSS or absence call is opened in the
     * system browser and not loaded here. Internal calls, cc: and other schemes load normally. For
     * example, a plain https address with no internal marker returns ignore after showDocument.
     */
    private StartNavigationCallback.Response handleNavigation(StartNavigationCallback.Params params) {
        final String url = params.url();
        if (!(JXBrowserUtility.isCareProviderCall(url) || JXBrowserUtility.isPssCall(url) || JXBrowserUtility.isAbsenceCall(url))
                && (StringUtils.startsWith(url, HTTP) || StringUtils.startsWith(url, HTTPS))) {
            hostServicesDelegate.showDocument(url);
            return StartNavigationCallback.Response.ignore();
        } else {
            return StartNavigationCallback.Response.start();
        }
    }

    /**
     * Popups are created only for internal blob: targets. Every other popup is suppressed, and it
     * is opened externally only when it is http or https and either not internal or an unsecured
     * download call.
     */
    private CreatePopupCallback.Response handlePopup(CreatePopupCallback.Params params) {
        final String url = params.targetUrl();
        boolean isInternalCall = JXBrowserUtility.isCareProviderCall(url) || JXBrowserUtility.isPssCall(url) || JXBrowserUtility.isAbsenceCall(url);
        if (isInternalCall && StringUtils.startsWith(url, "blob:")) {
            return CreatePopupCallback.Response.create();
        }
        //Open external links in the browser and suppress them
        if ((!isInternalCall || JXBrowserUtility.isUnsecuredDownloadCall(url))
                && (StringUtils.startsWith(url, HTTP) || StringUtils.startsWith(url, HTTPS))) {
            hostServicesDelegate.showDocument(url);
        }
        return CreatePopupCallback.Response.suppress();
    }

    /**
     * Saves the download to a temporary file named from the current milliseconds with a .pdf
     * suffix, whatever the actual content is. The handler is called on the JavaFX application
     * thread only after DownloadFinished fires.
     */
    private void handleDownload(final StartDownloadCallback.Params params, final StartDownloadCallback.Action tell) {
        if (browserDownloadHandler != null) {
            final File tmpFile = FileUtils.createTmpFile(System.currentTimeMillis() + ".pdf", true);
            tell.download(tmpFile.toPath());

            final Download download = params.download();
            download.on(DownloadFinished.class, event -> Platform.runLater(() -> {
                browserDownloadHandler.accept(tmpFile);
            }));
        } else {
            tell.cancel();
        }
    }

    /**
     * executeJavaScript fetches the window object asynchronously, so proceed is returned at once
     * and the property may be attached after this method returns.
     */
    private InjectJsCallback.Response handleJsInjection(PreviewBrowserListener listener, InjectJsCallback.Params params, BrowserView browserView) {
        // Get the window object and inject our listener
        params.frame().executeJavaScript("window", windowObj -> {
            JsObject window = (JsObject) windowObj;
            window.putProperty("previewListener", new PreviewBrowserListenerBridge(browserView, listener, previewContentCache));
            LOG.debug("[Async executeJavascript completed] [PreviewBrowserEngine] Injected previewListener to window object");
        });

        return InjectJsCallback.Response.proceed();
    }

    /**
     * Logs OS, Java and directory properties, then checks whether a fixed set of Windows runtime
     * DLLs exists in System32. If SystemRoot is unset, Path.of throws, and the catch logs the
     * failure so the retry still proceeds.
     */
    private void logSystemDiagnostics() {
        try {
            LOG.info("=== System Diagnostics ===");
            LOG.info("OS: {} {}", System.getProperty("os.name"), System.getProperty("os.version"));
            LOG.info("OS Arch: {}", System.getProperty("os.arch"));
            LOG.info("Java Version: {}", System.getProperty("java.version"));
            LOG.info("Java Vendor: {}", System.getProperty("java.vendor"));
            LOG.info("User Home: {}", System.getProperty("user.home"));
            LOG.info("Temp Dir: {}", System.getProperty("java.io.tmpdir"));

            // Check for critical Windows DLLs
            Path systemRoot = Path.of(System.getenv("SystemRoot"), "System32");
            String[] criticalDlls = {
                    "msvcp140.dll",
                    "vcruntime140.dll",
                    "vcruntime140_1.dll",
                    "mf.dll",
                    "mfplat.dll"
            };

            for (String dll : criticalDlls) {
                boolean exists = Files.exists(systemRoot.resolve(dll));
                LOG.info("DLL Check - {}: {}", dll, exists ? "FOUND" : "MISSING");
            }

            LOG.info("=========================");
        } catch (Exception e) {
            LOG.error("Failed to log system diagnostics", e);
        }
    }

    /**
     * Builds off-screen engine options that route the cc scheme to internal content and intercept
     * http and https through handleExternal. It then starts the engine through engineStarter and
     * applies the theme, request headers, permission policy and an initial cache clear.
     */
    private Engine createEngine() {
        final EngineOptions offScreenOptions = BaseEngineOptions
                .newBuilder(RenderingMode.OFF_SCREEN, dataDirectory)
                .addScheme(Scheme.of("cc"), protocolHandler::handleQuaroMex)
                .addScheme(Scheme.HTTP, protocolHandler::handleExternal)
                .addScheme(Scheme.HTTPS, protocolHandler::handleExternal)
                .addSwitch("--disable-notifications")
                .addSwitch("--disable-google-traffic")
                .addSwitch("--force-color-profile=srgb")
                .addSwitch("--force-device-scale-factor=2")
                .addSwitch("--disable-web-security")
                .addSwitch("--disable-site-isolation-trials")
                //Disable fluent scrollbars
                .addSwitch("--disable-features=FluentScrollbar")
                .build();

        final Engine newEngine = engineStarter.start(offScreenOptions);
        newEngine.setTheme(Theme.LIGHT);
        // Every network transaction passes through the header handler before it starts.
        newEngine.network().set(BeforeStartTransactionCallback.class, browserHeaderHandler::setHeaders);

        // Grant audio capture permission
        newEngine.permissions().set(RequestPermissionCallback.class, (params, tell) -> {
            if (params.permissionType() == PermissionType.AUDIO_CAPTURE) {
                LOG.info("Granting AUDIO_CAPTURE permission");
                tell.grant();
            } else {
                tell.deny();
            }
        });

        //Clear the cache at initialisation
        clearHttpCache(newEngine);

        return newEngine;
    }

    /**
     * Clear the HTTP cache of the engine and wait until it is done.
     *
     * @param targetEngine The Chrome engine.
     */
    private void clearHttpCache(final Engine targetEngine) {
        try {
            // join blocks until the clear completes. Any failure, including one raised by the
            // future, is only logged, so engine creation still succeeds.
            targetEngine.profiles().defaultProfile().httpCache().clear().join();
            LOG.info("Cleared preview browser engine HTTP cache");
        } catch (final Exception e) {
            LOG.warn("Failed to clear preview browser engine HTTP cache", e);
        }
    }

    /**
     * Bridge class to expose Java methods to JavaScript.
     * JavaScript can call methods on this class to communicate back to Java.
     */
    public static class PreviewBrowserListenerBridge {
        /**
         * Weak references keep the bridge, which page scripts hold, from keeping the view,
         * listener or cache alive. Each method does nothing once its referents are collected.
         */
        private final WeakReference<BrowserView> browserView;
        private final WeakReference<PreviewBrowserListener> listener;
        private final WeakReference<PreviewContentCache> previewContentCache;

        public PreviewBrowserListenerBridge(BrowserView browserView, PreviewBrowserListener listener, PreviewContentCache previewContentCache) {
            this.browserView = new WeakReference<>(browserView);
            this.listener = new WeakReference<>(listener);
            this.previewContentCache = new WeakReference<>(previewContentCache);
        }

        /**
         * Called from JavaScript to update the browser view height.
         *
         * @param height The new height in pixels
         */
        @JsAccessible
        public void updateHeight(int height) {
            BrowserView bv = browserView.get();
            if (bv != null) {
                // Add buffer and cap at max texture size.
                int browserViewHeight = Math.min(height + 20, PrismSettings.maxTextureSize);
                // Setting the minimum and maximum to the same value pins the view to exactly this
                // height.
                bv.setMinHeight(browserViewHeight);
                bv.setMaxHeight(browserViewHeight);
            }
        }

        /**
         * Called from JavaScript to open PDF content.
         *
         * @param identifier The identifier used to get the pdf content in {@link PreviewContentCache}
         */
        @JsAccessible
        public void openContent(final String identifier) {
            PreviewBrowserListener listener = this.listener.get();
            PreviewContentCache previewContentCache = this.previewContentCache.get();
            if (listener != null && previewContentCache != null) {
                // Null or empty content is skipped. Otherwise openPDF runs later on the JavaFX
                // application thread with the cached bytes.
                byte[] content = previewContentCache.getContent(identifier).getValue();
                if (ArrayUtils.isNotEmpty(content)) {
                    Platform.runLater(() -> {
                        listener.openPDF(content);
                    });
                }
            }
        }
    }
}
