package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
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

@Generated(from = "ContactIdentifiers", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class InputContactIdentifiers implements ContactIdentifiers {
  private final HealthcareActorId healthcareActorId;
  private final HealthcareProfileId healthcareProfileId;
  private final @Nullable HealthcareEntityId healthcareEntityId;
  private final @Nullable CorilusPersonId corilusPersonId;

  private InputContactIdentifiers(
      HealthcareActorId healthcareActorId,
      HealthcareProfileId healthcareProfileId,
      @Nullable HealthcareEntityId healthcareEntityId,
      @Nullable CorilusPersonId corilusPersonId) {
    this.healthcareActorId = healthcareActorId;
    this.healthcareProfileId = healthcareProfileId;
    this.healthcareEntityId = healthcareEntityId;
    this.corilusPersonId = corilusPersonId;
  }

  @JsonProperty("healthcareActorId")
  @Override
  public HealthcareActorId getHealthcareActorId() {
    return healthcareActorId;
  }

  @JsonProperty("healthcareProfileId")
  @Override
  public HealthcareProfileId getHealthcareProfileId() {
    return healthcareProfileId;
  }

  @JsonProperty("healthcareEntityId")
  @Override
  public Optional<HealthcareEntityId> getHealthcareEntityId() {
    return Optional.ofNullable(healthcareEntityId);
  }

  @JsonProperty("corilusPersonId")
  @Override
  public Optional<CorilusPersonId> getCorilusPersonId() {
    return Optional.ofNullable(corilusPersonId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactIdentifiers#getHealthcareActorId() healthcareActorId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for healthcareActorId
   * @return A modified copy of the {@code this} object
   */
  public final InputContactIdentifiers withHealthcareActorId(HealthcareActorId value) {
    if (this.healthcareActorId == value) return this;
    return new InputContactIdentifiers(value, this.healthcareProfileId, this.healthcareEntityId, this.corilusPersonId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactIdentifiers#getHealthcareProfileId() healthcareProfileId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for healthcareProfileId
   * @return A modified copy of the {@code this} object
   */
  public final InputContactIdentifiers withHealthcareProfileId(HealthcareProfileId value) {
    if (this.healthcareProfileId == value) return this;
    return new InputContactIdentifiers(this.healthcareActorId, value, this.healthcareEntityId, this.corilusPersonId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link ContactIdentifiers#getHealthcareEntityId() healthcareEntityId} attribute.
   * @param value The value for healthcareEntityId
   * @return A modified copy of {@code this} object
   */
  public final InputContactIdentifiers withHealthcareEntityId(HealthcareEntityId value) {
    HealthcareEntityId newValue = Objects.requireNonNull(value, "healthcareEntityId");
    if (this.healthcareEntityId == newValue) return this;
    return new InputContactIdentifiers(this.healthcareActorId, this.healthcareProfileId, newValue, this.corilusPersonId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ContactIdentifiers#getHealthcareEntityId() healthcareEntityId} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for healthcareEntityId
   * @return A modified copy of {@code this} object
   */
  public final InputContactIdentifiers withHealthcareEntityId(Optional<? extends HealthcareEntityId> optional) {
    @Nullable HealthcareEntityId value = optional.orElse(null);
    if (this.healthcareEntityId == value) return this;
    return new InputContactIdentifiers(this.healthcareActorId, this.healthcareProfileId, value, this.corilusPersonId);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link ContactIdentifiers#getCorilusPersonId() corilusPersonId} attribute.
   * @param value The value for corilusPersonId
   * @return A modified copy of {@code this} object
   */
  public final InputContactIdentifiers withCorilusPersonId(CorilusPersonId value) {
    CorilusPersonId newValue = Objects.requireNonNull(value, "corilusPersonId");
    if (this.corilusPersonId == newValue) return this;
    return new InputContactIdentifiers(this.healthcareActorId, this.healthcareProfileId, this.healthcareEntityId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ContactIdentifiers#getCorilusPersonId() corilusPersonId} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for corilusPersonId
   * @return A modified copy of {@code this} object
   */
  public final InputContactIdentifiers withCorilusPersonId(Optional<? extends CorilusPersonId> optional) {
    @Nullable CorilusPersonId value = optional.orElse(null);
    if (this.corilusPersonId == value) return this;
    return new InputContactIdentifiers(this.healthcareActorId, this.healthcareProfileId, this.healthcareEntityId, value);
  }

  /**
   * This instance is equal to all instances of {@code InputContactIdentifiers} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputContactIdentifiers
        && equalsByValue((InputContactIdentifiers) another);
  }

  private boolean equalsByValue(InputContactIdentifiers another) {
    return Objects.equals(healthcareActorId, another.healthcareActorId)
        && Objects.equals(healthcareProfileId, another.healthcareProfileId)
        && Objects.equals(healthcareEntityId, another.healthcareEntityId)
        && Objects.equals(corilusPersonId, another.corilusPersonId);
  }

  /**
   * Computes a hash code from attributes: {@code healthcareActorId}, {@code healthcareProfileId}, {@code healthcareEntityId}, {@code corilusPersonId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(healthcareActorId);
    h += (h << 5) + Objects.hashCode(healthcareProfileId);
    h += (h << 5) + Objects.hashCode(healthcareEntityId);
    h += (h << 5) + Objects.hashCode(corilusPersonId);
    return h;
  }

  /**
   * Prints the immutable value {@code ContactIdentifiers} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("ContactIdentifiers{");
    if (healthcareActorId != null) {
      builder.append("healthcareActorId=").append(healthcareActorId);
    }
    if (healthcareProfileId != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("healthcareProfileId=").append(healthcareProfileId);
    }
    if (healthcareEntityId != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("healthcareEntityId=").append(healthcareEntityId);
    }
    if (corilusPersonId != null) {
      if (builder.length() > 19) builder.append(", ");
      builder.append("corilusPersonId=").append(corilusPersonId);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "ContactIdentifiers", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  static final class Json implements ContactIdentifiers {
    @JsonIgnore @Nullable HealthcareActorId _healthcareActorId;
    @JsonIgnore @Nullable HealthcareProfileId _healthcareProfileId;
    @JsonIgnore @Nullable Optional<HealthcareEntityId> _healthcareEntityId = Optional.empty();
    @JsonIgnore @Nullable Optional<CorilusPersonId> _corilusPersonId = Optional.empty();

    @JsonProperty("healthcareActorId")
    public void setHealthcareActorId(HealthcareActorId healthcareActorId) {
      this._healthcareActorId = healthcareActorId;
    }

    @JsonProperty("healthcareProfileId")
    public void setHealthcareProfileId(HealthcareProfileId healthcareProfileId) {
      this._healthcareProfileId = healthcareProfileId;
    }

    @JsonProperty("healthcareEntityId")
    public void setHealthcareEntityId(Optional<HealthcareEntityId> healthcareEntityId) {
      this._healthcareEntityId = healthcareEntityId;
    }

    @JsonProperty("corilusPersonId")
    public void setCorilusPersonId(Optional<CorilusPersonId> corilusPersonId) {
      this._corilusPersonId = corilusPersonId;
    }

    @Override
    public HealthcareActorId getHealthcareActorId() { throw new UnsupportedOperationException(); }
    @Override
    public HealthcareProfileId getHealthcareProfileId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<HealthcareEntityId> getHealthcareEntityId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<CorilusPersonId> getCorilusPersonId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputContactIdentifiers fromJson(Json json) {
    Builder builder = InputContactIdentifiers.builder();
    if (json._healthcareActorId != null) {
      builder.healthcareActorId(json._healthcareActorId);
    }
    if (json._healthcareProfileId != null) {
      builder.healthcareProfileId(json._healthcareProfileId);
    }
    if (json._healthcareEntityId != null) {
      builder.healthcareEntityId(json._healthcareEntityId);
    }
    if (json._corilusPersonId != null) {
      builder.corilusPersonId(json._corilusPersonId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ContactIdentifiers} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContactIdentifiers instance
   */
  public static InputContactIdentifiers copyOf(ContactIdentifiers instance) {
    if (instance instanceof InputContactIdentifiers) {
      return (InputContactIdentifiers) instance;
    }
    return InputContactIdentifiers.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputContactIdentifiers InputContactIdentifiers}.
   * <pre>
   * InputContactIdentifiers.builder()
   *    .healthcareActorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // required {@link ContactIdentifiers#getHealthcareActorId() healthcareActorId}
   *    .healthcareProfileId(be.seldetor.commons.core.domain.identifier.HealthcareProfileId) // required {@link ContactIdentifiers#getHealthcareProfileId() healthcareProfileId}
   *    .healthcareEntityId(be.seldetor.commons.core.domain.identifier.HealthcareEntityId) // optional {@link ContactIdentifiers#getHealthcareEntityId() healthcareEntityId}
   *    .corilusPersonId(be.seldetor.commons.core.domain.identifier.CorilusPersonId) // optional {@link ContactIdentifiers#getCorilusPersonId() corilusPersonId}
   *    .build();
   * </pre>
   * @return A new InputContactIdentifiers builder
   */
  public static InputContactIdentifiers.Builder builder() {
    return new InputContactIdentifiers.Builder();
  }

  /**
   * Builds instances of type {@link InputContactIdentifiers InputContactIdentifiers}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ContactIdentifiers", generator = "Immutables")
  public static final class Builder {
    private @Nullable HealthcareActorId healthcareActorId;
    private @Nullable HealthcareProfileId healthcareProfileId;
    private @Nullable HealthcareEntityId healthcareEntityId;
    private @Nullable CorilusPersonId corilusPersonId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContactIdentifiers} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(ContactIdentifiers instance) {
      Objects.requireNonNull(instance, "instance");
      HealthcareActorId healthcareActorIdValue = instance.getHealthcareActorId();
      if (healthcareActorIdValue != null) {
        healthcareActorId(healthcareActorIdValue);
      }
      HealthcareProfileId healthcareProfileIdValue = instance.getHealthcareProfileId();
      if (healthcareProfileIdValue != null) {
        healthcareProfileId(healthcareProfileIdValue);
      }
      Optional<HealthcareEntityId> healthcareEntityIdOptional = instance.getHealthcareEntityId();
      if (healthcareEntityIdOptional.isPresent()) {
        healthcareEntityId(healthcareEntityIdOptional);
      }
      Optional<CorilusPersonId> corilusPersonIdOptional = instance.getCorilusPersonId();
      if (corilusPersonIdOptional.isPresent()) {
        corilusPersonId(corilusPersonIdOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ContactIdentifiers#getHealthcareActorId() healthcareActorId} attribute.
     * @param healthcareActorId The value for healthcareActorId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("healthcareActorId")
    @CanIgnoreReturnValue
    public final Builder healthcareActorId(HealthcareActorId healthcareActorId) {
      this.healthcareActorId = healthcareActorId;
      return this;
    }

    /**
     * Initializes the value for the {@link ContactIdentifiers#getHealthcareProfileId() healthcareProfileId} attribute.
     * @param healthcareProfileId The value for healthcareProfileId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("healthcareProfileId")
    @CanIgnoreReturnValue
    public final Builder healthcareProfileId(HealthcareProfileId healthcareProfileId) {
      this.healthcareProfileId = healthcareProfileId;
      return this;
    }

    /**
     * Initializes the optional value {@link ContactIdentifiers#getHealthcareEntityId() healthcareEntityId} to healthcareEntityId.
     * @param healthcareEntityId The value for healthcareEntityId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder healthcareEntityId(HealthcareEntityId healthcareEntityId) {
      this.healthcareEntityId = Objects.requireNonNull(healthcareEntityId, "healthcareEntityId");
      return this;
    }

    /**
     * Initializes the optional value {@link ContactIdentifiers#getHealthcareEntityId() healthcareEntityId} to healthcareEntityId.
     * @param healthcareEntityId The value for healthcareEntityId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("healthcareEntityId")
    @CanIgnoreReturnValue
    public final Builder healthcareEntityId(Optional<? extends HealthcareEntityId> healthcareEntityId) {
      this.healthcareEntityId = healthcareEntityId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link ContactIdentifiers#getCorilusPersonId() corilusPersonId} to corilusPersonId.
     * @param corilusPersonId The value for corilusPersonId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder corilusPersonId(CorilusPersonId corilusPersonId) {
      this.corilusPersonId = Objects.requireNonNull(corilusPersonId, "corilusPersonId");
      return this;
    }

    /**
     * Initializes the optional value {@link ContactIdentifiers#getCorilusPersonId() corilusPersonId} to corilusPersonId.
     * @param corilusPersonId The value for corilusPersonId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("corilusPersonId")
    @CanIgnoreReturnValue
    public final Builder corilusPersonId(Optional<? extends CorilusPersonId> corilusPersonId) {
      this.corilusPersonId = corilusPersonId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputContactIdentifiers InputContactIdentifiers}.
     * @return An immutable instance of ContactIdentifiers
     */
    public InputContactIdentifiers build() {
      return new InputContactIdentifiers(healthcareActorId, healthcareProfileId, healthcareEntityId, corilusPersonId);
    }
  }
}
