/*
 * Holds one entry of a medication statement's dosage history: the dosage and the period during
 * which it applied.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Dosage and period are set independently. Either may be null, and unknown JSON properties are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class MedicationStatementDosageTypeVO {

    private DosageTypeVO dosage;
    private PeriodTypeVO period;

    public Optional<DosageTypeVO> getDosage() {
        return Optional.ofNullable(dosage);
    }

    public void setDosage(final DosageTypeVO dosage) {
        this.dosage = dosage;
    }

    /**
     * Wraps the stored period. The period's own start and end getters return raw values that may
     * be null.
     */
    public Optional<PeriodTypeVO> getPeriod() {
        return Optional.ofNullable(period);
    }

    public void setPeriod(final PeriodTypeVO period) {
        this.period = period;
    }

    /**
     * The classes must match exactly, then each field is compared through its own equals. For
     * periods that means equal start and equal end.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final MedicationStatementDosageTypeVO that = (MedicationStatementDosageTypeVO) o;

        return Objects.equals(dosage, that.dosage) &&
                Objects.equals(period, that.period);
    }

    /**
     * Hash of the same two fields, 961 when both are null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(dosage, period);
    }

    /**
     * Nested values print through their own toString, for example
     * period=[startDate=...,endDate=...].
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("dosage", dosage)
                .append("period", period)
                .toString();
    }

}
