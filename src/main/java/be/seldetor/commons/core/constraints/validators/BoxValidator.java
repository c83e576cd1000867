/*
 * Checks a box value. Null passes, a blank value that is empty or only whitespace fails, and
 * otherwise at most 7 characters are allowed, so "12B" passes and "12345678" fails.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Box;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class BoxValidator implements ConstraintValidator<Box, String> {

    @Override
    public boolean isValid(final String box, final ConstraintValidatorContext constraintValidatorContext) {
        if (box == null) {
            return true;
        }
        if (StringUtils.isBlank(box)) {
            return false;
        }
        return box.length() <= 7;
    }

}
