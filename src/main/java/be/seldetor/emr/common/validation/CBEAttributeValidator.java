/*
 * Validates enterprise numbers, both as a bean constraint and through static helpers that work
 * without a validation context. The static isValid applies a length check, a digits check, a
 * leading-digit check and a modulo-97 check in that order. Each later check relies on the earlier
 * ones, so its substring and parse calls cannot fail.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.CBEAttribute;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class CBEAttributeValidator implements ConstraintValidator<CBEAttribute, String> {

    /**
     * Validate an enterprise number. A non-blank value must be a 10 digits string starting with 0 or 1 whose last two
     * digits equal 97 minus the first 8 digits modulo 97.
     *
     * @return True if the value is blank or a valid enterprise number.
     */
    public static boolean isValid(final String cbe) {
        if (StringUtils.isNotBlank(cbe)) {
            // Length is checked first so that the substrings and int parsing in checkModulo97 stay
            // in range.
            return cbe.length() == 10 && validateCBENumber(cbe);
        }
        return true;
    }

    private static boolean validateCBENumber(final String cbe) {
        if (isNumeric(cbe)) {
            // Example: 0123456749 passes, since 1234567 % 97 is 48 and 97 - 48 is 49. A check
            // value of 00 can never pass, because 97 - modulo always lies between 1 and 97.
            return (cbe.startsWith("0") || cbe.startsWith("1")) && checkModulo97(cbe);
        }
        return false;
    }

    private static boolean isNumeric(final String s) {
        return s.matches("[0-9]+");
    }

    private static boolean checkModulo97(final String fieldValue) {
        if (fieldValue != null) {
            int number = Integer.parseInt(fieldValue.substring(0, 8));
            int checkValue = Integer.parseInt(fieldValue.substring(8, 10));
            int modulo = number % 97;
            return checkValue == 97 - modulo;
        }
        return false;
    }

    /**
     * Blank and invalid input both give null, so callers receive only a value that passes isValid.
     */
    public static String validOrNull(final String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        if (isValid(value)) {
            return value;
        }
        return null;
    }

    @Override
    public void initialize(final CBEAttribute constraintAnnotation) {
    }

    @Override
    public boolean isValid(final String value, final ConstraintValidatorContext context) {
        return isValid(value);
    }

}
