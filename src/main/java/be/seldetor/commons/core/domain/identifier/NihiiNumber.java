/*
 * Holds an 8- or 11-digit NIHII, where the first 8 digits form the base number and digits 9 to 11
 * the specialisation code. Every accessor branches on the value length, and the substring calls
 * assume that length was already checked, as NihiiNumberType.of does before calling the
 * package-private constructor. Comparison and getBaseIdentifier both work on the base part only,
 * so the specialisation code never affects ordering.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

/**
 * NIHII number is an identifier for health care professional.
 */
public final class NihiiNumber extends AbstractIdentifier<NihiiNumber> {

    NihiiNumber(final String value) {
        super(Type.NIHII, value);
    }

    /**
     * Returns the Full-Nihii number in case of a long NIHII. Empty when this number is a short NIHII.
     *
     * @return {@link Optional} of the full NIHII value
     */
    public Optional<String> getFullNihii() {
        // Only the 11-digit form counts as full; an 8-digit value yields empty.
        if (getValue().length() == 11) {
            return Optional.of(getValue());
        }
        return Optional.empty();
    }

    /**
     * Answers the question: is this nihii more specific than the other nihii ?.
     * An nihii is more specific when it has a specialisation code and the other one has none.
     *
     * @param nihii {@link NihiiNumber}
     * @return boolean
     */
    public boolean isMoreSpecificThan(final NihiiNumber nihii) {
        // For example, 12345678901 is more specific than 12345678, but not more specific than
        // 12345678999 or than itself.
        return getSpecialisationCode().isPresent() && !nihii.getSpecialisationCode().isPresent();
    }

    /**
     * @return {@link Optional} of the specialisation code, empty for a short NIHII
     */
    public Optional<String> getSpecialisationCode() {
        if (getValue().length() == 8) {
            return Optional.empty();
        }
        // Any length other than 8 is taken as 11, so 12345678901 yields 901.
        return Optional.of(getValue().substring(8, 11));
    }

    @Override
    public NihiiNumber getBaseIdentifier() {
        return asBaseNihii();
    }

    /**
     * @return {@link NihiiNumber}
     */
    public NihiiNumber asBaseNihii() {
        // The new instance does not go through NihiiNumberType.of; the first 8 digits are the part
        // its check digits cover.
        return new NihiiNumber(getBaseNihii());
    }

    /**
     * @return String
     */
    public String getBaseNihii() {
        if (getValue().length() == 8) {
            return getValue();
        } else {
            return getValue().substring(0, 8);
        }
    }

    @Override
    public int compareTo(final Identifier other) {
        Validate.notNull(other);
        int result = getType().compareTo(other.getType());
        if (result == 0) {
            NihiiNumber otherNihii = other.getIdentifierAs(Type.NIHII);
            // Only base numbers are compared, so 12345678 and 12345678901 compare as 0 here.
            return this.getBaseNihii().compareTo(otherNihii.getBaseNihii());
        } else {
            return result;
        }
    }

    @Override
    public String asFormattedString() {
        final String unformattedNihii = getFullNihii().orElseGet(this::getBaseNihii);
        // the first digit is separated from the rest
        final String prefix = unformattedNihii.substring(0, 1);
        final String suffix = unformattedNihii.substring(1);
        // For 12345678901 this builds 1-23456-78 and, with the appended code, 1-23456-78-901; an
        // 8-digit value stops at 1-23456-78.
        final String formattedSuffix = suffix.substring(0, 5) + "-" + suffix.substring(5, 7);
        final String formattedBaseNihii = prefix + "-" + formattedSuffix;
        if (StringUtils.length(unformattedNihii) == 8) {
            return formattedBaseNihii;
        }
        //if we get here, then we have a 11 digits nihii so we do have something to further specialize the nihii
        final String appendage = unformattedNihii.substring(8);
        return formattedBaseNihii + "-" + appendage;
    }
}
