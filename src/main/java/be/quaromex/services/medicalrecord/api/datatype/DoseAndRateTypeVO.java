/*
 * Holds one dose-and-rate entry of a dosage: a timing, the dose as a range or a quantity, and the
 * rate as a ratio, range or quantity. All six fields are independent and nullable, set directly
 * and read back through Optional. The class defines no equals or hashCode, so instances are equal
 * only to themselves, and DosageTypeVO compares its list of entries the same way.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

/**
 * Amount of Medication Dosage Type.
 * <p>
 * Indicates the specific details for the amount and rate of the medication.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DoseAndRateTypeVO {
    /**
     * Nothing here limits the dose or the rate to one form: doseRange and doseQuantity may both be
     * set, as may all three rate fields, so a reader has to choose which one to use.
     */
    private TimingTypeVO timing;
    /**
     * doseRange and rateRange share RangeTypeVO, and doseQuantity and rateQuantity share
     * QuantityTypeVO, so only the field, not the type, tells a dose from a rate.
     */
    private RangeTypeVO doseRange;
    private QuantityTypeVO doseQuantity;
    private RatioTypeVO rateRatio;
    private RangeTypeVO rateRange;
    private QuantityTypeVO rateQuantity;

    /**
     * Timing schedule.
     *
     * @return Optional timing schedule
     */
    public Optional<TimingTypeVO> getTiming() {
        // Unset fields come back as Optional.empty(), never null, and the same holds for every
        // getter below.
        return Optional.ofNullable(timing);
    }

    /**
     * Timing schedule.
     *
     * @param timing timing schedule
     */
    public void setTiming(final TimingTypeVO timing) {
        this.timing = timing;
    }

    /**
     * Amount of medication per dose as range.
     *
     * @return Optional amount of medication per dose as range
     */
    public Optional<RangeTypeVO> getDoseRange() {
        return Optional.ofNullable(doseRange);
    }

    /**
     * Amount of medication per dose as range.
     *
     * @param doseRange amount of medication per dose as range
     */
    public void setDoseRange(final RangeTypeVO doseRange) {
        // Null clears the value; each setter replaces only its own field and leaves the other
        // forms untouched.
        this.doseRange = doseRange;
    }

    /**
     * Amount of medication per dose as quantity.
     *
     * @return Optional amount of medication per dose as quantity
     */
    public Optional<QuantityTypeVO> getDoseQuantity() {
        return Optional.ofNullable(doseQuantity);
    }

    /**
     * Amount of medication per dose as quantity.
     *
     * @param doseQuantity amount of medication per dose as quantity
     */
    public void setDoseQuantity(final QuantityTypeVO doseQuantity) {
        this.doseQuantity = doseQuantity;
    }

    /**
     * Amount of medication per unit of time as ratio.
     *
     * @return Optional amount of medication per unit of time as ratio
     */
    public Optional<RatioTypeVO> getRateRatio() {
        return Optional.ofNullable(rateRatio);
    }

    /**
     * Amount of medication per unit of time as ratio.
     *
     * @param rateRatio amount of medication per unit of time as ratio
     */
    public void setRateRatio(final RatioTypeVO rateRatio) {
        this.rateRatio = rateRatio;
    }

    /**
     * Amount of medication per unit of time as range.
     *
     * @return Optional amount of medication per unit of time as range
     */
    public Optional<RangeTypeVO> getRateRange() {
        return Optional.ofNullable(rateRange);
    }

    /**
     * Amount of medication per unit of time as range.
     *
     * @param rateRange amount of medication per unit of time as range
     */
    public void setRateRange(final RangeTypeVO rateRange) {
        this.rateRange = rateRange;
    }

    /**
     * Amount of medication per unit of time as quantity.
     *
     * @return Optional Amount of medication per unit of time as quantity
     */
    public Optional<QuantityTypeVO> getRateQuantity() {
        return Optional.ofNullable(rateQuantity);
    }

    /**
     * Amount of medication per unit of time as quantity.
     *
     * @param rateQuantity Amount of medication per unit of time as quantity
     */
    public void setRateQuantity(final QuantityTypeVO rateQuantity) {
        this.rateQuantity = rateQuantity;
    }
}
