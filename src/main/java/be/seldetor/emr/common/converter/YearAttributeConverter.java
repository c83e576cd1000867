/*
 * Stores a java.time.Year as its number in an integer column.
 */
package be.seldetor.emr.common.converter;

import java.time.Year;

import jakarta.persistence.AttributeConverter;
import jakarta.persistence.Converter;

/**
 * Each direction passes null through unchanged, so an entity with no Year stores a null column,
 * and a null column reads back as a null Year.
 */
@Converter
public class YearAttributeConverter implements AttributeConverter<Year, Integer> {

    @Override
    public Integer convertToDatabaseColumn(final Year year) {
        // The column holds the year's number as is, with no offset or encoding.
        return year == null ? null : year.getValue();
    }

    @Override
    public Year convertToEntityAttribute(final Integer value) {
        // Year.of throws a DateTimeException for a column value outside the range Year supports,
        // which is minus to plus 999,999,999; it does not clamp the value.
        return value == null ? null : Year.of(value);
    }
}
