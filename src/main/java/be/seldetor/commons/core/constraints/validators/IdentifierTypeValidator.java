/*
 * Accepts an identifier type name only when Identifier.Type.forName resolves it to a non-null
 * type, and null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.IdentifierType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class IdentifierTypeValidator implements ConstraintValidator<IdentifierType, String> {

    @Override
    public boolean isValid(final String type, final ConstraintValidatorContext constraintValidatorContext) {
        return type == null || Identifier.Type.forName(type) != null;
    }

}
