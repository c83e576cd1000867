/*
 * Hosts the tarification web application as a screen in the main window: a BorderPane whose centre
 * is the browser view and whose bottom is a licence notice. The browser view is created lazily and
 * rebuilt after it is closed. This view registers itself as the browser view's listener so that
 * browser events reach TarificationViewListeners. Both bindings are recomputed whenever the
 * context's application session key changes. attach must run before detach, which undoes the
 * centre binding.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TarificationView;
import be.seldetor.emr.client.view.TarificationViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.utils.I18NUtility;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

public class FXTarificationView extends StackPane implements TarificationView, FXTarificationBrowserViewListener, AutoCloseable {

    private final Collection<TarificationViewListener> listeners = new LinkedHashSet<>();

    private final ViewManager viewManager;

    private final Context context;

    private final BrowserEngine browserEngine;

    /**
     * This field is reached only through getWebView, which recreates the view after it has been
     * closed.
     */
    private FXTarificationBrowserView webView;

    private Node noLicenseContainer;

    private BorderPane content;

    @Inject
    public FXTarificationView(@Root final Stage root, final ViewManager viewManager, final Context context, final BrowserEngine browserEngine) {
        super();
        this.viewManager = viewManager;
        this.context = context;
        this.browserEngine = browserEngine;
        setPadding(new Insets(10));
        // Listeners get onWindowActivated each time the root stage gains focus; losing focus is
        // ignored.
        root.focusedProperty().addListener((ChangeListener) (observable, oldValue, newValue) -> {
            if (Boolean.TRUE.equals(newValue)) {
                listeners.forEach(TarificationViewListener::onWindowActivated);
            }
        });
    }

    /**
     * Sub-views are not supported; this method and detachChild always throw.
     */
    public void attachChild(final Object subView, final ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    public void attach() {
        // init runs first so that the content is in place before the view manager attaches this
        // node.
        init();
        viewManager.attach(this, ViewLocation.TARIFICATION);
        context.setActiveScreen("help.tarification.link");
        FXTarificationBrowserView webView = getWebView();
        // The current page is reloaded on every attach.
        webView.refreshPage();
        // The binding always returns the browser view fetched just above, even if getWebView later
        // builds a new one. Specialists without advanced TarifPlus get an empty centre.
        getContent().centerProperty().bind(new ObjectBinding<Node>() {
            {
                bind(context.tarifPlusApplicationSessionKeyProperty());
            }

            @Override
            protected Node computeValue() {
                if (context.isSpecialist() && !context.isAdvancedTarifPlusEnabled()) {
                    return null;
                }
                return webView;
            }
        });
    }

    public void detach() {
        getWebView().requestNativeFocus();
        // The centre must be unbound before setCenter, because JavaFX does not allow setting a
        // bound property.
        getContent().centerProperty().unbind();
        getContent().setCenter(null);
        viewManager.detach(this, ViewLocation.TARIFICATION);
    }

    public void close() {
        // A later getWebView call creates a new browser from the engine, so the view stays usable
        // after close.
        getWebView().close();
    }

    public void disable() {
        showLoadingMask();
    }

    /**
     * Nothing needs undoing: disable only loads the loading page, which stays until another page
     * is loaded.
     */
    public void done() {
        // do nothing
    }

    @Override
    public void addListener(final TarificationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final TarificationViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void showLoadingMask() {
        getWebView().showTarificationLoading(context.getUserLanguage());
    }

    @Override
    public void showPrintingMask() {
        getWebView().showTarificationPrinting(context.getUserLanguage());
    }

    @Override
    public void showErrorPage(final String message) {
        getWebView().showTarificationError(context.getUserLanguage(), message);
    }

    @Override
    public void goTo(final String relativeUrl) {
        // The relative URL resolves against the engine's application session base URL and is
        // ignored when there is no session.
        getWebView().load(relativeUrl);
    }

    @Override
    public void loadUrl(final String url) {
        getWebView().loadAbsoluteUrl(url);
    }

    /**
     * This callback and the three below forward browser-view events unchanged to every
     * TarificationViewListener, in registration order.
     */
    @Override
    public void onBrowserLocationChanged(final String newLocation) {
        listeners.forEach(l -> l.onBrowserLocationChanged(newLocation));
    }

    @Override
    public void onBrowserError(final Throwable exception) {
        listeners.forEach(l -> l.onBrowserError(exception));
    }

    @Override
    public void onPreviewDocument(final String fileUrl, final String documentType) {
        listeners.forEach(l -> l.onPreviewDocument(fileUrl, documentType));
    }

    @Override
    public void onPrintDocument(final String fileUrl, final String documentType) {
        listeners.forEach(l -> l.onPrintDocument(fileUrl, documentType));
    }

    public Node getNoLicenseContainer() {
        // The notice is built once, so its text reflects whether the user was a specialist at
        // first build.
        if (noLicenseContainer == null) {
            Text text;
            if (context.isSpecialist()) {
                text = new Text(I18NUtility.getMessage("tarifplus.licenserequired.specialist"));
            } else {
                text = new Text(I18NUtility.getMessage("tarifplus.tryandbuy.information"));
            }
            text.getStyleClass().add("text");
            TextFlow textFlow = new TextFlow(text);
            textFlow.getStyleClass().add("tarifplus-nolicense");
            // An event filter on the TextFlow receives a click anywhere over the text before its
            // children do, and notifies listeners with onTryAndBuy.
            textFlow.addEventFilter(MouseEvent.MOUSE_CLICKED, mouseEvent -> listeners.forEach(TarificationViewListener::onTryAndBuy));
            HBox hBox = new HBox(textFlow);
            hBox.getStyleClass().add("tarifplus-nolicense-container");
            // Binding managed to visible means the hidden box takes no layout space; the box is
            // hidden for physio tenants.
            hBox.managedProperty().bind(hBox.visibleProperty());
            hBox.setVisible(!context.isPhysioTenant());
            noLicenseContainer = hBox;
        }
        return noLicenseContainer;
    }

    public BorderPane getContent() {
        if (content == null) {
            BorderPane borderPane = new BorderPane();
            borderPane.getStyleClass().add("tarifplus-view");
            borderPane.bottomProperty().bind(new ObjectBinding<Node>() {
                {
                    bind(context.tarifPlusApplicationSessionKeyProperty());
                }

                @Override
                protected Node computeValue() {
                    TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
                    // The notice is shown only while an application session exists with a
                    // non-blank try-and-buy URL; otherwise the bottom is empty.
                    if (applicationSessionKey != null && StringUtils.isNotBlank(applicationSessionKey.getTryAndBuyURL())) {
                        return getNoLicenseContainer();
                    }
                    return null;
                }
            });
            content = borderPane;
        }
        return content;
    }

    protected void init() {
        // The content is added only once, so repeated attach calls do not replace the children.
        if (getChildren().isEmpty()) {
            getChildren().setAll(getContent());
        }
    }

    private FXTarificationBrowserView getWebView() {
        // A new browser view is created when none exists or the last one was closed, and this view
        // is registered on it, so browser events always reach the listeners here.
        if (webView == null || webView.isClosed()) {
            webView = new FXTarificationBrowserView(browserEngine);
            webView.addListener(this);
        }
        return webView;
    }

}
