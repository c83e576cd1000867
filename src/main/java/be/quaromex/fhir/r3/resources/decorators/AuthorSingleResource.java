/*
 * The single-author counterpart of the author list. The implementer supplies one author reference
 * and its target, and resolution passes both, with the wanted class, to ReferenceUtils.resolve.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.resources.Practitioner;
import be.quaromex.fhir.r3.resources.ReferenceUtils;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

public interface AuthorSingleResource {
    Reference getAuthor();

    Resource getAuthorTarget();

    default <T> Optional<T> getAuthorResolved(final Class<T> tClass) {
        return ReferenceUtils.resolve(getAuthorTarget(), getAuthor().getResource(), tClass);
    }

    /**
     * Shortcut for the usual case where the author is a Practitioner.
     */
    default Optional<Practitioner> getAuthorPractitionerResolved() {
        return getAuthorResolved(Practitioner.class);
    }

}
