/*
 * Runs the screen for creating a new treatment. It places a scrollable treatment details pane
 * above a row holding a progress indicator and the cancel and save buttons, and registers itself
 * at the TREATMENT_NEW location while attached. The details pane and both buttons are created on
 * first access by their getters, so setters such as setPatient or setModel may run before
 * attach(). The screen forwards user actions (save, cancel, searches, linking health approaches)
 * to the registered listeners. While a save or cancel is handled, the view stays disabled until
 * done() is called.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.security.AccessAttributesBuilder;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.CreateTreatmentView;
import be.seldetor.emr.client.view.CreateTreatmentViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.TreatmentDetailsPaneListener;
import be.seldetor.emr.client.view.ViewAccessAction;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.ModuleDomainEnum;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.enums.security.CRUDType;
import be.seldetor.emr.common.lookup.TreatmentMediDoc;
import be.seldetor.emr.dto.javafx.FXHealthApproach;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXTreatment;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.stage.Stage;

/**
 * Being a jakarta Singleton, one instance is injected everywhere, so its built controls and
 * listener set are reused each time the screen is attached again.
 */
@Singleton
public class FXCreateTreatmentView extends BorderPane implements CreateTreatmentView, TreatmentDetailsPaneListener {
    /**
     * LinkedHashSet notifies listeners in the order they were added and ignores a listener that is
     * added twice.
     */
    protected final Collection<CreateTreatmentViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;
    protected final Context context;
    protected final Stage root;
    /**
     * The i18n decorators of both buttons and tooltips take this property, so setRecordLanguage
     * relabels them as well as the details pane.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private FXTreatmentDetailsPane treatmentDetailsPane;
    private Button saveButton;
    private Button cancelButton;
    private FXPatient patient;
    private FXTreatment treatment;

    @Inject
    public FXCreateTreatmentView(final ViewManager viewManager, final Context context, @Root final Stage root) {
        this.viewManager = viewManager;
        this.context = context;
        this.root = root;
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
        // init() runs first so the contents exist before the view manager places this pane.
        // Default and cancel flags make Enter fire save and Escape fire cancel while the screen is
        // attached.
        init();
        viewManager.attach(this, ViewLocation.TREATMENT_NEW);
        getSaveButton().setDefaultButton(true);
        getCancelButton().setCancelButton(true);
    }

    @Override
    public void detach() {
        // The flags are cleared so a detached screen no longer reacts to Enter or Escape, and
        // calendar popups are hidden before the view leaves its location.
        getSaveButton().setDefaultButton(false);
        getCancelButton().setCancelButton(false);
        treatmentDetailsPane.hideCalendarPopups();
        viewManager.detach(this, ViewLocation.TREATMENT_NEW);
    }

    @Override
    public void done() {
        // Undoes disable() and the setDisable(true) done by the save and cancel paths, hiding the
        // shared progress indicator again.
        setDisable(false);
        getTreatmentDetailsPane().progressIndicator.setVisible(false);
    }

    @Override
    public void disable() {
        setDisable(true);
        getTreatmentDetailsPane().progressIndicator.setVisible(true);
    }

    @Override
    public void addListener(final CreateTreatmentViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateTreatmentViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setModel(final FXTreatment treatment) {
        // Only the current treatment drives the save button. The old binding is dropped before the
        // new treatment is stored. With null the button stays unbound at its last state, while the
        // pane still receives null.
        FXTreatment oldTreatment = this.treatment;
        if (oldTreatment != null) {
            unbindModelProperties(getTreatment());
        }
        this.treatment = treatment;
        if (treatment != null) {
            bindModelProperties(treatment);
        }
        getTreatmentDetailsPane().setModel(treatment);
    }

    @Override
    public void setTreatmentMediDocCodes(final List<TreatmentMediDoc> treatmentMediDocCodes) {
        getTreatmentDetailsPane().setTreatmentMediDocCodes(treatmentMediDocCodes);
    }

    @Override
    public void onTreatmentMediDocDescriptionSearch(final String key) {
        // Relays the pane's search key to every listener in registration order; results come back
        // through setTreatmentMediDocCodes.
        listeners.forEach(l -> l.onTreatmentMediDocDescriptionSearch(key));
    }

    @Override
    public Collection<FXHealthApproach> getSelectedHealthApproaches() {
        return getTreatmentDetailsPane().getSelectedHealthApproaches();
    }

    @Override
    public boolean isFromContactScreen() {
        return getTreatmentDetailsPane().isFromContactScreen();
    }

    @Override
    public void setFromContactScreen(final boolean isFromContactScreen) {
        getTreatmentDetailsPane().setFromContactScreen(isFromContactScreen);
    }

    @Override
    public void save() {
        saveTreatment();
    }


    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public void setPatient(final FXPatient patient) {
        this.patient = patient;
        getTreatmentDetailsPane().setPatient(patient);
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public void setRecordLanguage(final Language recordLanguage) {
        recordLanguageProperty.set(recordLanguage);
        getTreatmentDetailsPane().setRecordLanguage(recordLanguage);
    }

    @Override
    public void setConfidentialities(final List<ConfidentialityType> confidentialities) {
        getTreatmentDetailsPane().setConfidentialities(confidentialities);
    }

    public FXTreatment getTreatment() {
        return treatment;
    }

    @Override
    public void onLinkHealthApproaches(final List<FXHealthApproach> healthApproaches) {
        listeners.forEach(l -> l.onLinkHealthApproaches(healthApproaches));
    }

    @Override
    public void setLinkedHealthApproaches(final Collection<FXHealthApproach> linkedHealthApproaches) {
        getTreatmentDetailsPane().setLinkedHealthApproaches(linkedHealthApproaches);
    }

    /**
     * Contents are built only once per instance, but focus is moved into the pane on every attach.
     */
    protected void init() {
        if (!isInitialised()) {
            buildContents();
        }
        getTreatmentDetailsPane().focusOnNode();
    }

    protected FXTreatmentDetailsPane getTreatmentDetailsPane() {
        // Created lazily so any setter can be called before attach(). The health approach
        // component is hidden unless the user has READ access on the MEDICAL_EPISODE domain.
        if (this.treatmentDetailsPane == null) {
            FXTreatmentDetailsPane treatmentDetailsPane = new FXTreatmentDetailsPane(root, context);
            treatmentDetailsPane.addListener(this);
            viewManager.applyAccessAttributes(treatmentDetailsPane.getHealthApproachComponent(),
                    new AccessAttributesBuilder().moduleDomain(ModuleDomainEnum.MEDICAL_EPISODE)
                            .crudTypes(CRUDType.READ).build(), ViewAccessAction.HIDE);
            this.treatmentDetailsPane = treatmentDetailsPane;
        }
        return this.treatmentDetailsPane;
    }

    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            // The label and tooltip follow recordLanguageProperty, so they change when the record
            // language changes.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "treatments.new.cancel",
                    recordLanguageProperty());
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(actionEvent ->
                    {
                        // The whole view is disabled before listeners are told, so no further
                        // edits or clicks happen while cancel is handled. Nothing here enables it
                        // again; done() does that.
                        setDisable(true);
                        getTreatmentDetailsPane().autoFocusChangeListener.reset();
                        listeners.forEach(CreateTreatmentViewListener::onTreatmentCancel);
                    }
            );
            cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            cancelButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.cancel",
                    recordLanguageProperty()));
            cancelButton.setId("cancelButton");
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "treatments.new.save", recordLanguageProperty);
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled until setModel binds the disable state to the treatment. This direct
            // set must stay before any binding, because setting a bound JavaFX property throws.
            saveButton.setDisable(true);
            saveButton.setOnAction(actionEvent -> {
                        // The auto-focus listener is reset after saving so focus tracking starts
                        // fresh.
                        saveTreatment();
                        getTreatmentDetailsPane().autoFocusChangeListener.reset();
                    }
            );
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setTooltip(I18NControlDecorator.I18N(new Tooltip(), "treatments.new.save",
                    recordLanguageProperty()));
            saveButton.setId("saveButton");
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    protected ObjectProperty<Language> recordLanguageProperty() {
        return this.recordLanguageProperty;
    }

    private boolean isInitialised() {
        // Initialisation is judged by the children: buildContents sets bottom and center, so after
        // the first build the list is never empty.
        return !getChildren().isEmpty();
    }

    private void buildContents() {
        FXTreatmentDetailsPane treatmentDetailsPane = getTreatmentDetailsPane();
        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();
        // Shift+Tab from the title field jumps back to the action buttons
        treatmentDetailsPane.getTitleFieldDropup().getTextbox().setOnKeyPressed(event -> {
            if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(event)) {
                // Deferred so the focus request runs after the current key event, instead of being
                // overridden by the default Shift+Tab traversal. When save is disabled (no unsaved
                // changes), focus goes to cancel.
                Platform.runLater(() -> {
                    if (!saveButton.isDisabled()) {
                        saveButton.requestFocus();
                    }else{
                        cancelButton.requestFocus();
                    }
                });
            }
        });

        // Tab leaving the save button resets auto-focus so normal traversal continues from there.
        saveButton.setOnKeyPressed(event -> {
            if (KeyCombinationConstant.TAB.match(event)) {
                treatmentDetailsPane.autoFocusChangeListener.reset();
            }
        });

        cancelButton.setOnKeyPressed(event -> {
            if (KeyCombinationConstant.TAB.match(event)) {
                // From cancel, Tab goes to save only when save is enabled. Otherwise the listener
                // is reset and traversal continues.
                if (saveButton.isDisabled()) {
                    treatmentDetailsPane.autoFocusChangeListener.reset();
                } else {
                    saveButton.requestFocus();
                }
            }
        });

        // With CENTER_RIGHT alignment the progress indicator sits to the left of cancel, and save
        // is rightmost.
        HBox actionBox = new HBox(treatmentDetailsPane.progressIndicator, getCancelButton(), getSaveButton());
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5,
                FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        actionBox.setAlignment(Pos.CENTER_RIGHT);
        setBottom(actionBox);
        BorderPane.setAlignment(actionBox, Pos.CENTER_RIGHT);

        // The fit flags stretch the pane to the viewport, and scrollbars appear only when the pane
        // needs more room than that.
        ScrollPane scrollPane = new ScrollPane(treatmentDetailsPane);
        scrollPane.setFitToHeight(true);
        scrollPane.setFitToWidth(true);
        scrollPane.getStyleClass().add("scroll-pane-transparentbg");

        setCenter(scrollPane);
    }

    private void bindModelProperties(final FXTreatment treatment) {
        // Save is enabled exactly when the treatment is dirty. For example, dirty true gives not()
        // false, so the button is enabled. After a save clears the flag, it disables again.
        getSaveButton().disableProperty().bind(treatment.dirtyProperty()
                .not());
    }

    private void unbindModelProperties(final FXTreatment treatment) {
        getSaveButton().disableProperty().unbind();
    }

    private void saveTreatment() {
        // The view is disabled first, so a second Enter or click cannot start another save while
        // validation and listeners run.
        setDisable(true);
        FXTreatmentDetailsPane treatmentDetailsPane = getTreatmentDetailsPane();
        if (treatmentDetailsPane.formValidator.validate()) {
            treatmentDetailsPane.formValidator.setAutoValidating(false);
            // Only a valid and dirty form shows progress and notifies listeners; done() later
            // re-enables the view, or at once for an unchanged form. Automatic validation is switched off once the form passes.
            if (treatmentDetailsPane.isDirty()) {
                treatmentDetailsPane.progressIndicator.setVisible(true);
                listeners.forEach(CreateTreatmentViewListener::onTreatmentSave);
            } else {
                done();
            }
        } else {
            // On failed validation the view is re-enabled at once and automatic validation is
            // switched on, so the form is checked again as the user edits.
            done();
            treatmentDetailsPane.formValidator.setAutoValidating(true);
        }
    }
}
