/*
 * Checks that at most one of the properties named by @HighlanderConcept holds a value, and exactly
 * one when the annotation is mandatory. Properties are read through their getters; a null or an
 * empty Optional counts as no value. A null bean passes.
 */
package be.quaromex.services.medicalrecord.api.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

public class HighlanderConceptValidator implements ConstraintValidator<HighlanderConcept, Object> {

    private List<String> concept;
    private boolean mandatory;

    @Override
    public void initialize(final HighlanderConcept constraintAnnotation) {
        concept = List.of(constraintAnnotation.concept());
        mandatory = constraintAnnotation.mandatory();
    }

    @Override
    public boolean isValid(final Object value, final ConstraintValidatorContext constraintValidatorContext) {
        if (value == null) {
            return true;
        }
        final BeanWrapper beanWrapper = PropertyAccessorFactory.forBeanPropertyAccess(value);
        final long present = concept.stream()
                .map(beanWrapper::getPropertyValue)
                .filter(property -> property != null && !Optional.empty().equals(property))
                .count();
        return mandatory ? present == 1 : present <= 1;
    }
}
