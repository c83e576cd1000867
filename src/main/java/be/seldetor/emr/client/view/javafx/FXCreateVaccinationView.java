/*
 * Screen for recording a new vaccination: a border pane with a scrolling details pane in the
 * centre and a progress indicator, a cancel button and a save button at the bottom. The presenter
 * pushes the model, the patient and reference lists through the setters, and nearly all of them
 * are forwarded to the details pane. User actions raised by the pane are relayed to every
 * registered listener. The details pane and both buttons are built lazily by their getters and
 * then reused, so setters may run before attach lays the screen out. Saving only reaches the
 * listeners after the details pane, the planned-item form and the main form all validate and the
 * model is dirty.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.AbstractVaccinationViewListener;
import be.seldetor.emr.client.view.CreateVaccinationView;
import be.seldetor.emr.client.view.CreateVaccinationViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VaccinationDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

import lombok.Getter;

import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

/**
 * CreateVaccinationView implementation using <a href="https://openjfx.io/">Java FX</a>
 */
@Singleton
public class FXCreateVaccinationView extends BorderPane implements CreateVaccinationView, VaccinationDetailsPaneListener {

    /**
     * A LinkedHashSet keeps listeners in registration order and ignores a second add of the same
     * instance, so each event reaches each listener once, in the order they were added.
     */
    protected final Collection<CreateVaccinationViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Owner stage handed to the details pane when it is built.
     */
    protected final Stage root;

    /**
     * Made visible only just before listeners are told to save; both done() and disable() hide it
     * again.
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

    /**
     * Both buttons take their localised text from this property, so changing the record language
     * relabels them without rebuilding.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private Button saveButton;
    private Button cancelButton;
    /**
     * Stays null until the first call to getVaccinationDetailsPane; setModel and setPlannedItem
     * read the field directly so that clearing never forces the pane to be built.
     */
    private FXVaccinationDetailsPane vaccinationDetailsPane;
    @Getter
    private FXPatient patient;
    /**
     * Kept so that a details pane built after setPatient still receives the adult flag when it is
     * bound.
     */
    private boolean isAdult;

    @Inject
    public FXCreateVaccinationView(final ViewManager viewManager,
                                   final Context context,
                                   @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The screen has no child slots, so attaching or detaching a sub-view always fails.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init lays the screen out only on the first attach and leaves it disabled until the
        // presenter calls done().
        init();
        viewManager.attach(this, ViewLocation.VACCINATIONS_NEW);
        // While shown, Enter fires save and Escape fires cancel; detach clears both flags so a
        // hidden screen no longer reacts to those keys.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Open date pickers are closed before the view is removed so they do not stay on screen.
        getVaccinationDetailsPane().hideCalendarPopups();
        viewManager.detach(this, ViewLocation.VACCINATIONS_NEW);
    }

    @Override
    public void done() {
        setDisable(false);
        progressIndicator.setVisible(false);
    }

    @Override
    public void disable() {
        // Locks the whole screen but still hides the progress indicator, so no spinner shows over
        // a disabled form.
        setDisable(true);
        progressIndicator.setVisible(false);
    }

    @Override
    public void addListener(final CreateVaccinationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateVaccinationViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXVaccination vaccination) {
        // nothing to clear when no model is given and the details pane was never built
        if ((vaccination == null) && (vaccinationDetailsPane == null)) {
            return;
        }
        // set model property unbind...
        getSaveButton().disableProperty().unbind();
        // set model
        getVaccinationDetailsPane().setModel(vaccination);
        // set model property rebind...
        if (vaccination != null) {
            // The save button is enabled only while this model is dirty; with a null model the
            // unbound property keeps whatever disabled state it last had.
            getSaveButton().disableProperty().bind(vaccination.dirtyProperty().not());
        }
    }
    @Override
    public void setVaccinations(final List<FXVaccinationDetailData> vaccinationList) {
        FXVaccinationDetailsPane vaccinationDetailsPane = getVaccinationDetailsPane();
        vaccinationDetailsPane.setVaccinations(vaccinationList);
        // Once the vaccine list is loaded, keyboard focus is put back into the details pane.
        vaccinationDetailsPane.focusOnNode();
    }

    @Override
    public void setIndications(final List<VaccineIndication> indications) {
        getVaccinationDetailsPane().setIndications(indications);
    }

    @Override
    public void setPlannedItem(final FXPlannedItem plannedItem) {
        // As in setModel, a null planned item on a never-built pane is skipped, so the pane is not
        // built just to be cleared.
        if ((plannedItem == null) && (vaccinationDetailsPane == null)) {
            return;
        }
        getVaccinationDetailsPane().setPlannedItem(plannedItem);
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getVaccinationDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        getVaccinationDetailsPane().setFromContactScreen(isFromContactScreen);
    }

    @Override
    public void save() {
        validateAndSave();
    }

    @Override
    public void onBCFIInformationClicked() {
        // Each listener receives the click through the method reference, in registration order.
        listeners.forEach(AbstractVaccinationViewListener::onBCFIInformationClicked);
    }

    @Override
    public void setPatient(final FXPatient patient, final boolean isAdult) {
        // The old patient's bindings are cleared before the field is replaced, and the new patient
        // is bound only afterwards; passing null clears the pane and leaves it unbound, and if
        // there was no previous patient nothing is unbound.
        unbindVaccinationDetailsPanePatientProperties(this.patient, getVaccinationDetailsPane());
        this.patient = patient;
        this.isAdult = isAdult;
        bindVaccinationDetailsPanePatientProperties(patient, getVaccinationDetailsPane());
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getVaccinationDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getVaccinationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void setUsers(final List<FXUser> users) {
        // The list is wrapped in a new observable list for the vaccinator choices.
        getVaccinationDetailsPane().setVaccinators(FXCollections.observableArrayList(users));
    }

    @Override
    public void setCountries(final List<CountryNationality> allCountryNationalities) {
        getVaccinationDetailsPane().setCountryNationalities(FXCollections.observableArrayList(allCountryNationalities));
    }

    @Override
    public void setInstitutions(final List<FXInstitution> institutions) {
        getVaccinationDetailsPane().setSearchedInstitutions(institutions);
    }

    @Override
    public void setAdministrationRoutes(final List<Concept> administrationRoutes) {
        getVaccinationDetailsPane().getAdministrationRouteComboBox().setItems(FXCollections.observableArrayList(administrationRoutes));
    }

    @Override
    public void setCareLocations(final List<Concept> careLocations) {
        // The existing care-location list is cleared and refilled in place rather than replaced,
        // so whatever observes that list sees the new items.
        getVaccinationDetailsPane().getCareLocations().clear();
        getVaccinationDetailsPane().getCareLocations().addAll(careLocations);
    }

    @Override
    public void setBodySites(final List<ValueSetResource> bodySites) {
        getVaccinationDetailsPane().setBodySites(bodySites);
    }

    @Override
    public void setBodyLateralities(final List<ValueSetResource> bodyLateralities) {
        getVaccinationDetailsPane().setBodyLateralities(bodyLateralities);
    }

    @Override
    public void setVaccinationReasons(final List<ValueSetResource> reasons) {
        getVaccinationDetailsPane().getReasonComboBox().setItems(FXCollections.observableArrayList(reasons));
    }

    @Override
    public void setSelectedIndications(final List<VaccineIndication> vaccinationIndications) {
        getVaccinationDetailsPane().setSelectedIndications(vaccinationIndications);
    }

    @Override
    public void reloadAdminRoute() {
        getVaccinationDetailsPane().reloadAdminRoute();
    }

    @Override
    public void showVaccinationRegisteredTodayWarning(final boolean showWarning) {
        getVaccinationDetailsPane().showVaccinationRegisteredTodayWarning(showWarning);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getVaccinationDetailsPane().setConfidentialities(confidentialities);

    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    @Override
    public void onIndicationsChanged(final List<String> indications) {
        listeners.forEach(l -> l.onIndicationsChanged(indications));
    }

    @Override
    public void onVaccinationSelected(final FXVaccinationDetailData vaccinationDetailData) {
        listeners.forEach(l -> l.onVaccinationSelected(vaccinationDetailData));
    }

    @Override
    public void onInstitutionSearch(final String text) {
        listeners.forEach(l -> l.onInstitutionSearch(text));
    }

    @Override
    public void onActionDateChanged(final Date actionDate) {
        listeners.forEach(l -> l.onActionDateChanged(actionDate));
    }

    @Override
    public void onInstitutionSelected(final FXInstitution selected) {
        listeners.forEach(l -> l.onInstitutionSelected(selected));
    }

    /**
     * isInitialised tests whether the centre is set, so a second attach neither rebuilds the
     * layout nor disables the screen again.
     */
    protected void init() {
        if (!isInitialised()) {
            setDisable(true);
            buildContents();
        }
    }

    protected FXVaccinationDetailsPane getVaccinationDetailsPane() {
        if (vaccinationDetailsPane == null) {
            // Built once and cached; the screen registers itself as the pane's listener, which is
            // how pane events reach the on… relay methods below.
            FXVaccinationDetailsPane vaccinationDetailsPane = new FXVaccinationDetailsPane(context, root, false);
            vaccinationDetailsPane.addListener(this);

            // The supplier is evaluated each time the editor's previous focus target is needed:
            // the save button while it is enabled, otherwise the cancel button.
            FXTools.setFocusTraversalPrevious(vaccinationDetailsPane.getVaccinationAutoFillComboBox().getEditor(), () -> {
                Button saveButton = getSaveButton();
                if (!saveButton.isDisabled()) {
                    return saveButton;
                }
                return getCancelButton();
            });

            // Binds to the patient already stored, so a setPatient call made before the pane
            // existed still takes effect.
            bindVaccinationDetailsPanePatientProperties(getPatient(), vaccinationDetailsPane);

            // The health-approach component is handed to the view manager with READ on
            // MEDICAL_EPISODE and the HIDE action.
            viewManager.applyAccessAttributes(vaccinationDetailsPane.getHealthApproachComponent(),
                    new AccessAttributesBuilder()
                            .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.READ)
                            .build(),
                    ViewAccessAction.HIDE);

            this.vaccinationDetailsPane = vaccinationDetailsPane;
        }

        return vaccinationDetailsPane;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "vaccinationDetails.Cancel", recordLanguageProperty());
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            // The pane's automatic focus handling is reset before listeners are told about the
            // cancel.
            cancelButton.setOnAction(event -> {
                getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
                listeners.forEach(AbstractVaccinationViewListener::onCancel);
            });
            cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            // Only reacts when focus leaves the cancel button while the save button is disabled.
            cancelButton.focusedProperty().addListener((observable, oldValue, newValue) -> {
                if (!newValue && getSaveButton().isDisabled()) {
                    // focus left the cancel button while saving is not possible: return focus to the details pane
                    getVaccinationDetailsPane().focusOnNode();
                }
            });
            cancelButton.setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB.match(key)) {
                    if (saveButton.isDisabled()) {
                        // nothing to save: reset the automatic focus handling of the details pane
                        getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
                    } else {
                        // something to save: move on to the save button
                        saveButton.requestFocus();
                    }
                }
            });
            cancelButton.setId("cancelButton");
            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            // Starts disabled, so it stays unusable until setModel binds it to a model that
            // becomes dirty.
            Button saveButton = I18NControlDecorator.I18N(new Button(), "vaccinationDetails.Save", recordLanguageProperty());
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            saveButton.setDisable(true);
            // Validation and the possible save notification run first; the automatic focus
            // handling is reset afterwards in every case.
            saveButton.setOnAction(actionEvent -> {
                validateAndSave();
                getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
            });
            // Tab resets automatic focus handling, while Shift+Tab moves back to cancel
            // explicitly, mirroring the cancel button's Tab moving forward to save.
            saveButton.setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB.match(key)) {
                    getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    getCancelButton().requestFocus();
                }
            });
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * The centre node is set only by buildContents, so its presence marks the layout as built.
     */
    private boolean isInitialised() {
        return getCenter() != null;
    }

    private void buildContents() {
        ScrollPane centerPane = new ScrollPane(getVaccinationDetailsPane());
        // css styled class
        centerPane.getStyleClass().add("scrollpane-box");
        // With fit-to-width and fit-to-height the details pane is stretched to the viewport.
        centerPane.setFitToWidth(true);
        centerPane.setFitToHeight(true);

        HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        // Insets are top 0, right PIXELS_5, bottom PIXELS_5, left PIXELS_10, and the bottom-right
        // alignment puts the buttons in the lower right corner.
        actionBox.setPadding(new Insets(0.0d, PIXELS_5, PIXELS_5, PIXELS_10));
        actionBox.setSpacing(PIXELS_10);
        // Left to right: progress indicator, cancel, save.
        actionBox.getChildren().addAll(progressIndicator, getCancelButton(), getSaveButton());

        setCenter(centerPane);
        setBottom(actionBox);
    }


    /**
     * Three checks run in order: the pane, then the planned-item form, then the main form. If the
     * pane's own validate fails, the method returns without touching either form's
     * auto-validation. For example, a valid form with an unchanged model switches auto-validation
     * off on both forms but shows no progress and notifies no listener.
     */
    private void validateAndSave() {
        // Read before validation; a null model passes all checks but never triggers a save.
        FXVaccination model = getVaccinationDetailsPane().getModel();
        if (!getVaccinationDetailsPane().validate()) {
            return;
        }

        if (getVaccinationDetailsPane().validatePlannedItem()) { //First validate and process plannedItem if any
            // Auto-validation stays off after a successful check and is switched on only on
            // failure, so the user gets live feedback while correcting an error.
            getVaccinationDetailsPane().getPlannedItemFormValidator().setAutoValidating(false);//Disable the auto validation of this form

            if (getVaccinationDetailsPane().getFormValidator().validate()) {
                getVaccinationDetailsPane().getFormValidator().setAutoValidating(false);

                if ((model != null) && model.getDirty()) {
                    // The indicator stays visible until the presenter calls done() or disable().
                    progressIndicator.setVisible(true);
                    listeners.forEach(CreateVaccinationViewListener::onVaccinationSave);
                }
            } else {
                done(); // re-enable view components on validation error
                getVaccinationDetailsPane().getFormValidator().setAutoValidating(true);//Enable auto validating only in case there is a validation error (e.g. the user now needs to correct the form)
            }
        } else {
            done(); // re-enable view components on validation error
            getVaccinationDetailsPane().getPlannedItemFormValidator().setAutoValidating(true);//Enable auto validating only in case there is a validation error for planned item form (e.g. the user now needs to correct the form)
        }
    }

    /**
     * The patient argument only decides whether anything was bound; episodes and health approaches
     * are unbound and set to null, and the adult flag is reset to false.
     */
    private void unbindVaccinationDetailsPanePatientProperties(final FXPatient patient, final FXVaccinationDetailsPane vaccinationDetailsPane) {
        if (patient != null) {
            vaccinationDetailsPane.healthApproachesProperty().unbind();
            vaccinationDetailsPane.setHealthApproaches(null);
            vaccinationDetailsPane.episodesProperty().unbind();
            vaccinationDetailsPane.setEpisodes(null);
            vaccinationDetailsPane.isAdultProperty().setValue(false);
        }
    }

    private void bindVaccinationDetailsPanePatientProperties(final FXPatient patient, final FXVaccinationDetailsPane vaccinationDetailsPane) {
        if (patient != null) {
            // The pane's episodes and health approaches are bound to this patient's context and
            // follow its changes; the adult flag is only copied from the isAdult field at the time
            // of the call.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            vaccinationDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            vaccinationDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
            vaccinationDetailsPane.isAdultProperty().setValue(isAdult);
        }
    }
}
