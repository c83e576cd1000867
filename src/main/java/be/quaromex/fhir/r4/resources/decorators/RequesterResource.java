/*
 * Mixin for a single requester: resolves a BePractitioner from the requester target first, then
 * from the resource embedded in the requester reference, yielding empty if neither matches.
 */
package be.quaromex.fhir.r4.resources.decorators;

import be.quaromex.fhir.ehealth.resources.BePractitioner;

import java.util.Optional;

import org.hl7.fhir.r4.model.Reference;
import org.hl7.fhir.r4.model.Resource;

public interface RequesterResource extends ReferenceResource {

    Reference getRequester();

    Resource getRequesterTarget();

    default Optional<BePractitioner> getRequesterBePractitionerResolved() {
        return getResolved(this::getRequesterTarget, this::getRequester, BePractitioner.class);
    }

}
