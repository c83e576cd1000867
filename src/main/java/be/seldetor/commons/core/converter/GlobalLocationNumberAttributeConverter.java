/*
 * Maps GlobalLocationNumber attributes to their string form and back, parsing on load through the
 * GLOBAL_LOCATION_NUMBER identifier type. Because autoApply is set, every attribute of that type
 * uses this converter without being annotated.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.GlobalLocationNumber;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class GlobalLocationNumberAttributeConverter implements AttributeConverter<GlobalLocationNumber, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final GlobalLocationNumber globalLocation) {
        return globalLocation == null ? null : globalLocation.asString();
    }

    @Override
    @Nullable
    public GlobalLocationNumber convertToEntityAttribute(final String globalLocation) {
        // Null is returned as null so an absent number never reaches the parser.
        if (globalLocation == null) {
            return null;
        }
        // The identifier type reports text it cannot parse as an empty Optional instead of
        // throwing.
        final Optional<GlobalLocationNumber> optional = Identifier.Type.GLOBAL_LOCATION_NUMBER.of(globalLocation);
        if (optional.isPresent()) {
            return optional.get();
        }
        // An empty result is escalated to an exception carrying the stored value, so invalid data
        // halts the load instead of loading as null.
        throw new IllegalArgumentException("Unsupported global location number: " + globalLocation);
    }
}
