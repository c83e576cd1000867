/*
 * Holds the choices of a patient confirmation options box as JavaFX properties that a view can
 * bind to: the record language, whether to send to the eBox, whether to print, and whether the
 * Helena label is shown. The constructor sets the starting delivery channel from the eBox flag, so
 * eBox and print always start as opposites. It keeps its own patient, language and Helena-label
 * fields alongside the parent's, and overrides the parent's accessors so that callers reach this
 * class's copies.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXPatient;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class MultEMediattPatientConfirmationOptionsBoxConfig extends MultEMediattSickLeaveBoxConfig {

    /**
     * This is a separate property from the parent's language property. Because the getters are
     * overridden, code that binds through this type only ever sees this one.
     */
    private final ObjectProperty<Language> recordLanguageProperty;
    private final SimpleBooleanProperty sendToEbox = new SimpleBooleanProperty();
    private final SimpleBooleanProperty sendToPrint = new SimpleBooleanProperty();
    private final SimpleBooleanProperty showHelenaLabel = new SimpleBooleanProperty();

    private final FXPatient patient;
    private final boolean isEboxDisabled;

    public MultEMediattPatientConfirmationOptionsBoxConfig(final boolean isEboxDisabled, final FXPatient patient,
            final boolean isHelenaAvailableForPatient) {
        super(patient, isHelenaAvailableForPatient);
        this.patient = patient;
        this.isEboxDisabled = isEboxDisabled;

        // The property is seeded once from the patient. Later changes to the patient's record
        // language do not flow into it.
        recordLanguageProperty = new SimpleObjectProperty<>(patient.getRecordLanguage());
        // Exactly one channel starts selected. If eBox is disabled, print is true and eBox is
        // false; if it is enabled, the reverse holds. Nothing keeps the two exclusive after
        // construction.
        sendToEboxProperty().set(!isEboxDisabled);
        sendToPrintProperty().set(isEboxDisabled);
        // The parent constructor has already set its own showHelenaLabel field. This line sets the
        // field that the overridden accessor returns, so both hold the same starting value.
        showHelenaLabelProperty().set(isHelenaAvailableForPatient);
    }

    public boolean isEboxDisabled() {
        return isEboxDisabled;
    }

    @Override
    public FXPatient getPatient() {
        return patient;
    }

    @Override
    public Language getRecordLanguage() {
        return recordLanguageProperty.get();
    }

    @Override
    public ObjectProperty<Language> recordLanguageProperty() {
        return recordLanguageProperty;
    }

    public boolean isSendToEbox() {
        return sendToEbox.get();
    }

    public SimpleBooleanProperty sendToEboxProperty() {
        return sendToEbox;
    }

    public boolean isSendToPrint() {
        return sendToPrint.get();
    }

    public SimpleBooleanProperty sendToPrintProperty() {
        return sendToPrint;
    }

    @Override
    public boolean isShowHelenaLabel() {
        return showHelenaLabel.get();
    }

    @Override
    public SimpleBooleanProperty showHelenaLabelProperty() {
        return showHelenaLabel;
    }

}
