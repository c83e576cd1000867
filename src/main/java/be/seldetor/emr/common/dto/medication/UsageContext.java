/*
 * Pairs a required code with an optional value range. The NotNull rule only takes effect when a
 * Jakarta Validation validator runs; the setter itself accepts null.
 */
package be.seldetor.emr.common.dto.medication;

import jakarta.validation.constraints.NotNull;

public class UsageContext {

    @NotNull
    private String code;

    private ValueRange valueRange;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ValueRange getValueRange() {
        return valueRange;
    }

    public void setValueRange(ValueRange valueRange) {
        this.valueRange = valueRange;
    }
}
