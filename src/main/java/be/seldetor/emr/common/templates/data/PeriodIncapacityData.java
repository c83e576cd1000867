/*
 * PeriodIncapacityData.
 */
package be.seldetor.emr.common.templates.data;

import be.seldetor.emr.common.enums.medical.PeriodReasonType;
import be.seldetor.emr.common.enums.medical.SickLeavePeriodType;

import java.util.Date;

/**
 * One period with a start and end date, a reason, a sick leave period type and an inavailability
 * number.
 */
public class PeriodIncapacityData {

    /**
     * Nothing checks that endDate follows startDate, and either may be null.
     */
    private Date endDate;
    /**
     * An Integer rather than int, so null means no value was set, which differs from zero;
     * unboxing a null into an int throws NullPointerException.
     */
    private Integer inavailability;
    /**
     * Both enums may be null; a template must handle an unset reason or period type.
     */
    private PeriodReasonType reason;
    private SickLeavePeriodType sickLeavePeriodType;
    private Date startDate;

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(final Date endDate) {
        this.endDate = endDate;
    }

    public Integer getInavailability() {
        return inavailability;
    }

    public void setInavailability(final Integer inavailability) {
        this.inavailability = inavailability;
    }

    public PeriodReasonType getReason() {
        return reason;
    }

    public void setReason(final PeriodReasonType reason) {
        this.reason = reason;
    }

    public SickLeavePeriodType getSickLeavePeriodType() {
        return sickLeavePeriodType;
    }

    public void setSickLeavePeriodType(final SickLeavePeriodType sickLeavePeriodType) {
        this.sickLeavePeriodType = sickLeavePeriodType;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(final Date startDate) {
        this.startDate = startDate;
    }
}
