/*
 * Exposes a resource's subject reference as a typed object. The subject reference, its target and
 * the wanted class all go to ReferenceUtils.resolve, and Patient is offered as a shortcut.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.resources.Patient;
import be.quaromex.fhir.r3.resources.ReferenceUtils;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

public interface SubjectResource {
    Reference getSubject();

    Resource getSubjectTarget();

    /**
     * Gives an empty Optional when the subject cannot be resolved as the requested class.
     */
    default <T> Optional<T> getSubjectResolved(final Class<T> tClass) {
        return ReferenceUtils.resolve(getSubjectTarget(), getSubject().getResource(), tClass);
    }

    default Optional<Patient> getSubjectPatientResolved() {
        return getSubjectResolved(Patient.class);
    }

}
