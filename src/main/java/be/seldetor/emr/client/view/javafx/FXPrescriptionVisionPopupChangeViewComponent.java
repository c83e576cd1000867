/*
 * Builds a two-column row for changing who may see a prescription: a column of localized labels on
 * the left, and on the right one combo box over every VisionOtherPrescriber constant and one combo
 * box offering true or false for the pharmacy choice. setModel drops the bidirectional bindings to
 * the previous FXPrescription and binds both combo boxes to the new one. After that, a selection
 * writes straight into the prescription's visionOtherPrescriber and vision properties, and changes
 * to those properties show in the boxes. Label texts follow the language property, which the owner
 * sets through setLanguage.
 */
package be.seldetor.emr.client.view.javafx;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.VisionOtherPrescriber;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.emr.dto.javafx.FXPrescription;
import be.seldetor.javafx.util.FXConstants;

import java.util.Arrays;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

public class FXPrescriptionVisionPopupChangeViewComponent extends HBox {

    private Label changeVisibilityLabel;
    private Label changeVisibilityGPLabel;
    private Label changeVisibilityPharmacyLabel;
    private ComboBox<VisionOtherPrescriber> changeVisibilityGPComboBox;
    private ComboBox<Boolean> changeVisibilityPharmacyComboBox;
    /**
     * Prescription currently bound to the combo boxes; unbindProperties needs this exact instance
     * to detach from what bindProperties attached.
     */
    private FXPrescription model;

    /**
     * Read by the combo box converters each time they render a value and passed to the I18N label
     * decorator.
     */
    private final ObjectProperty<Language> language = new SimpleObjectProperty<>();

    public FXPrescriptionVisionPopupChangeViewComponent() {

        // The no-argument form includes the title label and the matching top offset on the combo
        // column.
        init(true);
    }

    public FXPrescriptionVisionPopupChangeViewComponent(boolean withTitleLabel) {

        init(withTitleLabel);
    }

    private void init(boolean withTitleLabel) {

        // Labels go in the first column and combo boxes in the second, each filled GP first and
        // pharmacy second, so the rows line up side by side.
        this.getChildren().addAll(buildChangeVisibilityBoxLabels(withTitleLabel), buildChangeVisibilityComboBoxes(withTitleLabel));
    }

    public void setModel(final FXPrescription prescription) {

        // Unbinding must happen before the field is replaced, because unbindProperties reads
        // this.model; reversing the order would leave the old prescription tied to the combos and
        // still receiving selections.
        this.unbindProperties();
        this.model = prescription;
        this.bindProperties(model);
    }

    /**
     * A null prescription binds nothing. With bindBidirectional, each combo box first takes the
     * prescription's current value, so opening on a model with vision set to false shows the
     * private option.
     */
    public void bindProperties(final FXPrescription fxPrescription) {

        if (fxPrescription != null) {
            getChangeVisibilityPharmacyCombobox().valueProperty().bindBidirectional(fxPrescription.visionProperty());
            getChangeVisibilityGPCombobox().valueProperty().bindBidirectional(fxPrescription.visionOtherPrescriberProperty());
        }
    }

    /**
     * Does nothing when no model is bound, for example on the first setModel call.
     */
    public void unbindProperties() {

        if (this.model != null) {
            getChangeVisibilityPharmacyCombobox().valueProperty().unbindBidirectional(model.visionProperty());
            getChangeVisibilityGPCombobox().valueProperty().unbindBidirectional(model.visionOtherPrescriberProperty());
        }
    }

    /**
     * Created lazily and cached, so the layout and the binding code always work on the same combo
     * box instance.
     */
    public ComboBox<VisionOtherPrescriber> getChangeVisibilityGPCombobox() {

        if (changeVisibilityGPComboBox == null) {
            changeVisibilityGPComboBox = new ComboBox<>();
            changeVisibilityGPComboBox.setPrefWidth(FXConstants.PIXELS_200);
            changeVisibilityGPComboBox.setMinHeight(FXConstants.PIXELS_22);
            changeVisibilityGPComboBox.setMaxHeight(FXConstants.PIXELS_22);

            // Offers every VisionOtherPrescriber constant in enum declaration order.
            ObservableList<VisionOtherPrescriber> visionOtherPrescribers = FXCollections.observableArrayList(Arrays.stream(VisionOtherPrescriber.values()).toList());
            changeVisibilityGPComboBox.setItems(visionOtherPrescribers);

            // toString localizes the enum constant with the language read at render time.
            // fromString treats the text as a constant name, and null text gives null.
            changeVisibilityGPComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<VisionOtherPrescriber>() {
                @Override
                public String toString(final VisionOtherPrescriber status) {

                    return I18NUtility.getMessageForLanguage(status, getLanguage());
                }

                @Override
                public VisionOtherPrescriber fromString(final String text) {

                    return (null != text) ? VisionOtherPrescriber.valueOf(text) : null;
                }
            }));
        }

        return changeVisibilityGPComboBox;
    }

    public ComboBox<Boolean> getChangeVisibilityPharmacyCombobox() {

        if (changeVisibilityPharmacyComboBox == null) {

            changeVisibilityPharmacyComboBox = new ComboBox<>();
            changeVisibilityPharmacyComboBox.setPrefWidth(FXConstants.PIXELS_200);
            changeVisibilityPharmacyComboBox.setMinHeight(FXConstants.PIXELS_22);
            changeVisibilityPharmacyComboBox.setMaxHeight(FXConstants.PIXELS_22);

            // true is listed first, so the public option appears above the private one.
            changeVisibilityPharmacyComboBox.setItems(FXCollections.observableArrayList(true, false));
            changeVisibilityPharmacyComboBox.setConverter(new NullSafeStringConverter<>(new StringConverter<Boolean>() {

                @Override
                public String toString(final Boolean value) {

                    // Any value other than Boolean.TRUE, including null, renders as the private
                    // message; for example, a prescription whose vision is null shows "private".
                    return Boolean.TRUE.equals(value)
                            ? I18NUtility.getMessageForLanguage("Configuration.prescription.visibility.popup.change.visibility.pharmacy.combobox.public",
                            getLanguage())
                            : I18NUtility.getMessageForLanguage("Configuration.prescription.visibility.popup.change.visibility.pharmacy.combobox.private",
                            getLanguage());
                }

                // The text is ignored; the currently selected item is returned
                @Override
                public Boolean fromString(final String text) {
                    return changeVisibilityPharmacyComboBox.getSelectionModel()
                            .getSelectedItem();
                }
            }));
        }

        return changeVisibilityPharmacyComboBox;
    }

    private Label getChangeVisibilityLabel() {

        if (changeVisibilityLabel == null) {

            changeVisibilityLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.change.visibility.title",
                    languageProperty());
            changeVisibilityLabel.setPadding(new Insets(0, 0, FXConstants.PIXELS_20, 0));
        }

        return changeVisibilityLabel;
    }

    private Label getChangeVisibilityGPLabel() {

        if (changeVisibilityGPLabel == null) {

            changeVisibilityGPLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.change.visibility.gp",
                    languageProperty());
            changeVisibilityGPLabel.setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_20, 0));
        }

        return changeVisibilityGPLabel;
    }

    private Label getChangeVisibilityPharmacyLabel() {

        if (changeVisibilityPharmacyLabel == null) {

            changeVisibilityPharmacyLabel = I18NControlDecorator.I18N(new Label(),
                    "Configuration.prescription.visibility.popup.change.visibility.pharmacy",
                    languageProperty());
            changeVisibilityPharmacyLabel.setPadding(new Insets(0, FXConstants.PIXELS_20, FXConstants.PIXELS_10, 0));
        }

        return changeVisibilityPharmacyLabel;
    }

    /**
     * The title label is added only when withTitleLabel is true; the GP and pharmacy labels are
     * always present.
     */
    private VBox buildChangeVisibilityBoxLabels(final boolean withTitleLabel) {

        final VBox box = new VBox();

        if (withTitleLabel) {
            box.getChildren().add(getChangeVisibilityLabel());
        }

        box.getChildren().add(getChangeVisibilityGPLabel());
        box.getChildren().add(getChangeVisibilityPharmacyLabel());

        return box;
    }

    private VBox buildChangeVisibilityComboBoxes(final boolean withTitleLabel) {

        final VBox vBox = new VBox();

        final VBox changeVisibilityGPComboboxBox = new VBox();
        changeVisibilityGPComboboxBox.setPadding(new Insets(0, 0, FXConstants.PIXELS_12, 0));
        changeVisibilityGPComboboxBox.getChildren().addAll(getChangeVisibilityGPCombobox());
        vBox.getChildren().add(changeVisibilityGPComboboxBox);

        final VBox changeVisibilityPharmaComboboxBox = new VBox();
        changeVisibilityPharmaComboboxBox.getChildren().addAll(getChangeVisibilityPharmacyCombobox());
        vBox.getChildren().add(changeVisibilityPharmaComboboxBox);

        if (withTitleLabel) {
            // With a title present, the 32-pixel top inset moves the combo boxes down past the
            // title row so they sit beside the GP and pharmacy labels.
            vBox.setPadding(new Insets(FXConstants.PIXELS_32, 0d, 0d, 0d));
        }

        return vBox;
    }

    public Language getLanguage() {

        return language.get();
    }

    public void setLanguage(final Language language) {

        this.language.set(language);
    }

    /**
     * Handed to I18NControlDecorator for each label, so label texts come from this property rather
     * than from a value fixed at build time.
     */
    protected ObjectProperty<Language> languageProperty() {

        return language;
    }
}
