/*
 * Supplies browsers for inline embeds from one engine that is built on first use, with its profile
 * directory under the user's home. getBrowser and the crash path both rebuild the engine through
 * synchronized methods. The volatile closed flag stops any rebuild once close has run. Each
 * rebuilt engine gets the shared header callback and its own crash listener, so recovery repeats
 * across successive crashes.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.preview.BrowserHeaderHandler;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.net.callback.BeforeStartTransactionCallback;

import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Off-screen browser engine for inline embeds.
 *
 * <p>Runs in {@link RenderingMode#OFF_SCREEN} in incognito mode with GPU disabled,
 * and applies a device scale factor of 2. The engine is created lazily and
 * recreated after a crash unless it has been closed.
 */
@Singleton
public class InlineBrowserEngine implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(InlineBrowserEngine.class);

    private final Context context;
    private final BrowserHeaderHandler browserHeaderHandler;
    private final Path dataDirectory;
    private final EngineStarter engineStarter = new EngineStarter("inline");
    private volatile Engine engine;
    /**
     * Set before close takes the lock, so a getBrowser call or crash callback waiting on the lock
     * sees it and skips rebuilding.
     */
    private volatile boolean closed;

    @Inject
    public InlineBrowserEngine(final Context context, final BrowserHeaderHandler browserHeaderHandler) {
        this.context = context;
        this.browserHeaderHandler = browserHeaderHandler;
        this.dataDirectory = resolveDataDirectory(Environment.isDevOrQa());
    }

    /**
     * Static and package-private so the path can be computed without an instance. With devOrQa
     * true the result is ~/.quaromex/<shortname>/<version>/browser-data-inline; with false the
     * version level is dropped.
     */
    static Path resolveDataDirectory(final boolean devOrQa) {
        final var base = Path.of(
            System.getProperty("user.home"),
            ".quaromex",
            Configuration.getProperty("application.shortname")
        );
        return (devOrQa ? base.resolve(Configuration.getProperty("version")) : base)
            .resolve("browser-data-inline");
    }

    public synchronized Browser getBrowser() {
        if (closed) {
            LOG.info("[Inline] Browser engine is closed, not creating a browser");
            // Callers must handle null here, because no engine is built again after close.
            return null;
        }
        // Covers both the first call, when no engine exists yet, and an engine that has closed
        // since the last call.
        if (engine == null || engine.isClosed()) {
            engine = createEngine();
        }
        final var browser = engine.newBrowser();
        BrowserDevTools.showIfEnabled(context, browser);
        return browser;
    }

    /**
     * Called from the crash listener; holding the same lock as getBrowser keeps the two from
     * building engines at the same time.
     */
    private synchronized void recreateEngine() {
        if (!closed) {
            engine = createEngine();
        }
    }

    @Override
    public void close() {
        closed = true;
        synchronized (this) {
            if (engine != null) {
                engine.close();
            }
        }
        // Runs after the engine is closed, so the engine no longer holds the files; deleteQuietly
        // ignores any failure to delete.
        FileUtils.deleteQuietly(dataDirectory.toFile());
    }

    private Engine createEngine() {
        final var options = BaseEngineOptions
            .newBuilder(RenderingMode.OFF_SCREEN, dataDirectory)
            .enableIncognito()
            .disableGpu()
            .addSwitch("--force-device-scale-factor=2")
            .build();

        final var newEngine = engineStarter.start(options);
        newEngine.setTheme(Theme.LIGHT);
        // Every request from this engine passes through the header handler before its transaction
        // starts.
        newEngine.network().set(
            BeforeStartTransactionCallback.class,
            browserHeaderHandler::setHeaders
        );
        newEngine.on(EngineCrashed.class, event -> {
            LOG.error("[Inline] Browser engine crashed [{}], recovering", event.exitCode());
            recreateEngine();
        });
        return newEngine;
    }
}
