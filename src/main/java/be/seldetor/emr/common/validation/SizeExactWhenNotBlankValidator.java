/*
 * Requires a non-blank string to have exactly the length given by the annotation, and leaves null,
 * blank and non-String values valid.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.SizeExactWhenNotBlank;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class SizeExactWhenNotBlankValidator implements ConstraintValidator<SizeExactWhenNotBlank, Object> {

    private int length;

    @Override
    public void initialize(SizeExactWhenNotBlank constraintAnnotation) {
        // The annotation gives the length as text, so a non-numeric value makes initialize throw
        // NumberFormatException.
        length = Integer.parseInt(constraintAnnotation.length());
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        return value == null || (value instanceof String s && StringUtils.isBlank(s)) || (!(value instanceof String) || ((String) value).length() == length);
    }

}
