/*
 * Mixin that resolves the subject as a BePatient, preferring the subject target and falling back
 * to the resource embedded in the subject reference, else empty.
 */
package be.quaromex.fhir.r4.resources.decorators;

import be.quaromex.fhir.ehealth.resources.BePatient;

import java.util.Optional;

import org.hl7.fhir.r4.model.Reference;
import org.hl7.fhir.r4.model.Resource;

public interface SubjectResource extends ReferenceResource {

    Reference getSubject();

    Resource getSubjectTarget();

    default Optional<BePatient> getSubjectPatientResolved() {
        return getResolved(this::getSubjectTarget, this::getSubject, BePatient.class);
    }
}
