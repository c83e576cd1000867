/*
 * Shows the tarification web application in a singleton popup dialog and picks the page from the
 * tarification session key. Each attach creates a new browser view and each detach closes it, so
 * listener registration and page calls work only while the dialog is attached. Listeners hear
 * about dialog closing directly from this class and about browser events through the browser view.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.jxbrowser.pools.BrowserEngine;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TarificationPopUpView;
import be.seldetor.emr.client.view.TarificationPopUpViewListener;
import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.dto.response.TarifPlusTarificationSessionKey;
import be.seldetor.javafx.controls.LengthUnit;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.stage.Stage;

import org.apache.commons.lang3.StringUtils;

@Singleton
public class FXTarificationPopUpView extends FXPopupStageView implements TarificationPopUpView {

    /**
     * The listeners held here are copied onto each browser view created by attach.
     */
    private final Collection<TarificationPopUpViewListener> listeners = new LinkedHashSet<>();

    private final Context context;

    private final BrowserEngine browserEngine;

    private FXTarificationBrowserView webView;

    private TarifPlusTarificationSessionKey tarificationSessionKey;

    @Inject
    public FXTarificationPopUpView(@Root final Stage root, final Context context, final BrowserEngine browserEngine) {
        super(root, 85.0, 78.0, LengthUnit.EM);
        this.context = context;
        this.browserEngine = browserEngine;
        top.getStyleClass().add("tarifplus-dialog-header");
        setCloseVisible(true);
        // Closing the dialog notifies only the listeners held by this class.
        setOnDialogClosed(dialogEvent -> listeners.forEach(TarificationPopUpViewListener::onTarificationPopupClose));
    }

    @Override
    public void attach() {
        // The browser view is created before super.attach, so getWebView returns it for the rest
        // of the attach.
        webView = new FXTarificationBrowserView(browserEngine);
        listeners.forEach(webView::addListener);
        super.attach();
    }

    @Override
    public void detach() {
        // Closing releases the browser. Clearing the contents lets init install the next attach's
        // new view, because init sets contents only when they are empty.
        webView.close();
        webView = null;
        setContents(null);
        super.detach();
    }

    @Override
    public void addListener(final TarificationPopUpViewListener listener) {
        listeners.add(listener);
        getWebView().addListener(listener);
    }

    @Override
    public void removeListener(final TarificationPopUpViewListener listener) {
        listeners.remove(listener);
        getWebView().removeListener(listener);
    }

    @Override
    public void disable() {
        setDisable(true);
        // Disabling also switches to the loading page; done only re-enables the dialog and leaves
        // whatever page is shown.
        showLoadingPage();
    }

    @Override
    public void done() {
        setDisable(false);
    }

    @Override
    public void showErrorPage(final String message) {
        getWebView().showTarificationError(context.getUserLanguage(), message);
    }

    @Override
    public void showLoadingPage() {
        getWebView().showTarificationLoading(context.getUserLanguage());
    }

    @Override
    public void showPrintingPage() {
        getWebView().showTarificationPrinting(context.getUserLanguage());
    }

    @Override
    protected void open() {
        super.open();
        TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
        // The loading page is shown unless both the application session key and a tarification
        // session key are already present.
        if ((applicationSessionKey == null) || (getTarificationSessionKey() == null)) {
            getWebView().showTarificationLoading(context.getUserLanguage());
        }
    }

    @Override
    protected void init() {
        if (getContents() == null) {
            setContents(getWebView());
        }
    }

    private FXTarificationBrowserView getWebView() {
        return webView;
    }

    private TarifPlusTarificationSessionKey getTarificationSessionKey() {
        return tarificationSessionKey;
    }

    @Override
    public void setTarificationSessionKey(final TarifPlusTarificationSessionKey tarificationSessionKey) {
        this.tarificationSessionKey = tarificationSessionKey;
        // A null key is stored, and nothing is loaded.
        if (tarificationSessionKey != null) {
            TarifPlusApplicationSessionKey applicationSessionKey = context.getTarifPlusApplicationSessionKey();
            if (applicationSessionKey == null) {
                // With no application session in the context, the unavailable page is shown
                // instead of loading anything.
                getWebView().showTarificationUnavailable(context.getUserLanguage());
            } else {
                // An attest ID takes priority: attestId 42 loads
                // /AttestMaintenance/ViewAttest?attestId=42&hideNav=true under the engine's
                // session base URL. The tarification session ID is used only when there is no
                // attest ID, and if both are empty nothing is loaded.
                String attestId = tarificationSessionKey.getAttestId();
                if (StringUtils.isNotEmpty(attestId)) {
                    getWebView().load("/AttestMaintenance/ViewAttest?attestId=%s&hideNav=true".formatted(attestId));
                } else {
                    String tarificationSessionId = tarificationSessionKey.getTarificationSessionId();
                    if (StringUtils.isNotEmpty(tarificationSessionId)) {
                        getWebView().load("/Tarification/TarificationCollectingStep?tarificationSessionId=%s&hideNav=true".formatted(tarificationSessionId));
                    }
                }
            }
        }
    }

}
