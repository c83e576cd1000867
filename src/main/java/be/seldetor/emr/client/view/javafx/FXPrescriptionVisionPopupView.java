/*
 * Modal dialog that shows a prescription's current visibility and lets the user change it. The
 * body stacks a title, a current-visibility block, the embedded
 * FXPrescriptionVisionPopupChangeViewComponent with the editable combo boxes, and cancel/change
 * buttons. In the current-visibility block, the GP text is taken from the model and the pharmacy
 * text is a fixed localized message. Button presses, and closing the dialog, are forwarded to
 * every registered PrescriptionVisionPopupViewListener as onCancel or onSubmit; the view itself
 * never stores changes. attach dereferences the model, so setModel must be called before attach,
 * and setLanguage should come first so that texts resolve.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.view.PrescriptionVisionPopupView;
import be.seldetor.emr.client.view.PrescriptionVisionPopupViewListener;
import be.seldetor.emr.client.view.Root;
import be.seldetor.emr.client.view.ViewLocation;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.javafx.controls.LengthUnit;
import be.seldetor.javafx.controls.ModalDialog;
import be.seldetor.javafx.util.FXConstants;

import jakarta.inject.Inject;
import jakarta.inject.Singleton;

import java.util.Collection;
import java.util.LinkedHashSet;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * As a singleton, one instance, its nodes and its listener set are reused for every opening, which
 * is why widgets are created lazily and init builds the body only once.
 */
@Singleton
public class FXPrescriptionVisionPopupView extends ModalDialog implements PrescriptionVisionPopupView {

    /**
     * A LinkedHashSet notifies a listener added twice only once, and notifies listeners in the
     * order they were added.
     */
    private final Collection<PrescriptionVisionPopupViewListener> listeners = new LinkedHashSet<>();
    private final ObjectProperty<Language> languageProperty = new SimpleObjectProperty<>();
    private Button cancelButton, changeButton;
    private Label changeVisibilityHeadLabel, currentVisibilityLabel, currentVisibilityGPLabel, currentVisibilityGPValue, currentVisibilityPharmacyLabel, currentVisibilityPharmacyValue;
    private FXPrescriptionVisionPopupChangeViewComponent fxPrescriptionVisionPopupChangeViewComponent;

    private FXPrescription model;

    @Inject
    public FXPrescriptionVisionPopupView(@Root final Stage owner) {

        super(owner);
        setCloseVisible(true);
        // Closing the dialog behaves like pressing the cancel button
        setOnDialogClosed(event -> getCancelButton().fire());
    }

    @Override
    public void attachChild(final Object subView, final ViewLocation location) {

        // The dialog has no slots for sub-views, so attaching or detaching one always throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public void detachChild(final Object subView) {

        throw new UnsupportedOperationException();
    }

    @Override
    public void attach() {

        // On the first attach this builds the body; later attaches keep the existing nodes.
        init();
        setBodyMinWidth(FXConstants.PIXELS_900, LengthUnit.PX);
        setBodyMinHeight(FXConstants.PIXELS_300, LengthUnit.PX);
        // Re-enables the dialog in case disable() was left in effect by a previous use.
        done();
        open();
        // Every opening resets pharmacy visibility to true; through the component's bidirectional
        // binding, the pharmacy combo then shows the public option.
        model.setVision(true);
        // While the dialog is open, Escape fires cancel and Enter fires change; detach clears both
        // flags again.
        getCancelButton().setCancelButton(true);
        getChangeButton().setDefaultButton(true);
    }

    @Override
    public void detach() {

        getCancelButton().setCancelButton(false);
        getChangeButton().setDefaultButton(false);
        hide();
        // Leaves the hidden dialog enabled so the next attach starts from a usable state.
        done();
    }

    @Override
    public void disable() {

        setDisable(true);
    }

    @Override
    public void done() {

        setDisable(false);
    }

    private void bindProperties(final FXPrescription prescriptionVisionDto) {

        // The text is set once from the current enum value rather than bound, so while the dialog
        // is open it keeps showing the value from when setModel ran, even as the combo box edits
        // the model.
        getCurrentVisibilityGPValue().textProperty().setValue(I18NUtility.getMessageForLanguage(prescriptionVisionDto.getVisionOtherPrescriber(), getLanguage()));
    }

    private void unbindProperties() {

        getCurrentVisibilityGPValue().textProperty().unbind();
    }

    @Override
    public void setModel(final FXPrescription prescription) {

        if (model != null) {
            unbindProperties();
        }

        model = prescription;

        if (model != null) {
            bindProperties(model);
        }

        // The component receives the model even when it is null; in that case it only releases its
        // bindings to the previous prescription.
        getFxPrescriptionVisionPopupChangeViewValuesComponent().setModel(getModel());
    }

    @Override
    public FXPrescription getModel() {

        return model;
    }

    @Override
    public void addListener(final PrescriptionVisionPopupViewListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(final PrescriptionVisionPopupViewListener listener) {
        listeners.remove(listener);
    }

    public void init() {

        // Guards against rebuilding the body when the singleton is attached again.
        if (this.getContents() == null) {

            VBox contents = new VBox(FXConstants.PIXELS_15);
            contents.setPadding(new Insets(FXConstants.PIXELS_20, FXConstants.PIXELS_20, FXConstants.PIXELS_10, FXConstants.PIXELS_20));
            // The two growing spacers share any spare height, pushing the button row toward the
            // bottom of the minimum-size body.
            contents.getChildren().addAll(buildTitleBox(), createNewSpacer(), buildVisibilityBox(), createNewSpacer(), buildButtonBox());
            this.body.setCenter(contents);
        }
    }

    private Label getChangeVisibilityHeadLabel() {

        if (changeVisibilityHeadLabel == null) {

            changeVisibilityHeadLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.title",
                    languageProperty());
            changeVisibilityHeadLabel.getStyleClass().addAll("bold-text", "font15");
        }
        return changeVisibilityHeadLabel;
    }

    private Label getCurrentVisibilityLabel() {

        if (currentVisibilityLabel == null) {

            currentVisibilityLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.current.visibility.title",
                    languageProperty());
            currentVisibilityLabel.setPadding(new Insets(0d, 0d, FXConstants.PIXELS_20, 0d));
        }

        return currentVisibilityLabel;
    }

    private Label getCurrentVisibilityGPLabel() {

        if (currentVisibilityGPLabel == null) {

            currentVisibilityGPLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.current.visibility.gp",
                    languageProperty());
            currentVisibilityGPLabel.setPadding(new Insets(0d, FXConstants.PIXELS_50, FXConstants.PIXELS_10, 0d));
        }

        return currentVisibilityGPLabel;
    }

    private Label getCurrentVisibilityGPValue() {

        if (currentVisibilityGPValue == null) {

            currentVisibilityGPValue = new Label();
            currentVisibilityGPValue.setPadding(new Insets(FXConstants.PIXELS_35, 0, FXConstants.PIXELS_10, 0));
        }

        return currentVisibilityGPValue;
    }

    private Label getCurrentVisibilityPharmacyLabel() {

        if (currentVisibilityPharmacyLabel == null) {

            currentVisibilityPharmacyLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.current.visibility.pharmacy",
                    languageProperty());
            currentVisibilityPharmacyLabel.setPadding(new Insets(0, FXConstants.PIXELS_50, FXConstants.PIXELS_20, 0));
        }

        return currentVisibilityPharmacyLabel;
    }

    private Label getCurrentVisibilityPharmacyValue() {

        if (currentVisibilityPharmacyValue == null) {

            // Shows a fixed localized default message and is never updated from the model's vision
            // value.
            currentVisibilityPharmacyValue = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.current.visibility.pharmacy.default.value",
                    languageProperty());
            currentVisibilityPharmacyValue.setPadding(new Insets(0, 0, FXConstants.PIXELS_10, 0));
        }

        return currentVisibilityPharmacyValue;
    }

    private FXPrescriptionVisionPopupChangeViewComponent getFxPrescriptionVisionPopupChangeViewValuesComponent() {

        if (fxPrescriptionVisionPopupChangeViewComponent == null) {
            // The default constructor includes the component's own title label.
            fxPrescriptionVisionPopupChangeViewComponent = new FXPrescriptionVisionPopupChangeViewComponent();
        }
        return fxPrescriptionVisionPopupChangeViewComponent;
    }

    public Language getLanguage() {
        return languageProperty.get();
    }

    public ObjectProperty<Language> languageProperty() {
        return languageProperty;
    }

    @Override
    public void setLanguage(final Language recordLanguage) {

        languageProperty.set(recordLanguage);
        // The component keeps its own language property, which is not bound to this one, so it has
        // to be set here as well or its combo texts would render without a language.
        getFxPrescriptionVisionPopupChangeViewValuesComponent().setLanguage(recordLanguage);
    }

    private HBox buildTitleBox() {

        HBox box = new HBox(getChangeVisibilityHeadLabel());
        box.setAlignment(Pos.CENTER_LEFT);

        return box;
    }

    private VBox buildVisibilityBox() {

        VBox box = new VBox();
        box.getChildren().addAll(buildCurrentVisibilityBox(), buildChangeVisibilityBox());

        return box;
    }

    private HBox buildCurrentVisibilityBox() {

        HBox box = new HBox();
        box.getChildren().addAll(buildCurrentVisibilityBoxLabels(), buildCurrentVisibilityBoxValues());

        return box;
    }

    private VBox buildCurrentVisibilityBoxLabels() {

        final VBox box = new VBox();

        box.getChildren().add(getCurrentVisibilityLabel());
        box.getChildren().add(getCurrentVisibilityGPLabel());
        box.getChildren().add(getCurrentVisibilityPharmacyLabel());

        return box;
    }

    private VBox buildCurrentVisibilityBoxValues() {

        VBox box = new VBox();
        box.getChildren().add(getCurrentVisibilityGPValue());
        box.getChildren().add(getCurrentVisibilityPharmacyValue());

        return box;
    }

    private HBox buildChangeVisibilityBox() {

        // Returns the cached component, so the change section shown in the dialog is the same
        // instance that setModel and setLanguage update.
        return getFxPrescriptionVisionPopupChangeViewValuesComponent();
    }

    private Node buildButtonBox() {

        HBox box = new HBox();
        box.setAlignment(Pos.BOTTOM_CENTER);

        HBox cancelButtonBox = new HBox();
        cancelButtonBox.getChildren().addAll(getCancelButton());
        cancelButtonBox.setAlignment(Pos.CENTER_RIGHT);
        cancelButtonBox.setPadding(new Insets(0d, FXConstants.PIXELS_10, 0d, 0d));

        HBox changeButtonBox = new HBox();
        changeButtonBox.getChildren().addAll(getChangeButton());
        changeButtonBox.setAlignment(Pos.CENTER_LEFT);
        changeButtonBox.setPadding(new Insets(0d, 0d, 0d, FXConstants.PIXELS_10));

        box.getChildren().addAll(cancelButtonBox, changeButtonBox);

        return box;
    }

    private Button getChangeButton() {

        if (changeButton == null) {
            changeButton = I18NControlDecorator.I18N(new Button(),
                    "Configuration.prescription.visibility.popup.button.edit",
                    languageProperty());
            changeButton.getStyleClass().addAll("emr-button");
            changeButton.setPrefHeight(FXConstants.PIXELS_30);
            changeButton.setMaxHeight(FXConstants.PIXELS_30);
            changeButton.setPadding(new Insets(0d, 0d, 0d, FXConstants.PIXELS_10));
            // Only notifies listeners in insertion order; closing or saving is left to them.
            changeButton.setOnAction(event -> listeners.forEach(l -> l.onSubmit()));
        }

        return changeButton;
    }

    private Button getCancelButton() {

        if (cancelButton == null) {

            cancelButton = I18NControlDecorator.I18N(new Button(),
                    "Configuration.prescription.visibility.popup.button.cancel",
                    languageProperty());
            cancelButton.getStyleClass().addAll("emr-button");
            cancelButton.setPrefHeight(FXConstants.PIXELS_30);
            cancelButton.setMaxHeight(FXConstants.PIXELS_30);
            cancelButton.setPadding(new Insets(0d, FXConstants.PIXELS_10, 0d, 0d));
            // Also reached when the dialog is closed, through the handler set in the constructor.
            cancelButton.setOnAction(event -> listeners.forEach(l -> l.onCancel()));
        }

        return cancelButton;
    }

    private Node createNewSpacer() {

        Region spacer = new Region();
        // Vgrow ALWAYS lets this empty region take extra vertical space inside the parent VBox.
        VBox.setVgrow(spacer, Priority.ALWAYS);
        return spacer;
    }

}
