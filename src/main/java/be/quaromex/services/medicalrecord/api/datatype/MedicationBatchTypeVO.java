/*
 * Holds the packaged batch of a medication: its lot number and expiration date.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Both fields are nullable and independent, and unknown JSON properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class MedicationBatchTypeVO {

    private String lotNumber;
    private DateTimeType expirationDate;

    /**
     * Gives an empty Optional when no lot number was set. An empty string is kept as a present
     * value.
     */
    public Optional<String> getLotNumber() {
        return Optional.ofNullable(lotNumber);
    }

    public void setLotNumber(final String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public Optional<DateTimeType> getExpirationDate() {
        return Optional.ofNullable(expirationDate);
    }

    public void setExpirationDate(final DateTimeType expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * Requires the exact same class, then compares both fields. Lot numbers compare
     * case-sensitively, so AB12 and ab12 are different batches.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final MedicationBatchTypeVO that = (MedicationBatchTypeVO) o;

        return Objects.equals(lotNumber, that.lotNumber) &&
                Objects.equals(expirationDate, that.expirationDate);
    }

    /**
     * Built from the same two fields as equals. With both null it is 31 squared, 961.
     */
    @Override
    public int hashCode() {
        return Objects.hash(lotNumber, expirationDate);
    }

    /**
     * Renders as [lotNumber=...,expirationDate=...], with <null> for unset fields.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("lotNumber", lotNumber)
                .append("expirationDate", expirationDate)
                .toString();
    }

}
