/*
 * Model for a retraction overview. It adds an attestation resource id, a letter and a list of
 * digital attestations to the confirmation options it inherits. The attestation list is held
 * twice, as a plain List and as an observable list property that wraps it, and the setter replaces
 * both together so that they stay in step.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;

public class RetractionOverview extends MultEMediattPatientConfirmationOptionsBoxConfig {

    /**
     * It starts as an empty string instead of null, so bound text controls show nothing until an
     * id is set.
     */
    private final StringProperty attestationResourceId = new SimpleStringProperty("");
    private final ObjectProperty<FXLetter> letter = new SimpleObjectProperty<>();
    /**
     * FXCollections.observableList wraps this list without copying it. Edits made through the
     * plain list returned by getDigitalAttestations() change the property's contents but do not
     * notify its listeners.
     */
    private List<DigitalAttestation> digitalAttestationsValue = new ArrayList<>();
    private final SimpleListProperty<DigitalAttestation> digitalAttestations = new SimpleListProperty<>(FXCollections.observableList(
            digitalAttestationsValue));

    /**
     * The argument order differs from the superclass: here the Helena flag comes first, while the
     * parent takes the eBox flag first.
     */
    public RetractionOverview(final boolean isHelenaAvailableForPatient, final boolean isEboxDisabled, final FXPatient patient) {
        super(isEboxDisabled, patient, isHelenaAvailableForPatient);
    }

    public String getAttestationResourceId() {
        return attestationResourceId.get();
    }

    public void setAttestationResourceId(final String attestationResourceId) {
        this.attestationResourceId.set(attestationResourceId);
    }

    public StringProperty attestationResourceIdProperty() {
        return attestationResourceId;
    }

    public List<DigitalAttestation> getDigitalAttestations() {
        return digitalAttestationsValue;
    }

    /**
     * The passed list becomes the new backing list and is not copied. Setting the property's value
     * to a fresh observable wrapper fires change listeners on digitalAttestationsProperty().
     */
    public void setDigitalAttestations(final List<DigitalAttestation> digitalAttestations) {
        this.digitalAttestationsValue = digitalAttestations;
        this.digitalAttestations.setValue(FXCollections.observableList(digitalAttestations));
    }

    public SimpleListProperty<DigitalAttestation> digitalAttestationsProperty() {
        return digitalAttestations;
    }

    public FXLetter getLetter() {
        return letter.get();
    }

    public void setLetter(final FXLetter letter) {
        this.letter.set(letter);
    }

    public ObjectProperty<FXLetter> letterProperty() {
        return letter;
    }
}
