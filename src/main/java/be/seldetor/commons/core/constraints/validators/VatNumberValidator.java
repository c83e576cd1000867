/*
 * Accepts null or a string that the VAT number identifier type can parse; any input for which it
 * yields an empty result is invalid.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.VatNumber;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

/**
 * Validator for checking valid VAT numbers
 */
public class VatNumberValidator implements ConstraintValidator<VatNumber, String> {

    @Override
    public boolean isValid(String value, ConstraintValidatorContext context) {
        if (value == null) { // Non-null validation should be done in separate validation process
            return true;
        }

        // The parsing rules live entirely in Identifier.Type.VAT_NUMBER; this validator adds only
        // the null pass-through.
        return Identifier.Type.VAT_NUMBER.of(value).isPresent();
    }
}
