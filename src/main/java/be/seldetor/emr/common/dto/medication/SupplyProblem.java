/*
 * SupplyProblem.
 */
package be.seldetor.emr.common.dto.medication;

import java.util.Date;

/**
 * A supply problem: its reason, its impact, some additional information, and its start date, end
 * date and expected end date.
 */
public class SupplyProblem {

    private String additionalInformation;
    /**
     * endDate and expectedEndDate are separate fields. Nothing here relates them to each other or
     * to startDate, so any order, or a null in any of them, is accepted.
     */
    private Date endDate;
    private Date expectedEndDate;
    private String impact;
    private String reason;
    private Date startDate;

    /**
     * The Date fields are mutable objects that are stored and returned as given. A caller that
     * changes one changes the value held here.
     */
    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(final String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public Date getExpectedEndDate() {
        return expectedEndDate;
    }

    public void setExpectedEndDate(final Date expectedEndDate) {
        this.expectedEndDate = expectedEndDate;
    }

    public String getImpact() {
        return impact;
    }

    public void setImpact(final String impact) {
        this.impact = impact;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(final String reason) {
        this.reason = reason;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }
}
