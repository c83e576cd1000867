/*
 * Builds the form for creating an allergy or medical intolerance entry: a vertical box holding a
 * contra-indication details pane above a right-aligned bar with a progress indicator, a cancel
 * button and a save button. Presenter calls such as setModel, setPatient and setSubstances are
 * passed to the details pane, and events coming back from the pane are sent on to every registered
 * listener. The pane and both buttons are created lazily, and the layout is built only on the
 * first attach. A save disables the view and shows the progress indicator, and done() clears both.
 * The patient's episodes and health approaches reach the pane through bindings to that patient's
 * context.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.utils.LoadingMask;
import be.seldetor.emr.client.view.AbstractCreateAllergyMedicalIntoleranceView;
import be.seldetor.emr.client.view.ContraIndicationDetailsPaneListener;
import be.seldetor.emr.client.view.CreateAllergyMedicalIntoleranceViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.Hierarchy;
import be.seldetor.emr.common.lookup.ProductPackage;
import be.seldetor.emr.common.lookup.Substance;
import be.seldetor.emr.dto.javafx.FXContraIndication;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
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

public class FXAbstractCreateAllergyMedicalIntoleranceView extends VBox implements AbstractCreateAllergyMedicalIntoleranceView, ContraIndicationDetailsPaneListener {

    /**
     * A LinkedHashSet ignores a listener that is already registered and notifies listeners in the
     * order they were added.
     */
    protected final Collection<CreateAllergyMedicalIntoleranceViewListener> listeners;
    protected final Context context;
    protected final ViewManager viewManager;
    private final ObjectProperty<Language> recordLanguageProperty;
    private final Stage root;
    private Button saveButton;
    private Button cancelButton;
    private FXContraIndicationDetailsPane contraIndicationDetailsPane;
    private LoadingMask loadingMask;
    private FXPatient patient;

    @Inject
    public FXAbstractCreateAllergyMedicalIntoleranceView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        this.listeners = new LinkedHashSet<>();
        this.recordLanguageProperty = new SimpleObjectProperty<>();
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
        setAlignment(Pos.TOP_CENTER);
        // Only the left side is padded.
        setPadding(new Insets(0, 0, 0, FXTools.scaleEmsToScreen(2.08)));
    }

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
        // init must run before the view manager shows the view, so that the content exists and
        // focus is placed in the pane when the view appears.
        init();
        viewManager.attach(this, ViewLocation.CONTRA_INDICATION_NEW);
    }

    @Override
    public void detach() {
        // Closes any calendar popup the pane has open, so it does not stay on screen after the
        // view is removed.
        contraIndicationDetailsPane.hideCalendarPopup();
        viewManager.detach(this, ViewLocation.CONTRA_INDICATION_NEW);
    }

    @Override
    public void disable() {
        // Paired with done(): this disables the whole view and shows the pane's progress indicator
        // while work is running.
        setDisable(true);
        getContraIndicationDetailsPane().progressIndicator.setVisible(true);
    }

    @Override
    public void done() {
        getContraIndicationDetailsPane().progressIndicator.setVisible(false);
        setDisable(false);
    }

    @Override
    public void addListener(final CreateAllergyMedicalIntoleranceViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateAllergyMedicalIntoleranceViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setSubstances(final List<Substance> values) {
        getContraIndicationDetailsPane().setSubstances(values);
    }

    @Override
    public void setPackages(final List<ProductPackage> packages) {
        getContraIndicationDetailsPane().setPackages(packages);
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getContraIndicationDetailsPane().getHealthApproachComponent().getHealthApproaches();
    }

    @Override
    public void onSubstanceSearch() {
        listeners.forEach(CreateAllergyMedicalIntoleranceViewListener::onSubstanceSearch);
    }

    @Override
    public void save() {
        FXContraIndicationDetailsPane contraIndicationDetailsPane1 = getContraIndicationDetailsPane();
        // When the form is valid, auto-validation is turned off and the progress indicator is
        // shown before listeners get onSave. The view stays disabled until a listener calls
        // done().
        if (contraIndicationDetailsPane1.formValidator.validate()) {
            contraIndicationDetailsPane1.formValidator.setAutoValidating(false);
            contraIndicationDetailsPane1.progressIndicator.setVisible(true);
            listeners.forEach(CreateAllergyMedicalIntoleranceViewListener::onSave);
        } else {
            // The save button's handler disabled the view before calling save, so done()
            // re-enables it here. Auto-validation is then turned on so the errors update as the
            // user corrects fields.
            done();
            contraIndicationDetailsPane1.formValidator.setAutoValidating(true);
        }
    }

    @Override
    public void onHyrTreeSearch(final ProductPackage productPackage) {
        listeners.forEach(l -> l.onHyrTreeSearch(productPackage));
    }

    @Override
    public void onSubstanceSelected() {
        listeners.forEach(CreateAllergyMedicalIntoleranceViewListener::onSubstanceSelected);
    }

    @Override
    public void onSubstanceChanged(final String substance) {
        listeners.forEach(l -> l.onSubstanceChanged(substance));
    }

    @Override
    public void onPackageCleared() {
        listeners.forEach(CreateAllergyMedicalIntoleranceViewListener::onPackageCleared);
    }

    @Override
    public void onPackageChanged(final String packageName) {
        listeners.forEach(l -> l.onPackageChanged(packageName));
    }

    @Override
    public void setHyrTree(final List<Hierarchy> hyrTree) {
        getContraIndicationDetailsPane().setHyrTree(hyrTree);
    }

    @Override
    public void setModel(final FXContraIndication risk) {
        getContraIndicationDetailsPane().setModel(risk);
        // With a model, the save button is enabled only while that model is dirty. With null, the
        // binding is removed and the button keeps whatever disabled state it last had.
        if (risk == null) {
            getSaveButton().disableProperty().unbind();
        } else {
            getSaveButton().disableProperty().bind(risk.dirtyProperty().not());
        }
    }

    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        // The old patient is unbound first, which clears the pane's episodes and health
        // approaches. Otherwise the pane would stay bound to the previous patient's context.
        unbindContraIndicationDetailsPanePatientProperties(this.patient);
        this.patient = patient;
        bindContraIndicationDetailsPanePatientProperties(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        // The property also drives the translated text and tooltips of both buttons, which were
        // created against recordLanguageProperty().
        recordLanguageProperty.set(recordLanguage);
        getContraIndicationDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getContraIndicationDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getContraIndicationDetailsPane().setConfidentialities(confidentialities);
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    protected void init() {
        // A view with children has already been built, so a second attach only puts focus back on
        // the pane and does not add the content twice.
        if (!isInitialised()) {
            buildContent();
        }
        getContraIndicationDetailsPane().focusOnNode();
    }

    protected FXContraIndicationDetailsPane getContraIndicationDetailsPane() {
        return getContraIndicationDetailsPane(false);
    }

    /**
     * editPane is used only when the pane is first created. Later calls return the existing pane
     * whatever the argument.
     */
    protected FXContraIndicationDetailsPane getContraIndicationDetailsPane(final boolean editPane) {
        if (contraIndicationDetailsPane == null) {
            FXContraIndicationDetailsPane contraIndicationDetailsPane1 = new FXContraIndicationDetailsPane(root, context, editPane);
            contraIndicationDetailsPane1.addListener(this);
            // Shift+Tab on the substance combo box wraps focus backwards to the action bar. It
            // goes to save when save is enabled, otherwise to cancel.
            contraIndicationDetailsPane1.getSubstanceComboBox().setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    // Deferred to a later pulse so this focus request runs after the key event has
                    // been fully handled.
                    Platform.runLater(() -> {
                        if (saveButton.isDisabled()) {
                            cancelButton.requestFocus();
                        } else {
                            saveButton.requestFocus();
                        }
                    });
                }
            });
            this.contraIndicationDetailsPane = contraIndicationDetailsPane1;

            // When setPatient ran before the pane existed, the patient's bindings are applied here
            // once the pane is created.
            bindContraIndicationDetailsPanePatientProperties(getPatient());
        }
        return contraIndicationDetailsPane;
    }

    protected LoadingMask getLoadingMask() {
        if (loadingMask == null) {
            loadingMask = new LoadingMask();
        }
        return loadingMask;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    /**
     * Depends on buildContent being the only code that adds children to this box.
     */
    private boolean isInitialised() {
        return !getChildren().isEmpty();
    }

    private void buildContent() {
        Button saveButton1 = getSaveButton();
        Button cancelButton1 = getCancelButton();
        FXContraIndicationDetailsPane contraIndicationDetailsPane1 = getContraIndicationDetailsPane();
        // Order in the bar from left to right: progress indicator, cancel, save. The bar is
        // aligned bottom-right.
        HBox actionBox = new HBox(contraIndicationDetailsPane1.progressIndicator, cancelButton1, saveButton1);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXTools.scaleEmsToScreen(.41), FXTools.scaleEmsToScreen(.41), FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);

        // The details pane takes all the extra vertical space, which keeps the action bar at the
        // bottom.
        VBox.setVgrow(contraIndicationDetailsPane1, Priority.ALWAYS);

        // The view manager applies the HIDE action to the health approach component, tied to READ
        // access on the MEDICAL_EPISODE module domain.
        viewManager.applyAccessAttributes(contraIndicationDetailsPane1.getHealthApproachComponent(),
            new AccessAttributesBuilder()
                .moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                .crudTypes(CRUDType.READ)
                .build(), ViewAccessAction.HIDE);

        getChildren().addAll(getContraIndicationDetailsPane(), actionBox);
    }

    private Button getSaveButton() {
        if (saveButton == null) {
            Button saveButton1 = I18NControlDecorator.I18N(new Button(), "risks.new.save", recordLanguageProperty());
            saveButton1.setPrefHeight(FXConstants.PIXELS_30);
            saveButton1.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until setModel binds it to the model's dirty flag.
            saveButton1.setDisable(true);
            saveButton1.setId("createrisks_save");
            saveButton1.setOnAction(s -> {
                // The whole view is disabled first. save() then either leaves it disabled with the
                // progress indicator showing, or re-enables it through done() when validation
                // fails.
                setDisable(true);
                save();
                contraIndicationDetailsPane.autoFocusChangeListener.reset();
            });
            saveButton1.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton1.setGraphic(FXTools.buildSaveGraphic());
            saveButton1.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.new.save", recordLanguageProperty()));
            // Tab resets the pane's auto-focus listener and the event continues. Every other key
            // press on the save button is consumed at this point.
            saveButton1.setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB.match(key)) {
                    contraIndicationDetailsPane.autoFocusChangeListener.reset();
                } else {
                    key.consume();
                }
            });
            this.saveButton = saveButton1;
        }
        return saveButton;
    }

    private Button getCancelButton() {
        if (cancelButton == null) {
            Button cancelButton1 = I18NControlDecorator.I18N(new Button(), "risks.new.cancel", recordLanguageProperty());
            cancelButton1.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton1.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton1.setOnAction(event -> {
                listeners.forEach(CreateAllergyMedicalIntoleranceViewListener::onCancel);
                contraIndicationDetailsPane.autoFocusChangeListener.reset();
            });
            cancelButton1.getStyleClass().addAll("emr-button", "min-height-2p5");
            cancelButton1.setGraphic(FXTools.buildCancelGraphic());
            cancelButton1.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "risks.new.cancel", recordLanguageProperty()));
            cancelButton1.setOnKeyPressed(key -> {
                // Tab goes to save only when save is enabled. Otherwise the auto-focus listener is
                // reset and normal traversal continues. Shift+Tab sends focus to the pane's link.
                if (KeyCombinationConstant.TAB.match(key)) {
                    if (saveButton.isDisabled()) {
                        contraIndicationDetailsPane.autoFocusChangeListener.reset();
                    } else {
                        saveButton.requestFocus();
                    }
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    contraIndicationDetailsPane.focusOnLink();
                }
            });
            this.cancelButton = cancelButton1;
        }
        return cancelButton;
    }

    private void unbindContraIndicationDetailsPanePatientProperties(final FXPatient patient) {
        // Nothing is bound for a null patient, so there is nothing to undo. Clearing to null after
        // unbinding removes the previous patient's lists from the pane.
        if (patient != null) {
            FXContraIndicationDetailsPane contraIndicationDetailsPane1 = getContraIndicationDetailsPane();

            contraIndicationDetailsPane1.healthApproachesProperty().unbind();
            contraIndicationDetailsPane1.setHealthApproaches(null);

            contraIndicationDetailsPane1.episodesProperty().unbind();
            contraIndicationDetailsPane1.setEpisodes(null);
        }
    }

    private void bindContraIndicationDetailsPanePatientProperties(final FXPatient patient) {
        if (patient != null) {
            // The pane's episodes and health approaches follow the patient context's live
            // properties. Any change in that context shows up in the pane without another call.
            Context.PatientContext patientContext = context.getPatientContext(patient);
            FXContraIndicationDetailsPane contraIndicationDetailsPane1 = getContraIndicationDetailsPane();

            contraIndicationDetailsPane1.episodesProperty().bind(patientContext.episodesProperty());
            contraIndicationDetailsPane1.healthApproachesProperty().bind(patientContext.healthApproachesProperty());
        }
    }
}
