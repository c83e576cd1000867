/*
 * One row of the lab result overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Four string fields; the bean stores and returns them without conversion, and fields that are
 * never set stay null.
 */
public class LabResultOverviewData {

    private String date;
    private String lab;
    /**
     * The reference number is kept as a String, so any leading zeros or letters survive unchanged.
     */
    private String referenceNumber;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public String getLab() {
        return lab;
    }

    public void setLab(final String lab) {
        this.lab = lab;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(final String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
