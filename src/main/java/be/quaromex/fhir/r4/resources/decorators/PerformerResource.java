/*
 * Mixin for resources exposing performer references; the defaults keep the embedded resources that
 * are BeOrganization instances, silently dropping others, and the first-rep variant yields the
 * first match or an empty Optional.
 */
package be.quaromex.fhir.r4.resources.decorators;

import be.quaromex.fhir.ehealth.resources.BeOrganization;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.r4.model.Reference;

public interface PerformerResource extends ReferenceResource {

    List<Reference> getPerformer();

    default List<BeOrganization> getPerformerBeOrganisationResolved() {
        return getResolved(this::getPerformer, BeOrganization.class);
    }

    default Optional<BeOrganization> getPerformerBeOrganisationFirstRepResolved() {
        return getResolved(this::getPerformer, BeOrganization.class).stream().findFirst();
    }
}
