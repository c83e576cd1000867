// Stand-in for JxBrowser (embedded Chromium, not served): the JavaFX node that shows a browser: here its WebView.
package com.teamdev.jxbrowser.view.javafx;

import com.teamdev.jxbrowser.browser.Browser;

import javafx.scene.layout.StackPane;

public final class BrowserView extends StackPane {
    private final Browser browser;

    private BrowserView(final Browser browser) {
        this.browser = browser;
        getChildren().add(browser.webView());
    }

    public static BrowserView newInstance(final Browser browser) {
        return new BrowserView(browser);
    }

    public Browser getBrowser() {
        return browser;
    }
}
