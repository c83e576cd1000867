/*
 * Displays a table inside an embedded JxBrowser page. setModel serialises the headers, rows and
 * clickable indices to JSON and, once the page's frame has loaded, passes them to the page's
 * setModel function. Before the page's scripts run, an injection callback exposes a BrowserObject
 * as window.java. Through it the page reports row clicks and scroll position back to
 * FXTableBrowserListener instances on the JavaFX thread. The browser view is created lazily, and
 * every setModel with data closes and recreates it, while the noMoreData and endOfScroll flags
 * decide whether a scroll report turns into a request for more rows.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.utils.I18NUtility.getMessage;
import static org.apache.commons.lang3.StringUtils.isBlank;

import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.layout.StackPane;

import org.apache.commons.collections.CollectionUtils;

public class FXTableBrowser extends StackPane implements AutoCloseable, PreviewBrowserListener {

    /**
     * Matches each run of line breaks together with its surrounding whitespace, so multi-line cell
     * text collapses to single <br /> separators.
     */
    private static final Pattern NEWLINES = Pattern.compile("(\\s*\\R+\\s*)+", Pattern.MULTILINE);
    private static final Logger LOG = Logger.getLogger(FXTableBrowser.class.getName());
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final List<FXTableBrowserListener> listeners = new ArrayList<>();
    private final PreviewBrowserEngine browserEngine;
    private ObjectMapper mapper;
    /**
     * Set by the owner when no further rows exist, and reset to false by every clear, including
     * the one done for an empty setModel.
     */
    private boolean noMoreData = false;
    /**
     * True only briefly inside requestMoreData, while needsMoreData is evaluated.
     */
    private boolean endOfScroll = false;
    private BrowserView browserView;

    public FXTableBrowser(PreviewBrowserEngine browserEngine) {
        this.browserEngine = browserEngine;
    }

    /**
     * Removes the view from this pane before closing its browser and dropping the reference, so
     * the next getBrowserView creates a fresh one.
     */
    @Override
    public void close() {
        if (this.browserView != null) {
            getChildren().remove(this.browserView);
            this.browserView.getBrowser().close();
            this.browserView = null;
        }
    }

    /**
     * With showCleared false, the browser is closed and nothing is shown. Otherwise, an existing
     * page is reset in place through resetTable, using the no-data message in the record language.
     * Without a page, a new browser is set up with window.java and loads the table page, which is
     * reset once loading finishes.
     */
    public void clear(boolean showCleared) {
        setNoMoreData(false);

        if (!showCleared) {
            close();
        } else {
            if (this.browserView != null) {
                this.browserView.getBrowser().mainFrame().ifPresent(frame -> frame.executeJavaScript("resetTable(\"" + getMessage("general.noData", getRecordLanguageProperty()) + "\")"));
            } else {
                BrowserView browserView = getBrowserView();
                Browser browser = browserView.getBrowser();
                browser.set(InjectJsCallback.class, params -> {
                    params.frame().executeJavaScript("window", windowObj -> {
                        JsObject window = (JsObject) windowObj;
                        window.putProperty("java", new BrowserObject());
                        LOG.info("[Async executeJavascript completed] setting java property");
                    });
                    return InjectJsCallback.Response.proceed();
                });
                browser.navigation().on(FrameLoadFinished.class, event -> event.frame().executeJavaScript("resetTable(\"" + getMessage("general.noData", getRecordLanguageProperty()) + "\")",
                        nothing -> LOG.info("[Async executeJavascript completed] resetTable")));
                browser.navigation().loadUrl("cc://content/browser-extensions/table/index.html");
            }
        }
    }

    /**
     * Null data closes the browser, while an empty list shows the cleared page. Non-empty data
     * first closes the current browser, so each model is rendered in a fresh page; the JSON
     * arguments are built only when the frame finishes loading.
     */
    public void setModel(List<String> headers, List<List<String>> data, List<Integer> clickableList) {
        if (CollectionUtils.isEmpty(data)) {
            clear(data != null);
        } else {
            close();
            BrowserView browserView = getBrowserView();
            Browser browser = browserView.getBrowser();
            // Registered before loadUrl, so window.java is present before the page's scripts run.
            browser.set(InjectJsCallback.class, params -> {
                params.frame().executeJavaScript("window", windowObj -> {
                    JsObject window = (JsObject) windowObj;
                    window.putProperty("java", new BrowserObject());
                    LOG.info("[Async executeJavascript completed] setting java property");
                });
                return InjectJsCallback.Response.proceed();
            });
            browser.navigation().on(FrameLoadFinished.class, event -> event.frame().executeJavaScript("setModel(" + writeValueAsString(headers) + "," + writeValueAsString(replaceNewlines(data)) + "," + writeValueAsString(clickableList) +")",
                    nothing -> LOG.info("[Async executeJavascript completed] setModel")));
            browser.navigation().loadUrl("cc://content/browser-extensions/table/index.html");
        }
    }

    public void addListener(FXTableBrowserListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(FXTableBrowserListener listener) {
        this.listeners.remove(listener);
    }

    public Language getRecordLanguageProperty() {
        return this.recordLanguageProperty.get();
    }

    public void setRecordLanguageProperty(Language recordLanguageProperty) {
        this.recordLanguageProperty.set(recordLanguageProperty);
    }

    /**
     * True only when more data is not ruled out and the page has reported reaching the end of the
     * scroll.
     */
    public boolean needsMoreData() {
        return !isNoMoreData() && isEndOfScroll();
    }

    public boolean isNoMoreData() {
        return this.noMoreData;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public boolean isEndOfScroll() {
        return this.endOfScroll;
    }

    public void setEndOfScroll(boolean endOfScroll) {
        this.endOfScroll = endOfScroll;
    }

    private ObjectMapper getMapper() {
        if (this.mapper == null)
            this.mapper = new ObjectMapper();
        return this.mapper;
    }

    /**
     * Builds new lists and applies replaceNewlines to every cell; the input lists are left
     * unchanged.
     */
    private List<List<String>> replaceNewlines(final List<List<String>> data) {
        return data.stream().map(line -> line.stream().map(this::replaceNewlines).collect(Collectors.toList())).collect(Collectors.toList());
    }

    /**
     * Blank or null strings are returned unchanged. Otherwise the text is trimmed and each break
     * run becomes one <br />, so "a \n\n b" gives "a<br />b".
     */
    private String replaceNewlines(final String string) {
        return isBlank(string) ? string : NEWLINES.matcher(string.trim()).replaceAll("<br />");
    }

    /**
     * On a serialisation failure, the problem is logged and an empty string is returned in place
     * of the JSON.
     */
    private String writeValueAsString(final Object object) {
        try {
            return this.getMapper().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            LOG.log(Level.WARNING, "Problem mapping data to JSON", e);
            return "";
        }
    }

    /**
     * Created on first use from the engine, with this instance as its listener, and added as a
     * child of this pane.
     */
    private BrowserView getBrowserView() {
        if (this.browserView == null) {
            this.browserView = this.browserEngine.getBrowserView(this);
            getChildren().add(this.browserView);
        }

        return this.browserView;
    }

    // Exposed to the page's JavaScript as window.java
    public class BrowserObject {

        /**
         * Both JsAccessible methods are called from the page's scripts through window.java. Each
         * moves to the JavaFX thread with Platform.runLater before touching listeners or state.
         * clicked forwards the index exactly as the page passes it.
         */
        @JsAccessible
        public void clicked(int index) {
            Platform.runLater(() -> listeners.forEach(l -> l.indexClicked(index)));
        }

        @JsAccessible
        public void requestMoreData(boolean endOfScroll) {
            // endOfScroll is set only for the needsMoreData check and cleared right afterwards.
            // Each report from the page is therefore judged on its own, and a stale true never
            // lingers.
            Platform.runLater(() -> {
                FXTableBrowser.this.setEndOfScroll(endOfScroll);

                if (needsMoreData()) {
                    listeners.forEach(listener -> listener.onRequestMoreData());
                }

                FXTableBrowser.this.setEndOfScroll(false);
            });
        }
    }

}
