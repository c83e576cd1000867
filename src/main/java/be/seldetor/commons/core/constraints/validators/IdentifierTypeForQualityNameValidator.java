/*
 * Checks that the identifier in an identifying eHealth quality has the identifier type its quality
 * requires. Both sides are resolved from strings, the quality with EhealthQualityName.forName and
 * the identifier type with Identifier.Type.forName, and then compared with equals. Missing values
 * pass, and so do names that either lookup cannot resolve, so only two recognised but different
 * types fail.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.IdentifierType;
import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.datatransfer.IdentifyingEhealthQualityDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.identifier.Identifier;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class IdentifierTypeForQualityNameValidator implements ConstraintValidator<IdentifierType, IdentifyingEhealthQualityDTO> {

    @Override
    public boolean isValid(final IdentifyingEhealthQualityDTO identifyingEhealthQuality, final ConstraintValidatorContext constraintValidatorContext) {
        // A null quality, identifier, quality name or identifier type name ends the check as
        // valid.
        if (anyNullValues(identifyingEhealthQuality)) {
            return true;
        }
        final EhealthQualityName ehealthQualityName = getQualityName(identifyingEhealthQuality);
        if (ehealthQualityName == null) {
            return true;
        }
        final Identifier.Type<? extends Identifier> type = getIdentifierType(identifyingEhealthQuality);
        // An identifier type name that forName leaves unresolved also passes.
        if (type == null) {
            return true;
        }
        // A quality whose getIdentifierType differs from the supplied identifier's resolved type
        // is rejected.
        final boolean matchingTypes = ehealthQualityName.getIdentifierType().equals(type);
        if (!matchingTypes) {
            // The violation keeps its default message but is attached to the identifier property.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("identifier")
                    .addConstraintViolation();
        }
        return matchingTypes;
    }

    /**
     * getIdentifier is tested for null before getIdentifier().getType() is called, so the
     * short-circuit order matters.
     */
    private boolean anyNullValues(final IdentifyingEhealthQualityDTO identifyingEhealthQuality) {
        return identifyingEhealthQuality == null
                || identifyingEhealthQuality.getIdentifier() == null
                || identifyingEhealthQuality.getName() == null
                || identifyingEhealthQuality.getIdentifier().getType() == null;
    }

    private EhealthQualityName getQualityName(final IdentifyingEhealthQualityDTO identifyingEhealthQuality) {
        final String quality = identifyingEhealthQuality.getName();
        return EhealthQualityName.forName(quality);
    }

    private Identifier.Type<? extends Identifier> getIdentifierType(final IdentifyingEhealthQualityDTO identifyingEhealthQuality) {
        final IdentifierDTO identifier = identifyingEhealthQuality.getIdentifier();
        final String identifierType = identifier.getType();
        return Identifier.Type.forName(identifierType);
    }
}
