/*
 * Presents a singleton reimbursement query screen: a search pane on top and a scrolled result pane
 * in the centre, each created lazily on first use. attach builds the layout and registers the view
 * with the ViewManager at REIMBURSEMENT_QUERYVIEW; detach hides the search calendar popup and
 * unregisters it. Presenter calls are passed on to the result or search pane. Search events from
 * the search pane are relayed to every registered listener, and the listeners collection itself is
 * passed to the result pane's constructor.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.ReimbursementQueryView;
import be.seldetor.emr.client.view.ReimbursementQueryViewListener;
import be.seldetor.emr.client.view.ReimbursementSearchPaneViewListener;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.VISupport;
import be.seldetor.emr.dto.javafx.FXGMRResponse;
import be.seldetor.emr.dto.javafx.FXInsurabilityResponse;
import be.seldetor.emr.dto.javafx.FXReimbursementRequest;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;

@Singleton
public class FXReimbursementQueryView extends BorderPane implements ReimbursementQueryView, ReimbursementSearchPaneViewListener {

    protected final ViewManager viewManager;
    /**
     * LinkedHashSet notifies listeners in the order added and ignores a listener added twice.
     */
    protected final Collection<ReimbursementQueryViewListener> listeners = new LinkedHashSet<>();
    protected final Context context;
    protected final AccessManager accessManager;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXReimbursementSearchPane searchPane;
    private FXReimbursementResultPane resultPane;

    @Inject
    public FXReimbursementQueryView(final ViewManager viewManager, final Context context, final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.accessManager = accessManager;
    }

    /**
     * Counterpart of disable: re-enables the whole view and tells the search pane the request
     * finished.
     */
    @Override
    public void done() {
        this.setDisable(false);
        this.getSearchPane().done();
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    /**
     * Sub-views cannot be attached to or detached from this view; both methods throw.
     */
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
        // init runs before registration so the panes are in place when the view is shown; its null
        // checks make repeated attach calls reuse the existing panes.
        this.init();
        this.viewManager.attach(this, ViewLocation.REIMBURSEMENT_QUERYVIEW);
    }

    @Override
    public void detach() {
        // The calendar popup is hidden before the view is unregistered.
        this.getSearchPane().hideCalendarPopup();
        this.viewManager.detach(this, ViewLocation.REIMBURSEMENT_QUERYVIEW);
    }


    @Override
    public void addListener(final ReimbursementQueryViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final ReimbursementQueryViewListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Called by the search pane, which registers this view in getSearchPane, and fanned out to
     * every query listener.
     */
    @Override
    public void onSearch() {
        this.listeners.forEach(ReimbursementQueryViewListener::onSearch);
    }

    @Override
    public void setResultModel(final FXInsurabilityResponse response, final boolean wasHospitalisedRequest, final boolean wasInvoicingRequest, final boolean hideMedicalMemberDataBox) {
        this.getResultPane().setInsurabilityResponse(response, wasHospitalisedRequest, wasInvoicingRequest, hideMedicalMemberDataBox);
    }

    @Override
    public void setSearchModel(final FXReimbursementRequest request) {
        this.getSearchPane().setModel(request);
    }

    @Override
    public void setInsurabilityErrorMessages(final List<String> messages) {
        this.getResultPane().setInsurabilityErrorMessages(messages);
    }

    @Override
    public void setInsuranceContactInformation(final VISupport contactInformation) {
        this.getResultPane().showContactInformation(contactInformation);
    }

    @Override
    public void setErrorDetailMessage(final String errorDetailMessage) {
        this.getResultPane().setErrorDetailMessage(errorDetailMessage);
    }

    @Override
    public void setGMRErrorMessage(final String message) {
        this.getResultPane().setGMRError(message);
    }

    @Override
    public void setGMR(final FXGMRResponse gmrResponse, final boolean isNotify) {
        this.getResultPane().setGMR(gmrResponse, isNotify);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    /**
     * Stores the language and pushes it into both panes; the getters create panes on demand, so
     * this works before attach.
     */
    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        this.getResultPane().setRecordLanguage(recordLanguage);
        this.getSearchPane().setRecordLanguage(recordLanguage);
    }

    /**
     * Top and centre are only filled when empty, so repeated attach calls keep the same panes;
     * focus moves to the date field on every attach.
     */
    protected void init() {
        if (this.getTop() == null) {
            this.setTop(this.getSearchPane());
        }
        if (this.getCenter() == null) {
            ScrollPane scroll = new ScrollPane();
            scroll.setFitToWidth(true);
            scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scroll.getStyleClass().add("scroll-pane-transparentbg");
            scroll.setContent(this.getResultPane());
            this.setCenter(scroll);
        }
        this.getSearchPane().focusOnDate();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    /**
     * Created once and registered with this view as its listener at creation, so search events
     * reach onSearch without double registration.
     */
    private FXReimbursementSearchPane getSearchPane() {
        if (this.searchPane == null) {
            FXReimbursementSearchPane searchPane = new FXReimbursementSearchPane(this.context);
            searchPane.addListener(this);
            this.searchPane = searchPane;
        }
        return this.searchPane;
    }

    private FXReimbursementResultPane getResultPane() {
        if (this.resultPane == null) {
            // Created on first use with the same listeners collection this view keeps.
            this.resultPane = new FXReimbursementResultPane(this.context, this.accessManager, this.listeners);
        }
        return this.resultPane;
    }

}
