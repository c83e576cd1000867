/*
 * Caregiver profile that Jackson builds from a JSON object with id, label, role, firstName and
 * lastName. The first three go to ResolvedProfileDTO and the names stay here. Equality and hashing
 * use only the actor id, so two profiles for the same actor with different names or labels count
 * as equal.
 */
package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import org.apache.commons.lang3.builder.ToStringBuilder;

public class ResolvedCaregiverProfileDTO extends ResolvedProfileDTO implements ResolvedCaregiver {

  private final String firstName;
  private final String lastName;

  @JsonCreator
  public ResolvedCaregiverProfileDTO(
          @JsonProperty("id") final HealthcareActorId actorId,
          @JsonProperty("label") final String label,
          @JsonProperty("role") final RoleDTO role,
          @JsonProperty("firstName") final String firstName,
          @JsonProperty("lastName") final String lastName
  ) {
    super(actorId, label, role);
    this.firstName = firstName;
    this.lastName = lastName;
  }

  /**
   * Returns the same name that ResolvedProfileDTO registers for this subtype under the type
   * property.
   */
  public String getType() {
    return "CAREGIVER";
  }

  @Override
  public String getFirstName() {
    return firstName;
  }

  @Override
  public String getLastName() {
    return lastName;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResolvedCaregiverProfileDTO that = (ResolvedCaregiverProfileDTO) o;
    // Assumes a non-null actor id; a profile deserialized without an id throws
    // NullPointerException here.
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
            .append("firstName", getFirstName())
            .append("lastName", getLastName())
            .toString();
  }
}
