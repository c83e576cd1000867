/*
 * Screen for creating one custom medication template: the template details pane above a row with
 * Cancel and Save buttons, shown at MEDICATION_TEMPLATE_NEW. Save is enabled while the model is
 * dirty; saving validates the form and tells the listeners, who save the model they handed in
 * through setModel. A language picked in the details pane is passed on to the listeners.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.CreateMedicationTemplateView;
import be.seldetor.emr.client.view.CreateMedicationTemplateViewListener;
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

/**
 * Serves as the view the controller drives and as the listener of its own details pane, so
 * language choices made inside the pane come back through onLanguageSelected.
 */
public class FXCreateMedicationTemplateView extends ScrollPane implements CreateMedicationTemplateView, MedicationTemplateDetailsPaneListener {

    protected final ViewManager viewManager;
    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added a
     * second time.
     */
    protected final Collection<CreateMedicationTemplateViewListener> listeners = new LinkedHashSet<>();
    /**
     * Drives the translated texts of the Cancel and Save buttons; it is set both by the controller
     * through setLanguage and by a choice made in the details pane.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private final Stage root;

    private FXMedicationTemplateDetailsPane medicationTemplateDetailsPane;
    private Button saveButton;
    private Button cancelButton;

    @Inject
    public FXCreateMedicationTemplateView(final ViewManager viewManager, @Root final Stage root) {
        this.viewManager = viewManager;
        this.root = root;
        getStyleClass().add("scrollpane-box");
        // Fitting to width and height makes the content stretch to the viewport instead of keeping
        // its preferred size.
        setFitToWidth(true);
        setFitToHeight(true);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // This view has no sub-views, so any attempt to nest one fails at once.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {
        // Content is built only on the first attach; later attaches reuse the same nodes.
        if (getContent() == null) {
            buildContents();
        }
        // Focus is placed in the details pane before the view manager shows the view.
        getMedicationTemplateDetailsPane().focusOnNode();
        viewManager.attach(this, ViewLocation.MEDICATION_TEMPLATE_NEW);
    }

    @Override
    public void detach() {
        viewManager.detach(this, ViewLocation.MEDICATION_TEMPLATE_NEW);
    }

    @Override
    public void done() {
        // Reverses the setDisable(true) made by save and by the Cancel button; until done is
        // called the whole view ignores input.
        setDisable(false);
    }

    @Override
    public void addListener(final CreateMedicationTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final CreateMedicationTemplateViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void save() {
        // Disabling first blocks a second click while the save is in progress. The custom
        // indication is mapped into the model before validateForm so the check sees it. On success
        // auto-validation is turned off, listeners save, and the view stays disabled until done;
        // on failure auto-validation is turned on so fields recheck as the user edits, and the
        // view is re-enabled at once.
        setDisable(true);
        final FXMedicationTemplateDetailsPane detailsPane = getMedicationTemplateDetailsPane();
        detailsPane.mapSelectedCustomIndicationToModel();
        if (detailsPane.validateForm()) {
            detailsPane.setAutoValidating(false);
            listeners.forEach(CreateMedicationTemplateViewListener::onMedicationTemplateSave);
            resetFocus();
        } else {
            detailsPane.setAutoValidating(true);
            done();
        }
    }

    @Override
    public void setModel(final FXCustomMedicationTemplate customMedicationTemplate) {
        getMedicationTemplateDetailsPane().setModel(customMedicationTemplate);
        // The previous model's binding is released first, since the button must follow only the
        // new model. With a null model the button keeps whatever disabled state it had when
        // unbound.
        getSaveButton().disableProperty().unbind();
        if (customMedicationTemplate != null) {
            // Save is enabled only while the template is dirty: dirty true gives disable false.
            getSaveButton().disableProperty().bind(customMedicationTemplate.dirtyProperty().not());
        }
    }

    @Override
    public void resetFocus() {
        // Resets the details pane's automatic focus listener; save calls this after a successful
        // validation.
        getMedicationTemplateDetailsPane().getAutoFocusChangeListener().reset();
    }

    @Override
    public void setIndications(final List<String> indications) {
        getMedicationTemplateDetailsPane().setIndications(indications);
    }

    @Override
    public void setLanguage(final Language language) {
        languageProperty.set(language);
        getMedicationTemplateDetailsPane().setLanguage(language);
    }

    @Override
    public void onLanguageSelected(final Language language) {
        // Called by the details pane when the user picks a language; the buttons here follow the
        // new language and each listener hears of it.
        languageProperty.set(language);
        listeners.forEach(l -> l.onLanguageSelected(language));
    }

    protected FXMedicationTemplateDetailsPane getMedicationTemplateDetailsPane() {
        // Created lazily so setters may run before attach builds the layout; this view registers
        // itself as the pane's listener only once, at creation.
        if (medicationTemplateDetailsPane == null) {
            medicationTemplateDetailsPane = new FXMedicationTemplateDetailsPane(root);
            medicationTemplateDetailsPane.addListener(this);
        }
        return medicationTemplateDetailsPane;
    }

    protected Button getCancelButton() {
        if (cancelButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.cancel", languageProperty);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildCancelGraphic());
            button.setOnAction(action -> {
                // The view stays disabled after cancel until done is called.
                setDisable(true);
                listeners.forEach(CreateMedicationTemplateViewListener::onCancel);
            });
            cancelButton = button;
        }
        return cancelButton;
    }

    protected Button getSaveButton() {
        if (saveButton == null) {
            final Button button = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.save", languageProperty);
            button.setPrefHeight(FXConstants.PIXELS_30);
            button.setMaxHeight(FXConstants.PIXELS_30);
            // Starts disabled; setModel later binds it to the model's dirty flag.
            button.setDisable(true);
            button.getStyleClass().add("emr-button");
            button.setGraphic(FXTools.buildSaveGraphic());
            // A click runs the same save as a direct call, including validation.
            button.setOnAction(action -> save());
            saveButton = button;
        }
        return saveButton;
    }

    private void buildContents() {
        final FXMedicationTemplateDetailsPane detailsPane = getMedicationTemplateDetailsPane();
        final HBox actionBox = new HBox(FXConstants.PIXELS_10, getCancelButton(), getSaveButton());
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5, FXConstants.PIXELS_5, FXConstants.PIXELS_10));
        // The details pane takes all spare height, pushing the action bar to the bottom.
        VBox.setVgrow(detailsPane, Priority.ALWAYS);
        final VBox content = new VBox(detailsPane, actionBox);
        content.setPadding(new Insets(FXConstants.PIXELS_10));
        content.setAlignment(Pos.TOP_LEFT);
        setContent(content);
    }
}
