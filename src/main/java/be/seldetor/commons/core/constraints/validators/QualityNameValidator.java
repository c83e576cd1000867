/*
 * Accepts null or a quality name that EhealthQualityName.forName resolves to a non-null value; a
 * name it cannot resolve fails.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.QualityName;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class QualityNameValidator implements ConstraintValidator<QualityName, String> {

    @Override
    public boolean isValid(final String qualityName, final ConstraintValidatorContext constraintValidatorContext) {
        if (qualityName == null) {
            return true;
        }
        // forName signals an unknown name with null here, where other lookups in this package use
        // an Optional.
        return EhealthQualityName.forName(qualityName) != null;
    }

}
