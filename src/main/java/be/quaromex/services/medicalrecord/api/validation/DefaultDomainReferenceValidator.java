/*
 * Spring component serving as the DomainReferenceValidator that returns true for any reference,
 * including null. ReferenceTypesValidator then enforces only its mandatory types.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;

import org.springframework.stereotype.Component;

/**
 * <p>
 *  The default domain reference validator accepts every reference.
 * </p>
 */
@Component
public class DefaultDomainReferenceValidator implements DomainReferenceValidator {

    @Override
    public boolean isValidReference(final ReferenceTypeVO referenceType) {
        return true;
    }

}
