/*
 * Converts HealthcareOrganizationNumber attributes to their string form for storage and back
 * through the HEALTHCARE_ORGANIZATION_NUMBER identifier type on load. autoApply makes it the
 * default mapping for every attribute of that type, and null passes through unchanged in both
 * directions.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.identifier.HealthcareOrganizationNumber;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.util.Optional;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class HealthcareOrganizationNumberAttributeConverter
    implements AttributeConverter<HealthcareOrganizationNumber, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final HealthcareOrganizationNumber healthcareOrganizationNumber) {
        return healthcareOrganizationNumber == null ? null : healthcareOrganizationNumber.asString();
    }

    @Override
    @Nullable
    public HealthcareOrganizationNumber convertToEntityAttribute(final String healthcareOrganizationNumber) {
        // Handled before parsing so a null column yields a null attribute rather than an
        // exception.
        if (healthcareOrganizationNumber == null) {
            return null;
        }
        // An empty Optional here means the stored text is not a number this identifier type
        // accepts.
        final Optional<HealthcareOrganizationNumber> optional =
            Identifier.Type.HEALTHCARE_ORGANIZATION_NUMBER.of(healthcareOrganizationNumber);
        if (optional.isPresent()) {
            return optional.get();
        }
        // The value is wrapped in brackets in the message, so leading or trailing whitespace or an
        // empty string in the column stays visible when the load fails.
        throw new IllegalArgumentException("Unsupported healthcare organization number: ["
            + healthcareOrganizationNumber + "]");
    }
}
