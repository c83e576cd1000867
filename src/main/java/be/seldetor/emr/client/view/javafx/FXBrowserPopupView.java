/*
 * Hosts an embedded JxBrowser view in a popup stage and forwards browser events to registered
 * listeners. The view is taken from BrowserEngine on first use through getBrowserView, and init
 * installs it as the stage contents. close undoes everything: it restores a pass-through
 * navigation callback, removes both download handlers, closes the browser, and clears the field
 * and the contents so that the next init fetches a new view. detach runs the parent detach and
 * then close.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.jxbrowser.pools.PreviewBrowserEngine;
import be.seldetor.emr.client.view.BrowserPopupView;
import be.seldetor.emr.client.view.BrowserPopupViewListenerBrowser;
import be.seldetor.emr.client.view.Root;
import be.seldetor.javafx.controls.LengthUnit;

import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXBrowserPopupView extends FXPopupStageView implements BrowserPopupView {

    /**
     * A LinkedHashSet notifies listeners in registration order and drops duplicates.
     */
    private final Collection<BrowserPopupViewListenerBrowser> listeners = new LinkedHashSet<>();

    private final BrowserEngine browserEngine;
    private final PreviewBrowserEngine previewBrowserEngine;
    private BrowserView browserView;

    @Inject
    public FXBrowserPopupView(@Root final Stage root,
                              final BrowserEngine browserEngine,
                              final PreviewBrowserEngine previewBrowserEngine) {
        // The popup is sized at 78 by 78 em.
        super(root, 78, 78, LengthUnit.EM);

        this.browserEngine = browserEngine;
        this.previewBrowserEngine = previewBrowserEngine;

        setCloseVisible(true);
        setAlwaysOnTop(true);
        // Closing through the dialog only notifies listeners and does not itself tear down the
        // browser.
        setOnDialogClosed(event -> listeners.forEach(l -> l.onPopupClose()));
    }

    @Override
    public void addListener(final BrowserPopupViewListenerBrowser listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final BrowserPopupViewListenerBrowser listener) {
        listeners.remove(listener);
    }

    @Override
    public void detach() {
        super.detach();
        close();
    }

    @Override
    public void addDownloadCallback() {
        // This creates the browser view if none exists yet; downloads from both the main engine
        // and the preview engine reach the same listeners, and close undoes both registrations.
        browserEngine.addDownloadHandler(getBrowserView().getBrowser(), file -> listeners.forEach(l -> l.onFileDownloaded(file)));
        previewBrowserEngine.setBrowserDownloadHandler(file -> listeners.forEach(l -> l.onFileDownloaded(file)));
    }

    @Override
    public void setURLCallback(final Predicate<String> urlMatcher) {
        // A null matcher installs a callback that starts every navigation, and close relies on
        // this to reset the browser.
        if (urlMatcher == null) {
            getBrowserView().getBrowser().navigation().set(StartNavigationCallback.class, params -> StartNavigationCallback.Response.start());
        }
        else {
            getBrowserView().getBrowser().navigation().set(StartNavigationCallback.class, params -> {
                String url = params.url();
                // A matching URL is blocked, and runLater delivers the URL to listeners on the
                // JavaFX application thread instead of inside the navigation callback.
                if (urlMatcher.test(url)) {
                    Platform.runLater(() -> listeners.forEach(l -> l.onWebViewLocationChanged(url)));
                    return StartNavigationCallback.Response.ignore();
                }
                else {
                    return StartNavigationCallback.Response.start();
                }
            });
        }
    }

    @Override
    public void loadUrl(String url) {
        // A null or blank URL is ignored and does not create a browser view.
        if (StringUtils.isNotBlank(url)) {
            getBrowserView().getBrowser().navigation().loadUrl(url);
        }
    }

    @Override
    public void loadHtml(String html) {
        // The HTML is turned into a loadable URL by JXBrowserUtility; unlike loadUrl, there is no
        // blank check here.
        getBrowserView().getBrowser().navigation().loadUrl(JXBrowserUtility.htmlToUrl(html));
    }

    @Override
    public void close() {
        // This does nothing when no view was created or when it is already closed, so calling
        // close more than once has no further effect.
        if (browserView != null) {
            Browser browser = browserView.getBrowser();

            // The callback and handlers are removed while the browser is still open, before
            // browser.close().
            setURLCallback(null);
            browserEngine.removeDownloadHandler(browser);
            previewBrowserEngine.setBrowserDownloadHandler(null);
            browser.close();

            // Clearing the field and contents makes the next init and getBrowserView obtain a
            // fresh view from the engine.
            browserView = null;
            setContents(null);
        }
    }

    @Override
    protected void init() {
        // Contents are null on the first init and again after close.
        if (getContents() == null) {
            setContents(getBrowserView());
        }
    }

    private BrowserView getBrowserView() {
        if (browserView == null) {
            browserView = browserEngine.getBrowserView();
        }

        return browserView;
    }

}
