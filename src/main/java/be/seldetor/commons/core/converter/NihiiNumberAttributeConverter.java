/*
 * Maps NihiiNumber attributes to their string form and back, parsing on load through the NIHII
 * identifier type. autoApply makes every NihiiNumber attribute use it, and null passes through in
 * both directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class NihiiNumberAttributeConverter implements AttributeConverter<NihiiNumber, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final NihiiNumber nihii) {
        return nihii == null ? null : nihii.asString();
    }

    @Override
    @Nullable
    public NihiiNumber convertToEntityAttribute(final String nihii) {
        // A null column is returned as null before any parsing.
        if (nihii == null) {
            return null;
        }
        // The NIHII type gives an empty Optional when the stored text is not a number it accepts.
        final Optional<NihiiNumber> optional = Identifier.Type.NIHII.of(nihii);
        if (optional.isPresent()) {
            return optional.get();
        }
        // That case becomes an exception carrying the stored value, so invalid data halts the load
        // instead of loading as null.
        throw new IllegalArgumentException("Unsupported nihii number: " + nihii);
    }
}
