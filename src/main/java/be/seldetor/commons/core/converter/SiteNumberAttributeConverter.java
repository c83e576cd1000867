/*
 * Keeps SiteNumber attributes in a string column via asString and rebuilds them through the
 * SITE_NUMBER identifier type on load. autoApply makes it apply to every SiteNumber attribute.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.SiteNumber;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class SiteNumberAttributeConverter implements AttributeConverter<SiteNumber, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final SiteNumber siteNumber) {
        return siteNumber == null ? null : siteNumber.asString();
    }

    @Override
    @Nullable
    public SiteNumber convertToEntityAttribute(final String siteNumber) {
        // A null column loads as null without a parse attempt.
        if (siteNumber == null) {
            return null;
        }

        // Text the SITE_NUMBER type rejects fails the load, with the value in the message, instead
        // of producing a null site number.
        return Identifier.Type.SITE_NUMBER.of(siteNumber)
            .orElseThrow(() -> new IllegalArgumentException("Unsupported siteNumber: " + siteNumber));

    }
}
