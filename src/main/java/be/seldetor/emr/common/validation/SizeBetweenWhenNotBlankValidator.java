/*
 * Enforces a length range, set by the annotation's min and max, only on non-blank strings.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.SizeBetweenWhenNotBlank;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class SizeBetweenWhenNotBlankValidator implements ConstraintValidator<SizeBetweenWhenNotBlank, Object> {

    private int min;
    private int max;

    @Override
    public void initialize(SizeBetweenWhenNotBlank constraintAnnotation) {
        min = constraintAnnotation.min();
        max = constraintAnnotation.max();
    }

    @Override
    public boolean isValid(Object value, ConstraintValidatorContext context) {
        // Null, blank strings and non-String values all pass. With min 2 and max 5, "abc" passes,
        // "abcdef" fails, and "   " passes because it is blank.
        return value == null || (value instanceof String s && StringUtils.isBlank(s)) || (!(value instanceof String) || (((String) value).length() >= min && ((String) value).length() <= max));
    }

}
