/*
 * Holds a period as a start and an end date-time; either may be null, which leaves the period open
 * on that side.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Unknown JSON properties are ignored. Start and end are set independently, and no code here
 * compares them with each other.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class PeriodTypeVO {

    private DateTimeType startDate;
    private DateTimeType endDate;

    /**
     * Returns the stored value directly, possibly null, unlike the Optional getters of the other
     * value types, so callers must check for null themselves.
     */
    public DateTimeType getStartDate() {
        return startDate;
    }

    public void setStartDate(final DateTimeType startDate) {
        this.startDate = startDate;
    }

    public DateTimeType getEndDate() {
        return endDate;
    }

    public void setEndDate(final DateTimeType endDate) {
        this.endDate = endDate;
    }

    /**
     * The classes must match exactly, then start and end are compared by DateTimeType equals. Two
     * open-ended periods with the same start and both ends null are equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final PeriodTypeVO that = (PeriodTypeVO) o;

        return Objects.equals(startDate, that.startDate) &&
                Objects.equals(endDate, that.endDate);
    }

    /**
     * Uses the same two fields as equals. A fully open period with both dates null hashes to 961.
     */
    @Override
    public int hashCode() {
        return Objects.hash(startDate, endDate);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("startDate", startDate)
                .append("endDate", endDate)
                .toString();
    }

}
