/*
 * Holds a measured quantity: a numeric value, a comparator that qualifies it, and the unit in
 * display, system and coded form. Each field is nullable and read back through Optional.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class QuantityTypeVO {

    private BigDecimal value;
    private String comparator;
    private String unit;
    private String unitSystem;
    private String unitCode;

    public Optional<BigDecimal> getValue() {
        return Optional.ofNullable(value);
    }

    public void setValue(final BigDecimal value) {
        this.value = value;
    }

    public Optional<String> getComparator() {
        return Optional.ofNullable(comparator);
    }

    public void setComparator(final String comparator) {
        this.comparator = comparator;
    }

    public Optional<String> getUnit() {
        return Optional.ofNullable(unit);
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public Optional<String> getUnitSystem() {
        return Optional.ofNullable(unitSystem);
    }

    public void setUnitSystem(final String unitSystem) {
        this.unitSystem = unitSystem;
    }

    public Optional<String> getUnitCode() {
        return Optional.ofNullable(unitCode);
    }

    public void setUnitCode(final String unitCode) {
        this.unitCode = unitCode;
    }

    public boolean hasValue() {
        return value != null;
    }

    /**
     * The comparator, the formatted value and the unit, separated by spaces; absent parts are left
     * out and a quantity without value gives an empty string. With value 1.5, unit mg and pattern
     * 0.# the result is "1.5 mg".
     */
    public String toString(final DecimalFormat decimalFormat) {
        if (value == null) {
            return "";
        }
        final StringBuilder text = new StringBuilder();
        if (comparator != null) {
            text.append(comparator).append(' ');
        }
        text.append(decimalFormat.format(value));
        if (unit != null) {
            text.append(' ').append(unit);
        }
        return text.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final QuantityTypeVO that = (QuantityTypeVO) o;

        return Objects.equals(value, that.value) &&
                Objects.equals(comparator, that.comparator) &&
                Objects.equals(unit, that.unit) &&
                Objects.equals(unitSystem, that.unitSystem) &&
                Objects.equals(unitCode, that.unitCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, comparator, unit, unitSystem, unitCode);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("value", value)
                .append("comparator", comparator)
                .append("unit", unit)
                .append("unitSystem", unitSystem)
                .append("unitCode", unitCode)
                .toString();
    }

}
