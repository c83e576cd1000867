/*
 * Amount.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

/**
 * A value paired with its unit. BigDecimal keeps the exact decimal value and its scale, so 2.50
 * stays 2.50 and does not become 2.5.
 */
public class Amount {

    private BigDecimal amount;
    private String unit;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(final String unit) {
        this.unit = unit;
    }
}
