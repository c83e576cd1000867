/*
 * Shows an edit form for a prescription template as a scrollable JavaFX view. Most of the form
 * lives in a details pane, which this class creates lazily and then feeds with the model, lookup
 * lists, search results and language. User actions come back the other way: save, cancel and
 * medication searches are forwarded to the registered listeners. The first attach builds the
 * layout and asks the listeners for administration routes, units and periodicities. A save
 * disables the whole view until done() is called, and onError() shows a message under the form.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.utils.KeyCombinationConstant;
import be.seldetor.emr.client.view.AbstractPrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.EditPrescriptionTemplateView;
import be.seldetor.emr.client.view.EditPrescriptionTemplateViewListener;
import be.seldetor.emr.client.view.PrescriptionTemplateDetailsPaneListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.client.view.ViewManager;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.lookup.AdministrationRoute;
import be.seldetor.emr.common.lookup.AdministrationUnit;
import be.seldetor.emr.common.lookup.Periodicity;
import be.seldetor.emr.dto.javafx.FXMedicationSearchResult;
import be.seldetor.emr.dto.javafx.FXPrescriptionTemplate;
import be.seldetor.javafx.util.FXConstants;
import be.seldetor.javafx.util.FXTools;

import jakarta.inject.Inject;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * The class is both the view that listeners drive and a listener of its own details pane, so pane
 * events such as a medication search pass through it.
 */
public class FXEditPrescriptionTemplateView extends ScrollPane implements EditPrescriptionTemplateView, PrescriptionTemplateDetailsPaneListener {

    /**
     * A LinkedHashSet skips a listener that is added twice and notifies listeners in the order
     * they were added.
     */
    protected final Collection<EditPrescriptionTemplateViewListener> listeners = new LinkedHashSet<>();
    protected final ViewManager viewManager;

    /**
     * Passed to the I18N decorator of both buttons, so setting a new language here also changes
     * their labels.
     */
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();

    private final Stage stage;
    private final Context context;

    /**
     * Created on first use by getDetailsPane(), so the delegating setters work even before
     * buildContents() has run.
     */
    private FXPrescriptionTemplateDetailsPane detailsPane;

    private Button saveButton;
    private Button cancelButton;

    private TextFlow errorText;

    /**
     * Only the styling is set here; the layout is not built until attach() calls init().
     */
    @Inject
    public FXEditPrescriptionTemplateView(@Root final Stage stage, final ViewManager viewManager, final Context context) {
        this.stage = stage;
        this.viewManager = viewManager;
        this.context = context;
        this.getStyleClass().add("scrollpane-box");
        this.setFitToWidth(true);
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {
        // ADVANCEDSEARCH_MEDICATION is the only location handled, and it is the one attach()
        // registers. Any other location throws.
        switch (location) {
            case ADVANCEDSEARCH_MEDICATION:
                if (subView instanceof Popup) {
                    // The popup is shown relative to the details pane's medication dropup, so it
                    // appears next to the medication field.
                    FXUtils.showPopup(getDetailsPane().getMedicationDropup(), (Popup) subView);
                } else {
                    throw new IllegalArgumentException("subView must be an instance of " + Popup.class.getName());
                }
                break;
            default:
                throw new IllegalArgumentException("location " + location + " is not supported");
        }
    }

    @Override
    public void detachChild(final Object subView) {
        // A subView that is not a Popup is ignored rather than rejected.
        if (subView instanceof Popup) {
            final Popup popup = (Popup) subView;
            popup.hide();
        }
    }

    @Override
    public void attach() {
        // init() runs before the view manager attaches the view, so the contents exist before the
        // view is shown.
        this.init();
        this.viewManager.attach(this, ViewLocation.PRESCRIPTION_TEMPLATE_EDIT);
        this.viewManager.registerLocation(this, ViewLocation.ADVANCEDSEARCH_MEDICATION);
    }

    @Override
    public void detach() {
        // Undoes attach() in reverse order, removing the registered child location before
        // detaching the view itself.
        this.viewManager.unregisterLocations(this);
        this.viewManager.detach(this, ViewLocation.PRESCRIPTION_TEMPLATE_EDIT);
    }

    @Override
    public void done() {
        // Re-enables the view after editPrescriptionTemplate() disabled it during a save.
        this.setDisable(false);
    }

    @Override
    public void disable() {
        this.setDisable(true);
    }

    @Override
    public void addListener(final EditPrescriptionTemplateViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final EditPrescriptionTemplateViewListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void save() {
        // Uses the same validation as the save button, so an invalid form is never submitted.
        editPrescriptionTemplate();
    }

    @Override
    public void mapPosologyTemplateValues() {
        getDetailsPane().mapPosologyValues();
    }

    @Override
    public void setModel(final FXPrescriptionTemplate prescriptionTemplate) {
        getDetailsPane().setModel(prescriptionTemplate);
        // A new model hides any message left over from an earlier onError().
        getErrorText().setVisible(false);
    }

    @Override
    public void resetFocus() {
    }

    @Override
    public void setSearchResults(final List<FXMedicationSearchResult> searchResults) {
        getDetailsPane().setSearchResults(searchResults);
    }

    @Override
    public void onMedicationSearch(final String searchKey) {
        // Forwards a search started in the details pane to every listener. Results come back
        // through setSearchResults().
        listeners.forEach(l -> l.onMedicationSearch(searchKey));
    }

    @Override
    public void setMedicationAmounts(final List<Integer> medicationAmounts) {
        getDetailsPane().setMedicationAmounts(medicationAmounts);
    }

    @Override
    public void setAdministrationRoutes(final List<AdministrationRoute> administrationRoutes) {
        getDetailsPane().setAdministrationRoutes(administrationRoutes);
    }

    @Override
    public void setAdministrationUnits(List<AdministrationUnit> administrationUnits) {
        getDetailsPane().setAdministrationUnits(administrationUnits);
    }

    @Override
    public void setPeriodicities(List<Periodicity> data) {
        getDetailsPane().setPeriodicities(data);
    }

    @Override
    public void onError(final String message) {
        final TextFlow errorText = getErrorText();
        final Text error = new Text(message);
        error.getStyleClass().add("text");
        // Clearing first means only the latest message is shown, not a growing list.
        errorText.getChildren().clear();
        errorText.getChildren().add(error);
        errorText.setVisible(true);
    }

    @Override
    public void setLanguage(Language language) {
        // Updating the property relabels the buttons, and the details pane gets the same language
        // directly.
        languageProperty.set(language);
        getDetailsPane().setLanguage(language);
    }

    @Override
    public void onLanguageSelected(Language language) {
    }

    protected void init() {
        // Contents and lookup data are only requested on the first attach
        if (getChildren().isEmpty()) {
            buildContents();
            // The lookup lists are only requested here. Replies arrive later through
            // setAdministrationRoutes(), setAdministrationUnits() and setPeriodicities().
            listeners.forEach(AbstractPrescriptionTemplateViewListener::onRequestAdministrationRoutes);
            listeners.forEach(AbstractPrescriptionTemplateViewListener::onRequestAdministrationUnits);
            listeners.forEach(AbstractPrescriptionTemplateViewListener::onRequestPeriodicities);
        }
        // Unlike building the layout, moving focus into the form happens on every attach.
        getDetailsPane().focusOnNode();
    }

    protected Button getCancelButton() {
        // Built on first use and cached, so buildContents() and the Shift+Tab handler share one
        // button.
        if (this.cancelButton == null) {
            final Button cancelButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.cancel", languageProperty());
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            // Cancel notifies listeners directly, without any validation.
            cancelButton.setOnAction(event -> listeners.forEach(EditPrescriptionTemplateViewListener::onCancel));
            cancelButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            cancelButton.setGraphic(FXTools.buildCancelGraphic());
            // When the cancel button loses focus while save is disabled, resetFocus() is called.
            cancelButton.focusedProperty().addListener((ObservableValue<? extends Boolean> property, Boolean oldValue, Boolean newValue) -> {
                if (!newValue && getSaveButton().isDisabled()) {
                    resetFocus();
                }
            });
            this.cancelButton = cancelButton;
        }
        return this.cancelButton;
    }

    protected Button getSaveButton() {
        if (this.saveButton == null) {
            final Button saveButton = I18NControlDecorator.I18N(new Button(), "mycareconnect.medication.save", languageProperty());
            saveButton.setPrefHeight(FXConstants.PIXELS_30);
            saveButton.setMaxHeight(FXConstants.PIXELS_30);
            saveButton.setOnAction(event -> editPrescriptionTemplate());
            saveButton.getStyleClass().addAll("emr-button", "min-height-2p5");
            saveButton.setGraphic(FXTools.buildSaveGraphic());
            // Tab leaves the save button through resetFocus(), and Shift+Tab moves back to cancel.
            saveButton.setOnKeyPressed(keyEvent -> {
                if (KeyCombinationConstant.TAB.match(keyEvent)) {
                    resetFocus();
                } else if (KeyCombinationConstant.TAB_SHIFT_COMBO.match(keyEvent)) {
                    getCancelButton().requestFocus();
                }
            });
            this.saveButton = saveButton;
        }
        return this.saveButton;
    }

    private void buildContents() {
        this.getStyleClass().add("scrollpane-box");
        this.setFitToWidth(true);
        this.setFitToHeight(true);

        final Button saveButton = getSaveButton();
        final Button cancelButton = getCancelButton();

        // Cancel comes before save, so it sits on the left of the right-aligned action row.
        final HBox actionBox = new HBox(FXConstants.PIXELS_10, cancelButton, saveButton);
        actionBox.setAlignment(Pos.BOTTOM_RIGHT);
        actionBox.setPadding(new Insets(FXConstants.PIXELS_10, FXConstants.PIXELS_5,
                FXConstants.PIXELS_5, FXConstants.PIXELS_10));

        final BorderPane bottom = new BorderPane();
        bottom.setRight(actionBox);
        // The error text sits on the left of the bottom bar, across from the buttons.
        bottom.setLeft(getErrorText());

        detailsPane = getDetailsPane();
        // Lets the details pane take all spare vertical space, which keeps the action bar at the
        // bottom.
        VBox.setVgrow(detailsPane, Priority.ALWAYS);

        final VBox content = new VBox(detailsPane, bottom);
        content.setPadding(new Insets(FXConstants.PIXELS_10));
        content.setAlignment(Pos.TOP_LEFT);
        this.setContent(content);
    }

    private FXPrescriptionTemplateDetailsPane getDetailsPane() {
        if (this.detailsPane == null) {
            final FXPrescriptionTemplateDetailsPane detailsPane = new FXPrescriptionTemplateDetailsPane(stage, context);
            // Registering this view as the pane's listener is what lets the pane's searches reach
            // onMedicationSearch().
            detailsPane.addListener(this);
            this.detailsPane = detailsPane;
        }
        return this.detailsPane;
    }


    private void editPrescriptionTemplate() {
        // The && stops early: the period type check only runs if validate() passes.
        // getDetailsPane() also makes sure the detailsPane field is set before it is used
        // directly.
        if (getDetailsPane().validate() && detailsPane.validatePeriodTypeComboBox()) {
            // The view stays disabled until a listener's handling leads to done(). Listeners get
            // no data here, so they must read the template elsewhere.
            setDisable(true);
            listeners.forEach(EditPrescriptionTemplateViewListener::onPrescriptionTemplateUpdate);
        }
    }

    private TextFlow getErrorText() {
        if (this.errorText == null) {
            final TextFlow errorText = new TextFlow();
            errorText.getStyleClass().add("error-text");
            // Starts hidden and only becomes visible once onError() fills it.
            errorText.setVisible(false);
            this.errorText = errorText;
        }
        return this.errorText;
    }

    /**
     * Gives the button builders the shared property, so labels follow later setLanguage() calls.
     */
    private ObjectProperty<Language> languageProperty() {
        return this.languageProperty;
    }
}
