/*
 * Restricts an SSIN string to the subtypes listed in the annotation. Only input that parses as an
 * SSIN is judged: null and unparseable input both pass, so format checks stay with other
 * validators.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.SsinSubType;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.Ssin;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SsinSubTypeValidator implements ConstraintValidator<SsinSubType, String> {
    /**
     * Built once from the annotation in initialize; duplicate subtypes in the annotation collapse
     * into one set entry.
     */
    private Set<Ssin.SubType> allowedSubTypes;

    @Override
    public void initialize(final SsinSubType annotation) {
        allowedSubTypes = Arrays.stream(annotation.allowedSubTypes())
                .collect(Collectors.toSet());
    }

    @Override
    public boolean isValid(final String ssinInput, final ConstraintValidatorContext constraintValidatorContext) {
        if (ssinInput == null) { // Let that be handled by other specific validators
            return true;
        }
        Optional<Ssin> possibleSsin = Identifier.Type.SSIN.of(ssinInput);
        if (!possibleSsin.isPresent()) { // Invalid SSIN input should not be handled by this specific Validator
            return true;
        }
        // Valid when the parsed SSIN's subtype is in the allowed set, so an empty allowed list
        // rejects every parseable SSIN.
        return possibleSsin.filter(ssin -> allowedSubTypes.contains(ssin.getSubType())).isPresent();
    }
}
