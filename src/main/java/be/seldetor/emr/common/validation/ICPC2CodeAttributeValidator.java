/*
 * Bean Validation adapter for the ICPC2CodeAttribute constraint, handing every check to
 * ICPC2CodeValidator.
 */
package be.seldetor.emr.common.validation;

import be.seldetor.emr.common.validation.constraints.ICPC2CodeAttribute;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class ICPC2CodeAttributeValidator implements ConstraintValidator<ICPC2CodeAttribute, String> {

    private ICPC2CodeAttribute icpc2CodeAttribute;

    @Override
    public void initialize(ICPC2CodeAttribute icpc2CodeAttribute) {
        this.icpc2CodeAttribute = icpc2CodeAttribute;
    }

    @Override
    public boolean isValid(
            String icpc2Code,
            ConstraintValidatorContext context) {
        // The stored annotation plays no part in the check; null and empty codes pass.
        return ICPC2CodeValidator.isValid(icpc2Code);
    }
}
