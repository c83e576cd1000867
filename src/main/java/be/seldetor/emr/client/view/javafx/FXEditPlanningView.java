/*
 * An editing screen for one planned item: a vertical box with a lazily built
 * FXPlannedItemDetailsPane above a row holding a progress indicator, a cancel button and a save
 * button. The presenter pushes lookup lists, the model and the patient through setters, and these
 * are forwarded to the details pane. Events from the pane, such as searches, date, recurrence and
 * vaccine changes and health-approach links, are relayed to every registered
 * EditPlanningViewListener. attach builds the content once and registers the view under
 * PLANNING_EDIT. disable and done bracket background work by blocking input and showing the
 * progress indicator.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributes;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.security.AccessManager;
import be.seldetor.emr.client.view.EditPlanningView;
import be.seldetor.emr.client.view.EditPlanningViewListener;
import be.seldetor.emr.client.view.PlannedItemDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.RecurrenceType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.BuiltInParameterSet;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.PlanningType;
import be.seldetor.emr.common.lookup.ResultCode;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.common.lookup.VaccinIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;
import be.seldetor.emr.dto.javafx.FXPlannedItemSchemeEntry;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

@Singleton
public class FXEditPlanningView extends VBox implements EditPlanningView, PlannedItemDetailsPaneListener {

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a second add of the
     * same listener, so each listener gets every event once.
     */
    protected final Collection<EditPlanningViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    /**
     * This permission to read medical episodes is checked only in setFromContactScreen, where it
     * decides whether the pane's link component is shown.
     */
    protected final AccessAttributes readAccessAttributesForEpisodes = new AccessAttributesBuilder().crudTypes(CRUDType.READ).moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).build();
    protected final AccessManager accessManager;
    /**
     * The indicator sits in the action row and is visible only between a disable call and the next
     * done call.
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    private final Stage root;
    /**
     * Button labels and tooltips are bound to this property through I18NControlDecorator, so they
     * follow later language changes.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The pane and both buttons are created on first use by their getters; read them through the
     * getters rather than the fields.
     */
    private FXPlannedItemDetailsPane plannedItemDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    /**
     * The patient whose context properties are currently bound into the pane. Null means nothing
     * is bound.
     */
    private FXPatient patient;

    @Inject
    public FXEditPlanningView(final ViewManager viewManager, final Context context, @Root final Stage root,
                              final AccessManager accessManager) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        this.accessManager = accessManager;

        // The constructor only stores collaborators and sets the layout. No children exist until
        // the first attach.
        setAlignment(Pos.TOP_CENTER);
        setPadding(new Insets(0d, FXConstants.PIXELS_10, 0d, FXConstants.PIXELS_25));
    }

    @Override
    public void addPlanningTypeHints(final List<PlanningType> planningTypes) {
        getPlannedItemDetailsPane().addPlanningTypeHints(planningTypes);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This screen hosts no sub-views, so attaching or detaching one always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // init builds the content on the first attach only, and moves focus to the planning type
        // field on every attach.
        init();
        viewManager.attach(this, ViewLocation.PLANNING_EDIT);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.PLANNING_EDIT);
        // Hides calendar popups opened from the pane so they do not stay open after the screen is
        // removed.
        plannedItemDetailsPane.hideCalendarPopups();
    }

    @Override
    public void done() {
        // Disabling this box disables all its descendants, including both buttons. The indicator
        // is hidden again once input is re-enabled.
        setDisable(false);
        progressIndicator.setVisible(false);
    }

    @Override
    public void disable() {
        progressIndicator.setVisible(true);
        setDisable(true);
    }

    @Override
    public void addListener(final EditPlanningViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(final EditPlanningViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(final FXPlannedItem plannedItem) {
        // If a model was already set, the save button is first detached from the old model's dirty
        // flag. When the new model is null, the button keeps whatever disabled state it last had.
        if (getPlannedItemDetailsPane().getModel() != null) {
            getSaveButton().disableProperty().unbind();
        }

        getPlannedItemDetailsPane().setModel(plannedItem);

        if (plannedItem != null) {
            // save is only possible while the model has unsaved changes
            getSaveButton().disableProperty().bind(plannedItem.dirtyProperty().not());
        }
    }

    @Override
    public void setTreatmentMediDocCodes(final List<TreatmentMediDoc> treatmentMediDocCodes) {
        getPlannedItemDetailsPane().setTreatmentMediDocCodes(treatmentMediDocCodes);
    }

    @Override
    public void onTreatmentMediDocDescriptionSearch(final String key) {
        // Pane events are relayed to every listener with the argument unchanged; the same pattern
        // applies to the other on... methods.
        listeners.forEach(listener -> listener.onTreatmentMediDocDescriptionSearch(key));
    }

    @Override
    public void setVaccinations(final List<VaccinIndication> indicationList) {
        getPlannedItemDetailsPane().setVaccinations(indicationList);
    }

    @Override
    public void setResultCodes(final List<ResultCode> resultCodes) {
        getPlannedItemDetailsPane().setResultCodes(resultCodes);
    }

    @Override
    public void setParameterSets(final List<BuiltInParameterSet> parameterSets) {
        getPlannedItemDetailsPane().setParameterSets(parameterSets);
    }

    @Override
    public void onMedicationQuickSearch(final String key) {
        listeners.forEach(listener -> listener.onMedicationQuickSearch(key));
    }

    @Override
    public void onNextPlannedChanged(final RecurrenceType recurrenceType) {
        listeners.forEach(listener -> listener.onNextPlannedChanged(recurrenceType));
    }

    @Override
    public void onPlannedDateChanged(final Date plannedDate) {
        listeners.forEach(listener -> listener.onPlannedDateChanged(plannedDate));
    }

    @Override
    public void onVaccinIndicationChanged(final VaccinIndication vaccinIndication) {
        listeners.forEach(listener -> listener.onVaccinIndicationChanged(vaccinIndication));
    }

    @Override
    public void setMedicationSearchResultItems(final List<FXMedicationSearchResult> medicationSearchResults) {
        getPlannedItemDetailsPane().setMedicationSearchResultItems(medicationSearchResults);
    }

    @Override
    public void setSpecialityHints(final List<LookupSpeciality> specialities) {
        getPlannedItemDetailsPane().setSpecialities(specialities);
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        // Trace: if the screen is opened from a contact, the link component is shown. Otherwise it
        // is hidden when the user may read episodes (false is passed), and shown when the user may
        // not (true is passed).
        if (isFromContactScreen) {
            getPlannedItemDetailsPane().setLinkComponentVisible(true);
        } else {
            if (accessManager.hasAccess(readAccessAttributesForEpisodes)) {
                getPlannedItemDetailsPane().setLinkComponentVisible(isFromContactScreen);
            } else {
                getPlannedItemDetailsPane().setLinkComponentVisible(!isFromContactScreen);
            }
        }
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        // This reads the pane's health-approach component, so it returns the user's current
        // selection, not the list last passed to setLinkedHealthApproaches.
        return getPlannedItemDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void save() {
        // This takes the same validation and dirty-check path as pressing the save button.
        editPlanning();
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The previous patient's bindings are removed and the pane's episodes and approaches
        // cleared before the new patient is bound. A null patient leaves the pane cleared and
        // unbound.
        unbindPlannedItemDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindPlannedItemDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        // The language is stored for this view's own buttons and also passed to the pane for its
        // controls.
        getPlannedItemDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getPlannedItemDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void setSchemaEntries(final List<FXPlannedItemSchemeEntry> schemaEntries) {
        getPlannedItemDetailsPane().getVaccinationSchemaBox().setModel(schemaEntries);
    }

    @Override
    public void setToggles(final FXPlannedItem plannedItem) {
        getPlannedItemDetailsPane().setToggles(plannedItem);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getPlannedItemDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    /**
     * isInitialised looks at whether children exist, so buildContents runs once for the
     * singleton's lifetime.
     */
    protected void init() {
        if (!isInitialised()) {
            buildContents();
        }
        getPlannedItemDetailsPane().focusOnPlanningType();
    }

    protected FXPlannedItemDetailsPane getPlannedItemDetailsPane() {
        // The pane is created once. This view registers as its listener, so pane events arrive at
        // the on... methods here. Shift-Tab from the planning type combo box goes to save when
        // save is enabled, otherwise to cancel.
        if (plannedItemDetailsPane == null) {
            final FXPlannedItemDetailsPane plannedItemDetailsPane = new FXPlannedItemDetailsPane(root, context);
            plannedItemDetailsPane.addListener(this);
            FXTools.setFocusTraversalPrevious(plannedItemDetailsPane.getPlanningTypeComboBox(),
                    () -> getSaveButton().isDisabled()?getCancelButton() : getSaveButton());

            this.plannedItemDetailsPane = plannedItemDetailsPane;

            bindPlannedItemDetailsPanePatientProperties(getPatient());
        }
        return plannedItemDetailsPane;
    }

    protected Button getCancelButton() {
        // Pressing cancel calls onEditCancel on every listener. Tab moves to save when it is
        // enabled, otherwise it wraps to the planning type combo box. Shift-Tab moves back to the
        // add button of the health-approach component.
        if (cancelButton == null) {

            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "planning.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> listeners.forEach(EditPlanningViewListener::onEditCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            FXTools.setFocusTraversalNext(cancelButton,
                    () -> getSaveButton().isDisabled() ? getPlannedItemDetailsPane().getPlanningTypeComboBox() : getSaveButton());
            FXTools.setFocusTraversalPrevious(cancelButton,
                    () -> getPlannedItemDetailsPane().getHealthApproachComponent().getAddButton());

            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "planning.new.cancel", recordLanguageProperty()));

            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        // Save starts disabled until setModel binds it to a model's dirty flag. Tab wraps around
        // to the planning type combo box, and Shift-Tab goes to cancel, which closes the focus
        // cycle.
        if (saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "planning.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> editPlanning());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            FXTools.setFocusTraversalNext(saveButton, () -> getPlannedItemDetailsPane().getPlanningTypeComboBox());
            FXTools.setFocusTraversalPrevious(saveButton, () -> getCancelButton());

            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "planning.new.save", recordLanguageProperty()));

            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private void buildContents() {
        // The action row is aligned bottom right, in the order indicator, cancel, save.
        final HBox actionBox = new HBox();
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        actionBox.getChildren().addAll(progressIndicator, getCancelButton(), getSaveButton());

        // The details pane takes all spare vertical space, which keeps the action row at the
        // bottom.
        VBox.setVgrow(getPlannedItemDetailsPane(), Priority.ALWAYS);
        getChildren().addAll(getPlannedItemDetailsPane(), actionBox);
    }

    private boolean isInitialised() {
        return !getChildren().isEmpty();
    }

    private void editPlanning() {
        final FXPlannedItemDetailsPane plannedItemDetailsPane = getPlannedItemDetailsPane();
        // The form validator runs only if the title is valid, because && stops at the first false.
        // Both checks must pass before anything is saved.
        if (plannedItemDetailsPane.validateTitle() && plannedItemDetailsPane.getFormValidator().validate()) {
            // On success, auto-validation is switched off. Listeners are asked to save only when a
            // model exists and has unsaved changes, so saving an unchanged item does nothing.
            plannedItemDetailsPane.getFormValidator().setAutoValidating(false);
            final FXPlannedItem model = plannedItemDetailsPane.getModel();
            if (model != null && model.getDirty()) {
                listeners.forEach(EditPlanningViewListener::onPlannedItemSave);
            }
        } else {
            // On failure, the form validator is switched to auto-validating.
            plannedItemDetailsPane.getFormValidator().setAutoValidating(true);
        }
    }

    private void unbindPlannedItemDetailsPanePatientProperties(final FXPatient patient) {
        // Nothing happens when no patient was bound. Otherwise the pane's values are unbound and
        // set to null, so no data from the previous patient remains.
        if (patient != null) {
            final FXPlannedItemDetailsPane plannedItemDetailsPane = getPlannedItemDetailsPane();
            plannedItemDetailsPane.healthApproachesProperty().unbind();
            plannedItemDetailsPane.setHealthApproaches(null);
            plannedItemDetailsPane.episodesProperty().unbind();
            plannedItemDetailsPane.setEpisodes(null);
        }
    }

    private void bindPlannedItemDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            // The pane's episodes and health approaches are bound one-way to this patient's
            // context, so they follow any later changes there.
            final Context.PatientContext patientContext = context.getPatientContext(patient);

            final FXPlannedItemDetailsPane plannedItemDetailsPane = getPlannedItemDetailsPane();
            plannedItemDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            plannedItemDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

}
