// Stand-in for JxBrowser (embedded Chromium, not served): loads URLs and HTML into the browser's WebView and reports its loads.
package com.teamdev.jxbrowser.navigation;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;

import java.util.function.Consumer;

import javafx.scene.web.WebEngine;

public final class Navigation {
    private final Browser browser;
    private final Observers observers = new Observers();
    private volatile StartNavigationCallback startNavigationCallback;

    public Navigation(final Browser browser) {
        this.browser = browser;
    }

    public void loadUrl(final String url) {
        onEngine(engine -> engine.load(url));
    }

    public void loadUrl(final LoadUrlParams params) {
        loadUrl(params.url());
    }

    public void loadHtml(final String html) {
        onEngine(engine -> engine.loadContent(html));
    }

    public void reload() {
        onEngine(WebEngine::reload);
    }

    public void stop() {
        onEngine(engine -> engine.getLoadWorker().cancel());
    }

    public <E> Subscription on(final Class<E> eventType, final Consumer<E> observer) {
        return observers.on(eventType, observer);
    }

    /**
     * Only a StartNavigationCallback is kept here and callbackType is ignored, where JxBrowser
     * also stores callbacks of its other types.
     */
    public <C> void set(final Class<C> callbackType, final C callback) {
        if (callback instanceof StartNavigationCallback start) {
            startNavigationCallback = start;
        }
    }

    /** Called on the JavaFX thread; false when the callback ignores the navigation. */
    public boolean starting(final String url) {
        StartNavigationCallback callback = startNavigationCallback;
        // Every navigation is reported here with isMainFrame true, where JxBrowser reports false
        // for a sub-frame.
        return callback == null || callback.on(new StartNavigationCallback.Params(url, true)).isStart();
    }

    public void fire(final Object event) {
        observers.fire(event);
    }

    private void onEngine(final Consumer<WebEngine> action) {
        Browser.onFx(() -> {
            action.accept(browser.webView().getEngine());
            return null;
        });
    }
}
