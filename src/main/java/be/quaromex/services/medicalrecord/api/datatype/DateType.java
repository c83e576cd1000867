/*
 * Date-only counterpart of DateTimeType that wraps a Year, YearMonth or LocalDate and uses its ISO
 * text as the JSON form both ways. fromString picks the precision from the text length, and
 * toString writes the text back unchanged. The Temporal methods delegate and rewrap through the
 * private constructor. toDate gives the start of the period in Europe/Brussels by default. Unlike
 * DateTimeType it has no null sentinel, and it compares by raw text.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAmount;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalUnit;
import java.util.Date;
import java.util.Objects;

public class DateType implements Temporal, Comparable<DateType> {
    private final Temporal temporal;

    public DateType(final Year year) {
        this.temporal = Objects.requireNonNull(year,"year should not be null");
    }

    public DateType(final YearMonth yearMonth) {
        this.temporal = Objects.requireNonNull(yearMonth,"yearMonth should not be null");
    }

    public DateType(final LocalDate date) {
        this.temporal = Objects.requireNonNull(date,"date should not be null");
    }

    /**
     * Used only to rewrap Temporal results, so the result keeps the wrapped value's class, e.g.
     * plus(1, MONTHS) on YearMonth 2024-01 yields a DateType holding 2024-02.
     */
    private DateType(final Temporal temporal) {
        this.temporal = temporal;
    }

    public Date toDate() {
        return toDateWithZoneId(ZoneId.of("Europe/Brussels"));
    }

    /**
     * Every precision maps to the first moment of its period in zoneId, e.g. Year 2024 becomes
     * 2024-01-01T00:00 there.
     */
    public Date toDateWithZoneId(final ZoneId zoneId) {
        if (Objects.requireNonNull(temporal) instanceof LocalDate date) {
            return Date.from(date.atStartOfDay().atZone(zoneId).toInstant());
        } else if (temporal instanceof YearMonth yearMonth) {
            return Date.from(yearMonth.atDay(1).atStartOfDay().atZone(zoneId).toInstant());
        } else if (temporal instanceof Year year) {
            return Date.from(Year.from(year).atDay(1).atStartOfDay().atZone(zoneId).toInstant());
        }
        // Fallback for any other wrapped class; Instant.from throws DateTimeException when no
        // instant can be derived.
        return Date.from(Instant.from(temporal));
    }

    /**
     * The final branch covers LocalDate and any other wrapped class, so everything that is neither
     * YearMonth nor Year gets the full-day pattern.
     */
    public String toDateFormat() {
        if (Objects.requireNonNull(temporal) instanceof YearMonth) {
            return "yyyy-MM";
        } else if (temporal instanceof Year) {
            return "yyyy";
        } else {
            return "yyyy-MM-dd";
        }
    }

    @JsonCreator
    public static DateType fromString(final String dateString) {
        if (dateString == null) {
            return null;
        } else {
            // 4 characters give Year and 7 give YearMonth; every other length goes to
            // LocalDate.parse, which throws DateTimeParseException for text it cannot read,
            // including empty text.
            return switch (dateString.length()) {
                case 4 -> new DateType(Year.parse(dateString));
                case 7 -> new DateType(YearMonth.parse(dateString));
                default -> new DateType(LocalDate.parse(dateString));
            };
        }
    }

    @JsonValue
    @Override
    public String toString() {
        return temporal.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o instanceof DateType dateType) {
            return temporal.equals(dateType.temporal);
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
     * Results are typed as Temporal, so callers must cast back to DateType, and unsupported fields
     * or units throw from the wrapped value.
     */
    @Override
    public Temporal with(final TemporalField field, final long newValue) {
        return new DateType(this.temporal.with(field, newValue));
    }

    @Override
    public Temporal with(final TemporalAdjuster adjuster) {
        return new DateType(this.temporal.with(adjuster));
    }

    @Override
    public Temporal plus(final long amountToAdd, final TemporalUnit unit) {
        return new DateType(this.temporal.plus(amountToAdd, unit));
    }

    @Override
    public Temporal plus(final TemporalAmount amount) {
        return new DateType(this.temporal.plus(amount));
    }

    @Override
    public Temporal minus(final long amountToSubtract, final TemporalUnit unit) {
        return new DateType(this.temporal.minus(amountToSubtract, unit));
    }

    @Override
    public Temporal minus(final TemporalAmount amount) {
        return new DateType(this.temporal.minus(amount));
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

    @Override
    public int compareTo(final DateType o) {
        // Plain string order follows time for values of the same precision, e.g. 2023-12-31 before
        // 2024-01-01, but a shorter prefix sorts first, so 2024 comes before 2024-01.
        return this.toString().compareTo(o.toString());
    }
}
