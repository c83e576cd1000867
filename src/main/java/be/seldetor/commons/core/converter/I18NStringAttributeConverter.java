/*
 * Persists an I18NString as one JSON text column holding its labels as a map keyed by Language,
 * and rebuilds it with I18NString.of from that map on load. Both directions share one Jackson
 * ObjectMapper, and any failure is reported as IllegalArgumentException with the offending input.
 * autoApply makes it the mapping for every I18NString attribute.
 */
package be.seldetor.commons.core.converter;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.i18n.I18NString;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.io.IOException;
import java.util.Map;

import org.springframework.lang.Nullable;

@Converter(autoApply = true)
public class I18NStringAttributeConverter implements AttributeConverter<I18NString, String> {

    /**
     * The TypeReference keeps the generic key and value types at runtime, so Jackson produces
     * Language keys instead of a plain map with String keys.
     */
    private static final TypeReference<Map<Language, String>> TYPE_REFERENCE =
        new TypeReference<Map<Language, String>>() {
        };

    /**
     * A plain ObjectMapper with no extra configuration; keys and labels are written and read with
     * Jackson's default rules.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    @Override
    @Nullable
    public String convertToDatabaseColumn(final I18NString input) {
        try {
            // Only the label map from getAllLabels is serialized, so anything else held by the
            // I18NString is not stored.
            return input == null ? null : this.mapper.writeValueAsString(input.getAllLabels());
        } catch (JsonProcessingException | RuntimeException e) {
            throw new IllegalArgumentException("Could not convert the I18N string [" + input + "] to a JSON String.",
                e);
        }
    }

    @Override
    @Nullable
    public I18NString convertToEntityAttribute(final String input) {
        try {
            // The null check sits inside the try but cannot throw, so a null column simply loads
            // as null.
            if (input == null) {
                return null;
            }
            final Map<Language, String> labels = mapper.readValue(input, TYPE_REFERENCE);
            return I18NString.of(labels);
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Could not convert the I18N JSON [" + input
                + "] to a I18N String instance.", e);
        }
    }
}
