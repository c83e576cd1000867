/*
 * Class-level check that one field of an object is not greater than another, with both fields read
 * by the names given in the annotation. Values are read by direct field access and must be
 * Comparable and of the same class. Misnamed or non-comparable fields throw a ValidatorException
 * with the invalid-configuration code instead of producing a violation. A failed comparison is
 * reported on the min field, and when exclusive is set, equal values also fail.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Range;
import be.seldetor.commons.core.exception.ExceptionBuilder;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.PropertyAccessorFactory;

public class RangeValidator implements ConstraintValidator<Range, Object> {

    /**
     * These hold field names, not values, and are set once from the annotation in initialize.
     */
    private String minField;
    private String maxField;
    private boolean exclusive;

    @Override
    public void initialize(final Range annotation) {
        this.minField = annotation.min();
        this.maxField = annotation.max();
        this.exclusive = annotation.exclusive();
    }

    @Override
    public boolean isValid(final Object object, final ConstraintValidatorContext context) {
        Comparable min;
        Comparable max;
        try {
            min = getValue(object, minField);
            max = getValue(object, maxField);
        } catch (InvalidPropertyException e) {
            // A field name that does not exist on the object is a configuration error, so it is
            // thrown and not reported as a violation.
            throw ExceptionBuilder.create(ValidatorException::new,
                            ValidatorException.ValidatorErrorCode.INVALID_VALIDATOR_CONFIG)
                    .technicalMessage("Invalid bean field [" + e.getPropertyName() + "]")
                    .cause(e)
                    .build();
        }

        // If one of them is null, it is not this validators job
        if (min == null || max == null) {
            return true;
        }

        // The classes must be exactly equal, so an Integer and a Long fail here even though both
        // are numbers.
        if (!max.getClass().equals(min.getClass())) {
            throw ExceptionBuilder.create(ValidatorException::new,
                            ValidatorException.ValidatorErrorCode.INVALID_VALIDATOR_CONFIG)
                    .technicalMessage("Range min and max are not comparable because they are not of the same type")
                    .build();
        }

        // Example: min 5 and max 5 pass when exclusive is false (compareTo gives 0, which is ≤ 0)
        // and fail when exclusive is true; min 6 and max 5 always fail.
        boolean isValid = exclusive ? min.compareTo(max) < 0 : min.compareTo(max) <= 0;
        if (!isValid) {
            context.disableDefaultConstraintViolation();
            // The violation keeps the annotation's message but is attached to the min field's
            // property node.
            context.buildConstraintViolationWithTemplate(context.getDefaultConstraintMessageTemplate())
                    .addPropertyNode(minField).addConstraintViolation();
        }
        return isValid;
    }

    private Comparable getValue(final Object object, final String fieldName) {
        try {
            // forDirectFieldAccess reads the field itself, not a getter; a value that is not
            // Comparable fails the cast and becomes a configuration error.
            return (Comparable) PropertyAccessorFactory.forDirectFieldAccess(object).getPropertyValue(fieldName);
        } catch (ClassCastException e) {
            throw ExceptionBuilder.create(ValidatorException::new,
                            ValidatorException.ValidatorErrorCode.INVALID_VALIDATOR_CONFIG)
                    .technicalMessage("Range min and max fields should implement the Comparable interface.")
                    .cause(e)
                    .build();
        }
    }

}
