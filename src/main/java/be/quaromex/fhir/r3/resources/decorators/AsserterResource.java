/*
 * Exposes a resource's asserter reference as a typed object. Implementers supply the reference and
 * its resolved target, and the default methods pass both, with the wanted class, to
 * ReferenceUtils.resolve.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.resources.Practitioner;
import be.quaromex.fhir.r3.resources.ReferenceUtils;

import java.util.Optional;

import org.hl7.fhir.dstu3.model.Reference;
import org.hl7.fhir.dstu3.model.Resource;

public interface AsserterResource {
    Reference getAsserter();

    Resource getAsserterTarget();

    default <T> Optional<T> getAsserterResolved(final Class<T> tClass) {
        return ReferenceUtils.resolve(getAsserterTarget(), getAsserter().getResource(), tClass);
    }

    /**
     * Shortcut for the common case where the asserter is expected to be a Practitioner.
     */
    default Optional<Practitioner> getAsserterPractitionerResolved() {
        return getAsserterResolved(Practitioner.class);
    }

}
