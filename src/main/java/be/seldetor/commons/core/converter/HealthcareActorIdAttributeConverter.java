package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

/**
 * Maps HealthcareActorId attributes to a string column and back, parsing on load through the
 * HEALTHCARE_ACTOR_ID identifier type. autoApply makes every HealthcareActorId attribute use it
 * automatically.
 */
@Converter(autoApply = true)
public class HealthcareActorIdAttributeConverter implements AttributeConverter<HealthcareActorId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final HealthcareActorId healthcareActorId) {
        return healthcareActorId == null ? null : healthcareActorId.asString();
    }

    @Override
    @Nullable
    public HealthcareActorId convertToEntityAttribute(final String ehealthContactId) {
        // Null short-circuits to null, so only actual stored text reaches the parser.
        if (ehealthContactId == null) {
            return null;
        }
        // Parsing returns an empty Optional for text the HEALTHCARE_ACTOR_ID type does not accept.
        final Optional<HealthcareActorId> optional = Identifier.Type.HEALTHCARE_ACTOR_ID.of(ehealthContactId);
        if (optional.isPresent()) {
            return optional.get();
        }
        // An empty parse result becomes an exception that includes the stored value, so the
        // failing row can be located; the message calls it an ehealth contact id.
        throw new IllegalArgumentException("Unsupported ehealth contact id: " + ehealthContactId);
    }
}
