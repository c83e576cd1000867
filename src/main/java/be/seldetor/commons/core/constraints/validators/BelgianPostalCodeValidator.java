/*
 * Checks a postal code against a four-digit pattern, and null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.BelgianPostalCode;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BelgianPostalCodeValidator implements ConstraintValidator<BelgianPostalCode, String> {

    /**
     * Requires exactly four digits with a non-zero first digit, so "1000" and "9999" pass while
     * "0999" and "10000" fail.
     */
    private static final Pattern PATTERN = Pattern.compile("^[1-9][0-9]{3}$");

    @Override
    public boolean isValid(final String postalCode, final ConstraintValidatorContext constraintValidatorContext) {
        // A new matcher is built on every call and reset onto the input, so no match state carries
        // over from an earlier call.
        final Matcher matcher = PATTERN.matcher("");
        if (postalCode == null) {
            return true;
        }
        return matcher.reset(postalCode).matches();
    }

}
