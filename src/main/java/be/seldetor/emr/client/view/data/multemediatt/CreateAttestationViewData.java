/*
 * Holds the state behind the create-attestation screen, on top of the patient confirmation options
 * set up by the superclass. Destinations and diagnoses are list properties, so views observe both
 * a list being replaced and changes to its contents. The other diagnose starts as a blank
 * Diagnose. Sick leave, stay periods and contact people are plain fields that notify no one.
 * daasError is an observable flag.
 */
package be.seldetor.emr.client.view.data.multemediatt;

import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPeriod;
import be.seldetor.emr.dto.javafx.FXSickLeave;

import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

public class CreateAttestationViewData extends MultEMediattPatientConfirmationOptionsBoxConfig {

    /**
     * Created without an initial list, so getDestinations returns null until setDestinations is
     * called; the constructor only initialises diagnoses.
     */
    private final SimpleListProperty<Destination> destinations = new SimpleListProperty<>(this, "destinations");
    private final SimpleListProperty<Diagnose> diagnoses = new SimpleListProperty<>(this, "diagnoses");
    /**
     * Starts as a fresh blank Diagnose, so a view can bind to its fields at once without a null
     * check.
     */
    private final SimpleObjectProperty<Diagnose> otherDiagnose = new SimpleObjectProperty<>(this, "otherDiagnose", new Diagnose());
    private final BooleanProperty daasError = new SimpleBooleanProperty(this, "daasError", false);
    /**
     * These three are plain fields: setting them fires no listeners, so they must be set before a
     * view reads them.
     */
    private FXSickLeave sickLeave;
    private List<FXPeriod> stayPeriods;
    private List<FXContactPerson> contactPeople;

    public CreateAttestationViewData(final FXPatient patient,
                                     final boolean isEboxDisabled,
                                     final boolean isHelenaAvailableForPatient) {
        // The superclass takes the arguments in a different order, with the e-box flag first and
        // then the patient.
        super(isEboxDisabled, patient, isHelenaAvailableForPatient);
        // Starts the diagnoses as an empty immutable list. Since the observable wrapper is backed
        // by it, new diagnoses must arrive through setDiagnoses, not by adding to getDiagnoses.
        setDiagnoses(List.of());
    }

    public List<FXPeriod> getStayPeriods() {
        return stayPeriods;
    }

    public void setStayPeriods(final List<FXPeriod> stayPeriods) {
        this.stayPeriods = stayPeriods;
    }

    public FXSickLeave getSickLeave() {
        return sickLeave;
    }

    public void setSickLeave(final FXSickLeave sickLeave) {
        this.sickLeave = sickLeave;
    }

    public List<Destination> getDestinations() {
        return destinations.get();
    }

    public void setDestinations(final List<Destination> destinations) {
        // FXCollections.observableList wraps the given list without copying it. Later changes made
        // directly to the passed list are therefore not reported to listeners, though they show
        // through the property.
        this.destinations.set(FXCollections.observableList(destinations));
    }

    public SimpleListProperty<Destination> destinationsProperty() {
        return destinations;
    }

    public List<Diagnose> getDiagnoses() {
        return diagnoses.get();
    }

    public void setDiagnoses(final List<Diagnose> diagnoses) {
        this.diagnoses.set(FXCollections.observableList(diagnoses));
    }

    public SimpleListProperty<Diagnose> diagnosesProperty() {
        return diagnoses;
    }

    public boolean isDaasError() {
        return daasError.get();
    }

    public void setDaasError(final boolean daasError) {
        this.daasError.set(daasError);
    }

    public BooleanProperty daasErrorProperty() {
        return daasError;
    }

    public List<FXContactPerson> getContactPeople() {
        return contactPeople;
    }

    public void setContactPeople(final List<FXContactPerson> contactPeople) {
        this.contactPeople = contactPeople;
    }

    public Diagnose getOtherDiagnose() {
        return otherDiagnose.get();
    }

    public void setOtherDiagnose(final Diagnose otherDiagnose) {
        this.otherDiagnose.set(otherDiagnose);
    }

    public SimpleObjectProperty<Diagnose> otherDiagnoseProperty() {
        return otherDiagnose;
    }
}
