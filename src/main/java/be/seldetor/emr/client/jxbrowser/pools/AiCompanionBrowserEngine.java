/*
 * Owns one lazily started, incognito, off-screen engine whose data directory is deleted on close,
 * and creates new browsers from it. Engines are started through startedEngine under the instance
 * lock, from getBrowser or warmUp. A crash listener recreates the engine, and the closed flag
 * stops every later start. Each engine serves the cc-ai scheme from memory: a host page that
 * embeds the companion URL in a sandboxed iframe and relays its messages to javaBridge. That URL
 * is a configured base plus the EMRServer segment of the user's backend URL. Permission prompts
 * follow a fixed rule that is wider outside production.
 */
package be.seldetor.emr.client.jxbrowser.pools;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.ws.CCToken;
import be.seldetor.emr.common.utils.Configuration;
import be.seldetor.emr.common.utils.Environment;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.engine.EngineOptions;
import com.teamdev.jxbrowser.engine.RenderingMode;
import com.teamdev.jxbrowser.engine.Theme;
import com.teamdev.jxbrowser.engine.event.EngineCrashed;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.Scheme;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;
import com.teamdev.jxbrowser.permission.PermissionType;
import com.teamdev.jxbrowser.permission.callback.RequestPermissionCallback;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Manages the JxBrowser engine and isolated browser data partition for the
 * AI Companion chat session.
 *
 * Unlike the rest of the application, the AI Companion uses a <em>fresh</em>
 * (incognito) browser profile:
 * <ul>
 *   <li>The data directory is wiped when the engine closes.</li>
 *   <li>Engine options include {@code enableIncognito()} so the Chromium
 *       profile inside the JxBrowser partition is also off-the-record.</li>
 * </ul>
 */
@Singleton
public class AiCompanionBrowserEngine implements AutoCloseable {

    /**
     * Intercepted origin serving the host wrapper page. The companion itself runs
     * cross-origin in an iframe rather than being a top-level navigation.
     */
    public static final String WRAPPER_URL = "cc-ai://wrapper";

    /** Local scheme used to serve the wrapper page without hitting the network. */
    private static final String AI_COMPANION_WRAPPER_SCHEME = "cc-ai";

    /** Property key for the companion web app base URL (must end at the segment before {@code <EMR Server>}). */
    private static final String AI_COMPANION_URL_PROPERTY = "ai.companion.url";

    /** Property key for the companion host app base URL loaded as the browser's top-level page when Speedboat is enabled. */
    private static final String AI_COMPANION_SPEEDBOAT_URL_PROPERTY = "ai.companion.speedboat.url";

    /**
     * Evaluated once at class load, so it stays fixed for the whole process. Every environment
     * other than PRODUCTION counts, including dev and qa.
     */
    private static final boolean NON_PRODUCTION = Environment.getCurrentEnvironment() != Environment.PRODUCTION;

    /** Chrome DevTools Protocol port for engine-level inspection in non-production; disabled in production and when unset. */
    private static final String REMOTE_DEBUGGING_PORT = NON_PRODUCTION ? System.getProperty("aiCompanionRemoteDebuggingPort") : null;

    private static final Logger LOG = LogManager.getLogger(AiCompanionBrowserEngine.class);

    /**
     * Used as the user data directory by every engine this instance creates, including engines
     * recreated after a crash, and deleted by close.
     */
    private final Path dataDirectory;
    private final Context context;
    private final EngineStarter engineStarter;
    /**
     * Written under the instance lock but read without it in isStarted. volatile makes the latest
     * reference visible to those unlocked reads.
     */
    private volatile Engine engine;
    /**
     * close sets this before taking the lock. A thread waiting to enter getBrowser, warmUp or
     * recreateEngine therefore sees true once it gets in, and returns without starting an engine.
     */
    private volatile boolean closed;

    @Inject
    public AiCompanionBrowserEngine(Context context) {
        // Resolves the data directory at construction time, but starts no engine until warmUp or
        // getBrowser is called.
        this(context, new EngineStarter("AI Companion"), resolveDataDirectory(Environment.isDevOrQa()));
    }

    /** Package-private seam for tests that bypass DI and inject a controllable starter and data directory. */
    AiCompanionBrowserEngine(Context context, EngineStarter engineStarter, Path dataDirectory) {
        this.context = context;
        this.engineStarter = engineStarter;
        this.dataDirectory = dataDirectory;
    }

    /** Resolves the isolated browser-data directory, version-partitioned in dev/qa. */
    private static Path resolveDataDirectory(boolean devOrQa) {
        // Gives home/.quaromex/<shortname>/<version>/browser-data-ai-companion in dev/qa. Other
        // environments omit <version>.
        Path base = Path.of(
                System.getProperty("user.home"),
                ".quaromex",
                Configuration.getProperty("application.shortname"));
        return (devOrQa ? base.resolve(Configuration.getProperty("version")) : base)
                .resolve("browser-data-ai-companion");
    }

    /**
     * Creates a new incognito Browser instance backed by this engine. The engine
     * is started on first call and reused for all subsequent calls.
     *
     * @return a new ephemeral Browser instance, or {@code null} if the engine is
     *         closed
     */
    public synchronized Browser getBrowser() {
        // After close, callers get null rather than an exception and must check for it.
        if (closed) {
            LOG.info("[AI Companion] Browser engine is closed, not creating a browser");
            return null;
        }

        // Each call returns a new browser on the shared engine. startedEngine may create or
        // replace the engine here, so a start failure reaches the caller as an exception.
        Browser browser = startedEngine().newBrowser();
        BrowserDevTools.showIfEnabled(context, browser);
        return browser;
    }

    /**
     * Starts the engine ahead of the first {@link #getBrowser()} call. Never throws:
     * if the engine fails to start, the failure is logged and {@link #getBrowser()}
     * starts it again when the companion is opened.
     */
    public void warmUp() {
        // If createEngine throws, the engine field is never assigned and stays null or closed. The
        // next getBrowser therefore tries to start it again through startedEngine.
        try {
            synchronized (this) {
                if (closed) {
                    return;
                }
                startedEngine();
            }
        } catch (RuntimeException e) {
            LOG.warn("[AI Companion] Browser engine warm-up failed, it is started again "
                    + "when the AI Companion is opened: {}", e.getMessage());
        }
    }

    /** {@code true} when an engine has been created and is still running. */
    public boolean isStarted() {
        // The volatile field is read once, so the null check and isClosed act on the same instance
        // even if another thread replaces it in between.
        Engine current = engine;
        return current != null && !current.isClosed();
    }

    /** Returns the engine, starting it on first use or after it was closed. */
    private Engine startedEngine() {
        // Not synchronized itself: getBrowser and warmUp call it while holding the instance lock.
        // A call without the lock could start two engines and lose one of them.
        if (engine == null) {
            LOG.info("[AI Companion] Starting browser engine");
            engine = createEngine();
        } else if (engine.isClosed()) {
            LOG.warn("[AI Companion] Browser engine closed, starting a new one");
            engine = createEngine();
        }
        return engine;
    }

    /**
     * Recreates the engine after it crashed, so later {@link #getBrowser()} calls
     * keep working instead of failing permanently.
     */
    private synchronized void recreateEngine() {
        // Stops a crash that arrives during or after shutdown from starting an engine after close.
        if (closed) {
            return;
        }
        // If creation fails, the field keeps the crashed engine. startedEngine replaces it later
        // once it reports closed.
        try {
            engine = createEngine();
        } catch (RuntimeException e) {
            LOG.warn("[AI Companion] Browser engine could not be recovered, it is started "
                    + "again when the AI Companion is opened: {}", e.getMessage());
        }
    }

    /**
     * Closes the engine and deletes the isolated browser data directory.
     */
    @Override
    public void close() {
        // The engine is closed under the lock, so it cannot race with startedEngine swapping the
        // reference. The directory is deleted afterwards, outside the lock, and deleteQuietly
        // swallows any deletion failure.
        closed = true;
        synchronized (this) {
            if (engine != null) {
                engine.close();
            }
        }
        FileUtils.deleteQuietly(dataDirectory.toFile());
    }

    private Engine createEngine() {
        // Starts from the shared base (off-screen mode, this data directory, the de-elevate
        // switch). The cc-ai handler is registered on every engine built here, so recreated
        // engines serve the wrapper page too.
        EngineOptions.Builder optionsBuilder = BaseEngineOptions.newBuilder(
                        RenderingMode.OFF_SCREEN, dataDirectory)
                .enableIncognito()
                .addScheme(Scheme.of(AI_COMPANION_WRAPPER_SCHEME), this::handleWrapperRequest)
                .addSwitch("--disable-features=SitePerProcess")
                // Render at a device scale factor of 2 for a crisp companion UI.
                .addSwitch("--force-device-scale-factor=2");

        if (StringUtils.isNotBlank(REMOTE_DEBUGGING_PORT)) {
            optionsBuilder.addSwitch("--remote-debugging-port=" + REMOTE_DEBUGGING_PORT);
            // Relax the DevTools WebSocket origin check so a debugger can attach.
            optionsBuilder.addSwitch("--remote-allow-origins=*");
            LOG.info("[AI Companion] Remote debugging enabled on port {}", REMOTE_DEBUGGING_PORT);
        }

        // The crash listener, theme and permission callback are attached only after start returns.
        // The caller assigns the engine field, so a failed start leaves nothing half-configured in
        // the field.
        Engine newEngine = engineStarter.start(optionsBuilder.build());

        // Each engine gets its own listener. The handler takes the instance lock through
        // recreateEngine, so it waits for any getBrowser or close in progress.
        newEngine.on(EngineCrashed.class, event -> {
            LOG.error("[AI Companion] Browser engine crashed [{}], recovering", event.exitCode());
            recreateEngine();
        });

        // Always render in the light theme.
        newEngine.setTheme(Theme.LIGHT);

        // Grant only the permissions accepted by isPermissionGranted; all others are denied.
        newEngine.permissions().set(RequestPermissionCallback.class, (params, tell) -> {
            if (isPermissionGranted(params.permissionType(), NON_PRODUCTION)) {
                LOG.info("[AI Companion] Granting {} permission for {}",
                        params.permissionType(), JXBrowserUtility.urlForLog(params.url()));
                tell.grant();
            } else {
                tell.deny();
            }
        });

        return newEngine;
    }

    /**
     * Decides whether a companion webapp permission prompt is auto-granted. Microphone and
     * sanitized clipboard write access are always granted; local-network access is granted only
     * outside production (gated by {@code nonProduction}). Every other permission is not granted.
     */
    static boolean isPermissionGranted(PermissionType type, boolean nonProduction) {
        // Examples: AUDIO_CAPTURE gives true with either flag; LOCAL_NETWORK gives true only when
        // nonProduction is true; any other type gives false.
        return type == PermissionType.AUDIO_CAPTURE
                || type == PermissionType.CLIPBOARD_SANITIZED_WRITE
                || isLocalNetworkPermissionAllowed(type, nonProduction);
    }

    /**
     * Whether the webapp may access a local/loopback service (local network access or the loopback
     * network). Granted only outside production.
     */
    static boolean isLocalNetworkPermissionAllowed(PermissionType type, boolean nonProduction) {
        // nonProduction is checked first, so in production all three local-network types give
        // false.
        return nonProduction
                && (type == PermissionType.LOCAL_NETWORK_ACCESS
                        || type == PermissionType.LOCAL_NETWORK
                        || type == PermissionType.LOOPBACK_NETWORK);
    }

    /**
     * Resolves the URL the companion browser should load as its top-level page.
     *
     * <p>With Speedboat enabled the Speedboat companion URL is loaded directly (no {@code cc-ai://}
     * wrapper); otherwise the wrapper URL is loaded so the host page can embed the companion iframe
     * and bridge its postMessages.
     *
     * @param speedboatEnabled whether the Speedboat AI Companion is enabled
     * @return the URL to pass to {@code browser.navigation().loadUrl(...)}
     */
    public String resolveLoadUrl(boolean speedboatEnabled) {
        // The server group is read from the live context on every call, so the result follows the
        // current token.
        return loadUrlFor(speedboatEnabled, resolveEmrServerGroup());
    }

    /* Pure helper kept separate from the DI-coupled {@link #resolveLoadUrl(boolean)} for unit testing. */
    static String loadUrlFor(boolean speedboatEnabled, Optional<String> emrServerGroup) {
        // Only the speedboat branch uses the group, and it returns null when the speedboat base
        // property is blank. The wrapper branch returns the constant; the group is resolved later,
        // when the wrapper request is served.
        return speedboatEnabled ? buildCompanionUrl(emrServerGroup, true) : WRAPPER_URL;
    }

    /**
     * Serves the minimal in-memory host page that embeds the companion iframe and
     * bridges its postMessages to {@code javaBridge}. Lets the request proceed
     * unchanged when no companion URL is configured.
     */
    private InterceptUrlRequestCallback.Response handleWrapperRequest(InterceptUrlRequestCallback.Params params) {
        // Uses the non-speedboat base and resolves the group for each request, so reloading the
        // wrapper picks up a changed token.
        String companionUrl = buildCompanionUrl(resolveEmrServerGroup());
        if (StringUtils.isBlank(companionUrl)) {
            LOG.warn("[AI Companion] Property '{}' not configured; cannot serve wrapper HTML", AI_COMPANION_URL_PROPERTY);
            return InterceptUrlRequestCallback.Response.proceed();
        }

        // The no-store headers make every load come back to this handler rather than a cached
        // page. The body is encoded in UTF-8 to match the declared charset.
        UrlRequestJob.Options options = UrlRequestJob.Options.newBuilder(HttpStatus.OK)
                .addHttpHeader(HttpHeader.of("Content-Type", "text/html; charset=utf-8"))
                .addHttpHeader(HttpHeader.of("Cache-Control", "no-cache, no-store, must-revalidate"))
                .build();

        // All bytes are written and the job completed before intercept(job) is returned.
        UrlRequestJob job = params.newUrlRequestJob(options);
        job.write(buildWrapperHtml(companionUrl).getBytes(StandardCharsets.UTF_8));
        job.complete();
        return InterceptUrlRequestCallback.Response.intercept(job);
    }

    /** Resolves the EMR server group of the current user's backend URL, or empty when unavailable. */
    private Optional<String> resolveEmrServerGroup() {
        // Any failure while reading the context or token becomes empty. The companion URL then
        // falls back to the bare base instead of failing the request.
        try {
            LocalContext mainLocalContext = context.getMainLocalContext();
            if (mainLocalContext == null) {
                return Optional.empty();
            }
            CCToken token = mainLocalContext.getQuaroMexToken();
            if (token == null) {
                return Optional.empty();
            }
            return AiCompanionUrlUtils.getEmrServerSegment(token.getBackendUrl());
        } catch (Exception e) {
            LOG.warn("[AI Companion] Could not resolve EMR server group for companion URL construction", e);
            return Optional.empty();
        }
    }

    /**
     * Builds the full companion URL for the current user by appending the EMR
     * server group to the configured base URL.
     *
     * @return e.g. {@code "https://ai.example/ai-companion/EMRServer-group"},
     *         the bare base when no group is available, or {@code null} when not configured
     */
    public static String buildCompanionUrl(Optional<String> emrServerGroup) {
        return buildCompanionUrl(emrServerGroup, false);
    }

    /**
     * Variant selecting which base URL drives the companion: the classic companion URL (the host
     * page embeds the companion iframe) or the Speedboat host app URL (loaded as the top-level page).
     * The EMR server group is appended to whichever base is selected.
     *
     * @param emrServerGroup   resolved EMR server segment, if available
     * @param speedboatEnabled whether the Speedboat AI Companion is enabled
     * @return the companion URL, or {@code null} when no base URL is configured
     */
    public static String buildCompanionUrl(Optional<String> emrServerGroup, boolean speedboatEnabled) {
        // The flag picks which property is read. A blank or missing value yields null no matter
        // what group is passed.
        String baseUrl = Configuration.getProperty(speedboatEnabled ? AI_COMPANION_SPEEDBOAT_URL_PROPERTY : AI_COMPANION_URL_PROPERTY);
        if (StringUtils.isBlank(baseUrl)) {
            return null;
        }
        return emrServerGroup
                .map(group -> Strings.CS.removeEnd(baseUrl, "/") + "/" + group)
                .orElse(baseUrl);
    }

    /**
     * Builds the minimal host page embedding the companion iframe. Messages from the
     * iframe's origin are forwarded to {@code javaBridge} (ready, session expired,
     * display-mode change and close), and {@code window.postInit} posts a payload
     * to the iframe.
     */
    public static String buildWrapperHtml(String iframeSrc) {
        String origin = URI.create(iframeSrc).resolve("/").toString();
        if (origin.endsWith("/")) {
            origin = origin.substring(0, origin.length() - 1);
        }
        // Literal percent signs in the CSS are doubled because the template goes through
        // formatted. The first %s receives iframeSrc and the second the origin. The origin also
        // serves as the postMessage target, so postInit payloads reach only a frame at that
        // origin.
        return """
                <!doctype html>
                <html style="height:100%%;overflow:hidden"><body style="margin:0;height:100%%;overflow:hidden">
                  <iframe id="c" src="%s"
                          style="width:100%%;height:100%%;border:0"
                          sandbox="allow-scripts allow-same-origin allow-forms allow-popups"></iframe>
                  <script>
                    const FRAME = document.getElementById("c");
                    const ORIGIN = "%s";
                    window.addEventListener("message", (e) => {
                      if (e.origin !== ORIGIN) return;
                      if (e.data?.type === "companion:ready") javaBridge.onCompanionReady();
                      if (e.data?.type === "companion:session_expired") javaBridge.onSessionExpired();
                      if (e.data?.type === "companion:action" && e.data.action === "display_mode_changed") {
                        javaBridge.switchToFullScreen(e.data.mode === "fullscreen");
                      }
                      if (e.data?.type === "companion:action" && e.data.action === "close") javaBridge.closeCompanion();
                    });
                    window.postInit = (payload) => FRAME.contentWindow.postMessage(payload, ORIGIN);
                  </script>
                </body></html>
                """.formatted(iframeSrc, origin);
    }
}
