/*
 * Holds a low and a high bound, each a value with a unit and a system. Either bound may be left
 * null, and no check keeps low at or below high, or both in the same unit.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

public class ValueRange {

    private Quantity low;
    private Quantity high;

    public Quantity getLow() {
        return low;
    }

    public void setLow(Quantity low) {
        this.low = low;
    }

    public Quantity getHigh() {
        return high;
    }

    public void setHigh(Quantity high) {
        this.high = high;
    }

    /**
     * Shadows the package-level Quantity inside ValueRange. It matches Timing.Quantity field for
     * field, but the types are unrelated, so one cannot be assigned to the other.
     */
    public static class Quantity {
        private BigDecimal value;
        private String unit;
        private String system;

        public BigDecimal getValue() {
            return value;
        }

        public void setValue(BigDecimal value) {
            this.value = value;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }
    }
}
