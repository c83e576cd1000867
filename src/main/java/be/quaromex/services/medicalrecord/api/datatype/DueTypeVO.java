/*
 * Expresses when a goal target is due, either as a calendar date-time or as a duration. Each is
 * held in its own nullable field and read back through Optional.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

/**
 * Due type.
 *
 * <p>
 * Indicates the due date or duration of a goal target.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DueTypeVO {

    /**
     * The two fields are independent, so both, one or neither may be set. No equals is defined, so
     * two instances are equal only if they are the same object.
     */
    private DateTimeType dueDate;
    private DurationTypeVO dueDuration;

    /**
     * Calendar date value.
     *
     * @return Optional calendar date
     */
    public Optional<DateTimeType> getDueDate() {
        return Optional.ofNullable(dueDate);
    }

    /**
     * Set calendar date value.
     *
     * @param dueDate Calendar date
     */
    public void setDueDate(final DateTimeType dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Time amount value.
     *
     * @return Optional time amount
     */
    public Optional<DurationTypeVO> getDueDuration() {
        return Optional.ofNullable(dueDuration);
    }

    /**
     * Set time amount value.
     *
     * @param dueDuration Time amount
     */
    public void setDueDuration(final DurationTypeVO dueDuration) {
        this.dueDuration = dueDuration;
    }
}
