/*
 * Holds a ratio as two BigDecimal values with no arithmetic. Nothing stops a null or zero
 * denominator, so any division must check first.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

public class RateRatio {
    private BigDecimal numerator;
    private BigDecimal denominator;

    public BigDecimal getNumerator() {
        return numerator;
    }

    public void setNumerator(BigDecimal numerator) {
        this.numerator = numerator;
    }

    public BigDecimal getDenominator() {
        return denominator;
    }

    public void setDenominator(BigDecimal denominator) {
        this.denominator = denominator;
    }
}
