package be.seldetor.commons.core.healthpages.etk;

import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "EtkProfileSearchResult", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputEtkProfileSearchResult implements EtkProfileSearchResult {
  private final HealthcareActorId healthcareActorId;
  private final EtkProfile etkProfile;

  private InputEtkProfileSearchResult(HealthcareActorId healthcareActorId, EtkProfile etkProfile) {
    this.healthcareActorId = healthcareActorId;
    this.etkProfile = etkProfile;
  }

  /**
   * @return The value of the {@code healthcareActorId} attribute
   */
  @JsonProperty("healthcareActorId")
  @Override
  public HealthcareActorId getHealthcareActorId() {
    return healthcareActorId;
  }

  /**
   * @return The value of the {@code etkProfile} attribute
   */
  @JsonProperty("etkProfile")
  @Override
  public EtkProfile getEtkProfile() {
    return etkProfile;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EtkProfileSearchResult#getHealthcareActorId() healthcareActorId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for healthcareActorId
   * @return A modified copy of the {@code this} object
   */
  public final InputEtkProfileSearchResult withHealthcareActorId(HealthcareActorId value) {
    if (this.healthcareActorId == value) return this;
    return new InputEtkProfileSearchResult(value, this.etkProfile);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EtkProfileSearchResult#getEtkProfile() etkProfile} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for etkProfile
   * @return A modified copy of the {@code this} object
   */
  public final InputEtkProfileSearchResult withEtkProfile(EtkProfile value) {
    if (this.etkProfile == value) return this;
    return new InputEtkProfileSearchResult(this.healthcareActorId, value);
  }

  /**
   * This instance is equal to all instances of {@code InputEtkProfileSearchResult} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputEtkProfileSearchResult
        && equalsByValue((InputEtkProfileSearchResult) another);
  }

  private boolean equalsByValue(InputEtkProfileSearchResult other) {
    return Objects.equals(healthcareActorId, other.healthcareActorId)
        && Objects.equals(etkProfile, other.etkProfile);
  }

  /**
   * Computes a hash code from attributes: {@code healthcareActorId}, {@code etkProfile}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(healthcareActorId);
    h += (h << 5) + Objects.hashCode(etkProfile);
    return h;
  }

  /**
   * Prints the immutable value {@code EtkProfileSearchResult} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EtkProfileSearchResult{"
        + "healthcareActorId=" + healthcareActorId
        + ", etkProfile=" + etkProfile
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "EtkProfileSearchResult", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @SuppressWarnings("Immutable")
  static final class Json implements EtkProfileSearchResult {
    @JsonIgnore
    @Nullable HealthcareActorId _healthcareActorId;
    @JsonIgnore
    @Nullable EtkProfile _etkProfile;

    @JsonProperty("healthcareActorId")
    public void setHealthcareActorId(HealthcareActorId healthcareActorId) {
      this._healthcareActorId = healthcareActorId;
    }

    @JsonProperty("etkProfile")
    public void setEtkProfile(EtkProfile etkProfile) {
      this._etkProfile = etkProfile;
    }

    @Override
    public HealthcareActorId getHealthcareActorId() { throw new UnsupportedOperationException(); }

    @Override
    public EtkProfile getEtkProfile() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputEtkProfileSearchResult fromJson(Json json) {
    Builder builder = InputEtkProfileSearchResult.builder();
    if (json._healthcareActorId != null) {
      builder.healthcareActorId(json._healthcareActorId);
    }
    if (json._etkProfile != null) {
      builder.etkProfile(json._etkProfile);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EtkProfileSearchResult} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EtkProfileSearchResult instance
   */
  public static InputEtkProfileSearchResult copyOf(EtkProfileSearchResult instance) {
    if (instance instanceof InputEtkProfileSearchResult) {
      return (InputEtkProfileSearchResult) instance;
    }
    return InputEtkProfileSearchResult.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputEtkProfileSearchResult InputEtkProfileSearchResult}.
   * <pre>
   * InputEtkProfileSearchResult.builder()
   *    .healthcareActorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // {@link EtkProfileSearchResult#getHealthcareActorId() healthcareActorId}
   *    .etkProfile(be.seldetor.commons.core.healthpages.etk.EtkProfile) // {@link EtkProfileSearchResult#getEtkProfile() etkProfile}
   *    .build();
   * </pre>
   * @return A new InputEtkProfileSearchResult builder
   */
  public static InputEtkProfileSearchResult.Builder builder() {
    return new InputEtkProfileSearchResult.Builder();
  }

  /**
   * Builds instances of {@link InputEtkProfileSearchResult InputEtkProfileSearchResult}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EtkProfileSearchResult", generator = "Immutables")
  public static final class Builder {
    private @Nullable HealthcareActorId healthcareActorId;
    private @Nullable EtkProfile etkProfile;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EtkProfileSearchResult} instance.
     * Non-null attribute values will replace those in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EtkProfileSearchResult instance) {
      Objects.requireNonNull(instance, "instance");
      HealthcareActorId healthcareActorIdValue = instance.getHealthcareActorId();
      if (healthcareActorIdValue != null) {
        healthcareActorId(healthcareActorIdValue);
      }
      EtkProfile etkProfileValue = instance.getEtkProfile();
      if (etkProfileValue != null) {
        etkProfile(etkProfileValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link EtkProfileSearchResult#getHealthcareActorId() healthcareActorId} attribute.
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
     * Initializes the value for the {@link EtkProfileSearchResult#getEtkProfile() etkProfile} attribute.
     * @param etkProfile The value for etkProfile
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("etkProfile")
    @CanIgnoreReturnValue 
    public final Builder etkProfile(EtkProfile etkProfile) {
      this.etkProfile = etkProfile;
      return this;
    }

    /**
     * Builds a new {@link InputEtkProfileSearchResult InputEtkProfileSearchResult}.
     * @return An immutable instance of EtkProfileSearchResult
     */
    public InputEtkProfileSearchResult build() {
      return new InputEtkProfileSearchResult(healthcareActorId, etkProfile);
    }
  }
}
