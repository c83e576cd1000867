/*
 * Gives read-only access to an organization tied to a contact: the actor, profile and optional
 * entity identifiers, its display texts, and the role it plays.
 */
package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

/**
 * An organization attached to a contact, deserialized as {@link InputOrganization}; the "type" property is ignored.
 */
@JsonIgnoreProperties("type")
@InputRestClientModel
@JsonDeserialize(as = InputOrganization.class)
public interface Organization {

  HealthcareActorId getId();

  HealthcareProfileId getProfileId();

  /**
   * Optional because an organization may have no entity identifier.
   */
  Optional<HealthcareEntityId> getEntityId();

  String getName();

  String getLabel();

  /**
   * The role's own default method can derive an eHealth quality from it.
   */
  OrganizationRole getRole();

}
