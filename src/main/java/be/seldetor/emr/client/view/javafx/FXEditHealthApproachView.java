/*
 * Hosts the health-approach edit form as a StackPane: a lazily built details pane sits above a
 * right-aligned cancel/save bar, with a loading mask layered over both. Calls from the controller
 * side (setModel, setEpisodes, setConfidentialities and the like) are passed down to the details
 * pane. Events raised by that pane (searches, title changes, episode actions, monitoring clicks)
 * are sent to every registered listener. attach() builds the layout before the view is shown, and
 * saving validates the form before handing off to the listeners' onSave.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractEditHealthApproachViewListener;
import be.seldetor.emr.client.view.EditHealthApproachView;
import be.seldetor.emr.client.view.EditHealthApproachViewListener;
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

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

@Singleton
public class FXEditHealthApproachView extends StackPane implements EditHealthApproachView, HealthApproachDetailsPaneListener {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added twice.
     */
    protected final Collection<EditHealthApproachViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    protected final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Passed to I18NControlDecorator for the cancel and save button labels, so it governs the
     * language those labels use.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private final LoadingMask loadingMask = new LoadingMask();
    /**
     * Taken from the enrollment model; a null enrollment leaves the previous holder in place.
     */
    protected FXPerson holder;
    private FXHealthApproachDetailsPane detailsPane;
    private Button saveButton;
    private Button cancelButton;

    @Inject
    public FXEditHealthApproachView(@Root Stage root, ViewManager viewManager, Context context) {
        this.root = root;
        this.viewManager = viewManager;
        this.context = context;
        setPadding(new Insets(0, 0, 0, 0));
        setAlignment(Pos.TOP_LEFT);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    /**
     * Besides storing the language for the button labels, this forwards it to the details pane,
     * creating the pane if it does not exist yet.
     */
    @Override
    public void setRecordLanguage(final Language language) {
        this.recordLanguageProperty.set(language);
        getDetailsPane().setRecordLanguage(language);
    }

    @Override
    public void onPromotorSearch(String key) {
        for (EditHealthApproachViewListener l : listeners) {
            l.onPromotorSearch(key);
        }
    }

    @Override
    public void attachChild(Object subView, ViewLocation viewLocation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object subView) {
        throw new UnsupportedOperationException();
    }

    /**
     * init runs before registering with the view manager so the layout exists when the view is
     * placed; init also refocuses the form on every attach.
     */
    @Override
    public void attach() {
        init();
        viewManager.attach(this, ViewLocation.HEALTH_APPROACH_EDIT);
    }

    @Override
    public void detach() {
        // Reads the detailsPane field directly, so the pane must already have been created, for
        // example by attach.
        detailsPane.hideCalendarPopups();
        viewManager.detach(this, ViewLocation.HEALTH_APPROACH_EDIT);
    }

    @Override
    public void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
        loadingMask.hideMask();
    }

    /**
     * Unlike showSaveMask, this also shows the loading mask; done() undoes all three steps.
     */
    @Override
    public void disable() {
        setDisable(true);
        progressIndicator.setVisible(true);
        loadingMask.showMask();
    }

    @Override
    public void addListener(EditHealthApproachViewListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListener(EditHealthApproachViewListener l) {
        listeners.remove(l);
    }

    /**
     * The check uses the pane's current model, so the first call skips the unbind. Unbinding
     * before the swap detaches the save button from the old model's dirty flag; with a null new
     * model the button keeps its last disabled state.
     */
    @Override
    public void setModel(FXHealthApproach model, boolean modelEditable) {
        if (getDetailsPane().getModel() != null) {
            getSaveButton().disableProperty().unbind();
        }
        getDetailsPane().setModel(model);
        if (model != null) {
            // From here on, save is enabled only while the model reports unsaved changes.
            getSaveButton().disableProperty().bind(model.dirtyProperty().not());
        }
    }

    @Override
    public void setEnrollmentModel(FXEnrollment model) {
        if (model != null) {
            holder = model.getHolder();
        }
        getDetailsPane().setEnrollment(model);
    }

    public FXHealthApproach getModel() {
        return getDetailsPane().getModel();
    }

    @Override
    public void setEpisodes(List<FXEpisode> episodes) {
        getDetailsPane().setEpisodes(episodes);
    }

    @Override
    public void setEnrollments(List<EnrollmentType> enrollments) {
        getDetailsPane().setEnrollments(enrollments);
    }

    @Override
    public void setHealthPagesContacts(List<FXPerson> persons) {
        // The pane receives a new observable list built from the given persons.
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
    public void displayExportDate(boolean displayExportDate) {
        getDetailsPane().setExportDateRowVisible(displayExportDate);
    }

    @Override
    public void onTitleChange(String newTitle) {
        listeners.forEach(l -> l.onTitleChange(newTitle));
    }

    @Override
    public void onClinicalLabelSearch(String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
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
    public void setSelectedClinicalLabel(ClinicalLabel clinicalLabel) {
        getDetailsPane().setSelectedClinicalLabel(clinicalLabel);
    }

    @Override
    public void setSelectedICPC2Code(ICPC2Code icpc2Code) {
        getDetailsPane().setSelectedICPC2Code(icpc2Code);
    }

    @Override
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse response, Language recordLanguage) {
        getDetailsPane().setClinicalLabelSearchResponse(response);
    }

    @Override
    public void onICPC2AndIBUICodeSelection(String icpc2Code, String sfmtCode) {
        listeners.forEach(l -> l.onICPC2AndIBUICodeSelection(icpc2Code, sfmtCode));
    }

    @Override
    public void onMonitoringEntryClicked(final FXMedicationMonitoringResponseEntry responseEntry) {
        listeners.forEach(l -> l.onMonitoringEntryClicked(responseEntry));
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    @Override
    public void setTitleDisable(boolean isEditable) {
        // The flag goes straight to setDisable, so true disables the title combo box.
        getDetailsPane().getTitleFieldComboBox().setDisable(isEditable);
    }

    /**
     * Takes the same validation path as the save button, but without resetting the auto-focus
     * listener.
     */
    @Override
    public void save() {
        editHealthApproach();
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
    public void onCEBAMLinkClicked(FXCodedItem fxCodedItem, Language language) {
        // Every CEBAM request from this view is tagged with the MEDICAL_EPISODE module domain.
        listeners.forEach(l -> l.onCEBAMLinkClicked(fxCodedItem, language, ModuleDomainEnum.MEDICAL_EPISODE));
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void setMedicationMonitoringLoadingMask(Boolean showMask) {
        // These monitoring methods read the detailsPane field directly and depend on an earlier
        // call having created the pane.
        detailsPane.setMedicationMonitoringLoadingMask(showMask);
    }

    @Override
    public void updateMedicationMonitoringBox(FXEpisode episode) {
        detailsPane.updateMedicationMonitoringBox(episode);
    }

    @Override
    public void updateMedicationMonitoringEvaluation(JsonNode jsonNode) {
        detailsPane.updateMedicationMonitoringEvaluation(jsonNode);
    }

    @Override
    public void showOrHideMedicationMonitoringBox(boolean show) {
        detailsPane.showOrHideMedicationMonitoringBox(show);
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * The layout is built only once, because isInitialised counts any child as built. Focus is
     * requested on every call, including when the view is attached again.
     */
    protected void init() {
        if (!isInitialised()) {
            BorderPane pane = new BorderPane();
            pane.setCenter(getDetailsPane());
            pane.setBottom(buildButtonBar());
            getChildren().addAll(pane, loadingMask);
        }
        getDetailsPane().focusOnNode();
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            // Created on first request and cached, so the handlers and focus rules below are
            // installed only once.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);

            cancelButton.setOnAction((actionEvent) -> {
                // Unsaved changes block the cancel: each listener is asked to show the
                // unsaved-information popup instead.
                if (getDetailsPane().isDirty()) {
                    listeners.forEach(AbstractEditHealthApproachViewListener::showUnsavedInformationPopup);
                } else {
                    for (EditHealthApproachViewListener l : listeners) {
                        // This runs once per listener, so with no listeners registered the
                        // enrollment is left in place and onCancel is never sent.
                        getDetailsPane().setEnrollment(null);
                        l.onCancel();

                    }
                    getDetailsPane().getAutoFocusChangeListener().reset();
                }
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());

            // Tab from cancel goes to save when it is enabled; otherwise it wraps back to the
            // promotor textbox.
            FXTools.setFocusTraversalNext(cancelButton, new FXTools.NodeCall() {
                public Node call() {
                    if (getSaveButton().isDisable()) {
                        return getDetailsPane().getPromotorDropup().getTextbox();
                    } else {
                        return getSaveButton();
                    }
                }
            });

            // Shift+Tab goes back to the create-episode button, matching the forward link set in
            // getDetailsPane.
            FXTools.setFocusTraversalPrevious(cancelButton, new FXTools.NodeCall() {
                public Node call() {
                    return getDetailsPane().getCreateEpisodeButton();
                }
            });
            this.cancelButton = cancelButton;
        }

        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "careapproach.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until setModel binds it to the model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction((actionEvent) -> {
                editHealthApproach();
                getDetailsPane().getAutoFocusChangeListener().reset();
            });

            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // Tab from save wraps focus to the promotor textbox. runLater defers the request until
            // this key event has been handled, so the focus change triggered by the key does not
            // override it.
            saveButton.setOnKeyPressed((KeyEvent keyPressed) -> {
                if (KeyCombinationConstant.TAB.match(keyPressed)) {
                    Platform.runLater(() -> getDetailsPane().getPromotorDropup().getTextbox().requestFocus());
                }
            });
            this.saveButton = saveButton;
        }

        return this.saveButton;
    }

    /**
     * The progress indicator sits left of the buttons, and the whole box is aligned to the right
     * edge.
     */
    private BorderPane buildButtonBar() {
        HBox actionBox = new HBox();
        actionBox.setSpacing(FXConstants.PIXELS_10);
        actionBox.setPadding(new Insets(10));
        actionBox.getChildren().addAll(
                progressIndicator,
                getCancelButton(),
                getSaveButton());

        BorderPane borderPane = new BorderPane();
        borderPane.setRight(actionBox);
        return borderPane;
    }

    private boolean isInitialised() {
        return !getChildren().isEmpty();
    }

    /**
     * Created on first use. The view registers itself as the pane's listener so pane events reach
     * this class, and Tab from the pane's create-episode button moves to cancel.
     */
    private FXHealthApproachDetailsPane getDetailsPane() {
        if (detailsPane == null) {
            FXHealthApproachDetailsPane form = new FXHealthApproachDetailsPane(root, context);
            form.addListener(this);
            FXTools.setFocusTraversalNext(form.getCreateEpisodeButton(), this::getCancelButton);
            detailsPane = form;
        }

        return detailsPane;
    }

    /**
     * Lighter than disable(): it leaves the loading mask hidden and only locks the view and shows
     * the spinner.
     */
    private void showSaveMask() {
        setDisable(true);
        progressIndicator.setVisible(true);
    }

    /**
     * The view is locked before validation. On success it stays locked after onSave until
     * something calls done(); on failure it is unlocked here.
     */
    private void editHealthApproach() {
        showSaveMask();

        FXHealthApproachDetailsPane detailsPane = getDetailsPane();

        boolean continueGoing = true;

        // The new-episode check runs only when that section is visible. The promotor and form
        // checks still run after an earlier failure, so every check is performed on each save
        // attempt.
        if (detailsPane.isNewEpisodeVisible() && !detailsPane.validateNewEpisode()) {
            continueGoing = false;
        }
        if (!detailsPane.isValidPromotor()) {
            continueGoing = false;
        }
        boolean formValidateFlag = detailsPane.formValidator.validate();

        // Proceeds only if all checks passed. Auto-validation is switched off before the listeners
        // save and switched back on when validation fails.
        if (continueGoing && formValidateFlag) {
            detailsPane.formValidator.setAutoValidating(false);
            for (EditHealthApproachViewListener l : listeners) {
                l.onSave();
            }
        } else {
            done();
            detailsPane.formValidator.setAutoValidating(true);
        }
    }
}
