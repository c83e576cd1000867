/*
 * Turns a resource's list of author references into typed objects. A reference is kept only when
 * the resource it holds is already an instance of the requested class and ReferenceUtils.resolve
 * then yields a value.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.resources.Practitioner;
import be.quaromex.fhir.r3.resources.ReferenceUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.hl7.fhir.dstu3.model.Reference;

public interface AuthorResource {
    List<Reference> getAuthor();

    default <T> List<Optional<T>> getAuthorResolved(final Class<T> tClass) {

        // Every Optional in the returned list is present. A reference holding another type, or
        // nothing, is dropped instead of leaving an empty slot.
        return getAuthor().stream()
                .filter(reference -> tClass.isInstance(reference.getResource()))
                .map(reference -> ReferenceUtils.resolve(reference.getResource(), tClass))
                .filter(Optional::isPresent)
                .collect(Collectors.toList());
    }


    /**
     * Empty when no author resolves to a Practitioner. Optional::get cannot throw here because
     * empty results were filtered out above.
     */
    default Optional<Practitioner> getAuthorPractitionerFirstRep() {
        return getAuthorResolved(Practitioner.class).stream().map(Optional::get).findFirst();
    }

    default List<Practitioner> getAuthorPractitioner() {
        return getAuthorResolved(Practitioner.class).stream().map(Optional::get)
                .collect(Collectors.toList());
    }

}
