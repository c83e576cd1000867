/*
 * Search over healthpages contacts: one required query text, defaulted result count, contact types
 * and flags, lists of included and excluded contact ids, and optional primary, secondary and
 * location filters.
 */
package be.seldetor.commons.core.healthpages.query;

import be.seldetor.commons.core.domain.healthpages.ContactType;
import be.seldetor.commons.core.domain.healthpages.ReachableDestination;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.immutables.OutputRestClientModel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@OutputRestClientModel
public interface SearchRequest {

    /**
     * Returns 5 when the caller sets no count.
     */
    @Value.Default
    default int getMaxResults() { return 5; }

    /**
     * Defaults to a list of every ContactType constant, so no type is left out unless a list is
     * given.
     */
    @Value.Default
    default List<ContactType> getTypes() { return Arrays.asList(ContactType.values()); }
    String getQuery();

    @Value.Default
    default List<ReachableDestination> getReachableBy() { return Collections.emptyList(); }

    @Value.Default
    default List<ReachableDestination> getCompatibleWith() { return Collections.emptyList(); }

    /**
     * Out-of-office entries default to included, while the primary address defaults to excluded.
     */
    @Value.Default
    default Boolean getIncludeOutOfOffice() { return Boolean.TRUE; }

    @Value.Default
    default Boolean getIncludePrimaryAddress() { return Boolean.FALSE; }

    List<HealthcareActorId> getExcludedContactIds();
    List<HealthcareActorId> getContactIds();
    Optional<PrimaryEntityFilter> getPrimary();
    Optional<SecondaryEntityFilter> getSecondary();
    Optional<LocationRestrictions> getLocationRestrictions();

    /**
     * Falls back to REQUIRED when no strategy is set.
     */
    @Value.Default
    public default GeoSearchStrategy getGeoSearchStrategy() {
        return GeoSearchStrategy.REQUIRED;
    }
}
