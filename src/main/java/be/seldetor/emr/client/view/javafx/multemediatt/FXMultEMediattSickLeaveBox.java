/*
 * Shows one row for the sick leave part of an attestation: an info label, a print checkbox and a
 * Helena publish checkbox. setModel unbinds any previous model, sets the record language, and ties
 * both checkboxes both ways to the model's print and publish flags. It then lets the context drive
 * the Helena checkbox visibility for the model's patient and binds the sick leave's hidden flag to
 * those two flags.
 */
package be.seldetor.emr.client.view.javafx.multemediatt;

import static be.seldetor.javafx.beans.property.SyncProperties.sync;
import static be.seldetor.javafx.util.FXConstants.PIXELS_10;
import static be.seldetor.javafx.util.FXConstants.PIXELS_2;
import static be.seldetor.javafx.util.FXConstants.PIXELS_5;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.client.di.Context;
import be.seldetor.emr.client.view.data.multemediatt.CreateAttestationViewData;
import be.seldetor.emr.client.view.data.multemediatt.MultEMediattSickLeaveBoxConfig;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.javafx.beans.property.SyncProperties;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.geometry.Insets;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

public class FXMultEMediattSickLeaveBox extends Pane {

    private final Label infoText;
    private final CheckBox printCheckbox;
    private final CheckBox helenaPublishCheckbox;
    private final ObjectProperty<Language> recordLanguageProperty = new SimpleObjectProperty<>();
    private MultEMediattSickLeaveBoxConfig model;
    private final Context context;

    public FXMultEMediattSickLeaveBox(final Context context) {
        setPadding(new Insets(PIXELS_2, PIXELS_2, PIXELS_2, PIXELS_2));

        {
            infoText = I18NControlDecorator.I18N(new Label(), "mult.emediatt.sickleave.info", recordLanguageProperty);
            printCheckbox = I18NControlDecorator.I18N(new CheckBox(), "mult.emediatt.sickleave.print", recordLanguageProperty);
            printCheckbox.setPadding(new Insets(0, 0, 0, PIXELS_10));
            helenaPublishCheckbox = I18NControlDecorator.I18N(new CheckBox(), "mult.emediatt.sickleave.helena.publish", recordLanguageProperty);
            // Managed follows visible, so when the context hides the Helena checkbox it takes no
            // space in the row.
            helenaPublishCheckbox.managedProperty().bind(helenaPublishCheckbox.visibleProperty());
            helenaPublishCheckbox.setPadding(new Insets(0, 0, 0, PIXELS_10));
            getChildren().add(new HBox(PIXELS_5, infoText, printCheckbox, helenaPublishCheckbox));
        }
        this.context = context;
    }

    /**
     * Takes a CreateAttestationViewData and keeps it in a MultEMediattSickLeaveBoxConfig field;
     * passing null only drops the current bindings.
     */
    public void setModel(final CreateAttestationViewData model) {
        if (this.model != null) {
            unbindProperties();
        }
        this.model = model;
        if (model != null) {
            bindProperties(model);
        }
    }

    private void unbindProperties() {
        printCheckbox.selectedProperty().unbindBidirectional(sync(model.printProperty()));
        helenaPublishCheckbox.selectedProperty().unbindBidirectional(sync(model.publishHelenaProperty()));
        helenaPublishCheckbox.visibleProperty().unbind();
        // Visibility is unbound first and then handed to the context again with null in place of a
        // patient, the counterpart of the call in bindProperties.
        context.bindHelenaPropertyFor(helenaPublishCheckbox.visibleProperty(), null);
    }

    private void bindProperties(final CreateAttestationViewData model) {
        // Setting this re-translates the info label and both checkboxes into the record's
        // language.
        recordLanguageProperty.set(model.getRecordLanguage());
        // The model properties are wrapped with sync before the two-way binding, so a click writes
        // the model and a model change ticks the box.
        printCheckbox.selectedProperty().bindBidirectional(sync(model.printProperty()));
        helenaPublishCheckbox.selectedProperty().bindBidirectional(sync(model.publishHelenaProperty()));

        context.bindHelenaPropertyFor(helenaPublishCheckbox.visibleProperty(), model.getPatient());

        // The sick leave is hidden when it is neither published nor printed
        model.getSickLeave().hiddenProperty().bind(new BooleanBinding() {
            {
                // Recomputes on either flag. For example, publish off and print on gives hidden
                // false; only both off gives hidden true.
                bind(SyncProperties.sync(model.publishHelenaProperty()));
                bind(SyncProperties.sync(model.printProperty()));

            }
            @Override
            protected boolean computeValue() {
                return !model.isPublishHelena() && !model.isPrint();
            }
        });
    }

}
