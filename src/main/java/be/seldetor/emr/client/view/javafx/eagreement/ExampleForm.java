/*
 * Shows a translated title above a label that mirrors the record id of the current patient.
 * setPatient moves the label's text binding from the old patient to the new one. setRecordLanguage
 * feeds the language property that is handed to the title's I18N decoration.
 */
package be.seldetor.emr.client.view.javafx.eagreement;

import be.seldetor.emr.client.controls.I18NControlDecorator;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import javafx.beans.binding.ObjectBinding;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

public final class ExampleForm extends VBox {

    private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>();

    private FXPatient patient;

    private Label statusLabel;

    public ExampleForm() {
        buildForm();
    }

    public void setPatient(final FXPatient patient) {
        final FXPatient oldModel = this.patient;
        if (oldModel != null) {
            // Unbinding first matters when null is passed: the label stops following the old
            // patient and keeps the last text it showed.
            unbindProperties(oldModel);
        }
        this.patient = patient;
        if (this.patient != null) {
            bindProperties(this.patient);
        }
    }

    public void setRecordLanguage(final Language recordLanguage) {
        this.recordLanguage.set(recordLanguage);
    }

    private void buildForm() {
        getChildren().add(buildTitle());
        getChildren().add(getStatusLabel());
    }

    private Label buildTitle() {
        final Label requestTitle = I18NControlDecorator.I18N(new Label(), "tab.title.treatments", recordLanguage);
        requestTitle.getStyleClass().add("module-sub-title");
        requestTitle.setAlignment(Pos.TOP_LEFT);
        // The left inset is one seventh of the form's width when the binding is evaluated; a form
        // 700 px wide gives 100 px.
        requestTitle.paddingProperty().bind(new ObjectBinding<Insets>() {
            @Override
            protected Insets computeValue() {
                return new Insets(0.0d, 0.0d, 0.0d, getWidth() / 7.0d);
            }
        });

        return requestTitle;
    }

    private void bindProperties(final FXPatient patient) {
        // The raw cast lets the property be bound to the label text without its value type being
        // checked at compile time.
        getStatusLabel().textProperty().bind((ObservableValue) patient.patientRecordIdProperty());
    }

    private void unbindProperties(final FXPatient patient) {
        getStatusLabel().textProperty().unbind();
    }

    private Label getStatusLabel() {
        // buildForm calls this during construction, so this same label is the one later bound and
        // unbound.
        if (statusLabel == null) {
            statusLabel = new Label();
        }

        return statusLabel;
    }
}
