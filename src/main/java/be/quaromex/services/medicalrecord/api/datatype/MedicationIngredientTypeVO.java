/*
 * Holds one ingredient of a medication: the codings of the substance, whether it is an active
 * ingredient and its strength as a ratio.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * Unknown JSON properties are ignored, and every field may stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class MedicationIngredientTypeVO {

    /**
     * The list given to the setter is stored and returned as the same reference. Later changes
     * made through it also change this ingredient's equals and hashCode.
     */
    private List<CodingTypeVO> itemCodes;
    /**
     * Boxed, so three states exist: unset (null), true and false. getActive gives an empty
     * Optional only when it is unset.
     */
    private Boolean active;
    private RatioTypeVO strength;

    /**
     * An empty list is returned as a present Optional, distinct from an unset list.
     */
    public Optional<List<CodingTypeVO>> getItemCodes() {
        return Optional.ofNullable(itemCodes);
    }

    public void setItemCodes(final List<CodingTypeVO> itemCodes) {
        this.itemCodes = itemCodes;
    }

    public Optional<Boolean> getActive() {
        return Optional.ofNullable(active);
    }

    public void setActive(final Boolean active) {
        this.active = active;
    }

    public Optional<RatioTypeVO> getStrength() {
        return Optional.ofNullable(strength);
    }

    public void setStrength(final RatioTypeVO strength) {
        this.strength = strength;
    }

    /**
     * Lists compare element by element in order, so codes [a, b] and [b, a] make two ingredients
     * unequal. An empty list against null is also unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final MedicationIngredientTypeVO that = (MedicationIngredientTypeVO) o;

        return Objects.equals(itemCodes, that.itemCodes) &&
                Objects.equals(active, that.active) &&
                Objects.equals(strength, that.strength);
    }

    /**
     * Uses the same three fields as equals. With all three null the hash is 29791.
     */
    @Override
    public int hashCode() {
        return Objects.hash(itemCodes, active, strength);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.NO_CLASS_NAME_STYLE)
                .append("itemCodes", itemCodes)
                .append("active", active)
                .append("strength", strength)
                .toString();
    }

}
