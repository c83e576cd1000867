/*
 * Accepts null or a string that the domain ProfessionCode type recognises through forCode; a code
 * for which forCode returns empty is rejected.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.ProfessionCode;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class ProfessionCodeValidator implements ConstraintValidator<ProfessionCode, String> {

    @Override
    public boolean isValid(final String professionCode, final ConstraintValidatorContext constraintValidatorContext) {
        if (professionCode == null) {
            return true;
        }
        // The fully qualified name is needed because the imported constraint annotation has the
        // same simple name, ProfessionCode.
        return be.seldetor.commons.core.domain.healthpages.ProfessionCode.forCode(professionCode).isPresent();
    }

}
