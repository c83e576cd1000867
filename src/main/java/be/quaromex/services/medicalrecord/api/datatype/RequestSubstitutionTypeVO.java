/*
 * Holds whether a medication request allows substitution and the coded reasons for that choice.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Both fields are nullable, and unknown JSON properties are skipped when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class RequestSubstitutionTypeVO {

    /**
     * Boxed, so an unstated choice (null) stays distinct from an explicit false. getAllowed is
     * empty only in that case.
     */
    private Boolean allowed;
    /**
     * Kept as the caller's list reference and returned as is. An empty list reads back as a
     * present Optional.
     */
    private List<CodingTypeVO> reason;

    public Optional<Boolean> getAllowed() {
        return Optional.ofNullable(allowed);
    }

    public void setAllowed(final Boolean allowed) {
        this.allowed = allowed;
    }

    public Optional<List<CodingTypeVO>> getReason() {
        return Optional.ofNullable(reason);
    }

    public void setReason(final List<CodingTypeVO> reason) {
        this.reason = reason;
    }

    /**
     * The classes must match exactly, then allowed and the reason list are compared. The list is
     * compared in order, so the same codings in another order are unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final RequestSubstitutionTypeVO that = (RequestSubstitutionTypeVO) o;

        return Objects.equals(allowed, that.allowed) &&
                Objects.equals(reason, that.reason);
    }

    /**
     * Uses the same two fields as equals, giving 961 when both are null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(allowed, reason);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("allowed", allowed)
                .append("reason", reason)
                .toString();
    }

}
