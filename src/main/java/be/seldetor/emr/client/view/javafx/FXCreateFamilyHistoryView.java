/*
 * Builds and runs the JavaFX form for entering one family history record: a details pane above a
 * bar holding a progress indicator, a cancel button and a save button. Pane events are forwarded
 * to every registered listener, and the presenter pushes models, lookups and hints back through
 * setters that delegate to the pane. The pane and buttons are created lazily on first access, and
 * the layout is built on the first attach only. Saving disables the whole view, validates with
 * groups chosen by the record's status and notifies listeners; done() hides the indicator and
 * re-enables the view. The pane's episode and health approach properties stay bound to the current
 * patient's context.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.CreateFamilyHistoryView;
import be.seldetor.emr.client.view.CreateFamilyHistoryViewListener;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.FamilyHistoryDetailsPaneListener;
import be.seldetor.emr.client.view.FamilyHistoryPresent;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ViewGroup;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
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

/**
 * One instance is reused for every attach, so init() must be safe to run repeatedly and keep the
 * built layout.
 */
@Singleton
public class FXCreateFamilyHistoryView extends VBox implements CreateFamilyHistoryView, FamilyHistoryDetailsPaneListener {

    protected final ViewManager viewManager;
    protected final Dialogs dialogs;
    protected final Context context;
    protected final Stage root;
    /**
     * Listeners are notified in registration order, and adding the same listener twice still
     * notifies it only once.
     */
    protected final Collection<CreateFamilyHistoryViewListener> listeners = new LinkedHashSet<>();

    /**
     * Becomes visible only when a valid, dirty record is handed to listeners, and is hidden again
     * by done().
     */
    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();

    /**
     * Button labels and tooltips are decorated with this property, so setting a new record
     * language relabels them.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();

    @Inject
    public FXCreateFamilyHistoryView(final ViewManager viewManager, final Dialogs dialogs, final Context context, @Root final Stage root) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        this.root = root;
        setAlignment(Pos.TOP_CENTER);
        // Only the left side is padded.
        setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_25));
    }

    @Override
    public void attachChild(Object ignored, ViewLocation ignored2) {
        // This view hosts no child views, so both child methods always throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(Object ignored) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // The contents are built and reset before the view manager places the view, so it is shown
        // complete.
        init();

        this.viewManager.attach(this, ViewLocation.FAMILY_HISTORY_NEW);
    }

    @Override
    public void detach() {
        this.viewManager.detach(this, ViewLocation.FAMILY_HISTORY_NEW);
    }

    @Override
    public void done() {
        // Reverses the setDisable(true) applied on the save path, making the form usable again.
        this.progressIndicator.setVisible(false);
        setDisable(false);
    }

    @Override
    public void addListener(CreateFamilyHistoryViewListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void removeListener(CreateFamilyHistoryViewListener listener) {
        this.listeners.remove(listener);
    }

    @Override
    public void setModel(FXFamilyHistory familyHistory) {
        // A null model unbinds the save button, which keeps whatever disabled state it last had. A
        // non-null model binds it so it is enabled only while the record is dirty.
        getFamilyHistoryDetailsPane().setModel(familyHistory);
        if (familyHistory == null) {
            getSaveButton().disableProperty().unbind();
        } else {
            getSaveButton().disableProperty().bind(familyHistory.dirtyProperty().not());
        }
    }

    @Override
    public void onSelectThesaurus() {
        this.listeners.forEach(CreateFamilyHistoryViewListener::onSelectThesaurus);
    }

    @Override
    public void setRelationHints(List<Relation> relationHints) {
        getFamilyHistoryDetailsPane().setRelationHints(relationHints);
    }

    @Override
    public FXHealthApproach getHealthApproach() {
        return getFamilyHistoryDetailsPane().getHealthApproach();
    }

    @Override
    public void onCLinicalLabelSearch(String key) {
        this.listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void setSelectedClinicalLabel(ClinicalLabel selectedClinicalLabel) {
        getFamilyHistoryDetailsPane().setSelectedClinicalLabel(selectedClinicalLabel);
    }

    @Override
    public void setSelectedICPC2Code(ICPC2Code selectedICPC2Code) {
        getFamilyHistoryDetailsPane().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse clinicalLabelResponse) {
        getFamilyHistoryDetailsPane().setClinicalLabelSearchResponse(clinicalLabelResponse);
    }

    @Override
    public Collection<FXHealthApproach> getLinkedHealthApproaches() {
        // Read live from the pane's health approach component, not from a cached copy.
        return getFamilyHistoryDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        getFamilyHistoryDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void onICPC2CodeSelection(String code) {
        this.listeners.forEach(l -> l.onICPC2CodeSelection(code));
    }

    @Override
    public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> libraryDocuments) {
        getFamilyHistoryDetailsPane().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        this.listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    @Override
    public void save() {
        // Uses the same validation and notification path as the save button.
        createFamilyHistory();
    }

    @Override
    public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_FAMILY_HISTORY));
    }

    @Override
    public void onLinkHealthApproaches(List<FXHealthApproach> healthApproaches) {
        this.listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(FXPatient patient) {
        // The old patient's bindings are removed and the pane's lists cleared first, so a null new
        // patient leaves the pane empty rather than showing the previous patient's data.
        unbindFamilyHistoryDetailsPanePatientProperties(this.patient);

        this.patient = patient;

        bindFamilyHistoryDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return this.recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // Kept both here, for popups and button labels, and in the pane.
        getFamilyHistoryDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getFamilyHistoryDetailsPane().setConfidentialities(confidentialities);
    }

    protected void init() {
        // Built only while the view has no children, so a second attach reuses the existing
        // layout.
        if (!isInitialised()) {
            buildContents();
        }

        // Run on every attach so library documents from the previous entry are cleared and focus
        // starts in the pane.
        getFamilyHistoryDetailsPane().getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(null);
        getFamilyHistoryDetailsPane().focusOnNode();
    }

    protected void showUnsavedInformationPopup() {
        // Only an OK answer cancels and re-enables the view. Any other answer leaves the form and
        // its unsaved data as they are.
        this.dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title", getRecordLanguage(), true, value -> {
            switch (value) {
                case OK:
                    this.listeners.forEach(CreateFamilyHistoryViewListener::onCancel);
                    done();
                    break;
                default:
                    break;
            }
        });
    }

    protected FXFamilyHistoryDetailsPane getFamilyHistoryDetailsPane() {
        // Created once and cached. Shift-tab from the code text box goes to the save button when
        // it is enabled, otherwise to the cancel button.
        if (fxFamilyHistoryDetailsPane == null) {
            FXFamilyHistoryDetailsPane familyHistoryDetailsPane = new FXFamilyHistoryDetailsPane(this.root, this.context);
            // Pane events such as searches and link clicks come back to this view, which relays
            // them to the listeners.
            familyHistoryDetailsPane.addListener(this);
            // Set focustraversal logic
            FXTools.setFocusTraversalPrevious(familyHistoryDetailsPane.getCodeComponent().getDropup().getTextbox(), () -> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton());
            this.fxFamilyHistoryDetailsPane = familyHistoryDetailsPane;
            bindFamilyHistoryDetailsPanePatientProperties(getPatient());
        }
        return fxFamilyHistoryDetailsPane;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            // The label follows recordLanguageProperty, so it changes whenever the record language
            // changes.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medical.FamilyHistory.new.Cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // A dirty form asks for confirmation before cancelling, while a clean one cancels at
            // once. Either way the pane's auto-focus listener is reset.
            cancelButton.setOnAction(e -> {
                if (getFamilyHistoryDetailsPane().isDirty()) {
                    showUnsavedInformationPopup();
                } else {
                    this.listeners.forEach(CreateFamilyHistoryViewListener::onCancel);
                }
                getFamilyHistoryDetailsPane().getAutoFocusChangeListener().reset();
            });
            cancelButton.getStyleClass().add("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.FamilyHistory.new.Cancel", recordLanguageProperty()));

            // Tab from cancel goes to save when it is enabled, otherwise it wraps to the pane's
            // initial node. Shift-tab returns to the health approach add button.
            FXTools.setFocusTraversalNext(cancelButton, () -> getSaveButton().isDisabled() ? getFamilyHistoryDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton());
            FXTools.setFocusTraversalPrevious(cancelButton, () -> getFamilyHistoryDetailsPane().getHealthApproachComponent().getAddButton());

            this.cancelButton = cancelButton;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "Medical.FamilyHistory.new.Save", recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled and stays so until setModel binds it to the model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(e -> {
                // The view stays disabled until done() runs, either after a failed validation or
                // when the presenter finishes the save.
                setDisable(true);
                createFamilyHistory();
                getFamilyHistoryDetailsPane().getAutoFocusChangeListener().reset();
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.FamilyHistory.new.Save", recordLanguageProperty()));

            // Tab from save wraps back to the pane's initial node.
            FXTools.setFocusTraversalNext(saveButton, () -> getFamilyHistoryDetailsPane().getAutoFocusChangeListener().getInitNode());
            this.saveButton = saveButton;
        }
        return saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private boolean isInitialised() {
        // Children are added only by buildContents, so an empty list means the layout has not been
        // built yet.
        return !getChildren().isEmpty();
    }

    private void buildContents() {
        FXFamilyHistoryDetailsPane pane = getFamilyHistoryDetailsPane();

        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();

        // Left to right: indicator, cancel, save, all pushed to the bottom-right corner.
        HBox actionBox = new HBox(progressIndicator, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.41667), FXTools.scaleEmsToScreen(0.41667), FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);

        // The pane takes all spare height, which keeps the action bar at the bottom.
        VBox.setVgrow(pane, Priority.ALWAYS);

        // The view manager applies the HIDE action to the health approach component, keyed on read
        // access to the medical episode domain.
        viewManager.applyAccessAttributes(pane.getHealthApproachComponent(), new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .crudTypes(CRUDType.READ)
                .build(), ViewAccessAction.HIDE);

        getChildren().addAll(pane, actionBox);
    }

    private void createFamilyHistory() {
        // Disabled before validation so the user cannot edit while the record is checked and
        // handed off.
        setDisable(true);

        FXFamilyHistoryDetailsPane fhPane = getFamilyHistoryDetailsPane();
        FXFamilyHistory familyHistory = fhPane.getModel();

        // The status must be non-null here. For example, with status NOT_PRESENT the relationship
        // code, relationship value and both ages are cleared and only ViewGroup rules are checked.
        // Any other status also checks the FamilyHistoryPresent rules.
        if (familyHistory.getStatus().equals(StatusType.NOT_PRESENT)) {
            familyHistory.setRelationshipCode(null);
            familyHistory.setAgeOnSet(null);
            familyHistory.setAgeOnDecease(null);
            familyHistory.setRelationshipValue(null);
            fhPane.formValidator.setValidationGroups(ViewGroup.class);
        } else {
            fhPane.formValidator.setValidationGroups(ViewGroup.class, FamilyHistoryPresent.class);
        }

        // On success, live validation is switched off. Listeners are told to save only when the
        // pane holds unsaved changes, and the progress indicator is shown for that wait.
        if (fhPane.formValidator.validate()) {
            fhPane.formValidator.setAutoValidating(false);
            if (fhPane.isDirty()) {
                progressIndicator.setVisible(true);
                this.listeners.forEach(CreateFamilyHistoryViewListener::onFamilyHistorySave);
            } else {
                done();
            }
        } else {
            // On failure, the view is re-enabled and live validation is turned on, so error marks
            // update as the user corrects fields.
            done();
            fhPane.formValidator.setAutoValidating(true);
        }

        // Always restored to ViewGroup alone, so later live validation does not apply the stricter
        // present-only rules.
        fhPane.formValidator.setValidationGroups(ViewGroup.class);
    }

    private void unbindFamilyHistoryDetailsPanePatientProperties(FXPatient patient) {
        // A null patient has no bindings to remove.
        if (patient != null) {
            FXFamilyHistoryDetailsPane eDetailsPane = getFamilyHistoryDetailsPane();

            eDetailsPane.healthApproachesProperty().unbind();
            // Cleared after unbinding, because a bound property cannot be set.
            eDetailsPane.setHealthApproaches(null);
            eDetailsPane.episodesProperty().unbind();
            eDetailsPane.setEpisodes(null);
        }
    }

    private void bindFamilyHistoryDetailsPanePatientProperties(FXPatient patient) {
        if (patient != null) {
            // Binding to the patient's context keeps the pane's episode and health approach lists
            // in step with that context as it changes.
            Context.PatientContext pc = this.context.getPatientContext(patient);
            FXFamilyHistoryDetailsPane familyHistoryDetailsPane = getFamilyHistoryDetailsPane();
            // Bind to the active context
            familyHistoryDetailsPane.episodesProperty().bind(pc.episodesProperty());
            familyHistoryDetailsPane.healthApproachesProperty().bind(pc.healthApproachesProperty());
        }
    }

    /**
     * Null until setPatient is called. While it is null, no context bindings exist.
     */
    private FXPatient patient;

    /**
     * Both buttons are created lazily by their getters, which also wire their actions and focus
     * order.
     */
    private Button saveButton;
    private Button cancelButton;

    /**
     * Set only inside getFamilyHistoryDetailsPane, and never replaced after that.
     */
    private FXFamilyHistoryDetailsPane fxFamilyHistoryDetailsPane;
}
