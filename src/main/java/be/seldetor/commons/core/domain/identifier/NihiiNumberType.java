/*
 * Turns a string into a NihiiNumber only when it has 8 or 11 digits and its first 8 digits pass a
 * check-digit test. Every failure, thrown or not, ends as an empty Optional.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Identifier type for NIHII numbers, validated by their check digits.
 */
public final class NihiiNumberType extends AbstractIdentifierType<NihiiNumber> {

    private static final Logger LOGGER = LoggerFactory.getLogger(NihiiNumberType.class);

    NihiiNumberType() {
        super("NIHII", NihiiNumber.class);
    }

    @Override
    public Optional<NihiiNumber> of(final String identifier) {
        try {
            if (StringUtils.isBlank(identifier)
                    || !StringUtils.isNumeric(identifier)
                    || !isValidIdentifierLength(identifier)) {
                return Optional.empty();
            }
            // Digits 1 to 6 are the dividend and digits 7 and 8 the check value; digits 9 to 11
            // are not checked.
            final long dividend = Long.parseLong(StringUtils.substring(identifier, 0, 6));
            final long providedRemainder = Long.parseLong(StringUtils.substring(identifier, 6, 8));
            final long expectedRemainder97 = (97 - (dividend % 97));
            final long expectedRemainder89 = (89 - (dividend % 89));
            final long expectedRemainder83 = (83 - (dividend % 83));
            final long expectedRemainder79 = (79 - (dividend % 79));
            // Any of the four moduli may match: for 12345625, 123456 mod 97 is 72 and 97 minus 72
            // is 25, so it is accepted.
            if (expectedRemainder97 == providedRemainder || expectedRemainder89 == providedRemainder
                    || expectedRemainder83 == providedRemainder || expectedRemainder79 == providedRemainder) {
                return Optional.of(new NihiiNumber(identifier));
            }
            return Optional.empty();
        } catch (final RuntimeException e) {
            LOGGER.debug(e.getMessage(), e);
            return Optional.empty();
        }
    }

    /**
     * Validation the NihiiNumber has a valid length or not.
     *
     * @param identifier {@link String} the nihii to validate.
     * @return boolean
     */
    private boolean isValidIdentifierLength(final String identifier) {
        final int identifierLength = StringUtils.length(identifier);
        // Lengths other than 8 or 11, for example 9 or 10, are rejected before any parsing.
        return identifierLength == 8 || identifierLength == 11;
    }
}
