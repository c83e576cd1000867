package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Organization", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@JsonIgnoreProperties("type")
@CheckReturnValue
public final class InputOrganization implements Organization {
  private final HealthcareActorId id;
  private final HealthcareProfileId profileId;
  private final @Nullable HealthcareEntityId entityId;
  private final String name;
  private final String label;
  private final OrganizationRole role;

  private InputOrganization(
      HealthcareActorId id,
      HealthcareProfileId profileId,
      @Nullable HealthcareEntityId entityId,
      String name,
      String label,
      OrganizationRole role) {
    this.id = id;
    this.profileId = profileId;
    this.entityId = entityId;
    this.name = name;
    this.label = label;
    this.role = role;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  @JsonProperty("id")
  public HealthcareActorId getId() {
    return id;
  }

  /**
   * @return The value of the {@code profileId} attribute
   */
  @Override
  @JsonProperty("profileId")
  public HealthcareProfileId getProfileId() {
    return profileId;
  }

  /**
   * @return The value of the {@code entityId} attribute
   */
  @JsonProperty("entityId")
  @Override
  public Optional<HealthcareEntityId> getEntityId() {
    return Optional.ofNullable(entityId);
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * @return The value of the {@code role} attribute
   */
  @JsonProperty("role")
  @Override
  public OrganizationRole getRole() {
    return role;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Organization#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganization withId(HealthcareActorId value) {
    if (this.id == value) return this;
    return new InputOrganization(value, this.profileId, this.entityId, this.name, this.label, this.role);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Organization#getProfileId() profileId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for profileId
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganization withProfileId(HealthcareProfileId value) {
    if (this.profileId == value) return this;
    return new InputOrganization(this.id, value, this.entityId, this.name, this.label, this.role);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Organization#getEntityId() entityId} attribute.
   * A shallow reference equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value The value for entityId
   * @return A modified copy of {@code this} object
   */
  public final InputOrganization withEntityId(HealthcareEntityId value) {
    @Nullable HealthcareEntityId newValue = Objects.requireNonNull(value, "entityId");
    if (this.entityId == newValue) return this;
    return new InputOrganization(this.id, this.profileId, newValue, this.name, this.label, this.role);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Organization#getEntityId() entityId} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for entityId
   * @return A modified copy of {@code this} object
   */
  public final InputOrganization withEntityId(Optional<? extends HealthcareEntityId> optional) {
    @Nullable HealthcareEntityId value = optional.orElse(null);
    if (this.entityId == value) return this;
    return new InputOrganization(this.id, this.profileId, value, this.name, this.label, this.role);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Organization#getName() name} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganization withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new InputOrganization(this.id, this.profileId, this.entityId, value, this.label, this.role);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Organization#getLabel() label} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganization withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputOrganization(this.id, this.profileId, this.entityId, this.name, value, this.role);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Organization#getRole() role} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for role
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganization withRole(OrganizationRole value) {
    if (this.role == value) return this;
    return new InputOrganization(this.id, this.profileId, this.entityId, this.name, this.label, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputOrganization
        && equalsByValue((InputOrganization) another);
  }

  private boolean equalsByValue(InputOrganization another) {
    return Objects.equals(id, another.id)
        && Objects.equals(profileId, another.profileId)
        && Objects.equals(entityId, another.entityId)
        && Objects.equals(name, another.name)
        && Objects.equals(label, another.label)
        && Objects.equals(role, another.role);
  }

  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(profileId);
    h += (h << 5) + Objects.hashCode(entityId);
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(role);
    return h;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Organization{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (profileId != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("profileId=").append(profileId);
    }
    if (entityId != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("entityId=").append(entityId);
    }
    if (name != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("name=").append(name);
    }
    if (label != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (role != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("role=").append(role);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @Generated(from = "Organization", generator = "Immutables")
  static final class Json implements Organization {
    @JsonIgnore @Nullable HealthcareActorId id;
    @JsonIgnore @Nullable HealthcareProfileId profileId;
    @JsonIgnore @Nullable Optional<HealthcareEntityId> entityId = Optional.empty();
    @JsonIgnore @Nullable String name;
    @JsonIgnore @Nullable String label;
    @JsonIgnore @Nullable OrganizationRole role;
    @JsonProperty("id")
    public void setId(HealthcareActorId id) {
      this.id = id;
    }
    @JsonProperty("profileId")
    public void setProfileId(HealthcareProfileId profileId) {
      this.profileId = profileId;
    }
    @JsonProperty("entityId")
    public void setEntityId(Optional<HealthcareEntityId> entityId) {
      this.entityId = entityId;
    }
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("role")
    public void setRole(OrganizationRole role) {
      this.role = role;
    }
    @Override
    public HealthcareActorId getId() { throw new UnsupportedOperationException(); }
    @Override
    public HealthcareProfileId getProfileId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<HealthcareEntityId> getEntityId() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public OrganizationRole getRole() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputOrganization fromJson(Json json) {
    InputOrganization.Builder builder = InputOrganization.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.profileId != null) {
      builder.profileId(json.profileId);
    }
    if (json.entityId != null) {
      builder.entityId(json.entityId);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.role != null) {
      builder.role(json.role);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Organization} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Organization instance
   */
  public static InputOrganization copyOf(Organization instance) {
    if (instance instanceof InputOrganization) {
      return (InputOrganization) instance;
    }
    return InputOrganization.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputOrganization InputOrganization}.
   * <pre>
   * InputOrganization.builder()
   *    .id(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // {@link Organization#getId() id}
   *    .profileId(be.seldetor.commons.core.domain.identifier.HealthcareProfileId) // {@link Organization#getProfileId() profileId}
   *    .entityId(be.seldetor.commons.core.domain.identifier.HealthcareEntityId) // optional {@link Organization#getEntityId() entityId}
   *    .name(String) // {@link Organization#getName() name}
   *    .label(String) // {@link Organization#getLabel() label}
   *    .role(be.seldetor.commons.core.healthpages.contact.OrganizationRole) // {@link Organization#getRole() role}
   *    .build();
   * </pre>
   * @return A new InputOrganization builder
   */
  public static InputOrganization.Builder builder() {
    return new InputOrganization.Builder();
  }

  /**
   * Builds instances of type {@link InputOrganization InputOrganization}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Organization", generator = "Immutables")
  public static final class Builder {
    private @Nullable HealthcareActorId id;
    private @Nullable HealthcareProfileId profileId;
    private @Nullable HealthcareEntityId entityId;
    private @Nullable String name;
    private @Nullable String label;
    private @Nullable OrganizationRole role;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Organization} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Organization instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable HealthcareActorId idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      @Nullable HealthcareProfileId profileIdValue = instance.getProfileId();
      if (profileIdValue != null) {
        profileId(profileIdValue);
      }
      Optional<HealthcareEntityId> entityIdOptional = instance.getEntityId();
      if (entityIdOptional.isPresent()) {
        entityId(entityIdOptional);
      }
      @Nullable String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      @Nullable String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      @Nullable OrganizationRole roleValue = instance.getRole();
      if (roleValue != null) {
        role(roleValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Organization#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(HealthcareActorId id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link Organization#getProfileId() profileId} attribute.
     * @param profileId The value for profileId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("profileId")
    @CanIgnoreReturnValue 
    public final Builder profileId(HealthcareProfileId profileId) {
      this.profileId = profileId;
      return this;
    }

    /**
     * Initializes the optional value {@link Organization#getEntityId() entityId} to entityId.
     * @param entityId The value for entityId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder entityId(HealthcareEntityId entityId) {
      this.entityId = Objects.requireNonNull(entityId, "entityId");
      return this;
    }

    /**
     * Initializes the optional value {@link Organization#getEntityId() entityId} to entityId.
     * @param entityId The value for entityId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityId")
    @CanIgnoreReturnValue 
    public final Builder entityId(Optional<? extends HealthcareEntityId> entityId) {
      this.entityId = entityId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Organization#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link Organization#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link Organization#getRole() role} attribute.
     * @param role The value for role 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("role")
    @CanIgnoreReturnValue 
    public final Builder role(OrganizationRole role) {
      this.role = role;
      return this;
    }

    /**
     * Builds a new {@link InputOrganization InputOrganization}.
     * @return An immutable instance of Organization
     */
    public InputOrganization build() {
      return new InputOrganization(id, profileId, entityId, name, label, role);
    }
  }
}
