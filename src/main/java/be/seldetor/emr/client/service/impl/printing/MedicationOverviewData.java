/*
 * One row of the medication overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Four string fields with plain getters and setters; unset fields stay null, and nothing is
 * derived.
 */
public class MedicationOverviewData {

    private String title;
    /**
     * Both last-active dates are preformatted text. An unset end date leaves lastActiveEndDate
     * null, and no ordering between the two is checked.
     */
    private String lastActiveStartDate;
    private String lastActiveEndDate;
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getLastActiveStartDate() {
        return lastActiveStartDate;
    }

    public void setLastActiveStartDate(final String lastActiveStartDate) {
        this.lastActiveStartDate = lastActiveStartDate;
    }

    public String getLastActiveEndDate() {
        return lastActiveEndDate;
    }

    public void setLastActiveEndDate(final String lastActiveEndDate) {
        this.lastActiveEndDate = lastActiveEndDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
