/*
 * Bean Validation check for a single coding annotated with ValidSystemCode. initialize copies the
 * annotation's allowed systems once per constraint, and isValid forwards each coding with that
 * list to the CodeSystemValidator.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class CodingTypeValidator implements ConstraintValidator<ValidSystemCode, CodingTypeVO> {

    private List<String> allowedSystems;
    /**
     * Field-injected, so it is set only when the validator instance is created through Spring.
     */
    @Autowired
    private CodeSystemValidator codeSystemValidator;

    @Override
    public void initialize(final ValidSystemCode constraintAnnotation) {
        allowedSystems = List.of(constraintAnnotation.allowedSystems());
    }

    @Override
    public boolean isValid(final CodingTypeVO codingType, final ConstraintValidatorContext constraintValidatorContext) {
        return codeSystemValidator.isValidCodingType(codingType, allowedSystems);
    }
}
