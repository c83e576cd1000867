/*
 * Accepts null, or any Number whose int value lies between 0 and 130 inclusive; values of any
 * other type are rejected.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.AgeAttribute;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class AgeAttributeValidator implements ConstraintValidator<AgeAttribute, Object> {

    @Override
    public void initialize(final AgeAttribute ageAttribute) {
    }

    @Override
    public boolean isValid(final Object ageAttribute, final ConstraintValidatorContext context) {
        // intValue truncates toward zero, so 130.9 and -0.5 both pass, while 131 and -1 fail.
        return ageAttribute == null || (ageAttribute instanceof Number n && (n.intValue() >= 0 && n.intValue() <= 130));
    }
}
