/*
 * Hosts the worklist as a JavaFX pane that wraps one embedded browser view inside a BorderPane. On
 * attach it adds the BorderPane as its only child, registers with the ViewManager and places the
 * browser in the centre. On detach it removes the browser and unregisters. The browser view is
 * created lazily and replaced once it is closed. Location changes reported by the browser are
 * passed on to this view's own listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controller.WorkListView;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.HardwareAcceleratedBrowserEngine;
import be.seldetor.emr.client.service.HostServicesDelegate;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.geometry.Insets;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

public class FXWorkListView extends StackPane
        implements WorkListView, AutoCloseable, WorklistBrowserViewListener {

    private final ViewManager viewManager;
    private final Context context;
    private final HardwareAcceleratedBrowserEngine browserEngine;
    private final HostServicesDelegate hostServicesDelegate;
    /**
     * The LinkedHashSet notifies listeners in the order they were added and ignores a listener
     * that is added twice.
     */
    private final Collection<WorklistBrowserViewListener> listeners = new LinkedHashSet<>();

    /**
     * Set only through getWebView, which creates it on first use or after the browser has been
     * closed.
     */
    private FXWorklistBrowserView webView;
    private BorderPane content;
    private String lastToken;
    private Long lastUserId;

    @Inject
    public FXWorkListView(final ViewManager viewManager, final Context context,
                          final HardwareAcceleratedBrowserEngine browserEngine,
                          final HostServicesDelegate hostServicesDelegate) {
        this.viewManager = viewManager;
        this.context = context;
        this.browserEngine = browserEngine;
        this.hostServicesDelegate = hostServicesDelegate;
        // Leaves a 10-pixel margin on every side between this pane and the browser content.
        setPadding(new Insets(10));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // The BorderPane has to be a child before the view manager shows this pane, or the pane
        // would appear empty.
        init();
        viewManager.attach(this, ViewLocation.WORKLIST_VIEW);
        var webView = getWebView();
        // The listener set ignores duplicates, so attaching again does not make each location
        // event arrive twice.
        this.webView.addListener(this);
        getContent().setCenter(webView);
    }

    @Override
    public void detach() {
        // Only the centre is cleared; the browser stays open, so a later attach shows the same
        // page unless the browser was closed in between.
        getContent().setCenter(null);
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.WORKLIST_VIEW);
    }

    @Override
    public void close() throws Exception {
        getWebView().close();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void disable() {
        setDisable(true);
        // The pane is disabled first, so input is blocked while the loading page replaces the
        // current content.
        showLoadingMask();
    }

    @Override
    public void goTo(final String relativeUrl) {
        getWebView().load(relativeUrl);
    }

    @Override
    public void configureToken(final String token, final Long userId) {
        getWebView().configureToken(token, userId);
        lastToken = token;
        lastUserId = userId;
    }

    public BorderPane getContent() {
        if (content == null) {
            var borderPane = new BorderPane();

            this.content = borderPane;
        }
        return content;
    }

    @Override
    public void showLoadingMask() {
        // The loading page matches the user's language from the injected context.
        getWebView().showWorkListLoading(context.getUserLanguage());
    }

    @Override
    public void onBrowserLocationChanged(final String newLocation) {
        listeners.forEach(l -> l.onBrowserLocationChanged(newLocation));
    }

    @Override
    public void addListener(final WorklistBrowserViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final WorklistBrowserViewListener listener) {
        listeners.remove(listener);
    }

    private FXWorklistBrowserView getWebView() {
        // A closed browser cannot be used again, so a closed view is dropped and a new one is
        // built on the same engine and host services.
        if (webView == null || webView.isClosed()) {
            var wasShown = webView != null && getContent().getCenter() == webView;
            webView = new FXWorklistBrowserView(browserEngine, hostServicesDelegate);
            webView.addListener(this);
            if (lastToken != null) {
                webView.configureToken(lastToken, lastUserId);
            }
            if (wasShown) {
                getContent().setCenter(webView);
            }
        }
        return webView;
    }

    private void init() {
        // Only the first attach adds the content; later attaches find the child already in place
        // and keep it.
        if (getChildren().isEmpty()) {
            getChildren().setAll(getContent());
        }
    }
}
