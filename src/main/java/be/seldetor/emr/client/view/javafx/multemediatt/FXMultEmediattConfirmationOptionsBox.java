/*
 * Shows the patient confirmation options for an attestation: an eBox checkbox, a print checkbox,
 * an error text shown while neither is chosen, and a Helena info line. setModel unbinds the
 * previous model and binds the new one. The checkboxes are tied both ways to the model's send
 * flags, the error text and the Helena line follow model properties, and the initial choice is
 * written from the model's eBox-disabled flag. The popup view shares the same model, so a change
 * here reaches its Retract button.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import static be.seldetor.emr.client.controls.I18NControlDecorator.I18N;
import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_20;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

import be.seldetor.emr.client.view.data.multemediatt.MultEMediattPatientConfirmationOptionsBoxConfig;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.util.FXTools;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class FXMultEmediattConfirmationOptionsBox extends StackPane {

    private final Label headerText;
    private final Label nothingSelectedText;
    private final HBox helenaBox;
    private final CheckBox eboxCheckbox;
    private final Label eboxInactiveLabel;
    private final CheckBox printCheckbox;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private MultEMediattPatientConfirmationOptionsBoxConfig model;

    public FXMultEmediattConfirmationOptionsBox(){
        setPadding(new Insets(PIXELS_2, PIXELS_2, PIXELS_2, PIXELS_2));

        {
            headerText = I18N(new Label(), "mult.emediat.patientconfirmation.header", recordLanguageProperty);
            nothingSelectedText = I18N(new Label(), "mult.emediatt.toast.no.confirmation.selected.message", recordLanguageProperty);

            nothingSelectedText.getStyleClass().add("error-label");
            final HBox headerBox = new HBox(PIXELS_5, headerText, nothingSelectedText);

            final Label helenaInfoText = I18N(new Label(), "mult.emediat.patientconfirmation.printinfo", recordLanguageProperty);
            final Label helenaIcon = new Label();
            helenaIcon.setGraphic(FXTools.buildHelenaGraphic());
            helenaIcon.setPadding(new Insets(0,0,0,PIXELS_5));

            eboxCheckbox = I18N(new CheckBox(), "mult.emediatt.patientconfirmation.ebox", recordLanguageProperty);
            eboxCheckbox.setPadding(new Insets(0, 0, 0, PIXELS_10));
            eboxInactiveLabel = I18N(new Label(), "mult.emediat.patientconfirmation.inactive", recordLanguageProperty);
            // Stays hidden until a bound model reports eBox as disabled.
            eboxInactiveLabel.setVisible(false);
            final HBox eboxBox = new HBox(PIXELS_5, eboxCheckbox, eboxInactiveLabel);

            printCheckbox = I18N(new CheckBox(), "mult.emediatt.patientconfirmation.print", recordLanguageProperty);
            printCheckbox.setPadding(new Insets(0, 0, 0, PIXELS_10));

            helenaBox = new HBox();
            {
                helenaBox.setPadding(new Insets(PIXELS_5, 0, 0, PIXELS_20));
                // Managed follows visible, so a hidden Helena line takes no vertical space.
                helenaBox.managedProperty().bind(helenaBox.visibleProperty());
                helenaBox.getChildren().addAll(
                    helenaInfoText,
                    helenaIcon,
                    new Label(" helena.")
                );
            }


            getChildren().add(new VBox(PIXELS_5, headerBox, eboxBox, printCheckbox, helenaBox));
        }

    }

    public void setModel(final MultEMediattPatientConfirmationOptionsBoxConfig model) {
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    private void unbindProperties() {
        // Restores the enabled, unlabelled state before the next model is bound, because
        // bindProperties sets these values directly rather than through bindings.
        eboxCheckbox.setDisable(false);
        eboxInactiveLabel.setVisible(false);

        printCheckbox.setDisable(false);

        eboxCheckbox.selectedProperty().unbindBidirectional(sync(model.sendToEboxProperty()));
        printCheckbox.selectedProperty().unbindBidirectional(sync(model.sendToPrintProperty()));
        helenaBox.visibleProperty().unbind();
    }

    private void bindProperties(final MultEMediattPatientConfirmationOptionsBoxConfig model) {
        recordLanguageProperty.set(model.getRecordLanguage());

        // Shown only while both send flags are false: eBox off and print off shows it, and either
        // one on hides it.
        nothingSelectedText.visibleProperty().bind(new BooleanBinding() {
            {
                bind(model.sendToPrintProperty());
                bind(model.sendToEboxProperty());
            }
            @Override
            protected boolean computeValue() {
                return !model.isSendToEbox() && !model.isSendToPrint();
            }
        });

        // The two-way bindings are set before the setSelected calls below, so those calls write
        // the defaults into the model as well.
        eboxCheckbox.selectedProperty().bindBidirectional(sync(model.sendToEboxProperty()));
        printCheckbox.selectedProperty().bindBidirectional(sync(model.sendToPrintProperty()));
        helenaBox.visibleProperty().bind(model.showHelenaLabelProperty());

        // Disable Ebox box by default
        eboxCheckbox.setDisable(true);
        // Example: with eBox disabled true, eBox is unchecked, print is checked and locked, and
        // the inactive label shows; with false, eBox is checked and print is unchecked and
        // editable.
        eboxCheckbox.setSelected(!model.isEboxDisabled());
        eboxInactiveLabel.setVisible(model.isEboxDisabled());

        // If eBox is disabled, set the paper option by default
        printCheckbox.setSelected(model.isEboxDisabled());
        printCheckbox.setDisable(model.isEboxDisabled());

    }

}
