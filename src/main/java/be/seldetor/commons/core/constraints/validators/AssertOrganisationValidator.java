/*
 * Rejects an identifying eHealth quality whose name resolves to a known quality that is not an
 * organisation. A null quality, a null name or a name that forName cannot resolve all pass. The
 * constraint therefore fails only on a recognised non-organisation quality.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.Organisation;
import be.seldetor.commons.core.datatransfer.IdentifyingEhealthQualityDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

public class AssertOrganisationValidator implements ConstraintValidator<Organisation, IdentifyingEhealthQualityDTO> {

    @Override
    public boolean isValid(final IdentifyingEhealthQualityDTO identifyingEhealthQuality, final ConstraintValidatorContext constraintValidatorContext) {
        if (identifyingEhealthQuality == null) {
            return true;
        }
        if (identifyingEhealthQuality.getName() == null) {
            return true;
        }
        final String quality = identifyingEhealthQuality.getName();
        final EhealthQualityName qualityName = EhealthQualityName.forName(quality);
        // A null result from forName sets valid to true, so an unresolved name never fails this
        // constraint.
        final boolean valid = qualityName == null || qualityName.isOrganisation();
        if (!valid) {
            // Replaces the object-level violation with the default message attached to the name
            // property, so the error points at the field holding the quality.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("name")
                    .addConstraintViolation();
        }
        return valid;
    }

}
