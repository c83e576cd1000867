/*
 * Provides the JavaFX screen for creating a new risk information record. It is a lazily built
 * details pane above a progress indicator and cancel and save buttons, and it is attached to the
 * view manager at SOCIAL_INFORMATION_NEW. Calls from the details pane and clicks on the buttons
 * are passed on to every registered CreateRiskInformationViewListener. Data set through the
 * CreateRiskInformationView methods (model, patient, language, lookups) is passed down into the
 * pane. A save disables the whole view and can show the progress indicator, and only done() clears
 * both. The pane's episodes and health approaches are bound to the current patient's context and
 * are rebound when the patient changes.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.view.CreateRiskInformationView;
import be.seldetor.emr.client.view.CreateRiskInformationViewListener;
import be.seldetor.emr.client.view.RiskInformationDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.ClinicalLabel;
import be.seldetor.emr.common.lookup.ICPC2Code;
import be.seldetor.emr.dto.javafx.FXCodedItem;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXRiskInformation;
import be.seldetor.emr.lookup.ClinicalLabelSearchResponse;
import be.seldetor.javafx.controls.FXProgressIndicator;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import static be.seldetor.emr.client.view.ViewAccessAction.HIDE;
import static be.seldetor.emr.client.view.ViewLocation.SOCIAL_INFORMATION_NEW;
import static be.seldetor.emr.common.enums.ModuleDomainEnum.MEDICAL_RISK_INFORMATION;
import static be.seldetor.emr.common.enums.medical.RiskDataType.PROFESSION;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_25;
import static be.seldetor.javafx.util.FXConstants.PIXELS_30;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;
import static be.seldetor.javafx.util.FXTools.buildCancelGraphic;
import static be.seldetor.javafx.util.FXTools.buildSaveGraphic;
import static javafx.geometry.Pos.BOTTOM_RIGHT;
import static javafx.geometry.Pos.TOP_CENTER;

/**
 * A single instance is reused for every attach, so content is built only once and the per-attach
 * reset happens in init().
 */
@Singleton
public class FXCreateRiskInformationView extends VBox implements CreateRiskInformationView, RiskInformationDetailsPaneListener {

    /**
     * The LinkedHashSet keeps registration order and ignores a listener added twice, so each
     * listener receives each event once, in the order it was added.
     */
    protected final Collection<CreateRiskInformationViewListener> listeners = new LinkedHashSet<>();

    protected final ViewManager viewManager;
    protected final Context context;

    protected final Stage root;

    private final FXProgressIndicator progressIndicator = new FXProgressIndicator();
    /**
     * The save and cancel buttons and their tooltips are I18N-bound to this property, so setting
     * the record language relabels them.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    /**
     * The pane and the two buttons are created on first use by their getters, so code should reach
     * them through the getters rather than these fields.
     */
    private FXRiskInformationDetailsPane riskInformationDetailsPane;
    private Button saveButton;
    private Button cancelButton;

    /**
     * Stays null until setPatient; while it is null, no patient properties are bound.
     */
    private FXPatient patient;

    @Inject
    public FXCreateRiskInformationView(final ViewManager viewManager,
                                       final Context context,
                                       @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;

        setAlignment(TOP_CENTER);
        // Only the left side is padded, by PIXELS_25.
        setPadding(new Insets(0, 0, 0, PIXELS_25));
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // The content of this view is fixed and built internally, so child views cannot be
        // attached or detached.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // The content must exist and be reset before the view manager shows the view.
        init();
        viewManager.attach(this, SOCIAL_INFORMATION_NEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, SOCIAL_INFORMATION_NEW);
        // Runs after the view is detached so that the pane's calendar popup is hidden along with
        // the view.
        getRiskInformationDetailsPane().hideCalendarPopup();
    }

    @Override
    public void done() {
        progressIndicator.setVisible(false);
        setDisable(false);
    }

    @Override
    public void addListener(final CreateRiskInformationViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateRiskInformationViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXRiskInformation riskInformation) {
        getRiskInformationDetailsPane().setModel(riskInformation);

        // With a model, the save button is enabled only while the model's dirty flag is true. With
        // null, the binding is only removed, so the button keeps whatever disabled state the
        // binding last gave it.
        if (riskInformation == null) {
            getSaveButton().disableProperty().unbind();
        } else {
            getSaveButton().disableProperty().bind(riskInformation.dirtyProperty().not());
        }
    }

    @Override
    public void addProfessionalExposureHints(final List<String> professionalExposures) {
        getRiskInformationDetailsPane().addProfessionalExposureHints(professionalExposures);
    }

    @Override
    public void onSelectThesaurus() {
        // Pane events such as thesaurus selection, label search and ICPC2 selection are passed on
        // to all listeners unchanged.
        listeners.forEach(l -> l.onSelectThesaurus());
    }

    @Override
    public void onClinicalLabelSearch(final String key) {
        listeners.forEach(l -> l.onClinicalLabelSearch(key));
    }

    @Override
    public void setSelectedClinicalLabel(final ClinicalLabel selectedClinicalLabel) {
        getRiskInformationDetailsPane().setSelectedClinicalLabel(selectedClinicalLabel);
    }

    @Override
    public void setSelectedICPC2Code(final ICPC2Code selectedICPC2Code) {
        getRiskInformationDetailsPane().setSelectedICPC2Code(selectedICPC2Code);
    }

    @Override
    public void setClinicalLabelSearchResponse(final ClinicalLabelSearchResponse clinicalLabelSearchResponse) {
        getRiskInformationDetailsPane().setClinicalLabelSearchResponse(clinicalLabelSearchResponse);
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        // Reads the health approaches currently held in the pane's component rather than a stored
        // copy.
        return getRiskInformationDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void onICPC2CodeSelection(final String icpc2code) {
        listeners.forEach(l -> l.onICPC2CodeSelection(icpc2code));
    }

    @Override
    public void openAssociatedLibraryDocuments(final List<FXLibraryDocumentData> libraryDocuments) {
        listeners.forEach(l -> l.onOpenLibraryDocuments(libraryDocuments));
    }

    @Override
    public void setAssociatedLibraryDocumentsForICPC2Code(final List<FXLibraryDocumentData> libraryDocuments) {
        getRiskInformationDetailsPane().setAssociatedLibraryDocumentsForICPC2Code(libraryDocuments);
    }

    /**
     * Runs the same validation and save path as the save button, without the click's extra disable
     * or its reset of the auto-focus listener.
     */
    @Override
    public void save() {
        createRiskInformation();
    }

    @Override
    public void onCEBAMLinkClicked(final FXCodedItem codedItem,
                                   final Language language) {
        // MEDICAL_RISK_INFORMATION is added so that listeners receive the module domain along with
        // the coded item and language.
        listeners.forEach(l -> l.onCEBAMLinkClicked(codedItem, language, MEDICAL_RISK_INFORMATION));
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        unbindRiskInformationDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindRiskInformationDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguageProperty.set(recordLanguage);
        // The property drives the button labels, and the pane is given the same language
        // separately.
        getRiskInformationDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getRiskInformationDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getRiskInformationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    /**
     * The content is built only on the first attach. The steps after the check run on every attach
     * to clear the previous ICPC2 library documents and move focus into the pane.
     */
    protected void init() {
        if (!isInitialised()) {
            buildContent();
        }

        getRiskInformationDetailsPane().getCodeComponent().setAssociatedLibraryDocumentsForICPC2Code(null);
        getRiskInformationDetailsPane().focusOnNode();
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    private FXRiskInformationDetailsPane getRiskInformationDetailsPane() {
        if (riskInformationDetailsPane == null) {
            final FXRiskInformationDetailsPane riskInformationDetailsPane = new FXRiskInformationDetailsPane(root, context);
            // Shift+Tab from the risk data type combo box goes to the save button when it is
            // enabled and otherwise to cancel, so focus cycles within this view.
            FXTools.setFocusTraversalPrevious(riskInformationDetailsPane.getRiskDataTypeComboBox(), () -> !getSaveButton().isDisabled() ? getSaveButton() : getCancelButton());
            riskInformationDetailsPane.addListener(this);

            this.riskInformationDetailsPane = riskInformationDetailsPane;

            bindRiskInformationDetailsPanePatientProperties(getPatient());
        }

        return riskInformationDetailsPane;
    }

    private boolean isInitialised() {
        // Content is considered built once buildContent has added its children, because the
        // constructor adds none.
        return !getChildren().isEmpty();
    }

    private void buildContent() {
        final FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();

        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();
        // From left to right: progress indicator, cancel, save. The indicator is hidden until a
        // save is submitted.
        final HBox actionBox = new HBox(PIXELS_10, progressIndicator, cancelButton, saveButton);
        actionBox.setAlignment(BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(PIXELS_10, PIXELS_5, PIXELS_5, PIXELS_10));

        // The details pane takes all extra vertical space, which keeps the action bar at the
        // bottom.
        VBox.setVgrow(riskInformationDetailsPane, Priority.ALWAYS);
        // The health approach component is hidden unless the user has READ access in the
        // MEDICAL_EPISODE domain, which is a different domain from the one this screen saves to.
        viewManager.applyAccessAttributes(riskInformationDetailsPane.getHealthApproachComponent(),
                new AccessAttributesBuilder()
                        .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                        .crudTypes(CRUDType.READ)
                        .build(),
                HIDE);

        getChildren().addAll(riskInformationDetailsPane, actionBox);
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "risks.new.save", recordLanguageProperty());
            saveButton.setPrefHeight(PIXELS_30);
            saveButton.setMaxHeight(PIXELS_30);
            // The button starts disabled, and setModel's dirty binding takes over once a model is
            // set.
            saveButton.setDisable(true);
            saveButton.setOnAction(event -> {
                // Disables the whole view, not just the button, so no edits happen while the save
                // is in progress.
                setDisable(true);
                createRiskInformation();
                // After each click, the pane's auto-focus listener is reset so its focus tracking
                // starts again.
                getRiskInformationDetailsPane().getAutoFocusChangeListener().reset();
            });
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(buildSaveGraphic());
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.new.save", recordLanguageProperty()));
            // Tab from save wraps to the pane's initial focus node.
            FXTools.setFocusTraversalNext(saveButton, () -> getRiskInformationDetailsPane().getAutoFocusChangeListener().getInitNode());
            this.saveButton = saveButton;
        }

        return saveButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "risks.new.cancel", recordLanguageProperty());
            cancelButton.setPrefHeight(PIXELS_30);
            cancelButton.setMaxHeight(PIXELS_30);
            // Cancel only notifies listeners. It neither validates nor disables the view.
            cancelButton.setOnAction(event -> {
                listeners.forEach(l -> l.onCancel());
                getRiskInformationDetailsPane().getAutoFocusChangeListener().reset();
            });
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(buildCancelGraphic());
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.new.cancel", recordLanguageProperty()));
            // Tab from cancel goes to save while save is enabled and otherwise wraps to the pane's
            // initial node, which skips the disabled button.
            FXTools.setFocusTraversalNext(cancelButton, () -> getSaveButton().isDisabled() ?
                    getRiskInformationDetailsPane().getAutoFocusChangeListener().getInitNode() : getSaveButton());
            // Shift+Tab from cancel goes to the health approach component's add button.
            FXTools.setFocusTraversalPrevious(cancelButton, () -> getRiskInformationDetailsPane().getHealthApproachComponent().getAddButton());
            this.cancelButton = cancelButton;
        }

        return cancelButton;
    }

    private void createRiskInformation() {
        // From here the view stays disabled until done() runs, either below on a validation
        // failure or from outside after a submitted save.
        setDisable(true);

        final FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();

        // The form field "freeTextContent" is registered against a container chosen by the current
        // risk data type. For PROFESSION it is the professional exposure auto-fill combo box, and
        // for any other type it is the code component's dropup container. Because the choice is
        // made on each save, it follows the type selected at that moment.
        if (PROFESSION == riskInformationDetailsPane.getModel().getRiskDataType()) {
            riskInformationDetailsPane.formValidator.registerFormField("freeTextContent", riskInformationDetailsPane.getFormFieldContainer(riskInformationDetailsPane.getProfessionalExposureAutoFillComboBox()));
        } else {
            riskInformationDetailsPane.formValidator.registerFormField("freeTextContent", riskInformationDetailsPane.getCodeComponent().getDropupFormFieldContainer());
        }

        if (riskInformationDetailsPane.formValidator.validate()) {
            // After a successful validation, automatic validation is switched off so fields are
            // not re-checked while the save is pending.
            riskInformationDetailsPane.formValidator.setAutoValidating(false);

            // Listeners are asked to save only when the pane reports changes, and the progress
            // indicator is shown only in that case. Without changes the view is re-enabled at once.
            if (riskInformationDetailsPane.isDirty()) {
                progressIndicator.setVisible(true);
                listeners.forEach(CreateRiskInformationViewListener::onRiskInformationSave);
            } else {
                done();
            }
        } else {
            // On a failed validation, the view is re-enabled at once and automatic validation is
            // switched on so errors update as the user edits.
            done();
            riskInformationDetailsPane.formValidator.setAutoValidating(true);
        }
    }

    private void unbindRiskInformationDetailsPanePatientProperties(final FXPatient patient) {
        // A null previous patient means nothing was bound, so there is nothing to undo.
        if (patient != null) {
            final FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();

            // Each property is unbound before it is cleared, because JavaFX refuses to set a
            // property that is still bound.
            riskInformationDetailsPane.healthApproachesProperty().unbind();
            riskInformationDetailsPane.setHealthApproaches(null);
            riskInformationDetailsPane.episodesProperty().unbind();
            riskInformationDetailsPane.episodesProperty().setValue(null);
        }
    }

    private void bindRiskInformationDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            // The patient context supplies the episodes and health approaches properties that the
            // pane follows live, so later changes there reach the pane without further calls.
            final Context.PatientContext patientContext = context.getPatientContext(patient);

            final FXRiskInformationDetailsPane riskInformationDetailsPane = getRiskInformationDetailsPane();

            riskInformationDetailsPane.episodesProperty().bind(patientContext.episodesProperty());
            riskInformationDetailsPane.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }

}
