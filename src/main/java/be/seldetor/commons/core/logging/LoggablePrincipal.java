/*
 * Describes the identity details carried for logging. Principal id, label and source plus the
 * access-state label are not marked nullable, while the tenant, user, caregiver, organization and
 * citizen details are optional pairs that may each be null.
 */
package be.seldetor.commons.core.logging;

import be.seldetor.commons.core.immutables.Domain;

import reactor.util.annotation.Nullable;

@Domain
public interface LoggablePrincipal {
  String getPrincipalId();

  String getPrincipalLabel();

  String getPrincipalSource();

  // Tenant

  @Nullable
  String getTenantId();

  @Nullable
  String getTenantLabel();

  // User

  @Nullable
  String getUserId();

  @Nullable
  String getUserLabel();

  // Caregiver

  @Nullable
  String getCaregiverId();

  @Nullable
  String getCaregiverLabel();

  // Organization

  @Nullable
  String getOrganizationId();

  @Nullable
  String getOrganizationLabel();

  // Access

  String getAccessStateLabel();

  // Citizen

  @Nullable
  String getCitizenSsin();

  @Nullable
  String getCitizenLabel();
}
