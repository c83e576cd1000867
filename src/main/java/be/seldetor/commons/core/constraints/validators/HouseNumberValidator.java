/*
 * Checks a house number. Null passes, an empty or whitespace-only value fails, and otherwise at
 * most 7 characters are allowed, so "12A" passes and "12345678" fails.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.HouseNumber;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class HouseNumberValidator implements ConstraintValidator<HouseNumber, String> {

    @Override
    public boolean isValid(final String houseNumber, final ConstraintValidatorContext constraintValidatorContext) {
        if (houseNumber == null) {
            return true;
        }
        if (StringUtils.isBlank(houseNumber)) {
            return false;
        }
        return houseNumber.length() <= 7;
    }

}
