/*
 * Holds the onset of a condition as one of a date-time, an age in years, a period, a range or a
 * free text. Each alternative is nullable and read back through Optional; nothing here stops more
 * than one being set.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Unknown JSON properties are skipped on read. The five alternatives are plain, independent
 * fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class OnsetTypeVO {

    private DateTimeType date;
    /**
     * Boxed Integer, so an unset age (null) differs from an age of 0.
     */
    private Integer age;
    private PeriodTypeVO period;
    private RangeTypeVO range;
    private String text;

    /**
     * Each getter wraps its field with Optional.ofNullable, so a caller can find the alternatives
     * that are present by calling isPresent.
     */
    public Optional<DateTimeType> getDate() {
        return Optional.ofNullable(date);
    }

    public void setDate(final DateTimeType date) {
        this.date = date;
    }

    public Optional<Integer> getAge() {
        return Optional.ofNullable(age);
    }

    public void setAge(final Integer age) {
        this.age = age;
    }

    public Optional<PeriodTypeVO> getPeriod() {
        return Optional.ofNullable(period);
    }

    public void setPeriod(final PeriodTypeVO period) {
        this.period = period;
    }

    public Optional<RangeTypeVO> getRange() {
        return Optional.ofNullable(range);
    }

    public void setRange(final RangeTypeVO range) {
        this.range = range;
    }

    /**
     * An empty string counts as present text; only null gives an empty Optional.
     */
    public Optional<String> getText() {
        return Optional.ofNullable(text);
    }

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Compares all five alternatives, so an onset with a date and also a text never equals one
     * with the same date alone.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final OnsetTypeVO that = (OnsetTypeVO) o;

        return Objects.equals(date, that.date) &&
                Objects.equals(age, that.age) &&
                Objects.equals(period, that.period) &&
                Objects.equals(range, that.range) &&
                Objects.equals(text, that.text);
    }

    /**
     * Uses the same five fields as equals. With all five null the hash is 31 to the fifth power,
     * 28629151.
     */
    @Override
    public int hashCode() {
        return Objects.hash(date, age, period, range, text);
    }

    /**
     * Lists every alternative in the order date, age, period, range, text, with unset ones shown
     * as <null>.
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("date", date)
                .append("age", age)
                .append("period", period)
                .append("range", range)
                .append("text", text)
                .toString();
    }

}
