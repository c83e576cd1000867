/*
 * Accepts a certificate identifier type name only when EhealthCertificateIdentifierType.findByName
 * finds a match, shown by a present Optional. Null passes and is left unchecked.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.CertificateIdentifierType;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifierType;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class CertificateIdentifierTypeValidator implements ConstraintValidator<CertificateIdentifierType, String> {

    @Override
    public boolean isValid(final String type, final ConstraintValidatorContext constraintValidatorContext) {
        return type == null || EhealthCertificateIdentifierType.findByName(type).isPresent();
    }

}
