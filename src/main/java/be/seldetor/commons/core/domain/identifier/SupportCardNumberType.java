/*
 * Checks a card number against two mod-97 formats and wraps it in a SupportCardNumber flagged with
 * the rule that matched. of() first filters on total length and on the characters after the first.
 * It then tries the eID rule and only then the ISI rule. Any runtime exception ends as an empty
 * result with a debug log.
 */
package be.seldetor.commons.core.domain.identifier;

import java.util.Optional;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SupportCardNumberType extends AbstractIdentifierType<SupportCardNumber>
{
    private static final Logger LOGGER = LoggerFactory.getLogger(SupportCardNumberType.class);

    SupportCardNumberType()
    {
        super("SUPPORT_CARD_NUMBER", SupportCardNumber.class);
    }

    @Override
    public Optional<SupportCardNumber> of(String identifier)
    {
        try
        {
            // The first character is left out of the numeric test so an eID number may start with
            // a letter. isBlank short-circuits before substring is called on null.
            if (StringUtils.isBlank(identifier) || !StringUtils.isNumeric(identifier.substring(1)) ||
                !isValidIdentifierLength(identifier))
            {
                LOGGER.debug("[{}] is invalid. A card number can only contain numerics of length 8, 9, 10 or 12.",
                        identifier);
                return Optional.empty();
            }

            // A 10-digit numeric value never passes the eID rule, since it is neither padded nor
            // 12 long, so it reaches the ISI check.
            if (isValidEidCardNumber(identifier))
            {
                return Optional.of(new SupportCardNumber(identifier, true, false));
            }

            if (isValidIsiCardNumber(identifier))
            {
                return Optional.of(new SupportCardNumber(identifier, false, true));
            }

            LOGGER.debug("Invalid card-number: [{}]", identifier);

            return Optional.empty();
        }
        catch (RuntimeException e)
        {
            LOGGER.debug("Invalid eid card-number: " + identifier, e);

            return Optional.empty();
        }
    }

    private boolean isValidIdentifierLength(String identifier)
    {
        final int identifierLength = StringUtils.length(identifier);
        return identifierLength == 12 || identifierLength == 10 || identifierLength == 9 || identifierLength == 8;
    }

    private boolean isValidEidCardNumber(String cardNumber)
    {
        final String newCardNumber;

        // A leading letter other than P is replaced by 000, so a letter plus nine digits becomes
        // 12 digits. P numbers need exactly seven digits after the P and skip the checksum.
        if (cardNumber != null && Character.isAlphabetic(cardNumber.charAt(0)))
        {
            final char cardType = cardNumber.charAt(0);
            if (cardType == 'P')
            {
                final String newCardNumber1 = cardNumber.substring(1);
                return StringUtils.isNumeric(newCardNumber1) && newCardNumber1.length() == 7;
            }

            newCardNumber = "000".concat(cardNumber.substring(1));
        }
        else if (StringUtils.isNumeric(cardNumber) && StringUtils.length(cardNumber) == 9)
        {
            // A nine-digit number is padded to 12 digits with 000 before the check.
            newCardNumber = "000".concat(cardNumber);
        }
        else
        {
            newCardNumber = cardNumber;
        }

        if (newCardNumber != null && newCardNumber.length() == 12 && StringUtils.isNumeric(newCardNumber))
        {
            return isModuloValidForCard(newCardNumber, 10, 12);
        }

        return false;
    }

    /**
     * Ten digits: the first eight are checked against the last two.
     */
    private boolean isValidIsiCardNumber(String cardNumber)
    {
        if (cardNumber != null && cardNumber.length() == 10 && StringUtils.isNumeric(cardNumber))
        {
            return isModuloValidForCard(cardNumber, 8, 10);
        }

        return false;
    }

    /**
     * Check digits 97 stand for a remainder of 0. Example: 00000100 gives 100 % 97 = 3, so
     * 0000010003 is valid, while 00000097 needs check 97.
     */
    private boolean isModuloValidForCard(String cardNumber, int startChecksum, int endChecksum)
    {
        final long sequence = Long.parseLong(cardNumber.substring(0, startChecksum));
        final long checksum = Long.parseLong(cardNumber.substring(startChecksum, endChecksum));

        return checksum == 97 ? sequence % 97 == 0 : sequence % 97 == checksum;
    }
}
