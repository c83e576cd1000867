// Stand-in for JxBrowser (embedded Chromium, not served): a frame of a page; scripts run in the browser's WebView.
package com.teamdev.jxbrowser.frame;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.js.JsObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import javafx.application.Platform;

public final class Frame {
    /** Threads of their own for the callbacks of scripts, as Chromium gives them on threads of its own. */
    private static final ExecutorService CALLBACKS = Executors.newCachedThreadPool(call -> {
        Thread thread = new Thread(call, "Script callback");
        thread.setDaemon(true);
        return thread;
    });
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

    /** A script that fails (a page not loaded yet) gives null, as in Chromium, where the error goes to the page's console. */
    @SuppressWarnings("unchecked")
    public <T> T executeJavaScript(final String script) {
        return (T) Browser.onFx(() -> {
            try {
                return JsObject.wrap(this, browser.webView().getEngine().executeScript(script));
            } catch (final netscape.javascript.JSException e) {
                return null;
            }
        });
    }

    /**
     * The callback comes off the JavaFX thread: called on it, the script runs at a later pulse and its result goes to a
     * thread of its own; off it, the script goes through Browser.onFx, so a page waiting on a call into Java runs it too.
     */
    public <T> void executeJavaScript(final String script, final Consumer<T> callback) {
        if (Platform.isFxApplicationThread()) {
            Platform.runLater(() -> {
                final T result = executeJavaScript(script);
                CALLBACKS.execute(() -> callback.accept(result));
            });
        } else {
            callback.accept(executeJavaScript(script));
        }
    }

    public void loadUrl(final String url) {
        browser.navigation().loadUrl(url);
    }

    public String selectionAsText() {
        return executeJavaScript("String(window.getSelection())");
    }
}
