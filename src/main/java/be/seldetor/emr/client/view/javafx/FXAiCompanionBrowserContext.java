/*
 * Drives an embedded browser that shows the AI companion page next to the patient record, and
 * exchanges messages with it in both directions. getBrowserView builds the view: it takes a
 * browser from the handoff or creates one from the engine, and configure gives each browser its
 * own CompanionPage and injects a javaBridge into every main frame it loads. loadCompanionPage
 * compares the patient and the problem and then skips, re-sends init, recreates or reloads; a
 * failed navigation is retried after growing pauses. A script sent before the browser is ready is
 * stored as a single pending script and runs when the page reports it is ready. Calls from the
 * page go through that page's callbacks back into the host, while plans are fetched on one daemon
 * thread and shared through a future.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controller.impl.SearchResult;
import be.seldetor.emr.client.copilotkit.AiCompanionAgentVersion;
import be.seldetor.emr.client.copilotkit.AiCompanionToolset;
import be.seldetor.emr.client.copilotkit.CompanionBridge;
import be.seldetor.emr.client.copilotkit.CopilotKitToolScanner;
import be.seldetor.emr.client.copilotkit.ToolDefinition;
import be.seldetor.emr.client.copilotkit.context.PostConsultationAttachments;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.di.LocalContext;
import be.seldetor.emr.client.enums.AiCompanionAction;
import be.seldetor.emr.client.enums.NavigationAction;
import be.seldetor.emr.client.jxbrowser.BrowserViewBoundsSync;
import be.seldetor.emr.client.jxbrowser.pools.AiCompanionBrowserEngine;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.javafx.aicompanion.AiCompanionPayload;
import be.seldetor.emr.common.dto.ai.AiCompanionPlanVO;
import be.seldetor.emr.common.exceptions.AiCompanionOrderRejectedException;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.LoadUrlParams;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.animation.PauseTransition;
import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.util.Duration;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Guice creates one instance per injector, and that instance owns the current browser, the spare
 * and retired browsers held by the handoff, and the page for each browser. close() shuts down the
 * handoff and the current browser together.
 */
@Singleton
public class FXAiCompanionBrowserContext implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(FXAiCompanionBrowserContext.class);

    /**
     * These are the keys of the context object inside the init payload; PROBLEM_TERM is also used
     * in the problem update message.
     */
    static final String PATIENT_ID = "patient_resource_id";
    static final String PATIENT_NAME = "patient_name";
    static final String PROBLEM_TERM = "problem_term";

    /**
     * Fixed JSON replies returned to the page when a plans or order request cannot be served
     * (unavailable) or when its input or url is refused (invalid).
     */
    static final String COMPANION_ERROR_UNAVAILABLE = "{\"error\":\"unavailable\"}";
    static final String COMPANION_ERROR_INVALID = "{\"error\":\"invalid\"}";

    /**
     * This is the longest wait in getCompanionPlansJson. When it runs out, the caller gets the
     * unavailable reply and the future is dropped, so the next request starts a new fetch.
     */
    private static final long PLANS_TIMEOUT_SECONDS = 8;
    /**
     * Posted to open the credits panel, either right away or appended to the next init while
     * openCreditsPending is set.
     */
    static final String OPEN_CREDITS_MESSAGE = "{\"type\":\"companion:open_credits\"}";

    /**
     * One mapper is used by every payload builder and by the plans thread.
     */
    private final ObjectMapper objectMapper = new ObjectMapper();
    private final Context context;
    private final AiCompanionBrowserEngine browserEngine;
    private final HostServicesDelegate hostServicesDelegate;

    /**
     * A single daemon thread, so plan fetches run one after another off the FX thread and never
     * keep the JVM alive.
     */
    private final ExecutorService planExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ai-companion-plans");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * The latest plans fetch. preloadCompanionPlans replaces it on every init, and
     * clearPlansFuture clears it only when that same future failed.
     */
    private volatile CompletableFuture<String> plansFuture;
    private volatile CompanionCallbacks planSource;
    /**
     * Maps each browser to the page created for it in configure. The keys are weak, so an entry
     * can go away once its browser is no longer referenced, and the synchronized wrapper
     * serialises puts and gets.
     */
    private final Map<Browser, CompanionPage> pages = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Nothing in this class writes to this map; it is handed out as is by getLetterDrafts.
     */
    private final Map<String, ResolvedLetterInfo> letterDrafts = new ConcurrentHashMap<>();
    /**
     * Keeps a spare browser created ahead of time and the browsers retired by releaseBrowser until
     * closeRetired closes them.
     */
    private final AiCompanionBrowserHandoff handoff = new AiCompanionBrowserHandoff();

    /**
     * browserView and browserPage belong to the browser being shown. isInitialized means
     * getBrowserView has built the view, and navigated means a url was loaded into it. resetState
     * clears all of these except browserPage.
     */
    private BrowserView browserView;
    private CompanionPage browserPage;
    private boolean isInitialized = false;
    private boolean navigated = false;
    /**
     * Nothing in this class sets this to true; resetState sets it back to false. It decides
     * whether init, display mode, problem and credits messages are sent right away.
     */
    @Getter
    volatile boolean isPageLoaded = false;
    /**
     * Only one script can wait at a time: calling executeJavaScript again before the browser is
     * ready overwrites both the earlier script and its callback.
     */
    @Getter(AccessLevel.PACKAGE)
    private String pendingScript = null;
    private Consumer<?> pendingAfterScript = null;

    /**
     * The patient the page was loaded for. It is compared with equals to detect a patient change
     * and to drop problem updates that belong to another patient.
     */
    volatile FXPatient patient;
    /**
     * problemCode is the problem last sent to the page. problemTerm and problemTermCode hold the
     * last setProblem call, so init sends the term only when problemTermCode matches problemCode.
     */
    String problemCode;
    String problemTerm;
    String problemTermCode;
    /**
     * Kept in a field so that detachTokenListener can remove the same instance that was added.
     */
    private final InvalidationListener tokenListener = observable -> onQuaroMexTokenChanged();
    /**
     * The local context the listener is registered on, or null when it is not registered.
     * onQuaroMexTokenChanged ignores events while this is null.
     */
    private volatile LocalContext tokenListenerOwner;
    /**
     * The display mode sent with every init; syncDisplayMode and pushDisplayMode change it.
     */
    private boolean fullScreen = false;
    @Getter(AccessLevel.PACKAGE)
    private boolean openCreditsPending = false;

    /**
     * Set by whichever view hosts the companion. clearRequestHandlers removes a handler only if it
     * is still the instance that was passed in.
     */
    @Setter
    Consumer<Boolean> fullScreenRequestHandler;
    @Setter
    Runnable closeRequestHandler;

    /**
     * Pairs each toolset class with the feature flag that turns it on. The order of this list
     * fixes the order of the flags in the advertisedTools cache key.
     */
    private static final List<ToolsetType> TOOLSET_TYPES = List.of(
            new ToolsetType(LetterGenerationToolset.class, "emrserver.aicompanion.lettergeneration"),
            new ToolsetType(PostConsultationNoteToolset.class, "emrserver.aicompanion.postconsultationnote"),
            new ToolsetType(SpeechToTextToolset.class, "emrserver.aicompanion.speechtotext"));

    private final record ToolsetType(Class<? extends AiCompanionToolset> type, String featureFlag) { }

    /**
     * Keyed by the enabled flag names joined with '|', so each combination of flags is scanned
     * only once.
     */
    private final Map<String, List<ToolDefinition>> toolDefinitionsCache = new ConcurrentHashMap<>();

    @Inject
    public FXAiCompanionBrowserContext(final AiCompanionBrowserEngine browserEngine, final Context context,
            final HostServicesDelegate hostServicesDelegate) {
        this.browserEngine = browserEngine;
        this.context = context;
        this.hostServicesDelegate = hostServicesDelegate;
    }

    // Scans only the tools behind enabled feature flags and reuses the result for the flag combination.
    List<ToolDefinition> advertisedTools() {
        // Example: with only the letter and speech flags on, the key is the letter flag name, then
        // '|', then the speech flag name. Every call made with the same flags on shares one key.
        String enabledFlags = TOOLSET_TYPES.stream()
                .filter(type -> context.isFeatureFlagEnabled(type.featureFlag()))
                .map(ToolsetType::featureFlag)
                .collect(Collectors.joining("|"));
        // The bridge objects built for the scan are bound to new CompanionPage instances and not
        // to the page that is being shown.
        return toolDefinitionsCache.computeIfAbsent(enabledFlags,
                flags -> CopilotKitToolScanner.scanAllTools(advertisedBridgeObjects()));
    }

    // Bridge objects whose tools are advertised, filtered by the enabled feature flags.
    private List<Object> advertisedBridgeObjects() {
        return CompanionBridge.advertised(
                new AgUiAiCompanionBrowserObject(this, new CompanionPage()),
                toolsetsFor(new CompanionPage()),
                context::isFeatureFlagEnabled);
    }

    /**
     * The identity checks keep a newer owner's handlers in place when an older owner clears its
     * own.
     */
    public void clearRequestHandlers(final Consumer<Boolean> fullScreenHandler, final Runnable closeHandler) {
        if (fullScreenRequestHandler == fullScreenHandler) {
            fullScreenRequestHandler = null;
        }
        if (closeRequestHandler == closeHandler) {
            closeRequestHandler = null;
        }
    }

    /**
     * SKIP keeps the current conversation. REFRESH_INIT re-sends init to the loaded page. RECREATE
     * closes the browser before loading. RELOAD loads into the current browser or a new one.
     */
    enum CompanionLoadAction {
        SKIP, REFRESH_INIT, RECREATE, RELOAD
    }

    // A patient change recreates a healthy browser; a loaded page only re-sends init when the problem changed.
    static CompanionLoadAction resolveLoadAction(final boolean patientChanged, final boolean problemChanged,
            final boolean pageLoaded, final boolean browserHealthy) {
        if (patientChanged) {
            // An unhealthy browser has nothing to destroy, so a patient change then only reloads.
            return browserHealthy ? CompanionLoadAction.RECREATE : CompanionLoadAction.RELOAD;
        }
        if (pageLoaded && browserHealthy) {
            return problemChanged ? CompanionLoadAction.REFRESH_INIT : CompanionLoadAction.SKIP;
        }
        // Example: same patient, page not loaded yet, healthy browser gives RELOAD; same patient,
        // page loaded but browser closed also gives RELOAD.
        return CompanionLoadAction.RELOAD;
    }

    /**
     * Returns an empty id when there is no patient; buildInitPayload treats it as blank and leaves
     * it out.
     */
    static String getPatientId(final FXPatient patient) {
        return patient != null ? patient.getResourceId().toString() : "";
    }

    /**
     * First and last name joined by one space. A patient without a person gets an empty name,
     * which init leaves out.
     */
    static String getPatientName(final FXPatient patient) {
        return patient != null && patient.getPerson() != null
                ? patient.getPerson().getFirstName() + " " + patient.getPerson().getLastName() : "";
    }

    Map<String, ResolvedLetterInfo> getLetterDrafts() {
        return letterDrafts;
    }

    // A navigated browser serves only the patient it is showing; otherwise a spare browser is needed.
    static boolean isReadyFor(final boolean healthy, final boolean navigated, final FXPatient loaded,
            final FXPatient toLoad, final boolean spareAvailable) {
        // Example: a healthy browser navigated for patient A and asked for patient B returns false
        // even when a spare exists, because a spare is only considered when the browser is
        // unhealthy.
        if (healthy) {
            return !navigated || Objects.equals(toLoad, loaded);
        }
        return spareAvailable;
    }

    /**
     * Passes in the current health, the navigated flag, the loaded patient and whether the handoff
     * holds a spare.
     */
    public boolean isReadyFor(final FXPatient patientToLoad) {
        return isReadyFor(isBrowserHealthy(), navigated, patient, patientToLoad, handoff.hasSpare());
    }

    public void loadCompanionPage(final CompanionCallbacks owner, final FXPatient patientToLoad,
            final String problemCode) {
        // Only true once a url has been loaded, so the first load never recreates the browser,
        // whoever the patient is.
        boolean patientChanged = navigated && !Objects.equals(patientToLoad, patient);
        boolean problemChanged = !Objects.equals(problemCode, this.problemCode);
        var action = resolveLoadAction(patientChanged, problemChanged, isPageLoaded, isBrowserHealthy());

        if (action == CompanionLoadAction.SKIP) {
            LOG.debug("[AI Companion] Context unchanged and page already loaded — keeping the existing conversation");
            return;
        }

        if (action == CompanionLoadAction.REFRESH_INIT) {
            this.problemCode = problemCode;
            sendInit();
            return;
        }

        // cleanup closes the browser and resets state, so the following getBrowserView takes the
        // spare or creates a new browser.
        if (action == CompanionLoadAction.RECREATE) {
            LOG.info("[AI Companion] Patient changed (was: {}, now: {}), destroying browser",
                    patient != null ? patient.getResourceId() : "null",
                    patientToLoad != null ? patientToLoad.getResourceId() : "null");
            cleanup();
        }

        // Stored before navigating so that sendInit, which reads these fields, sees the new
        // patient and problem.
        this.problemCode = problemCode;
        this.patient = patientToLoad;

        // getBrowserView builds the view if needed; bindPage then binds that browser's page to the
        // owner before the url is loaded.
        if (getBrowserView().isPresent()) {
            bindPage(owner);
            // Two retries after the first try, three tries in all.
            attemptLoadWithRetry(0, 2);
        } else {
            LOG.error("Cannot load AI Companion page: browser view not available");
        }
    }

    public void prepareBrowser() {
        // Retired browsers are closed first. After that at most one spare is kept, and no browser
        // is created once the handoff is closed.
        handoff.closeRetired();
        if (handoff.isClosed() || handoff.hasSpare()) {
            return;
        }
        long start = System.currentTimeMillis();
        var browser = createConfiguredBrowser();
        if (browser == null) {
            LOG.error("[AI Companion] Failed to create browser");
            return;
        }
        LOG.info("[AI Companion] Browser created in {} ms", System.currentTimeMillis() - start);
        handoff.offer(browser);
    }

    // Hands the current browser to the handoff to be retired instead of closing it here.
    public void releaseBrowser() {
        if (browserView != null && browserView.getBrowser() != null) {
            // The browser is not closed here; the handoff closes it later in closeRetired.
            handoff.retire(browserView.getBrowser());
        }
        detachTokenListener();
        // With the view cleared, the next getBrowserView takes the spare or creates a new browser
        // instead of reusing this one.
        resetState();
    }

    /**
     * Builds the view lazily, once: the spare from the handoff is taken if there is one, otherwise
     * a browser is created, which gives null when the engine is not started. The page that
     * configure stored for that browser is rebound to the current callbacks, then bounds sync and
     * the token listener are added. On any exception the view is dropped and isInitialized stays
     * false, so the next call tries again.
     */
    public Optional<BrowserView> getBrowserView() {
        if (!isInitialized) {
            try {
                LOG.info("Initializing AI Companion Browser Context");
                Browser browser = handoff.take().orElseGet(this::createConfiguredBrowserOnUiThread);
                if (browser == null) {
                    LOG.error("Failed to create browser");
                    return Optional.empty();
                }
                long start = System.currentTimeMillis();
                browserView = BrowserView.newInstance(browser);
                browserPage = pages.get(browser);
                rebindRecreatedPage();
                BrowserViewBoundsSync.install(browserView);
                browserView.autosize();
                attachTokenListener();
                isInitialized = true;
                LOG.info("AI Companion Browser Context initialized successfully (BrowserView created in {} ms)",
                        System.currentTimeMillis() - start);
            } catch (Exception e) {
                LOG.error("Failed to initialize AI Companion Browser Context", e);
                browserView = null;
                isInitialized = false;
                return Optional.empty();
            }
        }

        return Optional.ofNullable(browserView);
    }

    /**
     * Returns null instead of creating a browser when the engine is not started. prepareBrowser
     * calls createConfiguredBrowser directly, without this check.
     */
    private Browser createConfiguredBrowserOnUiThread() {
        if (!browserEngine.isStarted()) {
            LOG.warn("[AI Companion] Browser engine is not started, the AI Companion is not available for now");
            return null;
        }
        return createConfiguredBrowser();
    }

    /**
     * When configure throws, the browser is closed before the exception is rethrown, so a browser
     * that is only partly configured is never returned.
     */
    private Browser createConfiguredBrowser() {
        var browser = browserEngine.getBrowser();
        if (browser == null) {
            return null;
        }
        try {
            configure(browser);
            return browser;
        } catch (RuntimeException e) {
            AiCompanionBrowserHandoff.closeQuietly(browser);
            throw e;
        }
    }

    // Sets the callbacks used for the plans and for binding a recreated page.
    void planSource(final CompanionCallbacks owner) {
        this.planSource = owner;
    }

    /**
     * planSource is set even when there is no page yet, so that rebindRecreatedPage can bind the
     * page of a browser taken later.
     */
    private void bindPage(final CompanionCallbacks owner) {
        this.planSource = owner;
        if (browserPage != null) {
            browserPage.bind(owner);
        }
    }

    void rebindRecreatedPage() {
        // Binds the page of a newly taken browser to the current callbacks.
        if (browserPage != null && planSource != null) {
            browserPage.bind(planSource);
        }
    }

    /**
     * Creates new toolset instances built with the given page; injectBridge creates a new set on
     * every injection.
     */
    private List<AiCompanionToolset> toolsetsFor(final CompanionPage page) {
        return List.of(
                new LetterGenerationToolset(this, page),
                new PostConsultationNoteToolset(this, page),
                new SpeechToTextToolset(this, page));
    }

    /**
     * The page is registered before the callbacks are set, so the injection callback always finds
     * it. A popup never opens inside the embedded browser: its url is passed to the host's
     * showDocument and the popup is suppressed.
     */
    private void configure(final Browser browser) {
        CompanionPage page = new CompanionPage();
        pages.put(browser, page);
        browser.set(CreatePopupCallback.class, params -> {
            hostServicesDelegate.showDocument(params.targetUrl());
            return CreatePopupCallback.Response.suppress();
        });
        browser.set(InjectJsCallback.class, params -> {
            // Injected on every main frame load, so each page load in this browser gets a new
            // javaBridge bound to the same page.
            if (params.frame().isMain()) {
                injectBridge(browser, page, params.frame());
            }
            return InjectJsCallback.Response.proceed();
        });
    }

    void injectBridge(final Browser browser, final CompanionPage page, final Frame mainFrame) {
        long start = System.currentTimeMillis();
        // The window object is read once per injection, and the ready callback runs the pending
        // script through its frame.
        JsObject window = (JsObject) mainFrame.executeJavaScript("window");

        // Runs the script queued while the browser was not ready once the page reports it is ready.
        Runnable readyCallback = () -> {
            // pendingScript is read when the page reports ready, not at injection time, so the
            // latest queued script is the one that runs.
            if (pendingScript != null && !browser.isClosed()) {
                browser.mainFrame().ifPresent(frame -> {
                    LOG.info("[AI Companion] Page is ready, executing pending script");
                    window.frame().executeJavaScript(pendingScript, nothing -> {
                        // The callback is copied into a local and both fields are cleared before
                        // it runs, so the callback never sees its own script as still pending.
                        var after = pendingAfterScript;
                        pendingScript = null;
                        pendingAfterScript = null;
                        try {
                            if (after != null) {
                                after.accept(null);
                            }
                        } finally {
                            LOG.info("[AI Companion] Pending script executed");
                        }
                    });
                });
            }
        };

        // With the speedboat flag, javaBridge is a plain JS object that CompanionBridge composes
        // from the page-bound browser object and the toolsets enabled by their flags. Without the
        // flag it is a single AiCompanionBrowserObject built without a page.
        if (isSpeedboatEnabled()) {
            JsObject javaBridge = (JsObject) mainFrame.executeJavaScript("({})");
            AgUiAiCompanionBrowserObject browserObject = new AgUiAiCompanionBrowserObject(this, page);
            browserObject.setCallWhenReady(readyCallback);
            window.putProperty("javaBridge",
                    CompanionBridge.compose(javaBridge, browserObject, toolsetsFor(page), context::isFeatureFlagEnabled));
        } else {
            AiCompanionBrowserObject browserObject = new AiCompanionBrowserObject(this);
            browserObject.setCallWhenReady(readyCallback);
            window.putProperty("javaBridge", browserObject);
        }
        LOG.info("[AI Companion] javaBridge injected in {} ms", System.currentTimeMillis() - start);
    }

    public void executeJavaScript(final String script) {
        // Runs with a callback that does nothing, and is queued like any other script when the
        // browser is not ready.
        executeJavaScript(script, nothing -> {});
    }

    private boolean isSpeedboatEnabled() {
        // The flag is read on every call, so a change takes effect with the next init or message.
        return context.isFeatureFlagEnabled("emrserver.aicompanion.speedboat.sidepanel");
    }

    // Starts loading the plans in the background so a later request does not wait for them.
    void preloadCompanionPlans() {
        // Replaces any earlier future without cancelling it.
        plansFuture = startPlansFuture();
    }

    private CompletableFuture<String> startPlansFuture() {
        // A serialisation error is wrapped in an unchecked exception, so the future completes
        // exceptionally and getCompanionPlansJson returns the unavailable reply.
        return CompletableFuture.supplyAsync(() -> {
            try {
                return objectMapper.writeValueAsString(companionPlans());
            } catch (JsonProcessingException e) {
                throw new IllegalStateException("Could not serialise the AI Companion plans", e);
            }
        }, planExecutor);
    }

    // The plans are fetched only while the credits flag is on.
    private List<AiCompanionPlanVO> companionPlans() {
        // Read once into a local so a concurrent change of planSource cannot fall between the null
        // check and the call. When no callbacks are set, the future fails.
        var owner = planSource;
        if (owner == null || owner.getOnGetCompanionPlans() == null) {
            throw new IllegalStateException("No AI Companion plans callback set");
        }
        if (!context.isFeatureFlagEnabled("emrserver.ai.credits.companionplans")) {
            return List.of();
        }
        return owner.getOnGetCompanionPlans().get();
    }

    // Blocks until the plans are loaded, so it refuses to run on the FX application thread.
    String getCompanionPlansJson() {
        if (Platform.isFxApplicationThread()) {
            return COMPANION_ERROR_UNAVAILABLE;
        }
        // Double-checked start: the volatile read skips the lock when a future already exists, and
        // inside the lock only one caller starts a fetch.
        var future = plansFuture;
        if (future == null) {
            synchronized (this) {
                if (plansFuture == null) {
                    plansFuture = startPlansFuture();
                }
                future = plansFuture;
            }
        }
        try {
            // Example: a fetch still running after 8 seconds throws TimeoutException, which is
            // caught below and drops that future so the next request fetches again.
            return future.get(PLANS_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the future is kept, because the fetch itself did
            // not fail.
            Thread.currentThread().interrupt();
            return COMPANION_ERROR_UNAVAILABLE;
        } catch (Exception e) {
            LOG.warn("[AI Companion] Could not load the AI Companion plans: {}", e.toString());
            clearPlansFuture(future);
            return COMPANION_ERROR_UNAVAILABLE;
        }
    }

    /**
     * Clears the field only when the failed future is still the current one, so a newer fetch
     * started by init is not thrown away.
     */
    private synchronized void clearPlansFuture(final CompletableFuture<String> failed) {
        if (plansFuture == failed) {
            plansFuture = null;
        }
    }

    /**
     * Takes the order url from this page's own callbacks, not from planSource. A rejected order
     * gives the invalid reply and any other failure gives unavailable; both are also reported to
     * the order failed callback. The url is opened in the system browser only when its scheme is
     * https, and the page then gets the opened status.
     */
    String orderCompanionPlan(final CompanionPage page, final String planCode) {
        var owner = page.callbacks();
        // Like the plans request, this is refused on the FX application thread before any callback
        // is called.
        if (Platform.isFxApplicationThread()) {
            return COMPANION_ERROR_UNAVAILABLE;
        }
        if (StringUtils.isBlank(planCode)) {
            return COMPANION_ERROR_INVALID;
        }
        String url;
        try {
            if (owner == null || owner.getOnGetCompanionOrderUrl() == null) {
                throw new IllegalStateException("No AI Companion order url callback set");
            }
            url = owner.getOnGetCompanionOrderUrl().apply(planCode);
        } catch (AiCompanionOrderRejectedException e) {
            LOG.info("[AI Companion] Order for a plan was rejected: {}", e.getMessage());
            reportOrderFailure(page, e);
            return COMPANION_ERROR_INVALID;
        } catch (Exception e) {
            LOG.warn("[AI Companion] Could not create the order url: {}", e.toString());
            reportOrderFailure(page, e);
            return COMPANION_ERROR_UNAVAILABLE;
        }
        // A blank or unparsable url also fails this check and is reported as invalid.
        if (!isHttpsUrl(url)) {
            LOG.warn("[AI Companion] Refusing to open an order url that is not https");
            reportOrderFailure(page, new IllegalStateException("The AI Companion order url is not https"));
            return COMPANION_ERROR_INVALID;
        }
        hostServicesDelegate.showDocument(url);
        return "{\"status\":\"opened\"}";
    }

    /**
     * Does nothing when the page has no callbacks or no order failed callback.
     */
    private void reportOrderFailure(final CompanionPage page, final Throwable failure) {
        var owner = page.callbacks();
        var callback = owner == null ? null : owner.getOnCompanionOrderFailed();
        if (callback != null) {
            callback.accept(failure);
        }
    }

    // Only https order urls are opened in the system browser.
    private static boolean isHttpsUrl(final String url) {
        // URI.create throws IllegalArgumentException on malformed text, and that counts as not
        // https. The scheme is compared without case, so HTTPS also passes.
        if (StringUtils.isBlank(url)) {
            return false;
        }
        try {
            return "https".equalsIgnoreCase(URI.create(url).getScheme());
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * Nothing is sent without a valid token; the token listener sends init once a valid token is
     * set and the page is loaded. Every init restarts the plans fetch. With speedboat, init is
     * posted as a window message; otherwise the page's postInit function is called. It goes
     * through executeJavaScript, so it waits when the browser is not ready.
     */
    public void sendInit() {
        var localContext = context.getMainLocalContext();
        if (!localContext.hasValidQuaroMexToken()) {
            LOG.info("[AI Companion] CC token missing or expired (expiry: {}); waiting for re-login before sending init",
                    localContext.getQuaroMexTokenExpirationDate());
            return;
        }
        LOG.info("[AI Companion] Sending init with CC token valid until {}",
                localContext.getQuaroMexTokenExpirationDate());
        preloadCompanionPlans();
        String token = localContext.getQuaroMexAccessToken();
        String patientId = getPatientId(patient);
        String patientName = getPatientName(patient);
        String locale = resolveLocale();
        String initPayload = buildInitPayload(token, patientId, patientName, locale);
        if (isSpeedboatEnabled()) {
            String script = "window.postMessage(" + initPayload + ", '*')";
            if (openCreditsPending) {
                openCreditsPending = false;
                LOG.info("[AI Companion] Sending the pending open credits request after init");
                // Both posts go into one script so the credits message is always posted after init
                // in the same run.
                script = script + "; window.postMessage(" + OPEN_CREDITS_MESSAGE + ", '*')";
            }
            executeJavaScript(script);
        } else {
            executeJavaScript("postInit(" + initPayload + ")");
        }
    }

    // Only the speedboat page has a credits panel; before the page is loaded the request waits for the next init.
    public void openCredits() {
        if (!isSpeedboatEnabled()) {
            LOG.info("[AI Companion] Open credits ignored: the Cavell companion page has no credits panel");
            return;
        }
        if (isPageLoaded) {
            LOG.info("[AI Companion] Sending open credits");
            executeJavaScript("window.postMessage(" + OPEN_CREDITS_MESSAGE + ", '*')");
        } else {
            LOG.info("[AI Companion] Page not loaded yet, open credits will be sent after the next init");
            openCreditsPending = true;
        }
    }

    // Re-sends init when the QuaroMex token of the main local context is replaced.
    void attachTokenListener() {
        // Detaching first keeps at most one registration, even when this is called twice or the
        // main local context has changed.
        detachTokenListener();
        var mainLocalContext = context.getMainLocalContext();
        if (mainLocalContext != null) {
            mainLocalContext.quaroMexTokenProperty().addListener(tokenListener);
            tokenListenerOwner = mainLocalContext;
        }
    }

    void detachTokenListener() {
        var owner = tokenListenerOwner;
        // The owner is cleared before the listener is removed, so an event that arrives in between
        // sees no owner and is ignored.
        tokenListenerOwner = null;
        if (owner != null) {
            owner.quaroMexTokenProperty().removeListener(tokenListener);
        }
    }

    /**
     * Invalidation fires on any change, including when the token is cleared. Only a valid token
     * leads to init, which is deferred to the FX thread; isPageLoaded is checked only when that
     * deferred task runs.
     */
    void onQuaroMexTokenChanged() {
        var owner = tokenListenerOwner;
        if (owner == null) {
            return;
        }
        if (owner.hasValidQuaroMexToken()) {
            Platform.runLater(() -> {
                if (isPageLoaded) {
                    LOG.info("[AI Companion] CC token replaced, re-sending init");
                    sendInit();
                }
            });
        }
    }

    /**
     * When the view is not initialised or its browser is missing or closed, the script replaces
     * any pending one and runs later from the page's ready callback. Otherwise it runs in the main
     * frame, and nothing runs when there is no main frame.
     */
    void executeJavaScript(final String script, final Consumer<?> afterScript) {
        if (!isInitialized || browserView == null || browserView.getBrowser() == null || browserView.getBrowser().isClosed()) {
            LOG.info("[AI Companion] Browser not ready, script will be executed when ready");
            this.pendingScript = script;
            this.pendingAfterScript = afterScript;
            return;
        }
        browserView.getBrowser().mainFrame().ifPresent(frame -> {
            LOG.info("[AI Companion executeJavaScript] Executing script: {}", removeTokenFromLog(script));
            frame.executeJavaScript(script, afterScript);
        });
    }

    private String removeTokenFromLog(final String log) {
        if (log == null) {
            return log;
        }
        // Example: {"type":"companion:init","token":"xyz"} is logged as
        // {"type":"companion:init","token":"***"}; every token field in the script is masked.
        return log.replaceAll("\"token\":\"[^\"]*\"", "\"token\":\"***\"");
    }

    // Records the display mode sent with the next init without notifying the page.
    public void syncDisplayMode(final boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    // Notifies the page only when the mode actually changed.
    public void pushDisplayMode(final boolean fullScreen) {
        boolean changed = this.fullScreen != fullScreen;
        this.fullScreen = fullScreen;
        // fullScreen is stored even when no message is sent, so the next init carries the mode.
        // Without speedboat, no display mode message is ever sent.
        if (changed && isPageLoaded && isSpeedboatEnabled()) {
            executeJavaScript("window.postMessage(" + buildDisplayModePayload(fullScreen) + ", '*')");
        }
    }

    /**
     * Example: true gives type companion:display_mode with displayMode fullscreen. When
     * serialisation fails, the literal {} is returned and still posted.
     */
    String buildDisplayModePayload(final boolean fullScreen) {
        try {
            Map<String, Object> payload = new HashMap<>();
            payload.put("type", "companion:display_mode");
            payload.put("displayMode", fullScreen ? "fullscreen" : "sidepanel");
            return objectMapper.writeValueAsString(payload);
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to build display mode payload", e);
            return "{}";
        }
    }

    /**
     * The term and its code are stored whatever the patient, so a later init can use them. The
     * problem itself is sent only for the patient the page shows and only when the page is loaded
     * on a healthy browser; otherwise problemCode keeps its old value.
     */
    public void setProblem(final FXPatient forPatient, final String problemCode, final String problemTerm) {
        this.problemTerm = problemTerm;
        this.problemTermCode = problemCode;
        if (!Objects.equals(forPatient, patient)) {
            return;
        }
        if (isPageLoaded && isBrowserHealthy()) {
            this.problemCode = problemCode;
            executeJavaScript("window.postMessage(" + buildProblemContextPayload() + ", '*')");
        }
    }

    /**
     * Example: problem code X1 with term T gives type companion:context, update_type
     * problem_selected and data holding problem X1 and problem_term T. A blank code gives
     * problem_cleared with empty data.
     */
    String buildProblemContextPayload() {
        try {
            Map<String, Object> payload = new HashMap<>();
            payload.put("type", "companion:context");
            Map<String, Object> data = new HashMap<>();
            if (StringUtils.isNotBlank(problemCode)) {
                payload.put("update_type", "problem_selected");
                data.put("problem", problemCode);
                if (StringUtils.isNotBlank(problemTerm)) {
                    data.put(PROBLEM_TERM, problemTerm);
                }
            } else {
                payload.put("update_type", "problem_cleared");
            }
            payload.put("data", data);
            return objectMapper.writeValueAsString(payload);
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to build problem context payload", e);
            return "{}";
        }
    }

    /**
     * Builds the same context message without the term and delivers it through the page's postInit
     * function instead of a window post.
     */
    private void sendProblemContext() {
        try {
            Map<String, Object> payload = new HashMap<>();
            payload.put("type", "companion:context");
            Map<String, Object> data = new HashMap<>();
            if (StringUtils.isNotBlank(problemCode)) {
                payload.put("update_type", "problem_selected");
                data.put("problem", problemCode);
            } else {
                payload.put("update_type", "problem_cleared");
            }
            payload.put("data", data);
            String json = objectMapper.writeValueAsString(payload);
            executeJavaScript("postInit(" + json + ")");
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to send problem context", e);
        }
    }

    /**
     * Uses the patient's record language first, then the user language of the main local context,
     * and otherwise null, which buildInitPayload leaves out. Only the language part of the locale
     * is sent; for example, a Dutch locale for Belgium gives nl.
     */
    private String resolveLocale() {
        if (patient != null && patient.getRecordLanguage() != null && patient.getRecordLanguage().getLocale() != null) {
            return patient.getRecordLanguage().getLocale().getLanguage();
        } else if (context.getMainLocalContext().getUserLanguage() != null
                && context.getMainLocalContext().getUserLanguage().getLocale() != null) {
            return context.getMainLocalContext().getUserLanguage().getLocale().getLanguage();
        }
        return null;
    }

    /**
     * The listener is detached and the state reset in finally, so even a close that throws leaves
     * the fields ready for a new browser on the next getBrowserView.
     */
    private void cleanup() {
        LOG.info("[AI Companion] Cleaning up browser context");

        try {
            if (browserView != null && browserView.getBrowser() != null &&
                !browserView.getBrowser().isClosed()) {
                browserView.getBrowser().close();
            }
        } catch (Exception e) {
            LOG.warn("[AI Companion] Error during browser cleanup", e);
        } finally {
            detachTokenListener();
            resetState();
            LOG.info("[AI Companion] Browser context cleanup completed");
        }
    }

    /**
     * browserPage and the problem term fields are kept; getBrowserView replaces browserPage the
     * next time it builds a view.
     */
    private void resetState() {
        browserView = null;
        isInitialized = false;
        isPageLoaded = false;
        navigated = false;
        patient = null;
        problemCode = null;
    }

    @Override
    public void close() {
        // The handoff is closed first so no spare or retired browser is kept, and then the current
        // browser is closed.
        handoff.close();
        cleanup();
        LOG.info("[AI Companion] Browser context closed");
    }

    /**
     * Healthy means the view has been built and its browser exists and is not closed.
     */
    private boolean isBrowserHealthy() {
        return isInitialized && browserView != null
                && browserView.getBrowser() != null
                && !browserView.getBrowser().isClosed();
    }

    /**
     * Any exception the browser throws during this check counts as not navigable.
     */
    private boolean canNavigate() {
        if (!isBrowserHealthy()) {
            return false;
        }

        try {
            Browser browser = browserView.getBrowser();
            return browser.mainFrame().isPresent() && browser.navigation() != null;
        } catch (Exception e) {
            LOG.warn("[AI Companion] Browser navigation validation failed", e);
            return false;
        }
    }

    /**
     * Returns true once the rebuild is scheduled, not when it succeeds. After cleanup, a one
     * second pause calls getBrowserView to build a new view, and the outcome is only logged.
     */
    private boolean attemptBrowserRecovery() {
        LOG.info("[AI Companion] Attempting browser recovery...");

        try {
            if (browserView != null) {
                cleanup();
            }

            isInitialized = false;

            PauseTransition pause = new PauseTransition(Duration.millis(1000));
            pause.setOnFinished(event -> {
                try {
                    var newViewOpt = getBrowserView();
                    if (newViewOpt.isPresent() && isBrowserHealthy()) {
                        LOG.info("[AI Companion] Browser recovery successful");
                    } else {
                        LOG.warn("[AI Companion] Browser recovery failed - browser still unhealthy");
                    }
                } catch (Exception e) {
                    LOG.error("[AI Companion] Browser recovery failed with exception", e);
                }
            });
            pause.play();
            return true;
        } catch (Exception e) {
            LOG.error("[AI Companion] Browser recovery failed with exception", e);
            return false;
        }
    }

    /**
     * Any exception counts as a failed attempt. While attempts remain, the browser is cleaned up
     * and the next attempt runs after a pause that grows by two seconds each time. Example with
     * maxRetries 2: attempt 1 fails, wait 2000 ms, attempt 2 fails, wait 4000 ms, attempt 3 fails
     * and the final error is logged.
     */
    private void attemptLoadWithRetry(int currentRetryCount, int maxRetries) {
        if (currentRetryCount > 0) {
            LOG.info("Retry attempt {} of {} for loading AI Companion", currentRetryCount, maxRetries);
        }

        try {
            BrowserView view = getBrowserView().orElseThrow(() -> new IllegalStateException("Browser view not available"));
            Browser browser = view.getBrowser();

            if (browser == null || browser.isClosed()) {
                throw new IllegalStateException("Browser is not available or closed");
            }

            if (!canNavigate()) {
                LOG.warn("[AI Companion] Browser not ready for navigation, attempting recovery...");
                // A true result only means a new view was scheduled; this attempt stops and the
                // next retry loads into the new view.
                FXPatient loadPatient = patient;
                String loadProblemCode = problemCode;
                boolean recovered = attemptBrowserRecovery();
                patient = loadPatient;
                problemCode = loadProblemCode;
                if (!recovered) {
                    throw new IllegalStateException("Browser recovery failed");
                }
                throw new IllegalStateException("Browser not ready for navigation, recovery scheduled");
            }

            boolean speedboat = isSpeedboatEnabled();
            String loadUrl = browserEngine.resolveLoadUrl(speedboat);
            if (StringUtils.isBlank(loadUrl)) {
                throw new IllegalStateException("No AI Companion URL configured (speedboat=" + speedboat + ")");
            }
            LOG.info("Loading AI Companion page (speedboat={}): {}", speedboat, loadUrl);

            // The cache headers ask for a fresh copy of the page on every load.
            browser.navigation().loadUrl(LoadUrlParams.newBuilder(loadUrl)
                    .addExtraHeader(HttpHeader.of("Cache-Control", "no-cache, no-store"))
                    .addExtraHeader(HttpHeader.of("Pragma", "no-cache"))
                    .build());
            // Set only after loadUrl returns, so a failed load never counts as navigated in
            // patient change checks.
            navigated = true;

            LOG.info("AI Companion page loading initiated successfully");
        } catch (Exception e) {
            int newRetryCount = currentRetryCount + 1;
            LOG.error("Could not load AI Companion page (attempt {}/{}): {}",
                     newRetryCount, maxRetries + 1, e.getMessage(), e);

            if (newRetryCount <= maxRetries) {
                FXPatient retryPatient = patient;
                String retryProblemCode = problemCode;
                cleanup();
                patient = retryPatient;
                problemCode = retryProblemCode;

                PauseTransition pause = new PauseTransition(Duration.millis(2000 * newRetryCount));
                pause.setOnFinished(event -> {
                    // The pause finishes on the FX thread, and runLater schedules the next attempt
                    // as a separate FX task.
                    Platform.runLater(() -> attemptLoadWithRetry(newRetryCount, maxRetries));
                });
                pause.play();
            } else {
                LOG.error("[AI Companion] All retry attempts failed for loading AI Companion");
            }
        }
    }

    /**
     * Passes a null payload, which the type check rejects when the action expects one.
     */
    void handlePatientAction(final CompanionPage page, final AiCompanionAction action) {
        handlePatientAction(page, action, null);
    }

    // Rejects a payload that does not match the type the action expects.
    void handlePatientAction(final CompanionPage page, final AiCompanionAction action,
            final AiCompanionPayload body) {
        var owner = page.callbacks();
        var expected = action.payloadType();
        // Example: an action with a payload type and a null body is rejected, because
        // isInstance(null) is false.
        if (expected.isPresent() && !expected.get().isInstance(body)) {
            LOG.error("[AI Companion] {} requires a {} payload but got {}", action, expected.get().getSimpleName(),
                    body == null ? "null" : body.getClass().getSimpleName());
            return;
        }
        if (expected.isEmpty() && body != null) {
            // A body sent with an action that takes no payload is logged but still passed on.
            LOG.warn("[AI Companion] {} takes no payload but got {}", action, body.getClass().getSimpleName());
        }
        LOG.info("[AI Companion] Handling action: {}", action);
        // Exceptions from the callback are logged and never passed back to the page.
        try {
            if (owner != null && owner.getOnAction() != null) {
                owner.getOnAction().accept(action, body);
            } else {
                LOG.warn("[AI Companion] No action callback set for action: {}", action);
            }
        } catch (Exception e) {
            LOG.error("[AI Companion] Error handling action: {}", action, e);
        }
    }

    /**
     * Exceptions from the navigation callback are logged, not returned to the page.
     */
    void handleNavigation(final CompanionPage page, final NavigationAction action) {
        var owner = page.callbacks();
        LOG.info("[AI Companion] Handling navigation: {}", action);
        try {
            if (owner != null && owner.getOnNavigation() != null) {
                owner.getOnNavigation().accept(action);
            } else {
                LOG.warn("[AI Companion] No navigation callback set for action: {}", action);
            }
        } catch (Exception e) {
            LOG.error("[AI Companion] Error handling navigation: {}", action, e);
        }
    }

    /**
     * Delegates to the page owner's medication search; without an owner or callback the page gets
     * an empty JSON array.
     */
    String searchMedication(final CompanionPage page, final String query) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnMedicationSearch() != null) {
            return owner.getOnMedicationSearch().apply(query);
        }
        LOG.warn("[AI Companion] No medication search callback set");
        return "[]";
    }

    /**
     * A missing eForm callback gives a status unavailable object instead of an error.
     */
    String discoverEFormFields(final CompanionPage page) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnEFormDiscover() != null) {
            return owner.getOnEFormDiscover().get();
        }
        LOG.warn("[AI Companion] No eForm discover callback set");
        return "{\"status\": \"unavailable\"}";
    }

    /**
     * The field JSON is passed unchanged to the owner's fill callback.
     */
    String fillEFormFields(final CompanionPage page, final String fieldsJson) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnEFormFill() != null) {
            return owner.getOnEFormFill().apply(fieldsJson);
        }
        LOG.warn("[AI Companion] No eForm fill callback set");
        return "{\"status\": \"unavailable\"}";
    }

    /**
     * Returns result objects, not JSON, and an empty list when no callback is set.
     */
    List<SearchResult> searchAddressBookReceivers(final CompanionPage page, final String query) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnSearchAddressBookReceivers() != null) {
            return owner.getOnSearchAddressBookReceivers().apply(query);
        }
        LOG.warn("[AI Companion] No address book receiver search callback set");
        return List.of();
    }

    /**
     * A missing recipient search callback gives a status unavailable object.
     */
    String searchLetterRecipients(final CompanionPage page, final String name) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnSearchLetterRecipients() != null) {
            return owner.getOnSearchLetterRecipients().apply(name);
        }
        LOG.warn("[AI Companion] No letter recipient search callback set");
        return "{\"status\": \"unavailable\"}";
    }

    /**
     * Returns result objects, not JSON, and an empty list when no callback is set.
     */
    List<SearchResult> listLetterTemplates(final CompanionPage page, final String query) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnListLetterTemplates() != null) {
            return owner.getOnListLetterTemplates().apply(query);
        }
        LOG.warn("[AI Companion] No letter template search callback set");
        return List.of();
    }

    /**
     * A missing template content callback gives an empty string, not a status object.
     */
    String getLetterTemplateContent(final CompanionPage page, final String templateId) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnGetLetterTemplateContent() != null) {
            return owner.getOnGetLetterTemplateContent().apply(templateId);
        }
        LOG.warn("[AI Companion] No letter template content callback set");
        return "";
    }

    /**
     * Gives an empty JSON array when no callback is set.
     */
    String listAdministrationUnits(final CompanionPage page) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnListAdministrationUnits() != null) {
            return owner.getOnListAdministrationUnits().get();
        }
        LOG.warn("[AI Companion] No administration units callback set");
        return "[]";
    }

    /**
     * Gives an empty JSON array when no callback is set.
     */
    String listPeriodicities(final CompanionPage page) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnListPeriodicities() != null) {
            return owner.getOnListPeriodicities().get();
        }
        LOG.warn("[AI Companion] No periodicities callback set");
        return "[]";
    }

    /**
     * Gives false when no callback is set, the same answer as when no contact is open.
     */
    boolean checkOpenContact(final CompanionPage page) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnCheckContactOpen() != null) {
            return owner.getOnCheckContactOpen().get();
        }
        LOG.warn("[AI Companion] No check contact open callback set");
        return false;
    }

    /**
     * A missing read letter callback gives a status unavailable object.
     */
    String readLetter(final CompanionPage page, final String format) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnReadLetter() != null) {
            return owner.getOnReadLetter().apply(format);
        }
        LOG.warn("[AI Companion] No read letter callback set");
        return "{\"status\": \"unavailable\"}";
    }

    /**
     * Falls back to PostConsultationAttachments.unavailable() when no callback is set.
     */
    PostConsultationAttachments guidelineAttachments(final CompanionPage page) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnGuidelineAttachments() != null) {
            return owner.getOnGuidelineAttachments().get();
        }
        LOG.warn("[AI Companion] No guideline attachments callback set");
        return PostConsultationAttachments.unavailable();
    }

    /**
     * The fallback reports that no contact is open.
     */
    String getContactContext(final CompanionPage page) {
        var owner = page.callbacks();
        if (owner != null && owner.getOnGetContactContext() != null) {
            return owner.getOnGetContactContext().get();
        }
        LOG.warn("[AI Companion] No contact context callback set");
        return "{\"open\": false}";
    }

    /**
     * Blank values are left out rather than sent empty, and the context object is added only when
     * it has at least one entry. Example without speedboat, with a token, locale nl and patient
     * 42: type companion:init, displayMode, token, locale and a context holding
     * patient_resource_id 42. On any failure the literal {} is returned, and sendInit still posts
     * it.
     */
    String buildInitPayload(final String token, final String patientId, final String patientName, final String locale) {
        try {
            Map<String, Object> payload = new HashMap<>();
            payload.put("type", "companion:init");
            // Taken from the last syncDisplayMode or pushDisplayMode call.
            payload.put("displayMode", fullScreen ? "fullscreen" : "sidepanel");

            if (StringUtils.isNotBlank(token)) {
                payload.put("token", token);
            }

            if (StringUtils.isNotBlank(locale)) {
                payload.put("locale", locale);
            }

            boolean speedboat = isSpeedboatEnabled();
            Map<String, Object> initContext = new HashMap<>();
            if (StringUtils.isNotBlank(patientId)) {
                initContext.put(PATIENT_ID, patientId);
            }
            // patient_name is only sent to the speedboat page.
            if (speedboat && StringUtils.isNotBlank(patientName)) {
                initContext.put(PATIENT_NAME, patientName);
            }
            if (StringUtils.isNotBlank(problemCode)) {
                initContext.put("problem", problemCode);
                // problem_term is only sent when it was resolved for the selected problem.
                if (speedboat && StringUtils.isNotBlank(problemTerm)
                        && Objects.equals(problemTermCode, problemCode)) {
                    initContext.put(PROBLEM_TERM, problemTerm);
                }
            }
            if (!initContext.isEmpty()) {
                payload.put("context", initContext);
            }

            // Tools, connection mode and agent version are only sent to the speedboat page.
            if (speedboat) {
                // Tools come from the advertisedTools cache for the flags currently on.
                payload.put("tools", advertisedTools());
                boolean cavellDirect = context.isFeatureFlagEnabled("emrserver.aicompanion.speedboat.direct.sidepanel");
                // The direct flag selects cavell-direct; otherwise the mode is smart-agent-router.
                payload.put("connectionMode", cavellDirect ? "cavell-direct" : "smart-agent-router");
                // agentVersion is added only when the flags resolve to a version.
                AiCompanionAgentVersion.resolve(context::isFeatureFlagEnabled)
                        .ifPresent(version -> payload.put("agentVersion", version));
            }

            return objectMapper.writeValueAsString(payload);
        } catch (Exception e) {
            LOG.error("[AI Companion] Failed to build init payload", e);
            return "{}";
        }
    }

    /**
     * The receivers and template content of a letter draft, as stored in letterDrafts.
     */
    record ResolvedLetterInfo(List<Map<String, Object>> receivers, String templateContent) {}
}
