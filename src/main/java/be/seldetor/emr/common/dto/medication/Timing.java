/*
 * Describes the timing of a dose as a bag of optional values: a bounding duration, a period with
 * its unit and code, a frequency, a dose quantity, an administration unit, a rate ratio and
 * maximum-dose limits. Nothing links the fields; each getter returns exactly what was set, or
 * null. Inside this class the name Quantity means the nested Timing.Quantity, with value, unit and
 * system. It does not mean the package-level Quantity with two text fields. All quantity fields
 * here are therefore numeric with a unit.
 */
package be.seldetor.emr.common.dto.medication;

import java.math.BigDecimal;

public class Timing {
    /**
     * Duration is split into a number and a unit string; both must be set for the bound to mean
     * anything, and no check enforces that.
     */
    private BigDecimal boundsDurationValue;
    private String boundsDurationUnit;

    /**
     * Boxed, so null means not stated; unboxing it in a condition throws NullPointerException when
     * null.
     */
    private Boolean frequencyIsMax; //if the frequency is the maximum

    private String periodKmehrCode; //the kmehr code for a period
    /**
     * Paired with periodUnit below and periodKmehrCode above; the class does not check that they
     * agree.
     */
    private BigDecimal period;
    private String periodUnit;  //the unit for the period

    /**
     * Held as a String, not a number, so any arithmetic needs parsing by the caller.
     */
    private String quantityMultiplicator;

    /**
     * Resolves to the nested Timing.Quantity, not the package-level Quantity, because a member
     * class shadows a same-package type of the same name.
     */
    private Quantity doseQuantity;
    private Quantity administrationUnit;
    private RateRatio rateRatio;
    /**
     * Boxed Integer, so it may be null when frequency is not given; unboxing null throws.
     */
    private Integer frequency;
    private Quantity maxDosePerAdministration;
    private DosePerPeriod maxDosePerPeriod;

    private String patientInstructions;


    public BigDecimal getBoundsDurationValue() {
        return boundsDurationValue;
    }

    public void setBoundsDurationValue(BigDecimal boundsDurationValue) {
        this.boundsDurationValue = boundsDurationValue;
    }

    public String getBoundsDurationUnit() {
        return boundsDurationUnit;
    }

    public void setBoundsDurationUnit(String boundsDurationUnit) {
        this.boundsDurationUnit = boundsDurationUnit;
    }

    public Boolean getFrequencyIsMax() {
        return frequencyIsMax;
    }

    public void setFrequencyIsMax(Boolean frequencyIsMax) {
        this.frequencyIsMax = frequencyIsMax;
    }

    public String getPeriodKmehrCode() {
        return periodKmehrCode;
    }

    public void setPeriodKmehrCode(String periodKmehrCode) {
        this.periodKmehrCode = periodKmehrCode;
    }

    public BigDecimal getPeriod() {
        return period;
    }

    public void setPeriod(BigDecimal period) {
        this.period = period;
    }

    public String getPeriodUnit() {
        return periodUnit;
    }

    public void setPeriodUnit(String periodUnit) {
        this.periodUnit = periodUnit;
    }

    public String getQuantityMultiplicator() {
        return quantityMultiplicator;
    }

    public void setQuantityMultiplicator(String quantityMultiplicator) {
        this.quantityMultiplicator = quantityMultiplicator;
    }

    public Quantity getDoseQuantity() {
        return doseQuantity;
    }

    public void setDoseQuantity(Quantity doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    public RateRatio getRateRatio() {
        return rateRatio;
    }

    public void setRateRatio(RateRatio rateRatio) {
        this.rateRatio = rateRatio;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Quantity getMaxDosePerAdministration() {
        return maxDosePerAdministration;
    }

    public void setMaxDosePerAdministration(Quantity maxDosePerAdministration) {
        this.maxDosePerAdministration = maxDosePerAdministration;
    }

    public DosePerPeriod getMaxDosePerPeriod() {
        return maxDosePerPeriod;
    }

    public void setMaxDosePerPeriod(DosePerPeriod maxDosePerPeriod) {
        this.maxDosePerPeriod = maxDosePerPeriod;
    }

    public String getPatientInstructions() {
        return patientInstructions;
    }

    public void setPatientInstructions(String patientInstructions) {
        this.patientInstructions = patientInstructions;
    }

    public Quantity getAdministrationUnit() {
        return administrationUnit;
    }

    public void setAdministrationUnit(Quantity administrationUnit) {
        this.administrationUnit = administrationUnit;
    }

    /**
     * Shadows the package-level Quantity inside Timing. It has the same shape as
     * ValueRange.Quantity but is a different type, so copying between them must be done field by
     * field.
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
