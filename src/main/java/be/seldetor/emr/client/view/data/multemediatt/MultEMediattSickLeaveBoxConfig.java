/*
 * Holds the choices of a sick-leave box as bindable JavaFX properties: a record language taken
 * from the patient, print and publish-to-Helena flags that both start false, and whether the
 * Helena label is shown. Subclasses override the accessors with their own fields, so code holding
 * a subclass instance reads those fields instead of these.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class MultEMediattSickLeaveBoxConfig {

    private final ObjectProperty<Language> recordLanguageProperty;
    private final SimpleBooleanProperty print = new SimpleBooleanProperty();
    private final SimpleBooleanProperty publishHelena = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHelenaLabel = new SimpleBooleanProperty();
    private final FXPatient patient;

    public MultEMediattSickLeaveBoxConfig(final FXPatient patient, final boolean isHelenaAvailableForPatient) {
        // The patient is dereferenced before any field is stored, so a null patient throws
        // NullPointerException here. The language is copied once and is not tied to the patient
        // afterwards.
        recordLanguageProperty = new SimpleObjectProperty<>(patient.getRecordLanguage());
        // Setting false repeats the property default. It makes explicit that print and Helena
        // publishing both start unticked.
        printProperty().set(false);
        publishHelenaProperty().set(false);
        // This writes the field directly instead of going through showHelenaLabelProperty(). A
        // subclass override of that accessor is therefore not reached, and this class's own field
        // always receives the value.
        showHelenaLabel.set(isHelenaAvailableForPatient);
        this.patient = patient;
    }

    public FXPatient getPatient() {
        return patient;
    }

    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    public ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    public boolean isPrint() {
        return print.get();
    }

    public SimpleBooleanProperty printProperty() {
        return print;
    }

    public boolean isPublishHelena() {
        return publishHelena.get();
    }

    public SimpleBooleanProperty publishHelenaProperty() {
        return publishHelena;
    }

    public boolean isShowHelenaLabel() {
        return showHelenaLabel.get();
    }

    public SimpleBooleanProperty showHelenaLabelProperty() {
        return showHelenaLabel;
    }

}
