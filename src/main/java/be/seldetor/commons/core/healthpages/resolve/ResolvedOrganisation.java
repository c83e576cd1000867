/*
 * Marks a resolved profile as an organisation with a single name. The default methods answer
 * asOrganisation with the profile itself and asCaregiver with empty, mirroring ResolvedCaregiver
 * so that each profile matches exactly one kind.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.immutables.Domain;

import java.util.Optional;

@Domain
public interface ResolvedOrganisation extends ResolvedProfile {

  String getName();

  /**
   * Returns empty {@link Optional} because caller can be only of a {@link ResolvedOrganisation}
   * @return {@link Optional#empty()}.
   */
  @Override
  default Optional<ResolvedCaregiver> asCaregiver() {
    return Optional.empty();
  }

  /**
   * Returns the caller, since its class implements {@link ResolvedOrganisation}.
   * @return {@link Optional} with the caller.
   */
  @Override
  default Optional<ResolvedOrganisation> asOrganisation() {
    return Optional.of(this);
  }
}
