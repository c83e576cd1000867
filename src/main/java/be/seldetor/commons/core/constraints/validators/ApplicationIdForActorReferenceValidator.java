/*
 * Checks that an eHealth actor reference carries an application id only when its quality is an
 * organisation. isValid returns true early when any needed value is missing. It then resolves the
 * quality name through EhealthQualityName.forName and treats an unresolved name as valid. As a
 * result, only a recognised quality can make the check fail.
 */
package be.seldetor.commons.core.constraints.validators;

import be.seldetor.commons.core.constraints.ApplicationId;
import be.seldetor.commons.core.datatransfer.EhealthActorReferenceDTO;
import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

public class ApplicationIdForActorReferenceValidator implements ConstraintValidator<ApplicationId, EhealthActorReferenceDTO> {

    @Override
    public boolean isValid(final EhealthActorReferenceDTO actorReference, final ConstraintValidatorContext constraintValidatorContext) {
        // A null reference, quality, quality name or application id all pass, so this constraint
        // never reports missing values.
        if (anyNullValues(actorReference)) {
            return true;
        }
        final EhealthQualityName qualityName = getQualityName(actorReference);
        if (qualityName == null) {
            return true;
        }
        // Organisation qualities accept any application id, and every other known quality needs it
        // to be exactly empty. On a non-organisation quality, "APP1" fails and so does " ".
        final boolean valid = qualityName.isOrganisation() || StringUtils.EMPTY.equals(actorReference.getApplicationId());
        if (!valid) {
            // Swaps the object-level violation for one with the same default message on
            // applicationId, so the error points at that field.
            constraintValidatorContext.disableDefaultConstraintViolation();
            constraintValidatorContext
                    .buildConstraintViolationWithTemplate(constraintValidatorContext.getDefaultConstraintMessageTemplate())
                    .addPropertyNode("applicationId")
                    .addConstraintViolation();
        }
        return valid;
    }

    private boolean anyNullValues(final EhealthActorReferenceDTO ehealthCertificateIdentifier) {
        return ehealthCertificateIdentifier == null
                || ehealthCertificateIdentifier.getQuality() == null
                || ehealthCertificateIdentifier.getQuality().getName() == null
                || ehealthCertificateIdentifier.getApplicationId() == null;
    }

    private EhealthQualityName getQualityName(final EhealthActorReferenceDTO ehealthCertificateIdentifier) {
        final String qualityName = ehealthCertificateIdentifier.getQuality().getName();
        return EhealthQualityName.forName(qualityName);
    }

}
