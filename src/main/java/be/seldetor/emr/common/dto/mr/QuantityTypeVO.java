/*
 * Plain mutable holder for a measured quantity: a numeric value, a comparator that qualifies it,
 * and the unit in display, system and coded form. Every field starts null, and nothing checks that
 * the unit fields agree with one another.
 */
package be.seldetor.emr.common.dto.mr;

import java.math.BigDecimal;

public class QuantityTypeVO {

    /**
     * BigDecimal keeps the exact decimal digits and scale, so 1.50 stays 1.50 instead of becoming
     * a binary approximation.
     */
    private BigDecimal value;

    /**
     * how to understand the value
     */
    private String comparator;
    /**
     * Unit representation
     */
    private String unit;
    /**
     * System that defines coded unit form (fixed to "http://unitsofmeasure.org" (UCUM URI)
     */
    private String unitSystem;
    /**
     * Coded form of the unit (UCUM code)
     */
    private String unitCode;

    public QuantityTypeVO() {
    }

    public String getComparator() {
        return comparator;
    }

    public void setComparator(final String comparator) {
        this.comparator = comparator;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }

    public String getUnitSystem() {
        return unitSystem;
    }

    public void setUnitSystem(final String unitSystem) {
        this.unitSystem = unitSystem;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(final String unitCode) {
        this.unitCode = unitCode;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(final BigDecimal value) {
        this.value = value;
    }
}
