/*
 * One row of the health approach overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Five strings set through plain setters; nothing is computed, and an unset field stays null.
 */
public class HealthApproachOverviewData {

    private String title;
    private String promoter;
    /**
     * Start and end dates are both text. An end date that is never set leaves endDate null, and
     * the bean has no order check between the two dates.
     */
    private String startDate;
    private String endDate;
    /**
     * Status is stored as a string, not an enum, so any value can be set.
     */
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getPromoter() {
        return promoter;
    }

    public void setPromoter(final String promoter) {
        this.promoter = promoter;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(final String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }
}
