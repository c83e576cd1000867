/*
 * Holds the date of a physiotherapy prescription and the prescriber's first and last names as
 * separate strings, stored as given, with no validation and null until set.
 */
package be.seldetor.emr.common.templates.data;

public class PhysioPrescriptionData {

    /**
     * A string rather than a Date, so callers pass it already formatted.
     */
    private String prescriptionDate;
    private String prescriberFirstName;
    private String prescriberLastName;

    public String getPrescriptionDate() {
        return prescriptionDate;
    }

    public void setPrescriptionDate(String prescriptionDate) {
        this.prescriptionDate = prescriptionDate;
    }

    public String getPrescriberFirstName() {
        return prescriberFirstName;
    }

    public void setPrescriberFirstName(String prescriberFirstName) {
        this.prescriberFirstName = prescriberFirstName;
    }

    public String getPrescriberLastName() {
        return prescriberLastName;
    }

    public void setPrescriberLastName(String prescriberLastName) {
        this.prescriberLastName = prescriberLastName;
    }
}
