/*
 * Looks up a resource's CCIdentifier entries by code set. The first entry for which the code set's
 * matches returns true is the result, and hasIdentifier only reports whether such an entry exists.
 */
package be.quaromex.fhir.r3.resources.decorators;

import be.quaromex.fhir.r3.enums.CodeSetEnum;
import be.quaromex.fhir.r3.specializations.CCIdentifier;

import java.util.List;
import java.util.Optional;

public interface CCIdentifierResource {
    List<CCIdentifier> getCCIdentifier();

    default boolean hasIdentifier(final CodeSetEnum codeSetEnum) {
        return getIdentifier(codeSetEnum).isPresent();
    }

    default Optional<CCIdentifier> getIdentifier(final CodeSetEnum codeSetEnum) {
        // When several identifiers match, the order of getCCIdentifier decides which one is
        // returned.
        return getCCIdentifier().stream().filter(codeSetEnum::matches).findFirst();
    }

}
