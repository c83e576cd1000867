/*
 * Bean Validation check for an Optional list of codings annotated with ValidSystemCode. initialize
 * fixes the allowed systems from the annotation. isValid passes the Optional unchanged, present or
 * empty, to the CodeSystemValidator, which judges the whole list.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.CodingTypeVO;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.List;
import java.util.Optional;

public class CodingTypesValidator implements ConstraintValidator<ValidSystemCode, Optional<List<CodingTypeVO>>> {

    private List<String> allowedSystems;

    private final CodeSystemValidator codeSystemValidator;

    /**
     * Receives its CodeSystemValidator through the constructor, so whatever creates this validator
     * must supply one.
     */
    public CodingTypesValidator(final CodeSystemValidator codeSystemValidator) {
        this.codeSystemValidator = codeSystemValidator;
    }

    @Override
    public void initialize(final ValidSystemCode constraintAnnotation) {
        allowedSystems = List.of(constraintAnnotation.allowedSystems());
    }

    @Override
    public boolean isValid(final Optional<List<CodingTypeVO>> codingTypes,
                           final ConstraintValidatorContext constraintValidatorContext) {
        return codeSystemValidator.isValidCodingTypes(codingTypes, allowedSystems);
    }
}
