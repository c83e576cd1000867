/*
 * A plain, unannotated holder for a patient's reimbursement overview: health insurances, contact
 * persons, chronic years and two flags. It is not persisted or serialized through annotations. The
 * setters store the given collections by reference, and nothing is copied or checked for null.
 */
package be.seldetor.emr.dto.javafx;

import java.time.Year;
import java.util.List;
import java.util.Set;

public class FXReimbursementHistory {

    private List<FXHealthInsurance> healthInsurances;
    private List<FXContactPerson> contactPersons;

    /**
     * A Set, so each Year appears at most once whatever order it was added in.
     */
    private Set<Year> chronicYears;

    /**
     * Both flags default to false until set. Their meaning is assigned by whoever fills this
     * object, since this class never computes them.
     */
    private boolean healthInsuranceCreated;
    private boolean gmdAccessEnabled;

    public List<FXHealthInsurance> getHealthInsurances() {
        return healthInsurances;
    }

    public void setHealthInsurances(List<FXHealthInsurance> healthInsurances) {
        this.healthInsurances = healthInsurances;
    }

    public List<FXContactPerson> getContactPersons() {
        return contactPersons;
    }

    public void setContactPersons(List<FXContactPerson> contactPersons) {
        this.contactPersons = contactPersons;
    }

    public Set<Year> getChronicYears() {
        return chronicYears;
    }

    public void setChronicYears(Set<Year> chronicYears) {
        this.chronicYears = chronicYears;
    }

    public boolean isGmdAccessEnabled() {
        return gmdAccessEnabled;
    }

    public void setGmdAccessEnabled(boolean gmdAccessEnabled) {
        this.gmdAccessEnabled = gmdAccessEnabled;
    }

    public boolean isHealthInsuranceCreated() {
        return healthInsuranceCreated;
    }

    public void setHealthInsuranceCreated(boolean healthInsuranceCreated) {
        this.healthInsuranceCreated = healthInsuranceCreated;
    }

}
