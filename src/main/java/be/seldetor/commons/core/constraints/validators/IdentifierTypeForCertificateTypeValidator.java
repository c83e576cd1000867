/*
 * Checks that the identifier embedded in a certificate identifier has the identifier type its
 * certificate identifier type requires. isValid resolves both sides from their string names, using
 * findByName for the certificate type and Identifier.Type.forName for the identifier type, then
 * compares them with equals. Missing values pass, and so do names that either lookup cannot
 * resolve. The constraint fails only when two recognised types disagree.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.IdentifierType;
import be.seldetor.commons.core.datatransfer.EhealthCertificateIdentifierDTO;
import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifierType;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class IdentifierTypeForCertificateTypeValidator implements ConstraintValidator<IdentifierType, EhealthCertificateIdentifierDTO> {

    @Override
    public boolean isValid(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier, final ConstraintValidatorContext constraintValidatorContext) {
        // A null DTO, identifier, certificate type name or identifier type name ends the check as
        // valid.
        if (anyNullValues(ehealthCertificateIdentifier)) {
            return true;
        }
        final EhealthCertificateIdentifierType certificateIdentifierType = getCertificateIdentifierType(ehealthCertificateIdentifier);
        if (certificateIdentifierType == null) {
            return true;
        }
        final Identifier.Type<? extends Identifier> type = getIdentifierType(ehealthCertificateIdentifier);
        // An identifier type name that forName leaves unresolved also passes.
        if (type == null) {
            return true;
        }
        // The expected type comes from the certificate identifier type. A certificate type whose
        // getIdentifierType differs from the supplied identifier's resolved type therefore fails.
        final boolean matchingTypes = certificateIdentifierType.getIdentifierType().equals(type);
        if (!matchingTypes) {
            // The violation keeps its default message but is attached to the identifier property
            // rather than to the whole object.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("identifier")
                    .addConstraintViolation();
        }
        return matchingTypes;
    }

    /**
     * getIdentifier is tested for null before getIdentifier().getType() runs, so the short-circuit
     * order prevents a NullPointerException.
     */
    private boolean anyNullValues(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier) {
        return ehealthCertificateIdentifier == null
                || ehealthCertificateIdentifier.getIdentifier() == null
                || ehealthCertificateIdentifier.getCertificateIdentifierType() == null
                || ehealthCertificateIdentifier.getIdentifier().getType() == null;
    }

    private EhealthCertificateIdentifierType getCertificateIdentifierType(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier) {
        final String certificateIdentifierType = ehealthCertificateIdentifier.getCertificateIdentifierType();
        // An empty Optional becomes null so that isValid can handle an unknown name the same way
        // as a missing one.
        return EhealthCertificateIdentifierType.findByName(certificateIdentifierType).orElse(null);
    }

    private Identifier.Type<? extends Identifier> getIdentifierType(final EhealthCertificateIdentifierDTO ehealthCertificateIdentifier) {
        final IdentifierDTO identifier = ehealthCertificateIdentifier.getIdentifier();
        final String identifierType = identifier.getType();
        return Identifier.Type.forName(identifierType);
    }
}
