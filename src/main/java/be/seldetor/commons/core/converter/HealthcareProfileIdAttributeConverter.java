/*
 * Maps HealthcareProfileId attributes to a string column and back, parsing on load through the
 * HEALTHCARE_PROFILE_ID identifier type. Because autoApply is set, every HealthcareProfileId
 * attribute uses this converter, and null passes through in both directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class HealthcareProfileIdAttributeConverter implements AttributeConverter<HealthcareProfileId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final HealthcareProfileId healthcareProfileId) {
        return healthcareProfileId == null ? null : healthcareProfileId.asString();
    }

    @Override
    @Nullable
    public HealthcareProfileId convertToEntityAttribute(final String healthcareProfileId) {
        // Null stays null, so only real stored text is parsed.
        if (healthcareProfileId == null) {
            return null;
        }
        // The identifier type reports text it cannot parse as an empty Optional instead of
        // throwing.
        final Optional<HealthcareProfileId> optional = Identifier.Type.HEALTHCARE_PROFILE_ID.of(healthcareProfileId);
        if (optional.isPresent()) {
            return optional.get();
        }
        // Only reached on an empty parse result; the exception carries the stored value so the
        // offending row can be traced.
        throw new IllegalArgumentException("Unsupported healthcare profile id: " + healthcareProfileId);
    }
}
