/*
 * Accepts a postal code that is null, or non-blank and at most seven characters; the content is
 * not checked otherwise, so "AB 12" passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.PostalCode;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class PostalCodeValidator implements ConstraintValidator<PostalCode, String> {

    @Override
    public boolean isValid(final String postalCode, final ConstraintValidatorContext constraintValidatorContext) {
        if (postalCode == null) {
            return true;
        }
        // Empty or whitespace-only codes fail even though their length is within seven.
        if (StringUtils.isBlank(postalCode)) {
            return false;
        }
        return postalCode.length() <= 7;
    }

}
