// Stand-in for JxBrowser (embedded Chromium, not served): the engine, which makes browsers backed by JavaFX WebView.
package com.teamdev.jxbrowser.engine;

import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.ObjectClosedException;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.event.Subscription;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public final class Engine implements Closeable {
    private final EngineOptions options;
    private final Observers observers = new Observers();
    private volatile boolean closed;

    private Engine(final EngineOptions options) {
        this.options = options;
    }

    public static Engine newInstance(final EngineOptions options) {
        return new Engine(options);
    }

    public EngineOptions options() {
        return options;
    }

    public Browser newBrowser() {
        if (closed) {
            throw new ObjectClosedException("Engine is closed");
        }
        return new Browser(this);
    }

    public <E> Subscription on(final Class<E> eventType, final Consumer<E> observer) {
        return observers.on(eventType, observer);
    }

    /**
     * The theme is ignored in this stub, unlike JxBrowser, which applies it to the engine's
     * browsers.
     */
    public void setTheme(final Theme theme) {
    }

    public Network network() {
        return new Network();
    }

    public Network permissions() {
        return new Network();
    }

    public Profiles profiles() {
        return new Profiles();
    }

    @Override
    public void close() {
        // Only sets the flag: browsers already made stay open, unlike JxBrowser, where closing the
        // engine closes all its browsers.
        closed = true;
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    /** Network and permission callbacks: WebView has no hook for them, so they are never called. */
    public static final class Network {
        public <C> void set(final Class<C> callbackType, final C callback) {
        }

        public void acceptLanguage(final String language) {
        }
    }

    public static final class Profiles {
        public Profiles defaultProfile() {
            return this;
        }

        public Profiles httpCache() {
            return this;
        }

        /** WebView's cache cannot be cleared from Java: done at once. */
        public CompletableFuture<Void> clear() {
            return CompletableFuture.completedFuture(null);
        }
    }
}
