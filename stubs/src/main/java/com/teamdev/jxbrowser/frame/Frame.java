// Stand-in for JxBrowser (embedded Chromium, not served): a frame of a page; scripts run in the browser's WebView.
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.function.Consumer;

import javafx.application.Platform;

public final class Frame {
    private final Browser browser;

    public Frame(final Browser browser) {
        this.browser = browser;
    }

    public Browser browser() {
        return browser;
    }

    /** WebView gives access to the main frame only. */
    public boolean isMain() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T executeJavaScript(final String script) {
        return (T) Browser.onFx(() -> JsObject.wrap(this, browser.webView().getEngine().executeScript(script)));
    }

    public <T> void executeJavaScript(final String script, final Consumer<T> callback) {
        Platform.runLater(() -> callback.accept(executeJavaScript(script)));
    }

    public void loadUrl(final String url) {
        browser.navigation().loadUrl(url);
    }

    public String selectionAsText() {
        return executeJavaScript("String(window.getSelection())");
    }
}
