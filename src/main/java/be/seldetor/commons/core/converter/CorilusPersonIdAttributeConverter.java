/*
 * Converts the person identifier to its string form for storage and back through the
 * CORILUS_PERSON_ID identifier type on load. autoApply makes it the default mapping for every
 * attribute of that type, and null passes through unchanged in both directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class CorilusPersonIdAttributeConverter implements AttributeConverter<CorilusPersonId, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final CorilusPersonId corilusPersonId) {
        return corilusPersonId == null ? null : corilusPersonId.asString();
    }

    @Override
    @Nullable
    public CorilusPersonId convertToEntityAttribute(final String corilusPersonId) {
        // Checked first so a null column never reaches the parser and loads as a null attribute.
        if (corilusPersonId == null) {
            return null;
        }
        final Optional<CorilusPersonId> optional = Identifier.Type.CORILUS_PERSON_ID.of(corilusPersonId);
        if (optional.isPresent()) {
            return optional.get();
        }
        // Only reached when parsing yields nothing; the exception names the raw value so the
        // failing record is easy to find.
        throw new IllegalArgumentException("Unsupported corilus person id: " + corilusPersonId);
    }
}
