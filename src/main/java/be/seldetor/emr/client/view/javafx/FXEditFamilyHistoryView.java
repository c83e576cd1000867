/*
 * Drives a singleton JavaFX editor for one family-history record, made of a lazily created details
 * pane above a row holding a progress indicator, a cancel button and a save button. Calls from
 * outside (model, hints, codes, language, patient) are passed down to the details pane, and user
 * actions from that pane or the buttons are sent on to every registered
 * EditFamilyHistoryViewListener. The contents are built once, on the first attach, and reused
 * afterwards. Save stays disabled until the bound model is dirty, and disable/done bracket a save
 * in progress. The current patient's episodes and health approaches are bound from the context
 * into the pane and rebound when the patient changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.Dialogs;
import be.seldetor.emr.client.view.EditFamilyHistoryView;
import be.seldetor.emr.client.view.EditFamilyHistoryViewListener;
import be.seldetor.emr.client.view.FamilyHistoryDetailsPaneListener;
import be.seldetor.emr.client.view.FamilyHistoryPresent;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.DateMaskEnum;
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
import be.seldetor.javafx.controls.AutoFillComboBox;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;
import be.seldetor.javafx.validation.ViewGroup;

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
public class FXEditFamilyHistoryView extends VBox implements EditFamilyHistoryView, FamilyHistoryDetailsPaneListener {

    protected final Dialogs dialogs;
    /**
     * Insertion-ordered set, so listeners are notified in the order they were added and adding the
     * same listener twice has no effect.
     */
    protected final Collection<EditFamilyHistoryViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;

    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * Kept as a property because the button and tooltip texts are bound to it through
     * I18NControlDecorator and follow later language changes.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * Created on first use by getFamilyHistoryDetailsPane(); other code should go through that
     * getter rather than this field.
     */
    private FXFamilyHistoryDetailsPane familyHistoryDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    /**
     * Read by setPatient before it is replaced, so the bindings made for the previous patient can
     * be undone.
     */
    private FXPatient patient;

    /**
     * Constructor of the family history edition pane.
     */
    @Inject
    public FXEditFamilyHistoryView(final ViewManager viewManager, final Dialogs dialogs, final Context context,
            @Root final Stage root) {
        this.viewManager = viewManager;
        this.dialogs = dialogs;
        this.context = context;
        this.root = root;
        this.setAlignment(Pos.TOP_CENTER);
        this.setPadding(new Insets(0, 0, 0, FXConstants.PIXELS_25));
    }

    /**
     * This view holds no sub-views, so any attempt to attach or detach one throws.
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
        // Contents must exist before the view manager places this node; repeated attaches reuse
        // what the first call built.
        init();
        viewManager.attach(this, ViewLocation.FAMILY_HISTORY_EDIT);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.FAMILY_HISTORY_EDIT);
    }

    /**
     * Ends the busy state entered by disable() or a save, and returns keyboard focus to the
     * details pane.
     */
    @Override
    public void done() {
        progressIndicator.setVisible(false);
        setDisable(false);
        getFamilyHistoryDetailsPane().focusOnNode();
    }

    @Override
    public void disable() {
        this.setDisable(true);
        this.progressIndicator.setVisible(true);
    }

    @Override
    public void addListener(final EditFamilyHistoryViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditFamilyHistoryViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXFamilyHistory familyHistory) {
        // The pane gets the new model first; the save button then either follows that model's
        // dirty flag or, for null, keeps whatever disabled state it had.
        getFamilyHistoryDetailsPane().setModel(familyHistory);
        if (familyHistory == null) {
            // unbind if no family history is set
            getSaveButton().disableProperty().unbind();
        } else {
            // Binding to the new model replaces any binding to an earlier one, so save is enabled
            // exactly while this record has unsaved changes.
            getSaveButton().disableProperty().bind(familyHistory.dirtyProperty().not());
        }
    }

    @Override
    public void setRelationHints(List<Relation> relations, Relation relationshipValueToSelect) {
        // The selection is applied after the hints are set so that the value is among the combo
        // box items; a null value leaves the selection to the pane.
        AutoFillComboBox<Relation> relationComboBox = getFamilyHistoryDetailsPane().getRelationComboBox();
        getFamilyHistoryDetailsPane().setRelationHints(relations);
        if (relationshipValueToSelect != null) {
            relationComboBox.getSelectionModel().select(relationshipValueToSelect);
        }
    }

    @Override
    public void onSelectThesaurus() {
        listeners.forEach(EditFamilyHistoryViewListener::onSelectThesaurus);
    }

    @Override
    public FXHealthApproach getHealthApproach() {
        return getFamilyHistoryDetailsPane().getHealthApproach();
    }

    /**
     * Forwards the key to each listener's onClinicalLabelSearch.
     */
    @Override
    public void onCLinicalLabelSearch(String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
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
    public void setClinicalLabelSearchResponse(ClinicalLabelSearchResponse value) {
        getFamilyHistoryDetailsPane().setClinicalLabelSearchResponse(value);
    }

    @Override
    public Collection<FXHealthApproach> getLinkedHealthApproaches() {
        return getFamilyHistoryDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void setLinkedHealthApproaches(Collection<FXHealthApproach> linkedHealthApproaches) {
        getFamilyHistoryDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void onICPC2CodeSelection(String icpc2Code) {
        listeners.forEach(l -> l.onICPC2CodeSelection(icpc2Code));
    }

    @Override
    public void setAssociatedLibraryDocumentsForICPC2Code(List<FXLibraryDocumentData> libraryDocuments) {
        getFamilyHistoryDetailsPane().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    @Override
    public void openAssociatedLibraryDocuments(List<FXLibraryDocumentData> associatedLibraryDocumentsForICPC2Code) {
        listeners.forEach(l -> l.onOpenLibraryDocuments(associatedLibraryDocumentsForICPC2Code));
    }

    @Override
    public void save() {
        // Runs the same validation and save path as the save button, but does not reset the
        // auto-focus listener.
        editFamilyHistory();
    }

    @Override
    public void onCEBAMLinkClicked(FXCodedItem codedItem, Language language) {
        // Adds the MEDICAL_FAMILY_HISTORY domain so listeners know which module raised the link.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, ModuleDomainEnum.MEDICAL_FAMILY_HISTORY));
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The old patient's bindings are removed and the pane's lists cleared before the new
        // patient is stored; with a null new patient the pane is left unbound and empty.
        unbindFamilyHistoryDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindFamilyHistoryDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // Stored here for the button texts and the confirmation popup, and also pushed down to the
        // pane.
        recordLanguageProperty.set(recordLanguage);
        getFamilyHistoryDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(List<ConfidentialityType> confidentialities) {
        getFamilyHistoryDetailsPane().setConfidentialities(confidentialities);
    }

    /**
     * Initializes the contents.
     */
    protected void init() {
        // Relies on isInitialised(), so contents are built only once however often attach() runs.
        if (!isInitialised()) {
            buildContents();
        }
    }

    protected void showUnsavedInformationPopup() {
        // Confirmation uses the record language; only OK cancels the edit, and any other answer
        // keeps the editor open with its unsaved changes.
        dialogs.messageKey("application.popup.close.confirm.msg", "application.popup.close.confirm.title",
                getRecordLanguage(), true, value -> {
                    switch (value) {
                        case OK:
                            listeners.forEach(EditFamilyHistoryViewListener::onFamilyHistoryEditCancel);
                            break;
                        default:
                            break;
                    }
                });
    }

    /**
     * 
     * @return the family history details pane
     */
    protected FXFamilyHistoryDetailsPane getFamilyHistoryDetailsPane() {
        // Created on first use by whichever method asks first, which can be before init(), for
        // example when setModel is called before attach.
        if (this.familyHistoryDetailsPane == null) {
            final FXFamilyHistoryDetailsPane familyHistoryDetailsPane = new FXFamilyHistoryDetailsPane(root, context);
            familyHistoryDetailsPane.addListener(this);
            // Shift+Tab from the code text box wraps round to the save button, or to cancel when
            // save is disabled.
            FXTools.setFocusTraversalPrevious(familyHistoryDetailsPane.getCodeComponent().getTextbox(),
                    (FXTools.NodeCall) () -> getSaveButton().isDisabled() ? getCancelButton() : getSaveButton());

            this.familyHistoryDetailsPane = familyHistoryDetailsPane;

            bindFamilyHistoryDetailsPanePatientProperties(getPatient());
        }
        return this.familyHistoryDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "Medical.FamilyHistory.new.Cancel",
                    recordLanguageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> {
                // A dirty record asks for confirmation first; a clean one is cancelled at once.
                if (getFamilyHistoryDetailsPane().isDirty()) {
                    showUnsavedInformationPopup();
                } else {
                    listeners.forEach(EditFamilyHistoryViewListener::onFamilyHistoryEditCancel);
                }
                // Reset on both branches; the field is set by this point because
                // getFamilyHistoryDetailsPane() was called just above.
                familyHistoryDetailsPane.getAutoFocusChangeListener().reset();
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.FamilyHistory.new.Cancel",
                    recordLanguageProperty()));
            // Tab from cancel goes to save, or wraps to the pane's initial focus node when save is
            // disabled; Shift+Tab returns to the health approach add button.
            FXTools.setFocusTraversalNext(cancelButton, (FXTools.NodeCall) () -> getSaveButton().isDisabled()
                    ? getFamilyHistoryDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton());
            FXTools.setFocusTraversalPrevious(cancelButton,
                    (FXTools.NodeCall) () -> getFamilyHistoryDetailsPane().getHealthApproachComponent().getAddButton());
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "Medical.FamilyHistory.new.Save",
                    recordLanguageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until setModel binds it to the model's dirty flag.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> {
                editFamilyHistory();
                familyHistoryDetailsPane.getAutoFocusChangeListener().reset();
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "Medical.FamilyHistory.new.Save",
                    recordLanguageProperty()));
            // Tab from save wraps to the pane's initial node, closing the keyboard focus cycle.
            FXTools.setFocusTraversalNext(saveButton,
                    (FXTools.NodeCall) () -> getFamilyHistoryDetailsPane().getAutoFocusChangeListener().getInitNode());
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Convenience method to determine whether or not
     * this view has been initialized, which happens
     * automatically when {@link #init()} is called.
     */
    private boolean isInitialised() {
        // Children are only ever added by buildContents(), so a non-empty list means the contents
        // are built.
        return !getChildren().isEmpty();
    }

    private void buildContents() {
        final FXFamilyHistoryDetailsPane familyHistoryDetailsPane = getFamilyHistoryDetailsPane();
        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();
        // Left to right: progress indicator, cancel, save, pushed to the bottom right.
        final HBox actionBox = new HBox(progressIndicator, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(0.41667),
                FXTools.scaleEmsToScreen(0.41667), FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);

        // The details pane takes all spare height, which keeps the action row at the bottom.
        VBox.setVgrow(familyHistoryDetailsPane, Priority.ALWAYS);

        // The health approach component is hidden unless the user has READ access in the
        // medical-episode domain.
        viewManager.applyAccessAttributes(familyHistoryDetailsPane.getHealthApproachComponent(),
                new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE).crudTypes(CRUDType.READ)
                        .build(),
                ViewAccessAction.HIDE);

        this.getChildren().addAll(familyHistoryDetailsPane, actionBox);
    }

    private void editFamilyHistory() {
        // The whole view is disabled up front; an invalid form re-enables it through done(), while
        // a valid, dirty form leaves it disabled for the listeners' save to finish.
        setDisable(true);
        final FXFamilyHistoryDetailsPane familyHistoryDetailsPane = getFamilyHistoryDetailsPane();
        FXFamilyHistory model = familyHistoryDetailsPane.getModel();
        // Stamps the current time as the action date, masked to day, month and year.
        model.setActionDate(new Date());
        model.setActionDateMask(DateMaskEnum.DDMMYYYY);
        // A NOT_PRESENT status clears the relationship and age fields and validates only ViewGroup
        // rules; any other status also validates the FamilyHistoryPresent group.
        if (model.getStatus().equals(StatusType.NOT_PRESENT)) {
            model.setRelationshipCode(null);
            model.setAgeOnSet(null);
            model.setAgeOnDecease(null);
            model.setRelationshipValue(null);
            familyHistoryDetailsPane.formValidator.setValidationGroups(ViewGroup.class);
        } else {
            familyHistoryDetailsPane
                    .formValidator.setValidationGroups(ViewGroup.class,
                            FamilyHistoryPresent.class);
        }
        if (familyHistoryDetailsPane.formValidator.validate()) {
            // After a passing check, auto-validation is turned off; after a failing one it is
            // turned on, so fields recheck as the user corrects them.
            familyHistoryDetailsPane.formValidator.setAutoValidating(false);
            if (familyHistoryDetailsPane.isDirty()) {
                progressIndicator.setVisible(true);
                listeners.forEach(EditFamilyHistoryViewListener::onFamilyHistorySave);
            } else {
                done();
            }
        } else {
            done();
            familyHistoryDetailsPane.formValidator.setAutoValidating(true);
        }
        // Restored on both branches, so later auto-validation applies only ViewGroup rules until
        // the next save chooses the groups again.
        familyHistoryDetailsPane.formValidator.setValidationGroups(ViewGroup.class);
    }

    private void unbindFamilyHistoryDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            final FXFamilyHistoryDetailsPane familyHistoryDetailsPane = getFamilyHistoryDetailsPane();
            // Each property is unbound before it is set, because JavaFX throws when a bound
            // property is set directly.
            familyHistoryDetailsPane.healthApproachesProperty().unbind();
            familyHistoryDetailsPane.setHealthApproaches(null);
            familyHistoryDetailsPane.episodesProperty().unbind();
            familyHistoryDetailsPane.setEpisodes(null);
        }
    }

    private void bindFamilyHistoryDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            // The pane's episodes and health approaches follow this patient's context properties
            // until setPatient unbinds them.
            final Context.PatientContext patientContext = context.getPatientContext(patient);
            final FXFamilyHistoryDetailsPane familyHistoryDetailsPane = getFamilyHistoryDetailsPane();
            familyHistoryDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            familyHistoryDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}
