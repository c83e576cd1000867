/*
 * Class-level check on a patient record item that only constrains items marked C2. Any other
 * confidentiality, or none, passes.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.PatientRecordItem;
import be.quaromex.services.medicalrecord.api.datatype.ConfidentialityType;

import jakarta.validation.ConstraintValidator;
import jakarta.validation.ConstraintValidatorContext;

import org.apache.commons.lang3.StringUtils;

/**
 * For C2 confidentiality an author role is required; a physician author also needs a specialization.
 */
public class ConfidentialityValidator implements ConstraintValidator<ValidConfidentiality, PatientRecordItem> {

    @Override
    public boolean isValid(final PatientRecordItem value, final ConstraintValidatorContext context) {
        // An absent confidentiality becomes null, which never equals C2, so the item passes.
        ConfidentialityType confidentiality = value.getConfidentiality().orElse(null);
        if(ConfidentialityType.C2 == confidentiality) {
            String authorRole = value.getAuthorRole().orElse(null);
            // The physician role needs a specialization whose toString is not blank. For example,
            // role "persphysician" with no specialization fails, while any other non-blank role
            // passes without one.
            if(StringUtils.equals("persphysician", authorRole)) {
               return value.getAuthorSpecialization().isPresent() &&  StringUtils.isNotBlank(value.getAuthorSpecialization().get().toString());
            }
            // A missing or blank role fails for C2.
            return StringUtils.isNotBlank(authorRole);
        }

        return true;
    }
}
