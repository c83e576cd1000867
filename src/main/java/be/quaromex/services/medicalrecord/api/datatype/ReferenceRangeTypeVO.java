/*
 * Holds a reference range for interpreting an observation value: the low and high bounds, the kind
 * of range, the age range it applies to and a free text.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * All five fields are nullable and independent, and unknown JSON properties are skipped when
 * reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ReferenceRangeTypeVO {

    /**
     * The bounds are full quantities, so each one carries its own unit and comparator alongside
     * the value.
     */
    private QuantityTypeVO low;
    private QuantityTypeVO high;
    /**
     * Stored and returned as the same list reference. Changing that list after setting it changes
     * this range's equals and hashCode.
     */
    private List<CodingTypeVO> type;
    private RangeTypeVO age;
    private String text;

    /**
     * Gives an empty Optional when no low bound was set. A bound whose value is unset still counts
     * as present here, so also check QuantityTypeVO.hasValue.
     */
    public Optional<QuantityTypeVO> getLow() {
        return Optional.ofNullable(low);
    }

    public void setLow(final QuantityTypeVO low) {
        this.low = low;
    }

    public Optional<QuantityTypeVO> getHigh() {
        return Optional.ofNullable(high);
    }

    public void setHigh(final QuantityTypeVO high) {
        this.high = high;
    }

    public Optional<List<CodingTypeVO>> getType() {
        return Optional.ofNullable(type);
    }

    public void setType(final List<CodingTypeVO> type) {
        this.type = type;
    }

    public Optional<RangeTypeVO> getAge() {
        return Optional.ofNullable(age);
    }

    public void setAge(final RangeTypeVO age) {
        this.age = age;
    }

    public Optional<String> getText() {
        return Optional.ofNullable(text);
    }

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Bounds compare as whole QuantityTypeVO objects, including the scale of the value: a low of
     * 3.5 mmol/L and one of 3.50 mmol/L differ. Type lists must also match in order.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ReferenceRangeTypeVO that = (ReferenceRangeTypeVO) o;

        return Objects.equals(low, that.low) &&
                Objects.equals(high, that.high) &&
                Objects.equals(type, that.type) &&
                Objects.equals(age, that.age) &&
                Objects.equals(text, that.text);
    }

    /**
     * Uses the same five fields as equals. With all five null the hash is 28629151.
     */
    @Override
    public int hashCode() {
        return Objects.hash(low, high, type, age, text);
    }

    /**
     * Nested quantities print through their own toString, for example
     * low=[value=3.5,comparator=<null>,unit=mmol/L,unitSystem=<null>,unitCode=<null>].
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("low", low)
                .append("high", high)
                .append("type", type)
                .append("age", age)
                .append("text", text)
                .toString();
    }

}
