/*
 * Hosts the eAgreement edit screen as a StackPane: a scrollable AgreementViewLayout with details,
 * history and an optional history-item panel, a bottom bar with a cancel button, and a LoadingMask
 * stacked on top. Data arrives through the setters and is handed to the three sub-panels. Events
 * from the history panels and the cancel button are re-fired to all EditEAgreementViewListeners.
 * The claim form is the only child the ViewManager may attach, at EAGREEMENT_CLAIM_FORM_VIEW, and
 * disable() and done() switch the pane and the mask together.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AgreementHistoryDetailsListener;
import be.seldetor.emr.client.view.AgreementHistoryListener;
import be.seldetor.emr.client.view.EAgreementView;
import be.seldetor.emr.client.view.EditEAgreementViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.SelectionState;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.client.view.javafx.eagreement.AgreementDetails;
import be.seldetor.emr.client.view.javafx.eagreement.AgreementHistory;
import be.seldetor.emr.client.view.javafx.eagreement.AgreementHistoryDetails;
import be.seldetor.emr.client.view.javafx.eagreement.AgreementViewLayout;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreement;
import be.seldetor.emr.dto.javafx.eagreement.FXEAgreementState;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.List;
import java.util.UUID;

import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.apache.commons.lang3.event.EventListenerSupport;

/**
 * Implements the history listener interfaces only to relay panel events outward, adding no logic
 * of its own.
 */
@Singleton
public class FXEAgreementView extends StackPane implements EAgreementView, AgreementHistoryDetailsListener, AgreementHistoryListener {

    /**
     * listeners.fire() returns a proxy that calls the same method on every registered listener in
     * turn.
     */
    private final EventListenerSupport<EditEAgreementViewListener> listeners = EventListenerSupport.create(EditEAgreementViewListener.class);
    /**
     * Used only for the cancel button's text; the history panels get their language from the
     * patient context instead.
     */
    private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();

    private final AgreementViewLayout layout = new AgreementViewLayout();
    private final ViewManager viewManager;

    private final AgreementDetails agreementDetails;
    private final AgreementHistory agreementHistory;
    private final AgreementHistoryDetails agreementHistoryDetails;

    private LoadingMask loadingMask;

    @Inject
    public FXEAgreementView(@Root final Stage root,
                            final ViewManager viewManager) {
        this.viewManager = viewManager;

        // The panels are created here rather than injected; details and history enter the layout
        // at once, while the history-details panel is shown only when a history item is opened.
        agreementDetails = new AgreementDetails();
        agreementHistory = new AgreementHistory();
        agreementHistoryDetails = new AgreementHistoryDetails();
        agreementHistory.addListener(this);
        agreementHistoryDetails.addListener(this);

        layout.setDetails(agreementDetails);
        layout.setHistory(agreementHistory);

        // Building in the constructor means the scene exists before the first attach(); the guard
        // in init() keeps attach() from building it twice.
        init();
    }

    /**
     * Details always receive the context, even null; the history panels' language changes only for
     * a non-null context and keeps its previous value otherwise.
     */
    @Override
    public void setPatientContext(final Context.PatientContext patientContext) {
        agreementDetails.setPatientContext(patientContext);
        if (patientContext != null) {
            agreementHistory.setRecordLanguage(patientContext.getRecordLanguage());
            agreementHistoryDetails.setRecordLanguage(patientContext.getRecordLanguage());
            recordLanguage.set(patientContext.getRecordLanguage());
        }
    }

    @Override
    public void setEAgreement(final FXEAgreement eAgreement) {
        agreementDetails.setEAgreement(eAgreement);
    }

    @Override
    public void setEAgreementStates(List<FXEAgreementState> states) {
        agreementHistory.setModel(states);
    }

    /**
     * Loads the state into the details panel before showing it; closeHistoryItem clears the model
     * and removes the panel in the same order.
     */
    @Override
    public void openHistoryItem(FXEAgreementState state) {
        agreementHistoryDetails.setModel(state);
        layout.setHistoryItem(agreementHistoryDetails);
    }

    @Override
    public void closeHistoryItem() {
        agreementHistoryDetails.setModel(null);
        layout.setHistoryItem(null);
    }

    @Override
    public SelectionState getHistorySelectionState() {
        return agreementHistory.getSelectionState();
    }

    @Override
    public void setHistorySelectionState(final SelectionState selectionState) {
        agreementHistory.setSelectionState(selectionState);
    }

    /**
     * init() returns early here because the constructor already built the children.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.EAGREEMENT_EDIT);
        viewManager.registerLocations(this, ViewLocation.EAGREEMENT_CLAIM_FORM_VIEW);
    }

    @Override
    public void detach() {
        viewManager.unregisterLocations(this);
        viewManager.detach(this, ViewLocation.EAGREEMENT_EDIT);
    }

    /**
     * Any Node is rejected unless the location is the claim form slot registered in attach().
     */
    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        if (!(subView instanceof Node)) {
            throw new IllegalArgumentException("subView must be an instance of " + Node.class.getName());
        }
        if (location == ViewLocation.EAGREEMENT_CLAIM_FORM_VIEW) {
            layout.setAskForm((Node) subView);
        } else {
            throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    /**
     * Compared by identity with the current ask form; a null subView while no form is attached
     * also matches and is accepted without error.
     */
    @Override
    public void detachChild(final Object subView) {
        if (layout.getAskForm() == subView) {
            layout.setAskForm(null);
        } else {
            throw new IllegalArgumentException("subview " + subView + " is not attached to this view");
        }
    }

    @Override
    public void addListener(final EditEAgreementViewListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void removeListener(final EditEAgreementViewListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * Undoes disable(): the pane accepts input again and the mask is hidden.
     */
    @Override
    public void done() {
        setDisable(false);
        getLoadingMask().hideMask();
    }

    @Override
    public void disable() {
        setDisable(true);
        getLoadingMask().showMask();
    }

    /**
     * Relayed from the history details panel to every registered listener with the ids unchanged.
     */
    @Override
    public void onOpenPrescriptionDocument(UUID stateResourceId, UUID prescriptionResourceId) {
        listeners.fire()
            .onOpenPrescriptionDocument(stateResourceId, prescriptionResourceId);
    }

    @Override
    public void onOpenAttachmentDocument(UUID stateResourceId, UUID attachmentResourceId) {
        listeners.fire()
            .onOpenAttachmentDocument(stateResourceId, attachmentResourceId);
    }

    @Override
    public void onDownloadStateContent(UUID stateResourceId) {
        listeners.fire()
            .onDownloadStateContent(stateResourceId);
    }

    /**
     * The selection is passed on as it is; opening the item is left to openHistoryItem.
     */
    @Override
    public void onHistoryItemSelected(FXEAgreementState state) {
        listeners.fire()
            .onHistoryItemSelected(state);
    }

    /**
     * Non-empty children mean the view is already built, so repeated calls add nothing. The mask
     * is added last so it sits above the BorderPane in the StackPane.
     */
    private void init() {
        if (!getChildren().isEmpty()) {
            return;
        }
        final ScrollPane scrollPane = new ScrollPane(layout);
        // With no horizontal bar and fit-to-width, the layout follows the viewport width and
        // scrolls only vertically.
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setStyle("-fx-background-color:transparent");
        scrollPane.setFitToWidth(true);
        scrollPane.setFitToHeight(true);
        final BorderPane borderPane = new BorderPane();
        borderPane.setCenter(scrollPane);
        borderPane.setBottom(createButtons());
        getChildren().addAll(borderPane, getLoadingMask());
    }

    private HBox createButtons() {
        final Button cancelButton = I18NControlDecorator.I18N(new Button(),
            "physio.agreement.eagreement.edit.cancel",
            recordLanguage);
        cancelButton.getStyleClass()
            .addAll("emr-button");
        cancelButton.setGraphic(FXTools.buildCancelGraphic());
        // Cancel does nothing locally; it only fires onCancel to the listeners.
        cancelButton.setOnAction(event -> listeners.fire()
            .onCancel());

        final HBox buttonBox = new HBox(FXConstants.PIXELS_10, cancelButton);
        buttonBox.setPadding(new Insets(FXConstants.PIXELS_10));
        buttonBox.setAlignment(Pos.CENTER_RIGHT);

        return buttonBox;
    }

    /**
     * Created on first use and reused, so showMask and hideMask act on the same mask that init()
     * added to the children.
     */
    private LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

}
