/*
 * Checks identity card numbers by their shape. Twelve digits get a modulo-97 check, and 'B' plus
 * nine digits gets a modulo-97 check on a shorter prefix. Anything else only needs word
 * characters, and null or empty values pass.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.EIDCardNumberWellFormed;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class EIDCardNumberValidator implements ConstraintValidator<EIDCardNumberWellFormed, String> {

    /**
     * \w accepts letters, digits and underscore, so a value containing spaces or hyphens fails.
     */
    public static final Pattern ALPHA_NUMERIC_PATTERN = Pattern.compile("[\\w]*");

    private static boolean isBelgianEIDFormat(final String value) {
        return value.length() == 12 && StringUtils.isNumeric(value);
    }

    private static boolean isEuropeanEID(final String value) {
        return value.length() == 10 && value.toUpperCase().startsWith("B") && StringUtils.isNumeric(value.substring(1));
    }

    @Override
    public void initialize(EIDCardNumberWellFormed eidCardNumberWellFormed) {

    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        if (StringUtils.isEmpty(value)) {
            return true;
        }

        if (isBelgianEIDFormat(value)) { // 12 digits, this means it is a belgian EID card
            // The first ten digits modulo 97 must equal the last two digits modulo 97, so 97
            // counts the same as 00. Example: 012345678939 passes because 123456789 % 97 is 39. A
            // twelve-digit value that fails this is rejected without the alphanumeric fallback.
            long number = Long.parseLong(value.substring(0, 10));
            int checkDigit = Integer.parseInt(value.substring(10)) % 97;

            return number % 97 == checkDigit;
        } else if (isEuropeanEID(value)) { // length 10 and starts with B, this means it is a european EID card
            // Characters 1 to 7 form the number and characters 8 and 9 the check. Example:
            // B123456748 passes because 1234567 % 97 is 48. A lower-case 'b' is accepted too.
            long number = Long.parseLong(value.substring(1, 8));
            int checkDigit = Integer.parseInt(value.substring(8)) % 97;

            return number % 97 == checkDigit;
        } else {
            // any other id only has to be alphanumeric
            return ALPHA_NUMERIC_PATTERN.matcher(value).matches();
        }
    }
}
