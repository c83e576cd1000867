/*
 * Stores Country attributes as their ISO alpha-2 code string and looks the country up again by
 * that code on load. autoApply makes it apply to every Country attribute.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.Country;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class CountryAttributeConverter implements AttributeConverter<Country, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final Country country) {
        return country == null ? null : country.getIsoAlpha2Code();
    }

    @Override
    @Nullable
    public Country convertToEntityAttribute(final String isoCode) {
        if (isoCode == null) {
            return null;
        }
        // The lookup reports an unknown code by returning null, as the next check relies on.
        final Country country = Country.forIsoAlpha2Code(isoCode);
        // Turning an unknown code into an exception keeps a bad column value from silently loading
        // as a missing country.
        if (country == null) {
            throw new IllegalArgumentException("Unsupported country iso code: " + isoCode);
        }
        return country;
    }
}
