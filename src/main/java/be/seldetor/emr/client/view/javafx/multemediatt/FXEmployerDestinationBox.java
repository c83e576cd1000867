/*
 * Edits the employer destination of an attestation: a localized error label and header above a
 * two-column grid holding the employer name field and a diagnosis-inclusion combo. setModel takes
 * the first destination from the view data and clears the previous one's combo items. It then sets
 * the record language that drives every label and combo text, and binds the controls to the
 * destination's properties in both directions. The combo and text field are created on first
 * access and reused across models.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.utils.ToStringConverter;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.client.view.data.multemediatt.Destination;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.mult.emediatt.DiagnoseInclusionType;
import be.seldetor.emr.common.utils.I18NUtility;
import be.seldetor.javafx.util.FXConstants;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class FXEmployerDestinationBox extends StackPane {

    private final Label errorLabel;
    private final Label headerText;
    private final Label employerLabel;
    private final Label diagnoseLabel;
    private ComboBox<DiagnoseInclusionType> diagnoseCombobox;
    private TextField employerNameTextField;
    /**
     * Initialized at declaration so the constructor's I18N calls can use it; setModel changes it
     * to switch the language of labels and combo text.
     */
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private Destination model;

    public FXEmployerDestinationBox() {
        setPadding(new Insets(FXConstants.PIXELS_2, FXConstants.PIXELS_2, FXConstants.PIXELS_2, FXConstants.PIXELS_2));
        errorLabel = I18NControlDecorator.I18N(new Label(), "mult.emediat.daas.error", recordLanguageProperty);
        errorLabel.getStyleClass().add("error-label");

        headerText = I18NControlDecorator.I18N(new Label(), "mult.emediat.employer.destination.header", recordLanguageProperty);
        employerLabel = I18NControlDecorator.I18N(new Label(), "mult.emediat.employer.destination.employer.label", recordLanguageProperty);
        diagnoseLabel = I18NControlDecorator.I18N(new Label(), "mult.emediat.employer.destination.employer.diagnose", recordLanguageProperty);

        ColumnConstraints col1 = new ColumnConstraints();
        col1.setHalignment(HPos.LEFT);
        // The label column takes 15% of the width and the input column the remaining 85%.
        col1.setPercentWidth(15);

        ColumnConstraints col2 = new ColumnConstraints();
        col2.setHalignment(HPos.LEFT);
        col2.setPercentWidth(85);

        GridPane gridPane = new GridPane();
        gridPane.getColumnConstraints().addAll(col1, col2);
        gridPane.add(employerLabel, 0, 0);
        gridPane.add(getEmployerNameTextField(), 1, 0);
        gridPane.add(diagnoseLabel, 0, 1);
        gridPane.add(getDiagnoseCombobox(), 1, 1);
        getChildren().add(new VBox(FXConstants.PIXELS_5, errorLabel, headerText, gridPane));
    }

    public void setModel(final CreateAttestationViewData viewData) {
        if (model != null) {
            unbindProperties();
        }
        // Null when view data is missing or has no destinations, in which case nothing is bound;
        // only the first destination is ever edited.
        model = viewData != null && viewData.getDestinations() != null && viewData.getDestinations().size() > 0 ? viewData.getDestinations().get(0) : null;
        // Falls back to Language.NL when no view data is given.
        recordLanguageProperty.set(viewData != null ? viewData.getRecordLanguage() : Language.NL);
        if (this.model != null) {
            bindProperties();
        }
    }

    private void unbindProperties() {
        getEmployerNameTextField().textProperty().unbindBidirectional((Property) model.nameProperty());
        getDiagnoseCombobox().valueProperty().unbindBidirectional(model.diagnoseInclusionTypeProperty());
        // Clearing the items keeps the next destination's types from being appended to the
        // previous list.
        getDiagnoseCombobox().getItems().clear();
    }

    private void bindProperties() {
        // Items are added before binding because bindBidirectional first copies the model's
        // current value into the combo, which should already list it.
        getDiagnoseCombobox().getItems().addAll(model.getDiagnoseInclusionTypes());
        getDiagnoseCombobox().valueProperty().bindBidirectional(model.diagnoseInclusionTypeProperty());
        // Raw Property cast so the name property fits bindBidirectional's generic signature
        // against the text property.
        getEmployerNameTextField().textProperty().bindBidirectional((Property) model.nameProperty());
    }

    private ComboBox<DiagnoseInclusionType> getDiagnoseCombobox() {
        if (diagnoseCombobox == null) {
            ComboBox<DiagnoseInclusionType> combo = new ComboBox<>();
            combo.setConverter(new ToStringConverter<>() {
                @Override
                public String toString(final DiagnoseInclusionType diagnoseInclusionType) {
                    // Each type is rendered in the record language read at conversion time, not
                    // captured when the combo is built.
                    return I18NUtility.getMessageForLanguage(diagnoseInclusionType, recordLanguageProperty.get());
                }
            });
            diagnoseCombobox = combo;
        }
        return diagnoseCombobox;
    }

    private TextField getEmployerNameTextField() {
        if (employerNameTextField == null) {
            employerNameTextField = new TextField();
        }
        return employerNameTextField;
    }
}
