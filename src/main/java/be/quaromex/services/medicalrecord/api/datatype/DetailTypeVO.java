/*
 * Holds one observation detail value that can come in any of seven shapes: quantity, range, coded
 * concept, string, boolean, integer or ratio. Each shape has its own nullable field with a plain
 * setter and a getter that wraps the field in Optional, so a reader checks the getters to find
 * which shapes are present. The class annotation makes Jackson skip unknown JSON properties. There
 * is no equals or hashCode, so two instances are equal only when they are the same object.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

/**
 * Detail Type (Choice), part of Observation.
 * <p>
 * The detailed description of the observations in a systematic form to ensure that disparate repositories (i.e. electronic health record systems) can produce comparable observation data.
 * </p>
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DetailTypeVO {

    /**
     * The seven fields below are independent and all start null. Nothing here keeps more than one
     * from being set, so code that expects a single choice has to pick among the present values
     * itself.
     */
    private QuantityTypeVO detailQuantity;
    private RangeTypeVO detailRange;
    private CodingTypeVO detailCode;
    private String detailString;
    private Boolean detailBoolean;
    private Integer detailInteger;
    private RatioTypeVO detailRatio;

    /**
     * Detail value in quantity (can be none)
     *
     * @return Optional quantity
     */
    public Optional<QuantityTypeVO> getDetailQuantity() {
        // Optional.ofNullable turns an unset field into Optional.empty() rather than null, so
        // callers can chain ifPresent or map without a null check; every getter in this class
        // follows the same pattern.
        return Optional.ofNullable(detailQuantity);
    }

    /**
     * Set detail value in quantity
     *
     * @param detailQuantity Optional quantity
     */
    public void setDetailQuantity(final QuantityTypeVO detailQuantity) {
        // Passing null clears the quantity, after which getDetailQuantity returns an empty
        // Optional.
        this.detailQuantity = detailQuantity;
    }

    /**
     * Detail value in range (can be none)
     *
     * @return Optional range
     */
    public Optional<RangeTypeVO> getDetailRange() {
        return Optional.ofNullable(detailRange);
    }

    /**
     * Set detail value in range
     *
     * @param detailRange Optional range
     */
    public void setDetailRange(final RangeTypeVO detailRange) {
        this.detailRange = detailRange;
    }

    /**
     * Detail value in terminology (can be none)
     *
     * @return Optional concept
     */
    public Optional<CodingTypeVO> getDetailCode() {
        return Optional.ofNullable(detailCode);
    }

    /**
     * Set detail value in terminology
     *
     * @param detailCode Optional concept
     */
    public void setDetailCode(final CodingTypeVO detailCode) {
        this.detailCode = detailCode;
    }

    /**
     * Detail value as a formatted string (can be none)
     *
     * @return Optional value
     */
    public Optional<String> getDetailString() {
        return Optional.ofNullable(detailString);
    }

    /**
     * Set detail value as a formatted string
     *
     * @param detailString Optional value
     */
    public void setDetailString(final String detailString) {
        this.detailString = detailString;
    }

    /**
     * Detail value as a boolean (can be none)
     *
     * @return Optional value
     */
    public Optional<Boolean> getDetailBoolean() {
        return Optional.ofNullable(detailBoolean);
    }

    /**
     * Set detail value as a boolean
     *
     * @param detailBoolean Optional value
     */
    public void setDetailBoolean(final Boolean detailBoolean) {
        this.detailBoolean = detailBoolean;
    }

    /**
     * Detail value as an integer (can be none)
     *
     * @return Optional value
     */
    public Optional<Integer> getDetailInteger() {
        return Optional.ofNullable(detailInteger);
    }

    /**
     * Set detail value as an integer
     *
     * @param detailInteger Optional value
     */
    public void setDetailInteger(final Integer detailInteger) {
        this.detailInteger = detailInteger;
    }

    /**
     * Detail value in ratio (can be none)
     *
     * @return Optional ratio
     */
    public Optional<RatioTypeVO> getDetailRatio() {
        return Optional.ofNullable(detailRatio);
    }

    /**
     * Set detail value in ratio
     *
     * @param detailRatio Optional ratio
     */
    public void setDetailRatio(final RatioTypeVO detailRatio) {
        this.detailRatio = detailRatio;
    }
}
