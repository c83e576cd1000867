/*
 * Per-reference check that ReferenceTypesValidator applies to each listed reference.
 */
package be.quaromex.services.medicalrecord.api.validation;

import be.quaromex.services.medicalrecord.api.datatype.ReferenceTypeVO;

public interface DomainReferenceValidator {

    boolean isValidReference(ReferenceTypeVO referenceType);
}
