/*
 * Accepts a domain reference only when its type is among the supportedTypes listed on the
 * ValidDomainReference annotation. A null reference passes, so presence is left to other
 * constraints.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.DomainReferenceType;
import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import java.util.Arrays;
import java.util.List;

public class ValidDomainReferenceValidator implements ConstraintValidator<ValidDomainReference, DomainReferenceType> {

    private List<ResourceType> allowedResourceTypes;


    @Override
    public void initialize(final ValidDomainReference constraintAnnotation) {
        allowedResourceTypes = Arrays.asList(constraintAnnotation.supportedTypes());
    }

    @Override
    public boolean isValid(final DomainReferenceType domainReferenceType, final ConstraintValidatorContext constraintValidatorContext) {
        // contains compares getType() with each supported entry by equals, so an empty
        // supportedTypes list rejects every non-null reference.
        return domainReferenceType == null || allowedResourceTypes.contains(domainReferenceType.getType());
    }
}
