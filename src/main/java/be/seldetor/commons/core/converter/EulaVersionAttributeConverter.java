/*
 * Stores EulaVersion attributes through asString and rebuilds them with EulaVersion.of; autoApply
 * makes it the default for that type.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.EulaVersion;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

@Converter(autoApply = true)
public class EulaVersionAttributeConverter implements AttributeConverter<EulaVersion, String> {

    @Override
    public String convertToDatabaseColumn(final EulaVersion eulaVersion) {
        return eulaVersion == null ? null : eulaVersion.asString();
    }

    @Override
    public EulaVersion convertToEntityAttribute(final String eulaVersion) {
        // Only null is handled here; any other text goes straight to EulaVersion.of, and whatever
        // that does with malformed input is what the load sees.
        return eulaVersion == null
            ? null
            : EulaVersion.of(eulaVersion);
    }
}
