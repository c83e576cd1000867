/*
 * Stores CbeNumber attributes as their string form and parses them back through the CBE identifier
 * type when an entity is loaded. autoApply makes JPA use it for every CbeNumber attribute
 * automatically.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.CbeNumber;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class CbeNumberAttributeConverter implements AttributeConverter<CbeNumber, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final CbeNumber cbe) {
        return cbe == null ? null : cbe.asString();
    }

    @Override
    @Nullable
    public CbeNumber convertToEntityAttribute(final String cbe) {
        // A null column short-circuits to null, so parsing only ever sees real stored text.
        if (cbe == null) {
            return null;
        }
        final Optional<CbeNumber> optional = Identifier.Type.CBE.of(cbe);
        if (optional.isPresent()) {
            return optional.get();
        }
        // Reached only when CBE parsing gave an empty Optional. The offending text goes into the
        // message so the bad row can be found.
        throw new IllegalArgumentException("Unsupported cbe number: " + cbe);
    }
}
