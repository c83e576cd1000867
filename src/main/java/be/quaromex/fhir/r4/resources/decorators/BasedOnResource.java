/*
 * Mixin for resources with a basedOn list: implementers supply getBasedOn and gain accessors
 * returning only the references whose embedded resource is a ServiceRequest, in list order, or
 * empty when none match.
 */
package be.quaromex.fhir.r4.resources.decorators;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Reference;
import org.hl7.fhir.r4.model.ServiceRequest;

public interface BasedOnResource extends ReferenceResource {
    List<Reference> getBasedOn();

    default List<ServiceRequest> getBasedOnServiceRequestResolved() {
        return getResolved(this::getBasedOn, ServiceRequest.class);
    }

    default Optional<ServiceRequest> getBasedOnServiceRequestResolvedFirstRep() {
        return getBasedOnServiceRequestResolved().stream().findFirst();
    }
}
