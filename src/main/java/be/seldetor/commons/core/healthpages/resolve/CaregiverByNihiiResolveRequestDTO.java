/*
 * Request to resolve a caregiver by NIHII number, exposing a fixed type tag and the number as a
 * string.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.identifier.NihiiNumber;

import java.util.Objects;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

public class CaregiverByNihiiResolveRequestDTO extends AbstractResolveRequestDTO {
    private final NihiiNumber nihii;

    public CaregiverByNihiiResolveRequestDTO(final NihiiNumber nihii) {
        super();
        // Validate.notNull throws a NullPointerException on null, so every instance holds a number
        // and getNihii cannot fail.
        this.nihii = Validate.notNull(nihii);
    }

    public String getType() {
        return "CAREGIVER_NIHII";
    }

    public String getNihii() {
        return nihii.asString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Equality and hash use only the NIHII number, not the inherited correlation id, so two
        // requests for one number are equal yet key different entries in a resolve response.
        final CaregiverByNihiiResolveRequestDTO that = (CaregiverByNihiiResolveRequestDTO) o;
        return Objects.equals(nihii, that.nihii);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nihii);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("nihii", nihii).toString();
    }
}
