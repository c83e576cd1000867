/*
 * One row of the period overview print.
 */
package be.seldetor.emr.client.service.impl.printing;

/**
 * Four string fields with plain accessors; fields that are never set stay null.
 */
public class PeriodOverviewData {

    /**
     * The period type is free text, not an enum.
     */
    private String periodType;
    private String reason;
    private String startDate;
    /**
     * An open-ended period can leave endDate null, because the bean has no default value and does
     * not compare it with startDate.
     */
    private String endDate;

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(final String periodType) {
        this.periodType = periodType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(final String reason) {
        this.reason = reason;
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
}
