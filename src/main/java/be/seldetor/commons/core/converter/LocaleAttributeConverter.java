/*
 * Stores Locale attributes as BCP 47 language tags, for example "nl-BE", and parses the tag back
 * on load; autoApply makes it the default for Locale.
 */
package be.seldetor.commons.core.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Locale;

@Converter(autoApply = true)
public class LocaleAttributeConverter implements AttributeConverter<Locale, String> {

    @Override
    public String convertToDatabaseColumn(final Locale locale) {
        return locale == null ? null : locale.toLanguageTag();
    }

    @Override
    public Locale convertToEntityAttribute(final String locale) {
        // forLanguageTag does not throw on an ill-formed tag; it keeps only the well-formed
        // leading subtags, so bad text can load as a partial or empty locale.
        return locale == null ? null : Locale.forLanguageTag(locale);
    }
}
