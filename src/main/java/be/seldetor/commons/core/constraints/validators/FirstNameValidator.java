/*
 * Checks a first name. Null passes, an empty or whitespace-only value fails, and otherwise at most
 * 64 characters are allowed, so a 65-character name is rejected.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.FirstName;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class FirstNameValidator implements ConstraintValidator<FirstName, String> {

    @Override
    public boolean isValid(final String firstName, final ConstraintValidatorContext constraintValidatorContext) {
        if (firstName == null) {
            return true;
        }
        if (StringUtils.isBlank(firstName)) {
            return false;
        }
        return firstName.length() <= 64;
    }

}
