/*
 * Holds when an immunization occurred, either as a date-time or as a free text when no exact date
 * is known.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ImmunizationOccurrenceTypeVO {

    /**
     * The two setters are independent, so both fields may be set at once, or neither; nothing here
     * chooses between them.
     */
    private DateTimeType occurrenceDateTime;
    private String occurrenceString;

    /**
     * Empty when no date-time was set or it was set to null. The free text is then read separately
     * through getOccurrenceString.
     */
    public Optional<DateTimeType> getOccurrenceDateTime() {
        return Optional.ofNullable(occurrenceDateTime);
    }

    public void setOccurrenceDateTime(final DateTimeType occurrenceDateTime) {
        this.occurrenceDateTime = occurrenceDateTime;
    }

    public Optional<String> getOccurrenceString() {
        return Optional.ofNullable(occurrenceString);
    }

    public void setOccurrenceString(final String occurrenceString) {
        this.occurrenceString = occurrenceString;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ImmunizationOccurrenceTypeVO that = (ImmunizationOccurrenceTypeVO) o;

        // Compares both fields, so two occurrences with the same date-time differ when only one of
        // them also carries text. Two occurrences with both fields null are equal.
        return Objects.equals(occurrenceDateTime, that.occurrenceDateTime) &&
                Objects.equals(occurrenceString, that.occurrenceString);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal occurrences at equal hashes.
        return Objects.hash(occurrenceDateTime, occurrenceString);
    }

    @Override
    public String toString() {
        // Prints both fields, with <null> for the one that is unset.
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("occurrenceDateTime", occurrenceDateTime)
                .append("occurrenceString", occurrenceString)
                .toString();
    }

}
