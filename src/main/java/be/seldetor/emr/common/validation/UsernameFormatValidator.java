/*
 * Restricts usernames to letters, digits and the characters @ . _ -, and can be used both as a
 * constraint and through the static isValid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.UsernameFormat;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.regex.Pattern;

public class UsernameFormatValidator implements ConstraintValidator<UsernameFormat, String> {

    private static final Pattern USERNAME_PATTERN = Pattern.compile("[a-zA-Z0-9@._-]+");

    public static boolean isValid(final String username) {
        // matches() requires the whole string to fit, and + needs at least one character, so an
        // empty username fails.
        return USERNAME_PATTERN.matcher(username).matches();
    }

    @Override
    public void initialize(final UsernameFormat usernameFormat) {
    }

    @Override
    public boolean isValid(final String username, final ConstraintValidatorContext constraintValidatorContext) {
        return username == null || isValid(username);
    }

}
