/*
 * Stores Ssin attributes as their string form and parses them back through the SSIN identifier
 * type on load. With autoApply set, every Ssin attribute uses it, and null passes through in both
 * directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Ssin;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class SsinAttributeConverter implements AttributeConverter<Ssin, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final Ssin ssin) {
        return ssin == null ? null : ssin.asString();
    }

    @Override
    @Nullable
    public Ssin convertToEntityAttribute(final String ssin) {
        // Null short-circuits to null, so the parser only sees real stored text.
        if (ssin == null) {
            return null;
        }
        // An empty Optional here means the SSIN type does not accept the stored text.
        final Optional<Ssin> optional = Identifier.Type.SSIN.of(ssin);
        if (optional.isPresent()) {
            return optional.get();
        }
        // The brackets around the value expose stray whitespace or an empty string when the load
        // fails.
        throw new IllegalArgumentException("Unsupported ssin number: [" + ssin + "]");
    }
}
