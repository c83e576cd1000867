/*
 * Stores HealthcareEntityId attributes as their string form and rebuilds them through the
 * HEALTHCARE_ENTITY_ID identifier type on load. With autoApply on, every attribute of that type is
 * converted without a @Convert annotation, and null passes through both ways.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class HealthcareEntityIdAttributeConverter implements AttributeConverter<HealthcareEntityId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final HealthcareEntityId healthcareEntityId) {
        return healthcareEntityId == null ? null : healthcareEntityId.asString();
    }

    @Override
    @Nullable
    public HealthcareEntityId convertToEntityAttribute(final String healthcareEntityId) {
        // A null column loads as null without a parse attempt.
        if (healthcareEntityId == null) {
            return null;
        }
        // The identifier type signals unparseable text with an empty Optional rather than an
        // exception.
        final Optional<HealthcareEntityId> optional = Identifier.Type.HEALTHCARE_ENTITY_ID.of(healthcareEntityId);
        if (optional.isPresent()) {
            return optional.get();
        }
        // That empty case is turned into an exception naming the stored value, so bad data stops
        // the load instead of silently becoming null.
        throw new IllegalArgumentException("Unsupported healthcare entity id: " + healthcareEntityId);
    }
}
