/*
 * Holds a patient's consent flag together with the author and creation date of that consent, as
 * observable JavaFX properties for UI binding. Each value has a getter, a setter and a property
 * accessor over one shared property object, so setter calls reach bound listeners.
 */
package be.seldetor.emr.dto.javafx;

import java.util.Date;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

public class FXPrivacyManagementData {

    /**
     * The raw SimpleObjectProperty constructors compile with unchecked warnings. Consent starts
     * false, while author and date start null.
     */
    private final SimpleBooleanProperty patientConsent = new SimpleBooleanProperty();
    private final SimpleObjectProperty<FXExternalCaregiver> consentAuthor = new SimpleObjectProperty();
    private final SimpleObjectProperty<Date> consentCreationDate = new SimpleObjectProperty();

    public boolean getPatientConsent() {
        return patientConsent.getValue();
    }

    public void setPatientConsent(boolean patientConsent) {
        this.patientConsent.setValue(patientConsent);
    }

    public SimpleBooleanProperty patientConsentProperty() {
        return patientConsent;
    }

    public boolean getExportSumehr() {
        return patientConsent.getValue();
    }

    public FXExternalCaregiver getConsentAuthor() {
        return consentAuthor.getValue();
    }

    public void setConsentAuthor(FXExternalCaregiver author) {
        this.consentAuthor.setValue(author);
    }

    public SimpleObjectProperty<FXExternalCaregiver> consentAuthorProperty() {
        return consentAuthor;
    }

    public Date getConsentCreationDate() {
        return consentCreationDate.getValue();
    }

    public void setConsentCreationDate(Date date) {
        this.consentCreationDate.setValue(date);
    }

    public SimpleObjectProperty<Date> consentCreationDateProperty() {
        return consentCreationDate;
    }
}
