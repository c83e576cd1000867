/*
 * Drives the JavaFX screen for creating a health approach. It lazily builds a details form, a
 * bottom bar (progress indicator, error box, cancel and save buttons) and an overlay loading mask,
 * then relays form events to every registered listener. The presenter pushes data in through the
 * setters, which mostly forward to the details pane, and reacts to the on... callbacks. Saving
 * runs all form checks plus an eVax address check by each listener before calling onSave, while
 * disable() and done() lock and unlock the whole view around that work. attach() must come before
 * detach(), because init() is what creates and places the details pane.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.bindings.evax.pcc.EVaxFlagConstants;
import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractEditHealthApproachViewListener;
import be.seldetor.emr.client.view.CreateHealthApproachView;
import be.seldetor.emr.client.view.CreateHealthApproachViewListener;
import be.seldetor.emr.client.view.HealthApproachDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.EnrollmentType;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXEnrollment;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponseEntry;
import be.seldetor.emr.dto.javafx.FXPerson;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import com.fasterxml.jackson.databind.JsonNode;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.Stage;

/**
 * Acts as its own details-pane listener, so form events come back through the on... methods here
 * and are fanned out to the view listeners.
 */
@Singleton
public class FXCreateHealthApproachView extends StackPane implements
               CreateHealthApproachView,
               HealthApproachDetailsPaneListener, EVaxFlagConstants {

    /**
     * Insertion-ordered set: listeners are notified in the order they were added, and adding the
     * same listener twice has no effect.
     */
    protected final Collection<CreateHealthApproachViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;

    /**
     * Holds the record language; the save and cancel buttons are decorated with this property, and
     * it picks the language of the eVax error messages.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final LoadingMask loadingMask = new LoadingMask();

    /**
     * Single text node shown inside the error box; setModel, showEVaxError and
     * createHealthApproach all rewrite it.
     */
    private final Text errorText = new Text();
    /**
     * Owner stage, handed to the details pane when that pane is first built.
     */
    private final Stage root;
    private FXHealthApproachDetailsPane detailsPane;
    private Button saveButton;
    private Button cancelButton;
    private HBox errorBox;


    @Inject
    public FXCreateHealthApproachView(@Root final Stage root, final ViewManager viewManager, final Context context) {
        this.root = root;
        this.viewManager = viewManager;
        this.context = context;

        setPadding(new Insets(0, 0, 0, 0));
        setAlignment(Pos.TOP_LEFT);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // Forwarding through getDetailsPane builds the pane on first use if it does not exist yet.
        getDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void onPromotorSearch(final String key) {
        listeners.forEach(l -> l.onPromotorSearch(key));
    }


    /**
     * This view has no sub-views, so both child operations always throw
     * UnsupportedOperationException.
     */
    @Override
    public void attachChild(Object subView, ViewLocation location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void attach() {
        // init() only builds the layout the first time, so repeated attach calls reuse the same
        // nodes.
        init();
        viewManager.attach(this, ViewLocation.HEALTH_APPROACH_NEW);
    }

    @Override
    public void detach() {
        // Reads the field directly, so attach() must have run first; the details pane's calendar
        // popups are hidden before the view leaves its location.
        detailsPane.hideCalendarPopups();
        viewManager.detach(this, ViewLocation.HEALTH_APPROACH_NEW);
    }

    @Override
    public void done() {
        // Reverses disable() and showSaveMask(): unlocks the view, hides both the progress
        // indicator and the mask, and returns focus to the form.
        this.setDisable(false);
        progressIndicator.setVisible(false);
        loadingMask.hideMask();
        getDetailsPane().focusOnNode();

    }

    @Override
    public void disable() {
        // Locks the view and also shows the overlay mask, which showSaveMask leaves out.
        this.setDisable(true);
        progressIndicator.setVisible(true);
        loadingMask.showMask();
    }


    @Override
    public void addListener(CreateHealthApproachViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(CreateHealthApproachViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        getDetailsPane().setEpisodes(episodes);
    }

    @Override
    public void setModel(FXHealthApproach healthApproach, boolean fromAlert) {
        // A binding left from a previous model is removed first; with a null model the button then
        // keeps its last disable state.
        if (getDetailsPane().getModel() != null) {
            getSaveButton().disableProperty().unbind();
        }
        // Each new model starts with the error box hidden; the error text is only emptied here
        // when the model is null.
        getErrorBox().setVisible(false);

        if (healthApproach == null) {
            errorText.setText("");
        } else {
            // Save is only enabled once the model has unsaved changes
            getSaveButton().disableProperty().bind(healthApproach.dirtyProperty().not());
        }
        getDetailsPane().setModel(healthApproach);
    }


    @Override
    public void setEnrollmentModel(FXEnrollment enrollment) {
        getDetailsPane().setEnrollment(enrollment);
        // Setting an enrollment always hides the export date row.
        displayExportDate(false);
    }

    @Override
    public void setEnrollments(List<EnrollmentType> enrollments) {
        getDetailsPane().setEnrollments(enrollments);
    }

    @Override
    public void setHealthPagesContacts(List<FXPerson> persons) {
        // The persons are copied into a new observable list before they reach the pane.
        getDetailsPane().setPersonsHealthPages(FXCollections.observableArrayList(persons));
    }

    @Override
    public void setPromotorNotSetError() {
        getDetailsPane().setPromotorNotSetError();
    }

    @Override
    public void clearPromotorNotSetError() {
        getDetailsPane().clearPromotorNotSetError();
    }

    @Override
    public void displayExportDate(boolean visible) {
        getDetailsPane().setExportDateRowVisible(visible);
    }

    @Override
    public void onTitleChange(String title) {
        listeners.forEach(l -> l.onTitleChange(title));
    }

    @Override
    public void onSelectThesaurus() {
        listeners.forEach(l -> l.onSelectThesaurus());
    }

    @Override
    public boolean isNewEpisodeVisible() {
        return getDetailsPane().isNewEpisodeVisible();
    }

    @Override
    public void onClinicalLabelSearch(String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        getDetailsPane().setSelectedClinicalLabel(selectedClinicalLabel);
    }

    @Override
    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        getDetailsPane().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelSearchResponse, Language language) {
        getDetailsPane().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    @Override
    public void onICPC2AndIBUICodeSelection(final String icpc2Code, final String ibuiCode) {
        listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(icpc2Code, ibuiCode));
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    @Override
    public void save() {
        // Same path as clicking the save button.
        createHealthApproach();
    }

    @Override
    public void onCreateEpisode() {
        listeners.forEach(l -> l.onCreateEpisode());
    }

    @Override
    public void onLinkEpisode() {
        listeners.forEach(l -> l.onLinkEpisode());

    }

    @Override
    public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
        // Adds MEDICAL_EPISODE as the module domain, which the form's event does not carry.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
    }

    @Override
    public void onMonitoringEntryClicked(FXMedicationMonitoringResponseEntry responseEntry) {
        listeners.forEach(l -> l.onMonitoringEntryClicked(responseEntry));
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getDetailsPane().setConfidentialities(confidentialities);
    }


    @Override
    public void showEVaxError(boolean show) {
        // Calls done() first, so the view is unlocked even when it was locked for a save; with
        // show false the box is hidden and its text emptied.
        done();
        getErrorBox().setVisible(show);
        if (show) {
            errorText.setText(I18NUtility.getMessageForLanguage("vaccination.eVax.popup.error.general", getRecordLanguage()));
        } else {
            errorText.setText("");
        }

    }


    /**
     * This and the next three methods use the field directly, so the details pane must already
     * exist.
     */
    @Override
    public void setMedicationMonitoringLoadingMask(Boolean show) {
        detailsPane.setMedicationMonitoringLoadingMask(show);
    }

    @Override
    public void updateMedicationMonitoringBox(final FXEpisode episode) {
        detailsPane.updateMedicationMonitoringBox(episode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(JsonNode evaluation) {
        detailsPane.updateMedicationMonitoringEvaluation(evaluation);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(boolean show) {
        detailsPane.showOrHideMedicationMonitoringBox(show);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }


    protected void init() {
        // Empty children mean the layout was never built; the loading mask is added last, so it
        // lies on top of the form in this StackPane.
        if (getChildren().isEmpty()) {
            BorderPane bp = new BorderPane();
            StackPane sp = new StackPane(getDetailsPane());
            bp.setCenter(sp);
            bp.setBottom(buildButtonBar());
            getChildren().addAll(bp, loadingMask);
        }
    }

    protected FXHealthApproachDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            // Built once; registering this view as its listener is what routes form events into
            // the on... methods above.
            FXHealthApproachDetailsPane form = new FXHealthApproachDetailsPane(root, context);
            form.addListener(this);

            // Tab from the create-episode button goes to the cancel button; passing a method
            // reference means getCancelButton is not called here.
            FXTools.setFocusTraversalNext(form.getCreateEpisodeButton(), this::getCancelButton);

            // Puts the pane into create mode.
            form.setIsCreateHealthApproach();

            this.detailsPane = form;
        }

        return this.detailsPane;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {

            // Label comes from the message key and is tied to recordLanguageProperty.
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled; setModel later binds this state to the model's dirty flag.
            saveButton.setDisable(true);
            // Same action as save().
            saveButton.setOnAction(event -> createHealthApproach());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setId("CREATE_CARE_APPROACH_SAVE");



            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {

            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel is handled entirely by the listeners; the view itself changes nothing.
            cancelButton.setOnAction(event -> this.listeners.forEach(l -> l.onCancel()));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            // Backward traversal returns to the create-episode button, the reverse of the link set
            // in getDetailsPane.
            FXTools.setFocusTraversalPrevious(cancelButton, new FXTools.NodeCall() {

                @Override
                public Node call() {
                    return getDetailsPane().getCreateEpisodeButton();
                }
            });

            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    private BorderPane buildButtonBar() {
        // Left to right: progress indicator, error box, cancel, save, with the whole row placed on
        // the right of the bar.
        final HBox actionBox = new HBox(progressIndicator, getErrorBox(), getCancelButton(), getSaveButton());
        actionBox.setSpacing(FXConstants.PIXELS_10);
        actionBox.setPadding(new Insets(10));

        final BorderPane buttonBar = new BorderPane();
        buttonBar.setRight(actionBox);

        return buttonBar;
    }

    /**
     * Unlike disable(), shows only the progress indicator, not the loading mask.
     */
    private void showSaveMask() {
        setDisable(true);
        progressIndicator.setVisible(true);
    }

    /**
     * Validation uses &= so every check runs even after one fails, letting each mark its own
     * fields; for example an invalid promotor still lets formValidator.validate() run and flag
     * other fields. Without a model there is no eVax flag, so the eVax check is skipped.
     */
    private void createHealthApproach() {
        FXHealthApproachDetailsPane detailsPane = getDetailsPane();

        boolean valid = true;
        boolean eVaxValid = true;

        // The new-episode fields are only checked while that section is shown.
        if (detailsPane.isNewEpisodeVisible()) {
            valid &= detailsPane.validateNewEpisode();
        }
        valid &= detailsPane.isValidPromotor();
        valid &= detailsPane.formValidator.validate();

        // No flag, or a flag of 5, skips the eVax check; otherwise every listener must accept the
        // addresses, so two listeners returning true and false leave eVaxValid false.
        Integer eVaxPCCFlag = detailsPane.getModel() == null ? null : detailsPane.getModel().getEVaxFlagSent();
        // Checking if address eVax are valid.
        if (eVaxPCCFlag != null && eVaxPCCFlag.intValue() != 5) {
            for (CreateHealthApproachViewListener listener : listeners) {
                eVaxValid &= listener.validateEVaxAddresses(eVaxPCCFlag);
            }
        }


        if (valid && eVaxValid) {
            getErrorBox().setVisible(false);
            errorText.setText("");
            // The view stays locked; done() and showEVaxError() are the methods here that unlock
            // it.
            showSaveMask();
            // Auto-validation is off while saving and switched back on only after a failed form
            // check.
            detailsPane.formValidator.setAutoValidating(false);

            listeners.forEach(AbstractEditHealthApproachViewListener::onSave);
        } else if (!eVaxValid) {
            getErrorBox().setVisible(true);
            // Flags 0 and 1 select different address messages; any other flag leaves the current
            // text as it is.
            if (eVaxPCCFlag.intValue() == 0) {
                errorText.setText(I18NUtility.getMessageForLanguage("vaccination.eVax.popup.address.practice.unknown", getRecordLanguage()));
            } else if (eVaxPCCFlag.intValue() == 1) {
                errorText.setText(I18NUtility.getMessageForLanguage("vaccination.eVax.popup.address.patient.unknown", getRecordLanguage()));
            }

        } else {
            detailsPane.formValidator.setAutoValidating(true);
        }
    }

    private HBox getErrorBox() {
        // Built once and hidden; setModel, showEVaxError and createHealthApproach toggle its
        // visibility.
        if (this.errorBox == null) {
            Label errorGraphic = new Label();
            errorGraphic.getStyleClass().add("error-label");

            VBox errorTextFlow = new VBox(errorText);
            errorText.getStyleClass().add("text");
            errorTextFlow.getStyleClass().addAll("error-text");
            errorTextFlow.setPadding(new Insets(0, FXConstants.PIXELS_10, 0, FXConstants.PIXELS_10));

            HBox errorBox = new HBox(errorGraphic, errorTextFlow);
            errorBox.setAlignment(Pos.CENTER_RIGHT);
            errorTextFlow.setAlignment(Pos.CENTER);
            errorBox.setVisible(false);

            this.errorBox = errorBox;
        }

        return this.errorBox;
    }

}
