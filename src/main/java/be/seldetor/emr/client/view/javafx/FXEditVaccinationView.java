/*
 * Implements the screen for editing one vaccination record. It lazily builds a details pane, wraps
 * it in a scroll pane, and puts a progress indicator, a cancel button and a save button
 * underneath. Events raised by the pane are passed on to the registered listeners. The listeners
 * in turn push patient data, reference lists and the model back through the setters, which all
 * delegate to the pane. Saving first validates the form and then notifies `onVaccinationUpdate`,
 * with `done` or `disable` ending the busy state. `attach` must run before the view is shown,
 * because it builds the layout on first use.
 */
package be.seldetor.emr.client.view.javafx;

import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_EPISODE;
import static be.seldetor.emr.common.enums.security.CRUDType.READ;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.buildCancelGraphic;
import static be.seldetor.javafx.util.FXTools.buildSaveGraphic;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.AbstractVaccinationViewListener;
import be.seldetor.emr.client.view.EditVaccinationView;
import be.seldetor.emr.client.view.EditVaccinationViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.VaccinationDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.dto.referencedata.Concept;
import be.seldetor.emr.common.dto.referencedata.VaccineIndication;
import be.seldetor.emr.common.dto.referencedata.ValueSetResource;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXInstitution;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXUser;
import be.seldetor.emr.dto.javafx.FXVaccination;
import be.seldetor.emr.dto.javafx.FXVaccinationDetailData;
import be.seldetor.javafx.controls.FXProgressIndicator;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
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

/**
 * Singleton scope means the same instance, with its built nodes and buttons, is reused across
 * every attach and detach cycle, which is why the layout is built only once.
 */
@Singleton
public class FXEditVaccinationView extends BorderPane implements EditVaccinationView, VaccinationDetailsPaneListener {

    /**
     * The `LinkedHashSet` notifies listeners in registration order and ignores duplicate adds, so
     * a listener that is added twice is still called once per event.
     */
    protected final Collection<EditVaccinationViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * Made visible while an update is pending, and hidden again by `done` and `disable`.
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final Stage root;
    /**
     * Drives the translated labels of both buttons. It stays null until `setRecordLanguage` is
     * called.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The buttons and the pane are created lazily by their getters and stay null until first
     * requested.
     */
    private Button saveButton;
    private Button cancelButton;
    private FXVaccinationDetailsPane vaccinationDetailsPane;

    @Getter
    private FXPatient patient;

    @Inject
    public FXEditVaccinationView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The view hosts no sub-views, so both child operations always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Builds the content first so the view is complete before the view manager places it.
        init();
        this.viewManager.attach(this, ViewLocation.VACCINATIONS_EDIT);
        // While the view is attached, Enter fires save and Escape fires cancel. `detach` clears
        // both flags so the hidden buttons no longer react.
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        // Closes any open date popups before the view is removed.
        getVaccinationDetailsPane().hideCalendarPopups();
        this.viewManager.detach(this, ViewLocation.VACCINATIONS_EDIT);
    }

    @Override
    public void done() {
        // Re-enables the whole view and hides the indicator. `disable` also hides the indicator
        // but blocks all input.
        setDisable(false);
        this.progressIndicator.setVisible(false);
    }

    @Override
    public void disable() {
        setDisable(true);
        this.progressIndicator.setVisible(false);
    }

    @Override
    public void addListener(EditVaccinationViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(EditVaccinationViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(FXVaccination vaccination) {
        // With no pane built and no model given there is nothing to clear, so the pane is not
        // created just to receive null.
        if (vaccinationDetailsPane == null && vaccination == null) {
            return;
        }
        // The old binding must be released first, because a bound property cannot be bound again.
        // With a null model the save button keeps its last disabled state; otherwise it is enabled
        // only while the model is dirty.
        getSaveButton().disableProperty().unbind();
        getVaccinationDetailsPane().setModel(vaccination);
        if (vaccination != null) {
            getSaveButton().disableProperty().bind(vaccination.dirtyProperty().not());
        }
    }

    @Override
    public void setVaccinations(List<FXVaccinationDetailData> vaccinationList) {
        // A null list leaves the previous choices in place. After new choices are set, focus moves
        // to the pane's starting field.
        if (vaccinationList != null) {
            FXVaccinationDetailsPane vaccinationDetailsPane = getVaccinationDetailsPane();
            vaccinationDetailsPane.setVaccinations(vaccinationList);
            vaccinationDetailsPane.focusOnNode();
        }
    }

    @Override
    public void setIndications(List<VaccineIndication> indications) {
        getVaccinationDetailsPane().setIndications(indications);
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getVaccinationDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void setFromContactScreen(boolean isFromContactScreen) {
        getVaccinationDetailsPane().setFromContactScreen(isFromContactScreen);
    }

    @Override
    public void save() {
        // Runs the same validation as the save button but does not reset the auto-focus listener.
        validateAndUpdate();
    }

    @Override
    public void onBCFIInformationClicked() {
        // Each pane callback is relayed to every listener in registration order.
        this.listeners.forEach(AbstractVaccinationViewListener::onBCFIInformationClicked);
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
    public void onInstitutionSelected(final FXInstitution selected) {
        listeners.forEach(l -> l.onInstitutionSelected(selected));
    }

    @Override
    public void onActionDateChanged(final Date actionDate) {
        listeners.forEach(l -> l.onActionDateChanged(actionDate));
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // Releases the previous patient's bindings before switching. If the pane does not exist
        // yet, both calls do nothing and the binding happens when the pane is created.
        unbindVaccinationDetailsPanePatientProperties(vaccinationDetailsPane, this.patient);
        this.patient = patient;
        bindVaccinationDetailsPanePatientProperties(vaccinationDetailsPane, patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The property updates the button labels, while the pane receives the language separately
        // for its own controls.
        this.recordLanguageProperty.set(recordLanguage);
        getVaccinationDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getVaccinationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void setUsers(final List<FXUser> users) {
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
        // The existing list is refilled in place rather than replaced, so anything observing that
        // list keeps working.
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
        this.getVaccinationDetailsPane().reloadAdminRoute();
    }

    @Override
    public void showVaccinationRegisteredTodayWarning(boolean showWarning) {
        this.getVaccinationDetailsPane().showVaccinationRegisteredTodayWarning(showWarning);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getVaccinationDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    protected void init() {
        // A non-null center marks the layout as built. Focus is reset on every attach, not only
        // the first.
        if (!isInitialised()) {
            buildContents();
        }
        getVaccinationDetailsPane().focusOnNode();
    }

    protected FXVaccinationDetailsPane getVaccinationDetailsPane() {
        // Many setters call this getter, so the pane can be created by a listener's setter before
        // `attach` ever runs.
        if (this.vaccinationDetailsPane == null) {
            FXVaccinationDetailsPane vaccinationDetailsPane = new FXVaccinationDetailsPane(context, root, true);
            vaccinationDetailsPane.addListener(this);
            // Shift+Tab in the vaccine editor is intercepted to wrap focus back to the action
            // buttons.
            vaccinationDetailsPane.getVaccinationAutoFillComboBox().getEditor().setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    // Shift+Tab from the vaccine field jumps back to the save button, or cancel when save is disabled
                    Platform.runLater(() -> {
                        if (!getSaveButton().isDisabled()) {
                            getSaveButton().requestFocus();
                        } else {
                            getCancelButton().requestFocus();
                        }
                    });
                }
            });

            // Covers the case where `setPatient` ran before the pane existed. If no patient is set
            // yet, this does nothing.
            bindVaccinationDetailsPanePatientProperties(vaccinationDetailsPane, getPatient());

            // The health approach component is hidden unless the user has READ access to the
            // medical episode domain.
            this.viewManager.applyAccessAttributes(vaccinationDetailsPane.getHealthApproachComponent(),
                    new AccessAttributesBuilder().moduleDomain(MEDICAL_EPISODE).crudTypes(READ).build(), ViewAccessAction.HIDE);

            // Stored only after it is fully configured. None of the steps above call this getter
            // again.
            this.vaccinationDetailsPane = vaccinationDetailsPane;
        }
        return this.vaccinationDetailsPane;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private boolean isInitialised() {
        return getCenter() != null;
    }

    private void buildContents() {
        // Fit to width and height stretches the pane to the viewport, so scrollbars appear only
        // when the content is larger than the viewport.
        ScrollPane centerPane = new ScrollPane(getVaccinationDetailsPane());
        centerPane.getStyleClass().add("scrollpane-box");
        centerPane.setFitToWidth(true);
        centerPane.setFitToHeight(true);

        // Left to right the order is indicator, cancel, save, all aligned to the bottom right.
        HBox actionBox = new HBox(this.progressIndicator, getCancelButton(), getSaveButton());
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_5, PIXELS_10));
        actionBox.setSpacing(PIXELS_10);

        setCenter(centerPane);
        setBottom(actionBox);
    }

    private Button getCancelButton() {
        if (this.cancelButton == null) {
            Button cancelButton =
                I18NControlDecorator.I18N(new Button(), "vaccinationDetails.Cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            // Cancel only notifies the listeners; the view does not close itself.
            cancelButton.setOnAction(event -> this.listeners.forEach(EditVaccinationViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(buildCancelGraphic());
            // When cancel loses focus while save is disabled, focus returns to the pane's starting
            // field, so keyboard traversal loops back into the form.
            cancelButton.focusedProperty().addListener((property, oldValue, newValue) -> {
                if (!newValue && getSaveButton().isDisabled()) {
                    getVaccinationDetailsPane().focusOnNode();
                }
            });
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton =
                I18NControlDecorator.I18N(new Button(), "vaccinationDetails.Save", recordLanguageProperty());
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            // Starts disabled and stays that way until `setModel` binds it to a dirty model.
            saveButton.setDisable(true);
            // After the validation attempt, the auto-focus listener is reset whether or not the
            // update was sent.
            saveButton.setOnAction(event -> {
                validateAndUpdate();
                getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(buildSaveGraphic());
            saveButton.setOnKeyPressed(key -> {
                // Tab resets the auto-focus listener and leaves normal traversal alone. Shift+Tab
                // moves focus explicitly to cancel.
                if (KeyCombinationConstant.TAB.match(key)) {
                    getVaccinationDetailsPane().getAutoFocusChangeListener().reset();
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    getCancelButton().requestFocus();
                }
            });
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    /**
     * Validation has two stages. If the pane's own check fails, the method returns with no state
     * change. If the form validator passes, auto-validation is turned off, and listeners are told
     * to update only for a dirty model; a clean model passes silently with the indicator still
     * hidden. If the form validator fails, the view is re-enabled and auto-validation is turned on
     * so fields are rechecked as they are edited.
     */
    private void validateAndUpdate() {
        FXVaccinationDetailsPane vaccinationDetailsPane = getVaccinationDetailsPane();
        // The model is read before validation runs. It may be null, which the dirty check below
        // handles.
        FXVaccination model = vaccinationDetailsPane.getModel();
        if (!getVaccinationDetailsPane().validate()) {
            return;
        }
        if (vaccinationDetailsPane.getFormValidator().validate()) {
            vaccinationDetailsPane.getFormValidator().setAutoValidating(false);
            if (model != null && model.getDirty()) {
                this.progressIndicator.setVisible(true);
                this.listeners.forEach(EditVaccinationViewListener::onVaccinationUpdate);
            }
        } else {
            done();
            vaccinationDetailsPane.getFormValidator().setAutoValidating(true);
        }
    }

    private void unbindVaccinationDetailsPanePatientProperties(FXVaccinationDetailsPane vaccinationDetailsPane, FXPatient patient) {
        // The pane's values are cleared after unbinding so that the previous patient's episodes
        // and health approaches are not left on screen.
        if (vaccinationDetailsPane != null && patient != null) {
            vaccinationDetailsPane.healthApproachesProperty().unbind();
            vaccinationDetailsPane.setHealthApproaches(null);
            vaccinationDetailsPane.episodesProperty().unbind();
            vaccinationDetailsPane.setEpisodes(null);
        }
    }

    private void bindVaccinationDetailsPanePatientProperties(FXVaccinationDetailsPane vaccinationDetailsPane, FXPatient patient) {
        if (vaccinationDetailsPane != null && patient != null) {
            // The patient's context supplies the episodes and health approaches, and the pane's
            // properties follow that context one way.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            vaccinationDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            vaccinationDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());

        }
    }
}
