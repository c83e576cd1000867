/*
 * Checks that a string is a valid value for one identifier type, chosen by the implementation
 * class given on the annotation.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.IdentifierTypedValue;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.Validate;

public class IdentifierTypedValueValidator implements ConstraintValidator<IdentifierTypedValue, String> {

    private Identifier.Type<? extends Identifier> type;

    @Override
    public void initialize(final IdentifierTypedValue constraintAnnotation) {
        // The type is resolved once per validator instance. Validate.notNull throws a
        // NullPointerException when no type matches the class, so a misconfigured annotation fails
        // during initialisation rather than on each value.
        type = Identifier.Type.forImplementation(constraintAnnotation.type());
        Validate.notNull(type);
    }

    @Override
    public boolean isValid(final String id, final ConstraintValidatorContext context) {
        // Null passes. Otherwise the value is valid when the type's of method returns a present
        // Optional for it.
        return id == null || type.of(id).isPresent();
    }

}
