/*
 * Carries the dispense part of a medication request: how long supply is authorised, how many
 * repeats are allowed and how much to supply each time. Each field is nullable, set directly and
 * read back wrapped in Optional. equals and hashCode cover all three fields, so instances compare
 * by value and can serve as set or map keys.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

/**
 * Medication Dispense Request Type.
 * <p>
 * Indicates the specific details for the dispense or medication supply part of a medication request (also known as a Medication Prescription or Medication Order). Note that this information is not always sent with the order. There may be in some settings (e.g. hospitals) institutional or system support for completing the dispense details in the pharmacy department.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DispenseRequestTypeVO {

    /**
     * Stays null until set; getValidityPeriod then returns an empty Optional, and the other two
     * getters behave the same for their fields.
     */
    private PeriodTypeVO validityPeriod;
    /**
     * A boxed Integer keeps an absent repeat count distinct from zero; nothing here rejects
     * negative values.
     */
    private Integer numberOfRepeatsAllowed;
    private QuantityTypeVO quantity;

    /**
     * Time period supply is authorized for
     *
     * @return Optional time period fixed time period
     */
    public Optional<PeriodTypeVO> getValidityPeriod() {
        return Optional.ofNullable(validityPeriod);
    }

    /**
     * Set the time period supply is authorized for
     *
     * @param validityPeriod fixed time period
     */
    public void setValidityPeriod(final PeriodTypeVO validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    /**
     * Number of refills authorized
     *
     * @return Optional number of refills
     */
    public Optional<Integer> getNumberOfRepeatsAllowed() {
        return Optional.ofNullable(numberOfRepeatsAllowed);
    }

    /**
     * Set the number of refills authorized
     *
     * @param numberOfRepeatsAllowed number of refills
     */
    public void setNumberOfRepeatsAllowed(final Integer numberOfRepeatsAllowed) {
        this.numberOfRepeatsAllowed = numberOfRepeatsAllowed;
    }

    /**
     * Amount of medication to supply per dispense
     *
     * @return Optional quantity
     */
    public Optional<QuantityTypeVO> getQuantity() {
        return Optional.ofNullable(quantity);
    }

    /**
     * Set the amount of medication to supply per dispense
     *
     * @param quantity quantity
     */
    public void setQuantity(final QuantityTypeVO quantity) {
        this.quantity = quantity;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final DispenseRequestTypeVO that = (DispenseRequestTypeVO) o;

        // Objects.equals treats two nulls as equal, so two fresh instances with no fields set are
        // equal; nested values are compared with PeriodTypeVO's and QuantityTypeVO's own equals.
        return Objects.equals(validityPeriod, that.validityPeriod) &&
                Objects.equals(numberOfRepeatsAllowed, that.numberOfRepeatsAllowed) &&
                Objects.equals(quantity, that.quantity);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal instances always get equal
        // hash codes.
        return Objects.hash(validityPeriod, numberOfRepeatsAllowed, quantity);
    }
}
