/*
 * Holds a length of time as a value, an optional maximum and a unit of time.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

/**
 * Duration type.
 * <p>
 * Length of time type of Quantity.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DurationTypeVO {

    /**
     * Unlike most value types here, the getters return these fields as they are, so callers get
     * null rather than an empty Optional when a value is unset.
     */
    private Double duration;
    /**
     * Nothing checks that durationMax is at least duration or that either value is non-negative; a
     * duration of 2.0 with a maximum of 1.0 is stored as given.
     */
    private Double durationMax;
    private UnitOfTime durationUnit;

    /**
     * duration value.
     *
     * @return duration value
     */
    public Double getDuration() {
        return duration;
    }

    /**
     * Set duration value.
     *
     * @param duration duration value
     */
    public void setDuration(final Double duration) {
        this.duration = duration;
    }

    /**
     * Maximum duration value.
     *
     * @return duration value
     */
    public Double getDurationMax() {
        return durationMax;
    }

    /**
     * Set maximum duration value.
     *
     * @param durationMax duration value
     */
    public void setDurationMax(final Double durationMax) {
        this.durationMax = durationMax;
    }

    /**
     * Duration unit value.
     *
     * @return unit value
     */
    public UnitOfTime getDurationUnit() {
        return durationUnit;
    }

    /**
     * Set duration unit value.
     *
     * @param durationUnit unit value
     */
    public void setDurationUnit(final UnitOfTime durationUnit) {
        this.durationUnit = durationUnit;
    }
}
