/*
 * Resolves a resource's patient reference, together with its target, to a Patient through
 * ReferenceUtils.resolve.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.resources.Patient;
import be.quaromex.fhir.r3.resources.ReferenceUtils;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

public interface PatientResource {
    Reference getPatient();

    Resource getPatientTarget();

    /**
     * Has the same signature as the method in SubjectResource, so a class that implements both
     * interfaces must override it itself.
     */
    default Optional<Patient> getSubjectPatientResolved() {
        return ReferenceUtils.resolve(getPatientTarget(),getPatient().getResource(), Patient.class);
    }

}
