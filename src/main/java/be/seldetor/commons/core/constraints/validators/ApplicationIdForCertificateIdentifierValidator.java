/*
 * Applies the same application id rule as the actor reference check, but decides it from the
 * certificate identifier type rather than from a quality. The type name is resolved through
 * EhealthCertificateIdentifierType.findByName, and only a resolved type takes part in the
 * decision.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.ApplicationId;
import be.seldetor.commons.core.datatransfer.EhealthCertificateIdentifierDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifierType;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class ApplicationIdForCertificateIdentifierValidator implements ConstraintValidator<ApplicationId, EhealthCertificateIdentifierDTO> {

    @Override
    public boolean isValid(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier, final ConstraintValidatorContext constraintValidatorContext) {
        // A null DTO, type name or application id passes, so presence is left unchecked here.
        if (anyNullValues(ehealthCertificateIdentifier)) {
            return true;
        }
        final EhealthCertificateIdentifierType certificateIdentifierType = getCertificateIdentifierType(ehealthCertificateIdentifier);
        // An unrecognised type name passes as well, because the helper has already turned the
        // empty Optional into null.
        if (certificateIdentifierType == null) {
            return true;
        }
        // Organisation types accept any application id, and other types require it to be exactly
        // empty, so "APP1" fails.
        final boolean valid = certificateIdentifierType.isOrganisation() || StringUtils.EMPTY.equals(ehealthCertificateIdentifier.getApplicationId());
        if (!valid) {
            // Moves the violation, with its default message, onto the applicationId property
            // instead of the whole object.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("applicationId")
                    .addConstraintViolation();
        }
        return valid;
    }

    private boolean anyNullValues(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier) {
        return ehealthCertificateIdentifier == null
                || ehealthCertificateIdentifier.getCertificateIdentifierType() == null
                || ehealthCertificateIdentifier.getApplicationId() == null;
    }

    /**
     * Maps an empty Optional to null so that isValid can handle an unknown name the same way as a
     * missing one.
     */
    private EhealthCertificateIdentifierType getCertificateIdentifierType(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier) {
        final String certificateIdentifierType = ehealthCertificateIdentifier.getCertificateIdentifierType();
        return EhealthCertificateIdentifierType.findByName(certificateIdentifierType).orElse(null);
    }
}
