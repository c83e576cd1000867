/*
 * Describes the role an organization plays for a contact. Jackson reads it into
 * InputOrganizationRole, and the default method turns the role code plus identifier into an
 * eHealth quality.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.ehealth.IdentifyingEhealthQuality;
import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
import be.seldetor.commons.core.domain.identifier.Identifier;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

@InputRestClientModel
@JsonDeserialize(as = InputOrganizationRole.class)
public interface OrganizationRole {

  OrganizationRoleCode getCode();

  String getLabel();

  Identifier getIdentifier();

  String getApplicationId();

  /**
   * Empty when the role has no specialization.
   */
  Optional<Specialization> getSpecialization();

  /** Pairs the eHealth quality of the role code, if it has one, with this role's identifier. */
  default Optional<IdentifyingEhealthQuality> asIdentifyingEhealthQuality() {
    // getCode() is dereferenced without a null check, so it must be set. The result is empty when
    // the code has no eHealth quality name.
    return getCode().getEhealthQualityName()
        .map(ehealthQualityName -> IdentifyingEhealthQuality.of(ehealthQualityName, getIdentifier()));
  }

}
