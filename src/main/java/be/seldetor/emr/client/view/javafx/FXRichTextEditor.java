/*
 * Hosts an HTML rich-text editor page inside an embedded browser view and keeps JavaFX properties
 * in step with it in both directions. Java-side changes to content, page size, full-screen and
 * page-break settings become JavaScript calls run in the browser's main frame. In the other
 * direction, the page calls an injected window object whose methods set the editor content,
 * summary, full-screen, paste and upload properties. initializeIfNeeded must run before anything
 * reaches the page, and close resets all state. When the page reports activation, the stored size,
 * full-screen, page-break and content settings are replayed in one script.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.jxbrowser.preview.PreviewBrowserListener;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.management.LetterTemplateSize;
import be.seldetor.javafx.beans.property.SyncProperties;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.js.JsAccessible;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.StackPane;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * This class displays a rich text editor for use within a javafx application.
 * <p>
 * This editor is implemented using a jxbrowser instance.
 * <p>
 * It provides utility methods and listeners so that properties of this class can be bound or synced with your
 * javafx structure.
 */
public class FXRichTextEditor extends StackPane implements PreviewBrowserListener {

    private static final Logger			LOG					= Logger.getLogger(FXRichTextEditor.class.getName());

    /**
     * Sanitizes HTML before insertion and extracts the default font style from content pushed into
     * the page.
     */
    private final FXRichTextEditorInputSanitizer sanitizer = new FXRichTextEditorInputSanitizer();

    private final PreviewBrowserEngine	            browserEngine;

    /**
     * HTML set from the Java side; its listener pushes the value into the page, but only while the
     * editor state is true.
     */
    private final StringProperty		            htmlContentProperty					= new SimpleStringProperty(
            null);
    /**
     * Content reported by the page; its listener copies it into htmlContentProperty without
     * sending it back.
     */
    private final StringProperty		            editorContentProperty				= new SimpleStringProperty(
            null);
    /**
     * Becomes true only when the page calls editorActivated, which gates content pushes and
     * triggers the settings replay; close sets it back to false.
     */
    private final BooleanProperty		            htmlEditorStateProperty				= new SimpleBooleanProperty(false);
    private final BooleanProperty		            fullScreenStateProperty				= new SimpleBooleanProperty(
            false);
    /**
     * Raised by the page to request a paste from the system clipboard; its listener sets it back
     * to false, so the next request is again a change.
     */
    private final BooleanProperty		            pasteRequestedProperty				= new SimpleBooleanProperty(
            false);
    private final StringProperty                    summaryProperty                     = new SimpleStringProperty(null);
    /**
     * Holds the strings the page passes to uploadFiles; close sets it to null.
     */
    private final SimpleObjectProperty<List<String>> fileUploadProperty                   = new SimpleObjectProperty<>();

    private final Language		language;
    private final boolean		enableConclusionOption;
    /**
     * Null before initializeIfNeeded and after close; every script execution checks it first.
     */
    private BrowserView browserView;

    private boolean enablePageBreak = true;


    /**
     * A null size, or one other than A4 and PRESCRIPTION, produces setTemplateSizeCss(null).
     */
    private LetterTemplateSize size;
    /**
     * Taken from the last content pushed with setContent and passed as the second argument of
     * insertHtmlAtCursor; null until content has been pushed.
     */
    private String defaultFontStyle;

    /**
     * The listener fields are instance initializers, so they already hold their lambdas when this
     * body attaches them, even though they are declared further down.
     */
    public FXRichTextEditor(final Language language, final boolean enableConclusionOption,
                             final PreviewBrowserEngine browserEngine) {
        this.language = language;
        this.enableConclusionOption = enableConclusionOption;
        this.browserEngine = browserEngine;
        SyncProperties.sync(htmlContentProperty).addListener(htmlContentChangeListener);
        SyncProperties.sync(editorContentProperty).addListener(editorContentChangeListener);
        SyncProperties.sync(htmlEditorStateProperty).addListener(htmlEditorStateChangeListener);
        SyncProperties.sync(pasteRequestedProperty).addListener(pasteRequestedChangeListener);
    }

    /**
     * Builds a view only when none exists or the previous browser was closed, so repeated calls
     * are cheap. The view starts fully transparent and is made opaque only in editorActivated, so
     * the page stays hidden until the editor reports it is ready. Synchronized with close and
     * script execution, which all read browserView.
     */
    public synchronized void initializeIfNeeded() {
        if ((browserView == null) || browserView.getBrowser().isClosed()) {
            if (browserView != null) {
                getChildren().remove(browserView);
                htmlEditorStateProperty.setValue(false);
            }
            browserView = browserEngine.getBrowserView(this);
            browserView.setOpacity(0.0);

            final Browser browser = browserView.getBrowser();

            // For each frame, the window object is fetched asynchronously and a fresh bridge
            // object is attached to it; proceed lets loading continue.
            browser.set(InjectJsCallback.class, params -> {
                final Frame frame = params.frame();
                frame.executeJavaScript("window", windowObj -> {
                    LOG.info("[Async executeJavascript completed] setting javaRichTextEditorBrowserObject");
                    final JsObject window = (JsObject) windowObj;
                    window.putProperty("javaRichTextEditorBrowserObject", new RichTextEditorBrowserObject());
                });
                return InjectJsCallback.Response.proceed();
            });

            getChildren().add(browserView);

            // Forces an immediate CSS and layout pass for the newly added view instead of waiting
            // for the next pulse.
            applyCss();
            layout();

            // For example, a locale whose language is "fr" with the option enabled gives the query
            // language=fr&enableConclusionOption=true.
            final String froalaUrl = "cc://content/browser-extensions/froala/quaromex/index.html?language="
                    + language.getLocale().getLanguage() + "&enableConclusionOption=" + enableConclusionOption;
            browser.navigation().loadUrl(froalaUrl);
        }
    }


    /**
     * Does nothing before initialization or after close.
     */
    public void requestNativeFocus() {
        if (browserView != null) {
            JXBrowserUtility.requestNativeFocus(browserView);
        }
    }

    public StringProperty htmlContentProperty() {
        return htmlContentProperty;
    }

    public String getHtmlContent() {
        return htmlContentProperty.getValue();
    }

    public void setHtmlContent(final String content) {
        htmlContentProperty.setValue(content);
    }

    public BooleanProperty fullScreenStateProperty() {
        return fullScreenStateProperty;
    }

    /**
     * The script runs whenever a view and main frame exist, even before activation; with no view,
     * only the property changes, and activation replays it later.
     */
    public void setFullScreenState(final boolean fullScreenStateProperty) {
        this.fullScreenStateProperty.set(fullScreenStateProperty);
        executeJavascriptIfEditorActive("full screen state", this::getJavascriptToAddFullscreenToEditor);
    }

    public StringProperty summaryProperty() {
        return summaryProperty;
    }

    public void setSummary(final String summary) { this.summaryProperty.set(summary); }

    public SimpleObjectProperty<List<String>> fileUploadProperty() { return fileUploadProperty; }

    /**
     * The editor state is reset before the content, so the content listener sees state false and
     * sends nothing to a browser that is already closed. Because the state goes back to false, the
     * next activation replays all settings again.
     */
    public synchronized void close() {
        if (browserView != null) {
            browserView.getBrowser().close();
            getChildren().remove(browserView);
            browserView = null;
        }
        htmlEditorStateProperty.setValue(false);
        htmlContentProperty.setValue(null);
        editorContentProperty.setValue(null);
        fullScreenStateProperty.setValue(false);
        pasteRequestedProperty.setValue(false);
        summaryProperty.setValue(null);
        fileUploadProperty.set(null);
    }

    /**
     * The content is wrapped in a span carrying a placeholder style, sanitized, then escaped for a
     * single-quoted JavaScript literal, so a quote in the HTML cannot end the string early. Logs a
     * warning when there is no view or main frame.
     */
    public void insertHTMLAtCursor(final String content) {
        final boolean wasActive = executeJavascriptIfEditorActive("insert html at cursor", () ->
                "insertHtmlAtCursor('" + StringEscapeUtils.escapeEcmaScript(sanitizer.sanitizeContentToInsert("<span style='CCSTYLEPLACEHOLDER'>" + content + "</span>")) +
                        "', '" + StringEscapeUtils.escapeEcmaScript(sanitizer.sanitizeContentToInsert(defaultFontStyle)) + "');");
        if (!wasActive) {
            LOG.log(Level.WARNING, "Tried to insert HTML in a non ready richTextEditor");
        }
    }

    public void setSize(final LetterTemplateSize size) {
        this.size = size;
        executeJavascriptIfEditorActive("add template size css file", this::getJavascriptToAddTemplateSizeCssFile);
    }

    public void placeCaretAtEnd() {
        executeJavascriptIfEditorActive("place caret at end", () -> "placeCaretAtEnd();");
    }


    public void enableGeneratedPageBreak(final boolean enablePageBreak) {
        this.enablePageBreak = enablePageBreak;
        executeJavascriptIfEditorActive("enable generated page break", this::getJavascriptToEnableGeneratedPageBreak);
    }


    /**
     * Focuses both this pane and the embedded view; the view is read into a local once so a
     * concurrent close cannot null it between the check and the call.
     */
    @Override
    public void requestFocus() {
        super.requestFocus();
        final BrowserView view = browserView;
        if (view != null) {
            view.requestFocus();
        }
    }

    public class RichTextEditorBrowserObject {

        @JsAccessible
        public void setContent(final String content) {
            editorContentProperty.set(content);
        }

        @JsAccessible
        public void setSummary(final String summary) {
            summaryProperty.set(summary);
        }

        @JsAccessible
        public void editorActivated() {
            // Setting the state to true fires the listener that replays all settings. The opacity
            // change is queued on the JavaFX application thread with Platform.runLater.
            htmlEditorStateProperty.set(true);
            final BrowserView view = browserView;
            if (view != null) {
                Platform.runLater(() -> view.setOpacity(1.0));
            }
        }

        @JsAccessible
        public boolean getFullScreenState() {
            return fullScreenStateProperty.get();
        }

        @JsAccessible
        public void setFullScreenState(final boolean fullscreen) {
            fullScreenStateProperty.set(fullscreen);
        }

        @JsAccessible
        public void pasteRequested() {
            pasteRequestedProperty.set(true);
        }

        @JsAccessible
        public void uploadFiles(final String[] files) {
            // Copies the array into a new list on each call, so the property never holds the
            // page's array itself.
            final List<String> fileDataList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                fileDataList.add(files[i]);
            }
            fileUploadProperty.set(fileDataList);
        }
    }

    /**
     * Returns a Boolean that callers unbox in their if conditions.
     */
    private Boolean getEditorState() {
        return htmlEditorStateProperty.getValue();
    }

    private String getJavascriptToAddFullscreenToEditor() {
        return "configureFullscreen(" + fullScreenStateProperty.get() + ");";
    }

    /**
     * Returns true only when a view and a main frame exist and the script was handed to the frame;
     * it does not check htmlEditorStateProperty. The Supplier is called only in that case, so
     * script-building side effects such as setting defaultFontStyle happen only then.
     */
    private synchronized boolean executeJavascriptIfEditorActive(final String message,
                                                                 final Supplier<String> javascript) {
        if (browserView != null) {
            return (boolean) browserView.getBrowser().mainFrame().map(frame -> {
                frame.executeJavaScript(javascript.get());
                return true;
            }).orElse(false);
        }
        return false;
    }

    /**
     * Also updates defaultFontStyle as a side effect. Null content becomes setContent('') through
     * trimToEmpty.
     */
    private String getJavascriptToSetEditorText() {
        final String newContent = htmlContentProperty().getValue();
        defaultFontStyle = sanitizer.extractFontStyle(newContent);
        return "setContent('" + StringEscapeUtils.escapeEcmaScript(StringUtils.trimToEmpty(newContent)) + "');";
    }

    /**
     * For example, PRESCRIPTION maps to 'dl' and gives setTemplateSizeCss('dl'); A4 gives
     * 'document'.
     */
    private String getJavascriptToAddTemplateSizeCssFile() {
        final String cssFileName = Optional.ofNullable(size).map(letterTemplateSize -> {
            switch (letterTemplateSize) {
                case A4:
                    return "document";
                case PRESCRIPTION:
                    return "dl";
                default:
                    return null;
            }
        }).map(css -> "'" + css + "'").orElse(null);
        return "setTemplateSizeCss(" + cssFileName + ");";
    }

    /**
     * For example, false gives generatePageBreakEnabled = false;
     */
    private String getJavascriptToEnableGeneratedPageBreak() {
        return "generatePageBreakEnabled = " + (enablePageBreak ? "true" : "false") + ";";
    }

    private final ChangeListener<String>	htmlContentChangeListener	    = (observable, oldValue, newValue) -> {
        onHtmlContentChanged(observable, oldValue, newValue);
    };
    /**
     * While the editor is inactive, the value only stays in the property and is sent by the
     * activation replay.
     */
    private void onHtmlContentChanged(final ObservableValue observable, final String oldValue, final String newValue) {
        if (getEditorState()) {
            final boolean wasActive = executeJavascriptIfEditorActive("set editor text",
                    this::getJavascriptToSetEditorText);
            if (!wasActive) {
                LOG.log(Level.WARNING, "Tried to insert HTML in a non ready richTextEditor");
            }
        }
    }

    private final ChangeListener<String>	editorContentChangeListener	    = (observable, oldValue, newValue) -> {
        onEditorContentChanged(observable, oldValue, newValue);
    };
    /**
     * Content reports are ignored until the editor state is true.
     */
    private void onEditorContentChanged(final ObservableValue observable, final String oldValue, final String newValue) {
        if (getEditorState()) {
            // detach the listener so the editor's own content is not sent back to the browser
            SyncProperties.sync(htmlContentProperty).removeListener(htmlContentChangeListener);
            htmlContentProperty.setValue(newValue);
            // Re-attached right after the set, so later Java-side changes are pushed to the page
            // again.
            SyncProperties.sync(htmlContentProperty).addListener(htmlContentChangeListener);
        }
    }

    private final ChangeListener<Boolean>	htmlEditorStateChangeListener   = (observable, oldValue, newValue) -> {
        onHtmlEditorStateChanged(observable, oldValue, newValue);
    };
    /**
     * Runs only on a change to true. Content is placed last in the combined script, after the
     * size, full-screen and page-break settings, and building it also refreshes defaultFontStyle.
     */
    private void onHtmlEditorStateChanged(final ObservableValue observable, final Boolean oldValue, final Boolean newValue) {
        if (newValue) {
            executeJavascriptIfEditorActive("html editor enabled",
                    () -> getJavascriptToAddTemplateSizeCssFile() + getJavascriptToAddFullscreenToEditor()
                    + getJavascriptToEnableGeneratedPageBreak() + getJavascriptToSetEditorText());
        }
    }

    private final ChangeListener<Boolean>	pasteRequestedChangeListener    = (observable, oldValue, newValue) -> {
        onPasteRequestedChanged(observable, oldValue, newValue);
    };
    /**
     * Uses the clipboard's HTML form when present and otherwise its plain string, which is also
     * inserted as HTML inside the styled span.
     */
    private void onPasteRequestedChanged(final ObservableValue observable, final Boolean oldValue, final Boolean newValue) {
        if (newValue) {
            final Clipboard clipboard = Clipboard.getSystemClipboard();
            if (clipboard.getHtml() == null) {
                insertHTMLAtCursor(clipboard.getString());
            } else {
                insertHTMLAtCursor(clipboard.getHtml());
            }
            pasteRequestedProperty.set(false);
        }
    };
}
