/*
 * Marks a resolved profile as a person with a first and last name. Its default methods make
 * asCaregiver return the profile itself and asOrganisation return empty, so callers can branch on
 * the kind without instanceof checks.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.immutables.Domain;

import java.util.Optional;

@Domain
public interface ResolvedCaregiver extends ResolvedProfile {

  String getFirstName();

  String getLastName();

  /**
   * Returns the caller, since its class implements {@link ResolvedCaregiver}.
   * @return {@link Optional} with the caller.
   */
  @Override
  default Optional<ResolvedCaregiver> asCaregiver() {
    return Optional.of(this);
  }

  /**
   * Returns empty {@link Optional}, because the caller can be only a {@link ResolvedCaregiver}.
   * @return {@link Optional#empty()}.
   */
  @Override
  default Optional<ResolvedOrganisation> asOrganisation() {
    return Optional.empty();
  }
}
