/*
 * Request to resolve a caregiver by SSIN, exposing a fixed type tag and the number as a string.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.identifier.Ssin;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CaregiverBySsinResolveRequestDTO extends AbstractResolveRequestDTO {
    private final Ssin ssin;

    public CaregiverBySsinResolveRequestDTO(final Ssin ssin) {
        super();
        // Validate.notNull throws a NullPointerException on null, so getSsin never meets a missing
        // value.
        this.ssin = Validate.notNull(ssin);
    }

    public String getType() {
        return "CAREGIVER_SSIN";
    }

    public String getSsin() {
        return ssin.asString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Only the SSIN is compared; two requests for one SSIN are equal even though their
        // correlation ids, and so their response keys, differ.
        final CaregiverBySsinResolveRequestDTO that = (CaregiverBySsinResolveRequestDTO) o;
        return Objects.equals(ssin, that.ssin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssin);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("ssin", ssin).toString();
    }
}
