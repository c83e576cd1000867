/*
 * Bean Validation check for a quantity annotated with ValidSystemCode. initialize copies the
 * annotation's allowed systems once, and isValid forwards the quantity and that list to the
 * CodeSystemValidator, which decides everything, null included.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.QuantityTypeVO;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public class QuantityTypeValidator implements ConstraintValidator<ValidSystemCode, QuantityTypeVO> {

    private List<String> allowedSystems;
    /**
     * Set only when Spring creates this validator instance.
     */
    @Autowired
    private CodeSystemValidator codeSystemValidator;

    @Override
    public void initialize(final ValidSystemCode constraintAnnotation) {
        allowedSystems = List.of(constraintAnnotation.allowedSystems());
    }

    @Override
    public boolean isValid(final QuantityTypeVO quantityType, final ConstraintValidatorContext constraintValidatorContext) {
        return codeSystemValidator.isValidQuantityType(quantityType, allowedSystems);
    }
}
