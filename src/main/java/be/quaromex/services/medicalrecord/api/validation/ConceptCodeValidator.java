/*
 * Checks a code string against the single system named by the ConceptCode annotation. initialize
 * stores that system, and isValid hands the code and system to the Spring-injected
 * CodeSystemValidator, which decides how null codes are treated.
 */
package be.quaromex.services.medicalrecord.api.validation;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.springframework.beans.factory.annotation.Autowired;

public class ConceptCodeValidator implements ConstraintValidator<ConceptCode, String> {

    private String system;
    @Autowired
    private CodeSystemValidator codeSystemValidator;

    @Override
    public void initialize(final ConceptCode constraintAnnotation) {
        system = constraintAnnotation.system();
    }

    @Override
    public boolean isValid(final String code, final ConstraintValidatorContext constraintValidatorContext) {
        return codeSystemValidator.isValidConceptCode(code, system);
    }
}
