/*
 * Finds a resource's plain Identifier entries by code set. The result is the first entry that the
 * code set's matches accepts, and hasIdentifier reports whether one exists.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.enums.CodeSetEnum;

import java.util.List;
import java.util.Optional;

import org.hl7.fhir.dstu3.model.Identifier;

public interface IdentifierResource {
    List<Identifier> getIdentifier();

    default boolean hasIdentifier(final CodeSetEnum codeSetEnum) {
        return getIdentifier(codeSetEnum).isPresent();
    }

    default Optional<Identifier> getIdentifier(final CodeSetEnum codeSetEnum) {
        // List order decides the winner when more than one identifier matches.
        return getIdentifier().stream().filter(codeSetEnum::matches).findFirst();
    }

}
