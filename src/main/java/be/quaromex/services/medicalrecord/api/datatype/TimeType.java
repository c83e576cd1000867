/*
 * Wraps a Temporal, normally a LocalTime, and implements Temporal by passing every query and
 * arithmetic call to it. Any result is wrapped again in a new TimeType, so the type survives plus,
 * minus and with. For a LocalTime the text form is ISO time, and ordering is defined on that text.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAdjuster;
import java.time.temporal.TemporalAmount;
import java.time.temporal.TemporalField;
import java.time.temporal.TemporalUnit;
import java.util.Objects;

public class TimeType implements Temporal, Comparable<TimeType> {

    private final Temporal temporal;

    public TimeType(final LocalTime time) {
        this.temporal = Objects.requireNonNull(time, "time should not be null");
    }

    public TimeType(final Temporal temporal) {
        this.temporal = temporal;
    }

    /**
     * Returns null for null input. Otherwise it parses ISO local time text, so "09:30" becomes
     * 09:30, and malformed text throws DateTimeParseException.
     */
    public static TimeType fromString(final String timeString) {
        if (timeString == null) {
            return null;
        }
        return new TimeType(LocalTime.parse(timeString));
    }

    @Override
    public String toString() {
        if (temporal instanceof LocalTime) {
            LocalTime time = (LocalTime) temporal;
            // ISO_TIME always prints seconds for a LocalTime and leaves out a zero fraction, so
            // 09:30 renders as "09:30:00".
            return time.format(DateTimeFormatter.ISO_TIME);
        } else {
            return temporal.toString();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if(this == o) {
            return true;
        }
        // Uses instanceof rather than getClass and compares only the wrapped temporals, so two
        // TimeTypes are equal exactly when their wrapped values are.
        if(o instanceof TimeType) {
            TimeType other = (TimeType) o;
            return temporal.equals(other.temporal);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return temporal.hashCode();
    }

    @Override
    public boolean isSupported(final TemporalUnit unit) {
        return temporal.isSupported(unit);
    }

    @Override
    public Temporal with(final TemporalField field, final long newValue) {
        // The result is wrapped again so callers keep a TimeType. The wrapped value's own rules
        // still apply, for example LocalTime wrapping past midnight.
        return new TimeType(temporal.with(field, newValue));
    }

    @Override
    public Temporal with(final TemporalAdjuster adjuster) {
        return new TimeType(temporal.with(adjuster));
    }

    @Override
    public Temporal plus(final long amountToAdd, final TemporalUnit unit) {
        return new TimeType(temporal.plus(amountToAdd, unit));
    }

    @Override
    public Temporal plus(final TemporalAmount amount) {
        return new TimeType(temporal.plus(amount));
    }

    @Override
    public Temporal minus(final long amountToSubtract, final TemporalUnit unit) {
        return new TimeType(temporal.minus(amountToSubtract, unit));
    }

    @Override
    public Temporal minus(final TemporalAmount amount) {
        return new TimeType(temporal.minus(amount));
    }

    @Override
    public long until(final Temporal endExclusive, final TemporalUnit unit) {
        return temporal.until(endExclusive, unit);
    }

    @Override
    public boolean isSupported(final TemporalField field) {
        return temporal.isSupported(field);
    }

    @Override
    public long getLong(final TemporalField field) {
        return temporal.getLong(field);
    }

    @Override
    public int compareTo(final TimeType o) {
        // Compares the text forms lexicographically. Zero-padded ISO text sorts in time order, so
        // "09:30:00" comes before "10:00:00".
        return toString().compareTo(o.toString());
    }
}
