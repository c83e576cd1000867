package be.seldetor.commons.core.converter;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.springframework.lang.Nullable;

/**
 * Maps LocalDateTime attributes to JDBC Timestamp columns for every entity, since autoApply is on.
 */
@Converter(autoApply = true)
public class LocalDateTimeAttributeConverter implements AttributeConverter<LocalDateTime, Timestamp> {

    @Override
    @Nullable
    public Timestamp convertToDatabaseColumn(final LocalDateTime localDateTime) {
        // Timestamp.valueOf and toLocalDateTime both work field by field, so a value reads back
        // with the same date, wall-clock time and nanoseconds; null maps to null both ways.
        return localDateTime == null ? null : Timestamp.valueOf(localDateTime);
    }

    @Override
    @Nullable
    public LocalDateTime convertToEntityAttribute(final Timestamp sqlTimestamp) {
        return sqlTimestamp == null ? null : sqlTimestamp.toLocalDateTime();
    }
}
