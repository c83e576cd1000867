/*
 * Accepts a string only if Identifier.Type.GLOBAL_LOCATION_NUMBER.of returns a present Optional
 * for it, so that type's of method decides the format rules. Null passes.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.GlobalLocationNumber;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class GlobalLocationNumberValidator implements ConstraintValidator<GlobalLocationNumber, String> {

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        return Identifier.Type.GLOBAL_LOCATION_NUMBER.of(value).isPresent();
    }

}
