/*
 * Hosts a JxBrowser view inside a JavaFX pane and can replace its content with a localized loading
 * page. The loading pages for three languages are read from classpath resources once, when the
 * class is initialized, and kept in a static map. The browser comes from the supplied engine and
 * is closed together with this view; isClosed lets owners detect that and build a new view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.common.enums.Language;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

import javafx.scene.layout.StackPane;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Web view that shows the medical record web.
 *
 */
public class FxMedicalRecordWebBrowserView extends StackPane implements AutoCloseable {

    /**
     * Logger.
     */
    private static final Logger LOG = LogManager.getLogger(FxMedicalRecordWebBrowserView.class);

    /**
     * HTML loading page.
     */
    private static final Map<Language, String> LOADING_PAGE = new EnumMap<>(Language.class);

    static {
        // Only EN, NL and FR get pages; any other language finds no entry in the map.
        LOADING_PAGE.put(Language.EN, loadHtml("/patientrecordweb/MedicalRecordWebLoading.html"));
        LOADING_PAGE.put(Language.NL, loadHtml("/patientrecordweb/MedicalRecordWebLoading_nl.html"));
        LOADING_PAGE.put(Language.FR, loadHtml("/patientrecordweb/MedicalRecordWebLoading_fr.html"));
    }

    private final Browser browser;
    private final BrowserView browserView;

    public FxMedicalRecordWebBrowserView(final BrowserEngine engine) {
        // Gets Browser instance
        browser = engine.getBrowser();
        // Creates BrowserView instance
        browserView = BrowserView.newInstance(browser);
        // Adds BrowserView to this pane
        getChildren().add(browserView);
        // Use Browser to load web page
        browser.navigation().loadUrl("www.google.be");
    }

    private static String loadHtml(final String pagePath) {
        try (InputStream in = FxMedicalRecordWebBrowserView.class.getResourceAsStream(pagePath)) {
            return IOUtils.toString(in, Charset.defaultCharset());
        } catch (Exception e) {
            // Any failure, including a missing resource, is logged and yields an empty string, so
            // class initialization never aborts.
            LOG.error("Could not load worklist page {}, exception {}", pagePath, e);
            return "";
        }
    }

    @Override
    public void close() throws Exception {
        // Closing the browser is final; FxMedicalRecordWebView checks isClosed and creates a new
        // view afterwards.
        browser.close();
    }

    public boolean isClosed() {
        return browser.isClosed();
    }

    public void showPatientRecordLoading(Language userLanguage) {
        String page = LOADING_PAGE.get(userLanguage);
        // The page is turned into a URL by JXBrowserUtility and loaded into the main frame; when
        // there is no main frame, nothing happens.
        browser.mainFrame().ifPresent(frame -> frame.loadUrl(JXBrowserUtility.htmlToUrl(page)));
    }
}
