/*
 * Static factories hide the concrete request classes behind one interface, one per kind of lookup:
 * a caregiver by NIHII or SSIN, an actor by identifier plus quality, and a pharmacy by NIHII
 * string.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.ehealth.EhealthQualityName;
import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.domain.identifier.NihiiNumber;
import be.seldetor.commons.core.domain.identifier.Ssin;

import java.util.UUID;

public interface ResolveRequest {

  /**
   * Each request is identified by a UUID, the same key type that ResolvedProfiles uses for its
   * response map.
   */
  UUID getCorrelationId();

  static ResolveRequest caregiverByNihii(final NihiiNumber nihii) {
    return new CaregiverByNihiiResolveRequestDTO(nihii);
  }

  static ResolveRequest caregiverBySsin(final Ssin ssin) {
    return new CaregiverBySsinResolveRequestDTO(ssin);
  }

  static ResolveRequest actor(final Identifier identifier, final EhealthQualityName qualityName) {
    return new ActorResolveRequestDTO(identifier, qualityName);
  }

  static ResolveRequest actor(final IdentifyingEhealthQuality identifyingEhealthQuality) {
    return new ActorResolveRequestDTO(identifyingEhealthQuality);
  }

  /**
   * A null or blank nihii throws here, from the PharmacyResolveRequestDTO constructor.
   */
  static ResolveRequest pharmacy(final String nihii) {
    return new PharmacyResolveRequestDTO(nihii);
  }
}
