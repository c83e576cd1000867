/*
 * Common view of a resolved profile: actor id, display label, an optional specialization and a
 * quality derived from the role. The asCaregiver and asOrganisation pair narrows the profile to
 * its concrete kind.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.healthpages.contact.Specialization;

import java.util.Optional;

public interface ResolvedProfile {

  HealthcareActorId getActorId();

  String getLabel();

  /**
   * Deprecated. The ResolvedProfileDTO version derives the quality from the role code and throws
   * when no quality matches.
   */
  @Deprecated
  IdentifyingEhealthQuality getQuality();

  Optional<Specialization> getSpecialization();

  /**
   * If the caller is of class {@link ResolvedCaregiver}, the caller is returned,<br>
   * otherwise the returned {@link Optional} is empty.
   * @return {@link Optional} of {@link ResolvedCaregiver}
   */
  Optional<ResolvedCaregiver> asCaregiver();

  /**
   * If the caller is of class {@link ResolvedOrganisation}, the caller is returned,<br>
   * otherwise the returned {@link Optional} is empty.
   * @return {@link Optional} of {@link ResolvedOrganisation}
   */
  Optional<ResolvedOrganisation> asOrganisation();
}
