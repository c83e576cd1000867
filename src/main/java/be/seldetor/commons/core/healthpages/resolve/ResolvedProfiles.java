/*
 * Result set from a resolve call, keyed by UUID, with each key mapping to a list of profiles.
 * Lookups take a ResolveRequest and return all matches, a single optional match, or only the
 * caregiver or only the organisation matches. isEmpty and unresolvedRequests report how far the
 * answers cover the requests.
 */
package be.seldetor.commons.core.healthpages.resolve;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public interface ResolvedProfiles {

  boolean isEmpty();

  Set<UUID> unresolvedRequests();

  Map<UUID, List<ResolvedProfile>> getResolveResponse();

  List<ResolvedProfile> getResolvedProfiles(final ResolveRequest resolveRequest);

  Optional<ResolvedProfile> getResolvedProfile(final ResolveRequest resolveRequest);

  List<ResolvedCaregiver> getResolvedCaregivers(final ResolveRequest resolveRequest);

  Optional<ResolvedCaregiver> getResolvedCaregiver(final ResolveRequest resolveRequest);

  List<ResolvedOrganisation> getResolvedOrganisations(final ResolveRequest resolveRequest);

  Optional<ResolvedOrganisation> getResolvedOrganisation(final ResolveRequest resolveRequest);

  /**
   * Wraps the given map in a DefaultResolvedProfiles instance.
   */
  static ResolvedProfiles of(final Map<UUID, List<ResolvedProfile>> resolvedProfilesMap) {
    return new DefaultResolvedProfiles(resolvedProfilesMap);
  }
}
