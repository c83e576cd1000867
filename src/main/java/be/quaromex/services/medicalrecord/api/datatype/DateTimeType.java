/*
 * Wraps one java.time value of varying precision (year, year-month, date, local date-time or
 * offset date-time) and uses its ISO text as the JSON form both ways. fromString picks the
 * precision from the text, and toString writes it back. The Temporal methods delegate to the
 * wrapped value and rewrap the result. toDate turns any precision into a java.util.Date at the
 * first moment of its period, in Europe/Brussels unless a zone is given. Ordering is by text, not
 * by instant.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAmount;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.Objects;

public class DateTimeType implements Temporal, Comparable<DateTimeType> {
    /**
     * Sentinel that fromString returns for zero-length text. toString returns null for it alone,
     * so Jackson writes it as JSON null, while a real date of 1 January 1970 prints as 1970-01-01.
     */
    @Deprecated(forRemoval = true) public static final DateTimeType NULL_DATE_TIME_TYPE = new DateTimeType(LocalDate.EPOCH);

    private final Temporal temporal;

    public DateTimeType(final Year year) {
        this.temporal = Objects.requireNonNull(year,"year should not be null");
    }

    public DateTimeType(final YearMonth yearMonth) {
        this.temporal = Objects.requireNonNull(yearMonth,"yearMonth should not be null");
    }

    public DateTimeType(final LocalDate date) {
        this.temporal = Objects.requireNonNull(date,"localDate should not be null");
    }

    public DateTimeType(final LocalDateTime date) {
        this.temporal = Objects.requireNonNull(date,"localDateTime should not be null");
    }

    public DateTimeType(final OffsetDateTime dateTime) {
        this.temporal = Objects.requireNonNull(dateTime,"dateTime should not be null");
    }

    /**
     * Skips the null check and accepts any Temporal; the Temporal methods use it to rewrap
     * results, which keep whatever class the wrapped value returns.
     */
    private DateTimeType(final Temporal temporal) {
        this.temporal = temporal;
    }

    @JsonCreator
    public static DateTimeType fromString(final String dateTimeString) {
        if (dateTimeString == null) {
            return null;
        }
        // A Z or + anywhere in the text, or a - after the T, selects offset parsing, e.g.
        // 2024-03-01T10:00:00+01:00 becomes an OffsetDateTime.
        if (dateTimeString.contains("Z") || dateTimeString.contains("+")
                || (dateTimeString.indexOf('T') >= 0 && dateTimeString.lastIndexOf('-') > dateTimeString.indexOf('T'))) {
            return new DateTimeType(OffsetDateTime.parse(dateTimeString, DateTimeFormatter.ISO_OFFSET_DATE_TIME));
        } else {
            // Length decides precision: 2024 gives Year, 2024-03 gives YearMonth, 2024-03-01 gives
            // LocalDate, and any other length goes to LocalDateTime.parse, which throws
            // DateTimeParseException for text it cannot read.
            return switch (dateTimeString.length()) {
                case 0 -> NULL_DATE_TIME_TYPE;
                case 4 -> new DateTimeType(Year.parse(dateTimeString));
                case 7 -> new DateTimeType(YearMonth.parse(dateTimeString));
                case 10 -> new DateTimeType(LocalDate.parse(dateTimeString));
                default -> new DateTimeType(LocalDateTime.parse(dateTimeString));
            };
        }
    }

    public Date toDate() {
        return toDateWithZoneId(ZoneId.of("Europe/Brussels"));
    }

    public Date toDateWithZoneId(final ZoneId zoneId) {
        // An offset value already fixes an instant, so zoneId is ignored. Local values are placed
        // in zoneId, and partial values take the start of their period, e.g. YearMonth 2024-03
        // becomes 2024-03-01T00:00 in that zone.
        if (Objects.requireNonNull(temporal) instanceof OffsetDateTime offsetDateTime) {
            return Date.from(offsetDateTime.toInstant());
        } else if (temporal instanceof LocalDateTime localDateTime) {
            return Date.from(localDateTime.atZone(zoneId).toInstant());
        } else if (temporal instanceof LocalDate date) {
            return Date.from(date.atStartOfDay().atZone(zoneId).toInstant());
        } else if (temporal instanceof YearMonth yearMonth) {
            return Date.from(yearMonth.atDay(1).atStartOfDay().atZone(zoneId).toInstant());
        } else if (temporal instanceof Year year) {
            return Date.from(Year.from(year).atDay(1).atStartOfDay().atZone(zoneId).toInstant());
        }
        // Fallback for any other wrapped class; Instant.from throws DateTimeException when the
        // value cannot yield an instant.
        return Date.from(Instant.from(temporal));
    }

    /**
     * Returns a date pattern that matches the wrapped precision and adds milliseconds only when
     * the nano field is non-zero, e.g. a LocalDateTime at 10:00:00.5 gets the .SSS form.
     */
    public String toDateFormat() {
        if (Objects.requireNonNull(temporal) instanceof OffsetDateTime offsetDateTime) {
            return offsetDateTime.getNano() == 0 ? "yyyy-MM-dd'T'HH:mm:ssXXX" : "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
        } else if (temporal instanceof LocalDateTime localDateTime) {
            return localDateTime.getNano() == 0 ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd'T'HH:mm:ss.SSS";
        } else if (temporal instanceof LocalDate) {
            return "yyyy-MM-dd";
        } else if (temporal instanceof YearMonth) {
            return "yyyy-MM";
        } else if (temporal instanceof Year) {
            return "yyyy";
        }
        return "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    }

    @JsonValue
    @Override
    public String toString() {
        // An offset value is formatted with ISO_OFFSET_DATE_TIME, so UTC prints as Z. The sentinel
        // test comes before the plain toString so that the sentinel prints as null rather than
        // 1970-01-01.
        if (temporal instanceof OffsetDateTime offsetDateTime) {
            return offsetDateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
        } else if (this == NULL_DATE_TIME_TYPE) {
            return null;
        }
        return temporal.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Equality is by wrapped value and its class, so Year 2024 and LocalDate 2024-01-01 differ
        // even though toDate gives them the same instant.
        if (o instanceof DateTimeType that) {
            return temporal.equals(that.temporal);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return temporal.hashCode();
    }

    @Override
    public boolean isSupported(final TemporalUnit unit) {
        return this.temporal.isSupported(unit);
    }

    /**
     * Each Temporal operation returns a new DateTimeType typed as Temporal, so callers must cast.
     * Units or fields the wrapped value does not support throw from that value, e.g. adding hours
     * to a LocalDate.
     */
    @Override
    public Temporal with(final TemporalField field, final long newValue) {
        return new DateTimeType(this.temporal.with(field, newValue));
    }

    @Override
    public Temporal with(final TemporalAdjuster adjuster) {
        return new DateTimeType(this.temporal.with(adjuster));
    }

    @Override
    public Temporal plus(final long amountToAdd, final TemporalUnit unit) {
        return new DateTimeType(this.temporal.plus(amountToAdd, unit));
    }

    @Override
    public Temporal plus(final TemporalAmount amount) {
        return new DateTimeType(this.temporal.plus(amount));
    }

    @Override
    public Temporal minus(final long amountToSubtract, final TemporalUnit unit) {
        return new DateTimeType(this.temporal.minus(amountToSubtract, unit));
    }

    @Override
    public Temporal minus(final TemporalAmount amount) {
        return new DateTimeType(this.temporal.minus(amount));
    }

    @Override
    public long until(final Temporal endExclusive, final TemporalUnit unit) {
        return this.temporal.until(endExclusive, unit);
    }

    @Override
    public boolean isSupported(final TemporalField field) {
        return this.temporal.isSupported(field);
    }

    @Override
    public long getLong(final TemporalField field) {
        return this.temporal.getLong(field);
    }

    /**
     * Compares the ISO strings lexicographically after dropping a leading +, which LocalDate and
     * LocalDateTime print for years above 9999. This keeps same-precision, same-offset values in
     * time order, but mixed precisions sort by text, e.g. 2024 before 2024-01-01, and offsets are
     * not normalised.
     */
    @Override
    public int compareTo(final DateTimeType o) {
        String left = Objects.toString(this.toString(), "");
        String right = Objects.toString(o.toString(), "");
        if (left.startsWith("+")) {
            left = left.substring(1);
        }
        if (right.startsWith("+")) {
            right = right.substring(1);
        }
        return left.compareTo(right);
    }

    public boolean isAfter(final DateTimeType other) {
        return this.compareTo(other) > 0;
    }
}
