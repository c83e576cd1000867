/*
 * Embeds the worklist web application in a JavaFX pane, using a browser taken from a
 * hardware-accelerated engine. Worklist addresses are built by adding a relative path to a base
 * URL read from configuration, which configureToken can replace with a version that carries an
 * access token. While a page loads, navigations are reported to listeners, popups open through the
 * host services and are suppressed, and console output is sent to the logger. Loading pages for
 * each language are read from the classpath once, when the class is loaded.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.HardwareAcceleratedBrowserEngine;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.Configuration;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.CreatePopupCallback;
import com.teamdev.jxbrowser.browser.event.ConsoleMessageReceived;
import com.teamdev.jxbrowser.js.ConsoleMessageLevel;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.application.Platform;
import javafx.scene.layout.StackPane;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FXWorklistBrowserView extends StackPane implements AutoCloseable {

    private static final Logger LOG = LogManager.getLogger(FXWorklistBrowserView.class);

    /**
     * Filled once in the static block below; a page that fails to load is stored as an empty
     * string.
     */
    private final static Map<Language, String> LOADING_PAGE = new EnumMap<>(Language.class);

    static {
        LOADING_PAGE.put(Language.EN, loadHtml("/worklist/WorklistLoading.html"));
        LOADING_PAGE.put(Language.NL, loadHtml("/worklist/WorklistLoading_nl.html"));
        LOADING_PAGE.put(Language.FR, loadHtml("/worklist/WorklistLoading_fr.html"));
    }

    private final Browser browser;
    private final BrowserView browserView;
    private final Set<WorklistBrowserViewListener> listeners = new LinkedHashSet<>();

    /**
     * Starts as the plain configured worklist URL; configureToken replaces it with a URL that
     * carries the token.
     */
    private String baseUrl = Configuration.getProperty("worklist.url");
    /**
     * Navigations to URLs containing one of these paths are reported to the listeners but not loaded.
     */
    private final List<String> urlsToIgnore =
            List.of("/openPatientDashboard", "/openAttestPopUp", "/openPaymentRegistration");

    public FXWorklistBrowserView(final HardwareAcceleratedBrowserEngine engine,
                                 final HostServicesDelegate hostServicesDelegate) {
        this.browser = engine.getBrowser();
        // Every navigation is reported to listeners, including the ones that are then ignored;
        // Platform.runLater delivers the report on the JavaFX thread. The path check ignores case,
        // so a URL ending in "/OpenPatientDashboard?id=1" matches "/openPatientDashboard" and does
        // not load.
        this.browser.navigation().set(StartNavigationCallback.class, (StartNavigationCallback) loadParams -> {
            var url = loadParams.url();
            Platform.runLater(() -> onBrowserLocationChanged(url));
            if (urlsToIgnore.stream().anyMatch(urlToIgnore -> StringUtils.containsIgnoreCase(url, urlToIgnore))) {
                return StartNavigationCallback.Response.ignore();
            }
            return StartNavigationCallback.Response.start();
        });
        // Popup targets are passed to the host services, and suppressing the popup stops the
        // embedded browser from opening a second window.
        this.browser.set(CreatePopupCallback.class, (CreatePopupCallback) params -> {
            hostServicesDelegate.showDocument(params.targetUrl());
            return CreatePopupCallback.Response.suppress();
        });

        this.browser.on(ConsoleMessageReceived.class, event -> {
            var level = event.consoleMessage().level();
            var message = event.consoleMessage().message();
            // Console levels DEBUG, WARNING and LEVEL_ERROR map to the matching logger levels;
            // every other level is logged as info.
            switch (level) {
                case DEBUG -> LOG.debug(message);
                case WARNING -> LOG.warn(message);
                case LEVEL_ERROR -> LOG.error(message);
                default -> LOG.info(message);
            }
        });

        browser.userAgent(Configuration.getProperty("worklist.jxbrowser.user.agent"));
        this.browserView = BrowserView.newInstance(browser);

        getChildren().add(browserView);
    }

    /**
     * Reads the resource with the platform default charset. Any failure, including a missing
     * resource, is logged and gives an empty string, so the static initializer never throws.
     */
    private static String loadHtml(final String pagePath) {
        try (var stream = FXWorklistBrowserView.class.getResourceAsStream(pagePath)) {
            return IOUtils.toString(stream,
                    Charset.defaultCharset());
        } catch (final Exception exception) {
            LOG.error("Could not load worklist page {}, exception {}", pagePath, exception);
            return "";
        }
    }

    /**
     * Credentials go in the URL fragment after the configured base. For example, base "W", token
     * "abc" and user 7 give "W#token=abc&user=7".
     */
    public void configureToken(final String accessToken, final Long userId) {
        var stringBuilder = new StringBuilder();
        stringBuilder.append(Configuration.getProperty("worklist.url"));
        stringBuilder.append("#token=");
        stringBuilder.append(accessToken);
        stringBuilder.append("&user=");
        stringBuilder.append(userId);
        this.baseUrl = stringBuilder.toString();
    }

    @Override
    public void close() {
        this.browser.close();
    }

    public boolean isClosed() {
        return browser.isClosed();
    }

    public void load(final String relativeUrl) {
        // The relative URL is appended as is, so after configureToken it ends up after the
        // fragment: for example "W#token=abc&user=7" plus "/tasks".
        var url = baseUrl + relativeUrl;
        browser.navigation().loadUrl(url);
    }

    public void showWorkListLoading(final Language language) {
        var page = LOADING_PAGE.get(language);
        // The HTML is turned into a loadable URL and replaces the current page. This navigation
        // also passes through the start-navigation callback, so listeners are notified of it.
        browser.navigation().loadUrl(JXBrowserUtility.htmlToUrl(page));
    }

    public void addListener(final WorklistBrowserViewListener listener) {
        listeners.add(listener);
    }

    public void removeListener(final WorklistBrowserViewListener listener) {
        listeners.remove(listener);
    }

    private void onBrowserLocationChanged(final String url) {
        // Called through Platform.runLater from the navigation callback, so listeners always run
        // on the JavaFX thread.
        listeners.forEach(l -> l.onBrowserLocationChanged(url));
    }
}
