/*
 * Wraps a resolve response that maps each request's correlation id to its resolved profiles, and
 * answers lookups per request. The list getters return an empty list with a warning when the id is
 * absent. The single-value getters call the matching list getter and return a value only when
 * exactly one match exists, logging otherwise. The caregiver and organisation getters keep only
 * those profiles that convert to that kind.
 */
package be.seldetor.commons.core.healthpages.resolve;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultResolvedProfiles implements ResolvedProfiles {
    private static final Logger LOGGER = LoggerFactory.getLogger(DefaultResolvedProfiles.class);
    private final Map<UUID, List<ResolvedProfile>> resolveResponse;

    public DefaultResolvedProfiles(final Map<UUID, List<ResolvedProfile>> resolveResponse) {
        Validate.notNull(resolveResponse);
        // The map is wrapped, not copied, so later changes the caller makes to the passed map
        // still show through here; the lists inside stay as given.
        this.resolveResponse = Collections.unmodifiableMap(resolveResponse);
    }

    @Override
    public boolean isEmpty() {
        return resolveResponse.isEmpty();
    }

    @Override
    public Set<UUID> unresolvedRequests() {
        // A request counts as unresolved only when its id is present with an empty list; ids
        // missing from the map are not reported.
        return resolveResponse.entrySet().stream()
                .filter(entry -> entry.getValue().isEmpty())
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }

    @Override
    public Map<UUID, List<ResolvedProfile>> getResolveResponse() {
        return resolveResponse;
    }

    @Override
    public List<ResolvedProfile> getResolvedProfiles(final ResolveRequest resolveRequest) {
        Validate.notNull(resolveRequest);
        // A missing id and an empty list both give an empty result, but only the missing case logs
        // here.
        if (!resolveResponse.containsKey(resolveRequest.getCorrelationId())) {
            LOGGER.warn("No resolved profiles found for request [{}].", resolveRequest);
            return Collections.emptyList();
        }
        return resolveResponse.get(resolveRequest.getCorrelationId());
    }


    @Override
    public Optional<ResolvedProfile> getResolvedProfile(final ResolveRequest resolveRequest) {
        final List<ResolvedProfile> resolvedProfiles = getResolvedProfiles(resolveRequest);

        // Ambiguity is not settled by picking one: two matches, like zero, give an empty Optional
        // plus a warning.
        if (resolvedProfiles.size() == 1) {
            return Optional.of(resolvedProfiles.get(0));
        }

        LOGGER.warn("Expected exactly one resolved profile but found {} [{}], for request [{}].", resolvedProfiles.size(), resolvedProfiles, resolveRequest);
        return Optional.empty();
    }

    @Override
    public List<ResolvedCaregiver> getResolvedCaregivers(final ResolveRequest resolveRequest) {
        Validate.notNull(resolveRequest);
        if (!resolveResponse.containsKey(resolveRequest.getCorrelationId())) {
            LOGGER.warn("No resolved caregivers found for request [{}].", resolveRequest);
            return Collections.emptyList();
        }
        // Profiles whose asCaregiver is empty are dropped, so a list holding one caregiver and one
        // organisation yields just the caregiver.
        return resolveResponse.get(resolveRequest.getCorrelationId()).stream()
                .map(ResolvedProfile::asCaregiver)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    @Override
    public Optional<ResolvedCaregiver> getResolvedCaregiver(final ResolveRequest resolveRequest) {
        // The count is taken after filtering, so a single caregiver among several other profiles
        // still gives a result.
        final List<ResolvedCaregiver> resolvedCaregivers = getResolvedCaregivers(resolveRequest);

        if (resolvedCaregivers.size() == 1) {
            return Optional.of(resolvedCaregivers.get(0));
        }

        LOGGER.warn("Expected exactly one resolved caregiver but found {} [{}], for request [{}].", resolvedCaregivers.size(), resolvedCaregivers, resolveRequest);
        return Optional.empty();
    }

    @Override
    public List<ResolvedOrganisation> getResolvedOrganisations(final ResolveRequest resolveRequest) {
        Validate.notNull(resolveRequest);
        if (!resolveResponse.containsKey(resolveRequest.getCorrelationId())) {
            LOGGER.warn("No resolved organisations found for request [{}].", resolveRequest);
            return Collections.emptyList();
        }
        // Keeps only the profiles that convert to an organisation, mirroring the caregiver filter.
        return resolveResponse.get(resolveRequest.getCorrelationId()).stream()
                .map(ResolvedProfile::asOrganisation)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
    }

    @Override
    public Optional<ResolvedOrganisation> getResolvedOrganisation(final ResolveRequest resolveRequest) {
        final List<ResolvedOrganisation> resolvedOrganisations = getResolvedOrganisations(resolveRequest);

        // Exactly one organisation after filtering is required; any other count yields empty.
        if (resolvedOrganisations.size() == 1) {
            return Optional.of(resolvedOrganisations.get(0));
        }

        LOGGER.warn("Expected exactly one resolved organisation but found {} [{}], for request [{}].", resolvedOrganisations.size(), resolvedOrganisations, resolveRequest);
        return Optional.empty();
    }
}
