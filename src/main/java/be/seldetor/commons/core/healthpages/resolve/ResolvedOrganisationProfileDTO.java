/*
 * Organisation profile that Jackson creates from JSON with id, label, role and name. It passes the
 * first three to ResolvedProfileDTO and keeps only the name. Identity is the actor id alone, so
 * equals and hashCode ignore label, role and name.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResolvedOrganisationProfileDTO extends ResolvedProfileDTO implements ResolvedOrganisation {

  private final String name;

  @JsonCreator
  public ResolvedOrganisationProfileDTO(
          @JsonProperty("id") final HealthcareActorId actorId,
          @JsonProperty("label") final String label,
          @JsonProperty("role") final RoleDTO role,
          @JsonProperty("name") final String name
  ) {
    super(actorId, label, role);
    this.name = name;
  }

  /**
   * Spelled ORGANIZATION with a z, to match the subtype name registered on ResolvedProfileDTO
   * rather than the class name.
   */
  public String getType() {
    return "ORGANIZATION";
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResolvedOrganisationProfileDTO that = (ResolvedOrganisationProfileDTO) o;
    // Requires a non-null actor id on this object; otherwise a NullPointerException is thrown.
    return getActorId().equals(that.getActorId());
  }

  @Override
  public int hashCode() {
    return Objects.hash(getActorId());
  }

  @Override
  public String toString() {
    return new ToStringBuilder(this)
        .append("healthcareActorId", getActorId())
        .append("label", getLabel())
        .append("name", getName())
        .toString();
  }
}
