/*
 * Shows an embedded JXBrowser view for health statistics with a loading mask stacked over it.
 * attach() registers the pane at STATISTICS_HEALTHSTAT and puts browser and mask into a StackPane
 * in the center. disable() and done() bracket a load: the first shows the mask and blocks input,
 * the second undoes both. loadHtml turns HTML into a URL through JXBrowserUtility and navigates
 * the browser there. The pane hosts no sub-views, so both child methods throw.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.jxbrowser.JXBrowserUtility;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.StatisticsHealthStatBrowserView;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;

import com.teamdev.jxbrowser.view.javafx.BrowserView;

import jakarta.inject.Inject;

import javafx.scene.layout.BorderPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

public class FXStatisticsHealthStatBrowserView extends BorderPane implements StatisticsHealthStatBrowserView {


    protected final Stage root;

    private final BrowserEngine browserEngine;

    private final ViewManager viewManager;

    private BrowserView browserView;

    private LoadingMask loadingMask;

    @Inject
    public FXStatisticsHealthStatBrowserView(final ViewManager viewManager, @Root final Stage root, final BrowserEngine browserEngine) {
        super();
        this.root = root;
        this.browserEngine = browserEngine;
        this.viewManager = viewManager;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // No child locations are registered for this view.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        viewManager.attach(this, ViewLocation.STATISTICS_HEALTHSTAT);
        // The mask is added last, so it is drawn above the browser; each attach builds a new
        // StackPane but reuses the cached browser view and mask.
        setCenter(new StackPane(getBrowserView(), getLoadingMask()));
    }

    private BrowserView getBrowserView() {
        if (browserView == null) {
            // The view is taken from the engine once and cached, so later calls reuse the same
            // browser instance.
            browserView = browserEngine.getBrowserView();
        }
        return browserView;
    }


    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.STATISTICS_HEALTHSTAT);
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    @Override
    public void disable() {
        // done() reverses these two steps in the opposite order.
        getLoadingMask().showMask();
        setDisable(true);
    }


    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void loadHtml(final String html) {
        // The view is made visible on every load, whatever its state before.
        getBrowserView().setVisible(true);
        getBrowserView().getBrowser().navigation().loadUrl(JXBrowserUtility.htmlToUrl(html));
    }



}
