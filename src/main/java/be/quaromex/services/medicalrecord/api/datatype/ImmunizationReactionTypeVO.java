/*
 * Holds a reaction that followed an immunization: when it started, a reference to the observation
 * that details it and whether the patient reported it.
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
public class ImmunizationReactionTypeVO {

    /**
     * All three fields are optional and set independently; the getters wrap each in Optional, so
     * null never reaches a caller.
     */
    private DateTimeType date;
    private DomainReferenceType detail;
    /**
     * Boxed so that an unknown reported flag stays apart from false.
     */
    private Boolean reported;

    public Optional<DateTimeType> getDate() {
        return Optional.ofNullable(date);
    }

    public void setDate(final DateTimeType date) {
        this.date = date;
    }

    /**
     * Returns the reference to the observation that details the reaction, or empty when none was
     * set.
     */
    public Optional<DomainReferenceType> getDetail() {
        return Optional.ofNullable(detail);
    }

    public void setDetail(final DomainReferenceType detail) {
        this.detail = detail;
    }

    /**
     * Optional.empty means reported was never given or was given as null, not that it is false.
     */
    public Optional<Boolean> getReported() {
        return Optional.ofNullable(reported);
    }

    public void setReported(final Boolean reported) {
        this.reported = reported;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ImmunizationReactionTypeVO that = (ImmunizationReactionTypeVO) o;

        // Compares all three fields with Objects.equals, so two reactions with the same date but a
        // different detail reference are not equal.
        return Objects.equals(date, that.date) &&
                Objects.equals(detail, that.detail) &&
                Objects.equals(reported, that.reported);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals; a field added to one method must be added to the
        // other.
        return Objects.hash(date, detail, reported);
    }

    @Override
    public String toString() {
        // Unset fields print as <null>, e.g. [date=...,detail=<null>,reported=<null>].
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("date", date)
                .append("detail", detail)
                .append("reported", reported)
                .toString();
    }

}
