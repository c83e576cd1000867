/*
 * Accepts a street that is null, or non-blank and at most 64 characters, which is the same rule
 * LastNameValidator applies.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Street;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class StreetValidator
        implements
            ConstraintValidator<Street, String> {

    @Override
    public boolean isValid(final String street, final ConstraintValidatorContext constraintValidatorContext) {
        if (street == null) {
            return true;
        }
        // Empty or whitespace-only streets fail whatever their length.
        if (StringUtils.isBlank(street)) {
            return false;
        }
        return street.length() <= 64;
    }

}
