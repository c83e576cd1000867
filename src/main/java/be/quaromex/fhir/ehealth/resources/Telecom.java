/*
 * Finds the first contact value of a requested kind in a resource's telecom list.
 */
package be.quaromex.fhir.ehealth.resources;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.hl7.fhir.r4.model.ContactPoint;

public interface Telecom {

    List<ContactPoint> getTelecom();

    default Optional<String> getMeansOfCommunicationByContactPointSystem(final ContactPoint.ContactPointSystem contactPointSystem) {
        // Enum constants compare by identity; entries of the right system with a null value are
        // skipped, so a later entry of that system can still supply the result.
        return this.getTelecom().stream().filter(x -> x.getSystem() == contactPointSystem).map(ContactPoint::getValue).filter(Objects::nonNull).findFirst();
    }
}
