/*
 * Embeds a JXBrowser view that shows either the tarification web application or one of four
 * bundled status pages (loading, error, printing, unavailable), and turns messages posted by that
 * web application into listener callbacks. Every navigation start is reported to listeners on the
 * FX thread and clears the injected flag. After each finished load, a script object is installed
 * in the main frame. For pages under the configured base URL, a message listener is also added
 * that forwards same-origin messages to that object. MessageProcessor filters those messages by
 * type and passes their url to listeners as a preview or print request.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.enums.Language.EN;
import static be.seldetor.emr.common.enums.Language.FR;
import static be.seldetor.emr.common.enums.Language.NL;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.layout.StackPane;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class FXTarificationBrowserView extends StackPane implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(FXTarificationBrowserView.class);

    /**
     * The status pages for each language are read once from classpath resources in the static
     * block below; a page that fails to load is stored as an empty string.
     */
    private static final Map<Language, String> ERROR_PAGE = new EnumMap<>(Language.class);

    private static final Map<Language, String> LOADING_PAGE = new EnumMap<>(Language.class);

    private static final Map<Language, String> PRINTING_PAGE = new EnumMap<>(Language.class);

    private static final Map<Language, String> UNAVAILABLE_PAGE = new EnumMap<>(Language.class);

    /**
     * These are the languages that have bundled pages; getSupportedLanguage maps any other
     * language to EN.
     */
    private static final List<Language> SUPPORTED_LANGUAGES = List.of(EN, NL, FR);

    /**
     * Event types are matched as case-sensitive substrings, so a type that only contains one of
     * these names, for example with a prefix, is also accepted.
     */
    private static final List<String> PROCESSABLE_EVENT_TYPES = List.of(
            "accountingGroupRevenue",
            "print-paymentReceipt",
            "preview-paymentReceipt",
            "com.tarification.reports.downloadReport"
    );

    /**
     * For these types the url is URL-decoded as UTF-8 before it reaches listeners;
     * accountingGroupRevenue is not listed, so its url is passed on unchanged.
     */
    private static final List<String> DECODABLE_EVENT_TYPES = List.of(
            "print-paymentReceipt",
            "preview-paymentReceipt",
            "com.tarification.reports.downloadReport"
    );

    // navigations to these paths are not started
    private static final List<String> IGNORED_NAVIGATION_PATHS = List.of(
            "/File/Print", "/Pdf/Print",
            "/File/Export",
            "/OpenPatient",
            "SessionMessage?error=1", "SessionMessage?error=2", "SessionMessage?error=3"
    );

    static {
        // @formatter:off
        ERROR_PAGE.put(EN, loadHtml("/tarifplus/TarifPlusError.html"));
        ERROR_PAGE.put(NL, loadHtml("/tarifplus/TarifPlusError_nl.html"));
        ERROR_PAGE.put(FR, loadHtml("/tarifplus/TarifPlusError_fr.html"));

        LOADING_PAGE.put(EN, loadHtml("/tarifplus/TarifPlusLoading.html"));
        LOADING_PAGE.put(NL, loadHtml("/tarifplus/TarifPlusLoading_nl.html"));
        LOADING_PAGE.put(FR, loadHtml("/tarifplus/TarifPlusLoading_fr.html"));

        PRINTING_PAGE.put(EN, loadHtml("/tarifplus/TarifPlusPrinting.html"));
        PRINTING_PAGE.put(NL, loadHtml("/tarifplus/TarifPlusPrinting_nl.html"));
        PRINTING_PAGE.put(FR, loadHtml("/tarifplus/TarifPlusPrinting_fr.html"));

        UNAVAILABLE_PAGE.put(EN, loadHtml("/tarifplus/TarifPlusUnavailable.html"));
        UNAVAILABLE_PAGE.put(NL, loadHtml("/tarifplus/TarifPlusUnavailable_nl.html"));
        UNAVAILABLE_PAGE.put(FR, loadHtml("/tarifplus/TarifPlusUnavailable_fr.html"));
        // @formatter:on
    }

    private final Set<FXTarificationBrowserViewListener> listeners = new LinkedHashSet<>();

    private final BrowserEngine engine;

    private final Browser browser;

    private final BrowserView browserView;

    /**
     * Holds the last URL requested through loadAbsoluteUrl, not the page actually displayed; it is
     * used only to skip a request for the same URL twice in a row.
     */
    private String loadedUrl;

    /**
     * Records whether the message listener was added to the current page; it is cleared on every
     * navigation start so that the next page under the base URL gets its own listener.
     */
    private volatile boolean injected = false;

    public FXTarificationBrowserView(final BrowserEngine engine) {
        this.engine = engine;
        browser = engine.getBrowser();
        // The location change is reported even for navigations that are then ignored; runLater
        // moves the listener callbacks onto the FX thread.
        browser.navigation().set(StartNavigationCallback.class, loadParams -> {
            String url = loadParams.url();
            injected = false;
            Platform.runLater(() -> onBrowserLocationChanged(url));
            // The match is a case-insensitive substring anywhere in the URL, so a URL ending in
            // /file/print?id=1 matches /File/Print and that navigation is not started.
            if (IGNORED_NAVIGATION_PATHS.stream().anyMatch(ignoredUrl -> Strings.CI.contains(url, ignoredUrl))) {
                return StartNavigationCallback.Response.ignore();
            }
            return StartNavigationCallback.Response.start();
        });
        // The base URL is read once at construction; only loaded pages whose URL starts with this
        // value get the message listener.
        String baseUrl = Configuration.getProperty("tarification.individualflow.url");
        browser.navigation().on(LoadFinished.class, event -> {
            String url = browser.url();
            // This callback is set again after every finished load and replaces the previous one;
            // it acts only on the main frame and lets every frame proceed.
            browser.set(InjectJsCallback.class, params -> {
                if (!params.frame().isMain()) {
                    return InjectJsCallback.Response.proceed();
                }
                params.frame().executeJavaScript("window", windowObj -> {
                    JsObject window = (JsObject) windowObj;
                    // The bridge is added only when window.java is absent, so an existing object
                    // in the same page context is kept.
                    if (window.property("java").isEmpty()) {
                        window.putProperty("java", new MessageProcessor());
                        LOG.info("[Async executeJavascript completed] setting java property");
                    }
                });
                return InjectJsCallback.Response.proceed();
            });
            // The injected check prevents a second listener, and with it duplicate callbacks for
            // each message, when several loads finish without a navigation in between.
            if (url.startsWith(baseUrl) && !injected) {
                browser.mainFrame().ifPresent(frame -> {
                    // The script forwards only messages that come from the page's own origin and
                    // carry data, and it calls window.java, which the InjectJsCallback above
                    // provides.
                    frame.executeJavaScript(
                            "window.addEventListener('message', function(event) {"
                                    + "    if (event.origin === window.location.origin && event.data) {"
                                    + "          window.java.processEvent(event.data);"
                                    + "    }"
                                    + "});",
                            nothing -> LOG.info("[Async executeJavascript completed] add event listener"));
                    // The flag is set as soon as the asynchronous script call is issued, not when
                    // the script completes.
                    injected = true;
                });
            }
        });
        // The browser comes from the engine and is closed through close(); this pane only hosts
        // its view.
        browserView = BrowserView.newInstance(browser);
        getChildren().add(browserView);
    }

    /**
     * Reads a classpath resource as UTF-8. A missing resource or a read failure is logged and
     * returns an empty string, so class initialisation does not fail.
     */
    @SuppressWarnings("ConstantConditions")
    private static String loadHtml(final String pagePath) {
        try (InputStream stream = FXTarificationBrowserView.class.getResourceAsStream(pagePath)) {
            return IOUtils.toString(stream, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            LOG.error("Could not load tarification page {}, exception {}", pagePath, exception);
        }
        return "";
    }

    /**
     * Returns true when the type contains any processable name; an event whose type matches none
     * of them is dropped by processEvent.
     */
    private boolean eventShouldBeProcessed(final String eventType) {
        return PROCESSABLE_EVENT_TYPES.stream().anyMatch(possibleEventType -> Strings.CS.contains(eventType, possibleEventType));
    }

    private boolean urlNeedsToBeDecoded(final String eventType) {
        return DECODABLE_EVENT_TYPES.stream().anyMatch(possibleEventType -> Strings.CS.contains(eventType, possibleEventType));
    }

    public boolean isClosed() {
        return browser.isClosed();
    }

    @Override
    public void close() {
        browser.close();
    }

    public void requestNativeFocus() {
        JXBrowserUtility.requestNativeFocus(browserView);
    }

    /**
     * Each status page is turned into a URL by htmlToUrl and goes through loadAbsoluteUrl, so
     * showing the same page twice in a row does not reload it.
     */
    public void showTarificationLoading(final Language language) {
        String page = LOADING_PAGE.get(getSupportedLanguage(language));
        loadAbsoluteUrl(JXBrowserUtility.htmlToUrl(page));
    }

    public void showTarificationError(final Language language, final String message) {
        String page = ERROR_PAGE.get(getSupportedLanguage(language));
        // Every literal {0} in the error page is replaced by the message as given, before the page
        // is turned into a URL.
        loadAbsoluteUrl(JXBrowserUtility.htmlToUrl(page.replace("{0}", message)));
    }

    public void showTarificationPrinting(final Language language) {
        String page = PRINTING_PAGE.get(getSupportedLanguage(language));
        loadAbsoluteUrl(JXBrowserUtility.htmlToUrl(page));
    }

    public void showTarificationUnavailable(final Language language) {
        String page = UNAVAILABLE_PAGE.get(getSupportedLanguage(language));
        loadAbsoluteUrl(JXBrowserUtility.htmlToUrl(page));
    }

    /**
     * Does nothing when the engine has no application session. Otherwise it appends the path to
     * the session's base URL: base B and /X give B/X.
     */
    public void load(final String relativeUrl) {
        TarifPlusApplicationSessionKey tarificationSessionKey = engine.getApplicationSession();
        if (tarificationSessionKey != null) {
            String baseUrl = tarificationSessionKey.getBaseUrl();
            String url = baseUrl + relativeUrl;
            loadAbsoluteUrl(url);
        }
    }

    public void loadAbsoluteUrl(final String url) {
        // An identical URL is skipped; use refreshPage to reload the current page.
        if (!Strings.CS.equals(url, loadedUrl)) {
            loadedUrl = url;
            browser.navigation().loadUrl(url);
        }
    }

    public void refreshPage() {
        browser.navigation().reload();
    }

    public void addListener(final FXTarificationBrowserViewListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(final FXTarificationBrowserViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Listeners are notified in registration order, because the set is a LinkedHashSet.
     */
    private void onBrowserLocationChanged(final String url) {
        listeners.forEach(l -> l.onBrowserLocationChanged(url));
    }

    private Language getSupportedLanguage(final Language language) {
        return SUPPORTED_LANGUAGES.contains(language) ? language : EN;
    }

    /**
     * This object is exposed to page JavaScript as window.java. As an inner class it reaches the
     * enclosing view's listeners and filter methods.
     */
    @JsAccessible
    public final class MessageProcessor {

        /**
         * The posted object needs a string type and an object data holding a string url; if any of
         * these is missing, the event is silently ignored.
         */
        @JsAccessible
        public void processEvent(final JsObject event) {
            Optional<String> eventType = event.property("type");
            if (eventType.isEmpty() || !eventShouldBeProcessed(eventType.get())) {
                return;
            }
            Optional<JsObject> eventData = event.property("data");
            if (eventData.isEmpty()) {
                return;
            }
            Optional<String> eventUrl = eventData.get().property("url");
            // The decoded branches turn an escaped url such as a%20b into a b before calling the
            // listener.
            if (!urlNeedsToBeDecoded(eventType.get())) {
                // Neither "print-paymentReceipt" nor "preview-paymentReceipt" nor "com.tarification.reports.downloadReport" but "accountingGroupRevenue" instead
                eventUrl.ifPresent(url -> listeners.forEach(l -> l.onPreviewDocument(url, eventType.get())));
            } else if (eventType.get().contains("print-paymentReceipt")) {
                // The test uses contains, so any type containing print-paymentReceipt goes to
                // onPrintDocument; the remaining decodable types go to onPreviewDocument.
                eventUrl.ifPresent(url -> listeners.forEach(l -> l.onPrintDocument(URLDecoder.decode(url, StandardCharsets.UTF_8), eventType.get())));
            } else {
                // "preview-paymentReceipt" or "com.tarification.reports.downloadReport" events
                eventUrl.ifPresent(url -> listeners.forEach(l -> l.onPreviewDocument(URLDecoder.decode(url, StandardCharsets.UTF_8), eventType.get())));
            }
        }
    }

}
