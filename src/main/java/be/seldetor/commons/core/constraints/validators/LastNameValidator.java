/*
 * Accepts a last name that is null, or non-blank and at most 64 characters; null passes so that
 * required checks stay with other constraints.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.LastName;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class LastNameValidator implements ConstraintValidator<LastName, String> {

    @Override
    public boolean isValid(final String lastName, final ConstraintValidatorContext constraintValidatorContext) {
        if (lastName == null) {
            return true;
        }
        // Empty or whitespace-only names fail, e.g. "   " is rejected even though its length is
        // within 64.
        if (StringUtils.isBlank(lastName)) {
            return false;
        }
        return lastName.length() <= 64;
    }

}
