/*
 * Groups identifiers by system name and offers lookups that give empty results instead of null
 * when the map or the system's entry is missing.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.IdentifierTypeVO;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.immutables.value.Value;

public interface WithIdentifierType {

    Map<String, Set<IdentifierTypeVO>> getIdentifier();

    /**
     * Takes the first element the set's iterator yields, so with several identifiers the choice
     * depends on the set's ordering.
     */
    @Value.Lazy
    @JsonIgnore
    default Optional<IdentifierTypeVO> findFirstIdentifierBySystem(final String system) {
        if (getIdentifier() == null || getIdentifier().get(system) == null) {
            return Optional.empty();
        }
        return getIdentifier().get(system).stream().findFirst();
    }

    @Value.Lazy
    @JsonIgnore
    default Set<IdentifierTypeVO> findIdentifiersBySystem(final String system) {
        // A null map or an unknown system yields an immutable empty set.
        if (getIdentifier() == null || getIdentifier().get(system) == null) {
            return Set.of();
        }
        return getIdentifier().get(system);
    }
}
