/*
 * Places the medical record web browser in a padded BorderPane and hands this view to the
 * ViewManager at the patient record web location. attach builds the layout once, registers the
 * view and puts the browser in the centre; detach removes the browser and unregisters. The browser
 * view is created lazily and recreated when the previous one was closed, so an attach after close
 * shows a fresh browser. disable greys the pane out and shows the loading page until done
 * re-enables it.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.view.MedicalRecordWebView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import jakarta.inject.Inject;

import javafx.geometry.Insets;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;

/**
 * View that shows the medical record web.
 *
 */
public class FxMedicalRecordWebView extends StackPane implements MedicalRecordWebView, AutoCloseable {

    private final ViewManager viewManager;
    private final BrowserEngine browserEngine;
    private final Context context;
    /**
     * Created lazily by getContent and added as the only child by init.
     */
    private BorderPane content;

    private FxMedicalRecordWebBrowserView webView;

    @Inject
    public FxMedicalRecordWebView(ViewManager viewManager, BrowserEngine browserEngine, Context context) {
        this.viewManager = viewManager;
        this.browserEngine = browserEngine;
        this.context = context;
        setPadding(new Insets(10));
    }

    @Override
    public void attachChild(Object view, ViewLocation viewLocation) {
        // Not used...
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object view) {
        // Not used...
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init adds the content pane only the first time, so repeated attach calls do not stack
        // children.
        init();
        viewManager.attach(this, ViewLocation.PATIENT_RECORD_WEB_VIEW);

        // Add the web browser view to the layout
        FxMedicalRecordWebBrowserView webView = getWebView();
        getContent().setCenter(webView);
    }

    @Override
    public void detach() {
        // The browser is taken out of the layout first but not closed, so a later attach can reuse
        // it.
        getContent().setCenter(null);
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.PATIENT_RECORD_WEB_VIEW);
    }

    @Override
    public void done() {
        // This only re-enables the pane; the loading page stays until something else is loaded.
        setDisable(false);
    }

    @Override
    public void close() throws Exception {
        getWebView().close();
    }

    @Override
    public void disable() {
        setDisable(true);
        showLoadingMask();
    }

    public BorderPane getContent() {
        if (content == null) {
            content = new BorderPane();
        }
        return content;
    }

    @Override
    public void showLoadingMask() {
        getWebView().showPatientRecordLoading(context.getUserLanguage());
    }

    private FxMedicalRecordWebBrowserView getWebView() {
        // Only initialize on 1st use or when the previous instance was closed,
        // else re-use previous instance
        if (webView == null || webView.isClosed()) {
            webView = new FxMedicalRecordWebBrowserView(this.browserEngine);
        }
        return webView;
    }

    private void init() {
        if (getChildren().isEmpty()) {
            getChildren().setAll(getContent());
        }
    }
}
