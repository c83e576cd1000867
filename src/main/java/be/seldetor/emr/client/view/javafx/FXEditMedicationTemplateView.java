/*
 * Builds and runs a scrollable screen for editing one custom medication template, made of a
 * details pane and a row with Cancel and Save buttons. The pane and both buttons are created
 * lazily on first request and then reused, and attach() assembles them once before registering the
 * view with the view manager. A new model rebinds the Save button so it is enabled only while that
 * model is dirty. Saving disables the whole view and either hands the validated model to every
 * listener or re-enables the view so the user can correct the form.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.EditMedicationTemplateView;
import be.seldetor.emr.client.view.EditMedicationTemplateViewListener;
import be.seldetor.emr.client.view.MedicationTemplateDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXCustomMedicationTemplate;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class FXEditMedicationTemplateView extends ScrollPane implements EditMedicationTemplateView
        , MedicationTemplateDetailsPaneListener {

    protected final ViewManager viewManager;
    /**
     * A linked set ignores a listener added twice and notifies listeners in the order they were
     * added.
     */
    protected final Collection<EditMedicationTemplateViewListener> listeners = new LinkedHashSet<>();
    /**
     * The shared language source that both button captions are decorated with. setLanguage updates
     * it together with the details pane.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final Stage root;

    private FXMedicationTemplateDetailsPane medicationTemplateDetailsPane;
    private Button saveButton;
    private Button cancelButton;

    @Inject
    public FXEditMedicationTemplateView(ViewManager viewManager, @Root Stage root) {
        this.viewManager = viewManager;
        this.root = root;
        getStyleClass().add("scrollpane-box");
        setFitToWidth(true);
    }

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
        // Content has to exist before the view manager places the view, because init also moves
        // focus into the details pane.
        init();
        viewManager.attach(this, ViewLocation.MEDICATION_TEMPLATE_EDIT);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.MEDICATION_TEMPLATE_EDIT);
    }

    @Override
    public void done() {
        // Undoes the setDisable(true) from editMedicationTemplate. After a successful save the
        // view stays disabled until something calls this.
        setDisable(false);
    }

    @Override
    public void addListener(EditMedicationTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EditMedicationTemplateViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void save() {
        editMedicationTemplate();
    }

    @Override
    public void setModel(FXCustomMedicationTemplate medicationTemplate) {
        getMedicationTemplateDetailsPane().setModel(medicationTemplate);
        // A JavaFX property that is already bound cannot be set or bound again, so the binding to
        // the previous model is released first. With a null model the button then keeps whatever
        // disabled state it last had.
        getSaveButton().disableProperty().unbind();
        if (medicationTemplate != null) {
            // Save stays disabled until the model reports unsaved changes, and it turns disabled
            // again once dirty goes back to false.
            getSaveButton().disableProperty().bind(medicationTemplate.dirtyProperty().not());
        }
    }

    @Override
    public void resetFocus() {
        getMedicationTemplateDetailsPane().getAutoFocusChangeListener().reset();
    }

    @Override
    public void setIndications(List<String> indicationLists) {
        getMedicationTemplateDetailsPane().setIndications(indicationLists);
    }

    @Override
    public void setLanguage(Language language) {
        languageProperty.set(language);
        getMedicationTemplateDetailsPane().setLanguage(language);
    }

    @Override
    public void onLanguageSelected(Language language) {
    }

    /**
     * Initializes the view if not already initialized.
     */
    protected void init() {
        // Content is built only while the pane has no children, so repeated attach calls reuse the
        // existing layout. Focus is still moved on every call.
        if (getChildren().isEmpty()) {
            buildContents();
        }
        getMedicationTemplateDetailsPane().focusOnNode();
    }

    /**
     * Gets the value of the medicationTemplateDetailsPane property.
     *
     * @return the medicationTemplateDetailsPane
     */
    protected FXMedicationTemplateDetailsPane getMedicationTemplateDetailsPane() {
        if (this.medicationTemplateDetailsPane == null) {
            // Created once and cached. Registering this view as its listener routes the pane's
            // callbacks to the methods above.
            FXMedicationTemplateDetailsPane medicationTemplateDetailsPane = new FXMedicationTemplateDetailsPane(root);
            medicationTemplateDetailsPane.addListener(this);
            this.medicationTemplateDetailsPane = medicationTemplateDetailsPane;
        }
        return this.medicationTemplateDetailsPane;
    }

    /**
     * Gets the value of the cancelButton property.
     *
     * @return the cancelButton
     */
    protected Button getCancelButton() {
        if (this.cancelButton == null) {
            // The caption comes from the given key and follows languageProperty, so changing the
            // language relabels the button.
            Button cancelButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.cancel", languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setOnAction(action -> listeners.forEach(EditMedicationTemplateViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // When Cancel loses focus while Save is disabled, the next tab stop would be a control
            // that cannot take focus. Focus is therefore sent back to the start of the details
            // pane.
            cancelButton.focusedProperty().addListener((property, oldValue, newValue) -> {
                if (!newValue && getSaveButton().isDisabled()) {
                    resetFocus();
                }
            });
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    /**
     * Gets the value of the saveButton property.
     *
     * @return the saveButton
     */
    protected Button getSaveButton() {
        if (this.saveButton == null) {
            Button saveButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.save", languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled so nothing can be saved before setModel binds this to a dirty model.
            saveButton.setDisable(true);
            saveButton.setOnAction(action -> editMedicationTemplate());
            saveButton.getStyleClass().add("emr-button");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // The Save button is the last control in the tab order. Tab wraps around to the
            // details pane, and Shift+Tab moves back to Cancel. TAB is tested first, so its match
            // takes priority.
            saveButton.setOnKeyPressed(key -> {
                if (KeyCombinationConstant.TAB.match(key)) {
                    resetFocus();
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(key)) {
                    getCancelButton().requestFocus();
                }
            });
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }
    
    private void buildContents() {
        getStyleClass().add("scrollpane-box");
        setFitToWidth(true);
        // Together with the Vgrow on the details pane, this stretches the pane over the viewport's
        // height and keeps the button row at the bottom.
        setFitToHeight(true);
        FXMedicationTemplateDetailsPane medicationTemplateDetailsPane = getMedicationTemplateDetailsPane();
        Button saveButton = getSaveButton();
        Button cancelButton = getCancelButton();
        HBox actionBox = new HBox(cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        actionBox.setSpacing(FXConstants.PIXELS_10);
        VBox.setVgrow(medicationTemplateDetailsPane, Priority.ALWAYS);
        VBox content = new VBox(medicationTemplateDetailsPane, actionBox);
        content.setPadding(new Insets(10.0));
        content.setAlignment(Pos.TOP_LEFT);
        setContent(content);
    }

    private void editMedicationTemplate() {
        // Blocks further input, including a second Save press, while the model is validated and
        // handed to listeners.
        setDisable(true);
        FXMedicationTemplateDetailsPane medicationTemplateDetailsPane = getMedicationTemplateDetailsPane();
        // Copies the selected custom indication into the model before validation, so validateForm
        // sees the current choice.
        medicationTemplateDetailsPane.mapSelectedCustomIndicationToModel();
        if (medicationTemplateDetailsPane.validateForm()) {
            // On success, auto-validation is turned off and each listener receives the same model
            // instance. The view remains disabled afterwards.
            medicationTemplateDetailsPane.setAutoValidating(false);
            FXCustomMedicationTemplate model = medicationTemplateDetailsPane.getModel();
            listeners.forEach((l) -> l.onMedicationTemplateSave(model));
            resetFocus();
        } else {
            // On failure, the pane is switched to auto-validating and the view is re-enabled at
            // once so the user can correct the fields.
            medicationTemplateDetailsPane.setAutoValidating(true);
            done();
        }
    }

    private ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }
}
