/*
 * Holds a warning type string plus an optional maximum dosage per day paired with an
 * administration unit code; every field may be null.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

public class Warning {
    private String type;

    private String administrationUnitCode;
    /**
     * Compare with compareTo rather than equals, because BigDecimal.equals treats 2.0 and 2.00 as
     * different.
     */
    private BigDecimal maxDosagePerDay;


    public BigDecimal getMaxDosagePerDay() {
        return maxDosagePerDay;
    }

    public void setMaxDosagePerDay(BigDecimal maxDosagePerDay) {
        this.maxDosagePerDay = maxDosagePerDay;
    }

    public String getAdministrationUnitCode() {
        return administrationUnitCode;
    }

    public void setAdministrationUnitCode(String administrationUnitCode) {
        this.administrationUnitCode = administrationUnitCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


}
