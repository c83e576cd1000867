/*
 * Maps UUID attributes to their canonical 36-character text form and back. It carries no
 * @Converter annotation, so it is not applied automatically and an attribute has to name it.
 */
package be.seldetor.commons.core.converter;

import jakarta.persistence.AttributeConverter;

import java.util.UUID;

import org.springframework.lang.Nullable;

public class UuidAttributeConverter implements AttributeConverter<UUID, String> {

    @Override
    @Nullable
    public String convertToDatabaseColumn(final UUID attribute) {
        return attribute == null ? null : attribute.toString();
    }

    @Override
    @Nullable
    public UUID convertToEntityAttribute(final String dbData) {
        // UUID.fromString throws IllegalArgumentException on text that is not a UUID, matching how
        // the other converters report bad column values.
        return dbData == null ? null : UUID.fromString(dbData);
    }
}
