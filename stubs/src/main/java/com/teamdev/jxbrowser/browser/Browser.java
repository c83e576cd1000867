// Stand-in for JxBrowser (embedded Chromium, not served): a browser, which shows its pages in a JavaFX WebView.
package com.teamdev.jxbrowser.browser;

import com.sun.javafx.webkit.Accessor;
import com.sun.webkit.LoadListenerClient;
import com.sun.webkit.WebPage;
import com.teamdev.jxbrowser.Closeable;
import com.teamdev.jxbrowser.browser.callback.InjectJsCallback;
import com.teamdev.jxbrowser.browser.event.BrowserClosed;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.event.Observers;
import com.teamdev.jxbrowser.event.Subscription;
import com.teamdev.jxbrowser.frame.Frame;
import com.teamdev.jxbrowser.navigation.Navigation;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFailed;
import com.teamdev.jxbrowser.navigation.event.FrameLoadFinished;
import com.teamdev.jxbrowser.navigation.event.LoadFinished;
import com.teamdev.jxbrowser.net.SchemeHandlers;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

public final class Browser implements Closeable {
    private static final SchemeHandlers.Reader SCHEME_READER = new SchemeHandlers.Reader();
    /**
     * Requests of a page of a registered scheme for URLs of such a scheme are answered through schemeReader: the
     * page's status, response and load events as a finished request gives them. Put on the page once its document
     * is there (before its load event).
     */
    private static final String SCHEME_REQUESTS = """
            (function () {
                var open = XMLHttpRequest.prototype.open, send = XMLHttpRequest.prototype.send;
                XMLHttpRequest.prototype.open = function (method, url) {
                    this.schemeUrl = new URL(url, location.href).href;
                    return open.apply(this, arguments);
                };
                XMLHttpRequest.prototype.send = function () {
                    var url = this.schemeUrl, request = this;
                    var content = url && url.indexOf(location.protocol) === 0 ? window.schemeReader.read(url) : undefined;
                    if (content === undefined) {
                        return send.apply(this, arguments);
                    }
                    var binary = content === null ? '' : atob(content);
                    var bytes = new Uint8Array(binary.length);
                    for (var i = 0; i < binary.length; i++) {
                        bytes[i] = binary.charCodeAt(i);
                    }
                    var text = new TextDecoder().decode(bytes);
                    Object.defineProperty(this, 'readyState', { value: 4 });
                    Object.defineProperty(this, 'status', { value: content === null ? 404 : 200 });
                    Object.defineProperty(this, 'response', { value: this.responseType === 'arraybuffer' ? bytes.buffer : text });
                    Object.defineProperty(this, 'responseText', { get: function () { return text; } });
                    setTimeout(function () {
                        request.dispatchEvent(new Event('readystatechange'));
                        request.dispatchEvent(new Event(content === null ? 'error' : 'load'));
                        request.dispatchEvent(new Event('loadend'));
                    });
                };
            })();
            """;
    /** Threads of their own for the calls of pages into Java, as Chromium makes them. */
    private static final ExecutorService PAGE_CALLS = Executors.newCachedThreadPool(call -> {
        Thread thread = new Thread(call, "Page call into Java");
        thread.setDaemon(true);
        return thread;
    });
    /** What onFx hands the JavaFX thread while a page waits there for a call into Java (pageWaits of them). */
    private static final BlockingQueue<Runnable> PAGE_WAIT_WORK = new LinkedBlockingQueue<>();
    private static int pageWaits;
    private final Engine engine;
    private final Navigation navigation = new Navigation(this);
    private final Frame mainFrame = new Frame(this);
    private final Observers observers = new Observers();
    private final Map<Class<?>, Object> callbacks = new ConcurrentHashMap<>();
    /** Java objects put on pages: WebView holds them only weakly. */
    private final List<Object> bridges = new CopyOnWriteArrayList<>();
    private volatile WebView webView;
    private volatile boolean closed;

    public Browser(final Engine engine) {
        this.engine = engine;
    }

    /** Runs the task on the JavaFX thread and waits for its result. */
    public static <T> T onFx(final Callable<T> task) {
        try {
            if (Platform.isFxApplicationThread()) {
                return task.call();
            }
            FutureTask<T> future = new FutureTask<>(task);
            synchronized (PAGE_WAIT_WORK) {
                if (pageWaits > 0) {
                    PAGE_WAIT_WORK.add(future);
                } else {
                    Platform.runLater(future);
                }
            }
            return future.get();
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs a call of a page into Java on a thread of its own and gives its result to the page, which waits on the
     * JavaFX thread meanwhile in a nested event loop, or, where none may start (in a pulse), runs only what onFx hands
     * it (the call's scripts and reads of the page).
     */
    public static <T> T fromPage(final Callable<T> call) {
        return onFx(() -> {
            FutureTask<T> future = new FutureTask<>(call);
            if (Platform.canStartNestedEventLoop()) {
                // as Chromium leaves the JavaFX thread free during the call, it goes on with its events meanwhile
                Object wait = new Object();
                PAGE_CALLS.execute(() -> {
                    future.run();
                    Platform.runLater(() -> Platform.exitNestedEventLoop(wait, null));
                });
                Platform.enterNestedEventLoop(wait);
                return future.get();
            }
            synchronized (PAGE_WAIT_WORK) {
                pageWaits++;
            }
            try {
                PAGE_CALLS.execute(() -> {
                    future.run();
                    PAGE_WAIT_WORK.add(() -> { });
                });
                while (!future.isDone()) {
                    Runnable work = PAGE_WAIT_WORK.poll(10, TimeUnit.MILLISECONDS);
                    if (work != null) {
                        work.run();
                    }
                }
            } finally {
                synchronized (PAGE_WAIT_WORK) {
                    if (--pageWaits == 0) {
                        PAGE_WAIT_WORK.forEach(Platform::runLater);
                        PAGE_WAIT_WORK.clear();
                    }
                }
            }
            return future.get();
        });
    }

    public WebView webView() {
        return onFx(() -> {
            if (webView == null) {
                webView = createWebView();
            }
            return webView;
        });
    }

    private WebView createWebView() {
        WebView view = new WebView();
        WebEngine web = view.getEngine();
        web.locationProperty().addListener((observable, old, url) -> {
            if (!closed && url != null && !url.isEmpty() && !navigation.starting(url)) {
                Platform.runLater(web.getLoadWorker()::cancel);
            }
        });
        // every frame's document, not only the main one (a preview shows its PDF viewer in a frame of its page): a
        // frame's own document is there at its first resource or its load (WebView tells of no other frame's document)
        WebPage page = Accessor.getPageFor(web);
        page.addLoadListenerClient(new LoadListenerClient() {
            @Override
            public void dispatchLoadEvent(final long frame, final int state, final String url, final String contentType,
                    final double progress, final int errorCode) {
                if (state == DOCUMENT_AVAILABLE || state == PAGE_FINISHED) {
                    readSchemes(page, frame);
                }
            }

            @Override
            public void dispatchResourceLoadEvent(final long frame, final int state, final String url,
                    final String contentType, final double progress, final int errorCode) {
                readSchemes(page, frame);
            }
        });
        web.getLoadWorker().stateProperty().addListener((observable, old, state) -> {
            if (closed) {
                return;
            }
            if (state == Worker.State.SUCCEEDED) {
                InjectJsCallback inject = callback(InjectJsCallback.class);
                if (inject != null) {
                    inject.on(new InjectJsCallback.Params(mainFrame));
                }
                navigation.fire(new FrameLoadFinished(mainFrame, web.getLocation()));
                navigation.fire(new LoadFinished(navigation));
            } else if (state == Worker.State.FAILED) {
                navigation.fire(new FrameLoadFailed(mainFrame, web.getLocation(), web.getLoadWorker().getException()));
            }
        });
        return view;
    }

    /** Puts schemeReader and the requests through it on the frame's page where it is one of a registered scheme, once. */
    private void readSchemes(final WebPage page, final long frame) {
        if (!closed && SchemeHandlers.handles(page.getURL(frame))) {
            JSObject window = (JSObject) page.executeScript(frame, "window");
            if (!(window.getMember("schemeReader") instanceof SchemeHandlers.Reader)) {
                window.setMember("schemeReader", SCHEME_READER);
                page.executeScript(frame, SCHEME_REQUESTS);
            }
        }
    }

    public Engine engine() {
        return engine;
    }

    public Navigation navigation() {
        return navigation;
    }

    public Optional<Frame> mainFrame() {
        return closed ? Optional.empty() : Optional.of(mainFrame);
    }

    /** WebView does not tell which frame has focus: the main frame stands for it. */
    public Optional<Frame> focusedFrame() {
        return mainFrame();
    }

    public List<Frame> frames() {
        return closed ? List.of() : List.of(mainFrame);
    }

    public String url() {
        return onFx(() -> webView().getEngine().getLocation());
    }

    public String title() {
        return onFx(() -> webView().getEngine().getTitle());
    }

    public void userAgent(final String userAgent) {
        onFx(() -> {
            webView().getEngine().setUserAgent(userAgent);
            return null;
        });
    }

    public <C> void set(final Class<C> callbackType, final C callback) {
        callbacks.put(callbackType, callback);
    }

    public <C> C callback(final Class<C> callbackType) {
        return callbackType.cast(callbacks.get(callbackType));
    }

    public <E> Subscription on(final Class<E> eventType, final Consumer<E> observer) {
        return observers.on(eventType, observer);
    }

    public void keep(final Object bridge) {
        bridges.add(bridge);
    }

    /** WebView has no developer tools window. */
    public DevTools devTools() {
        return () -> { };
    }

    @Override
    public void close() {
        if (!closed) {
            closed = true;
            bridges.clear();
            if (webView != null) {
                Platform.runLater(() -> webView.getEngine().load(null));
            }
            observers.fire(new BrowserClosed(this));
        }
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    public interface DevTools {
        void show();
    }
}
