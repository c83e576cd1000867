package be.seldetor.emr.common.dto.feature.multemediatt.communication;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link CommunicationOverviewRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCommunicationOverviewRequest.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "CommunicationOverviewRequest", generator = "Immutables")
@Immutable
public final class ImmutableCommunicationOverviewRequest implements CommunicationOverviewRequest {
  private final UUID attestationResourceId;

  private ImmutableCommunicationOverviewRequest(UUID attestationResourceId) {
    this.attestationResourceId = attestationResourceId;
  }

  /**
   * @return The value of the {@code attestationResourceId} attribute
   */
  @JsonProperty("attestationResourceId")
  @Override
  public UUID getAttestationResourceId() {
    return attestationResourceId;
  }

  /**
   * Copy the current immutable object with {@code attestationResourceId} set to {@code value}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value to set
   * @return A modified copy or {@code this}
   */
  public final ImmutableCommunicationOverviewRequest withAttestationResourceId(UUID value) {
    if (this.attestationResourceId == value) return this;
    return new ImmutableCommunicationOverviewRequest(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCommunicationOverviewRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCommunicationOverviewRequest
        && equalTo(0, (ImmutableCommunicationOverviewRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableCommunicationOverviewRequest another) {
    return Objects.equals(attestationResourceId, another.attestationResourceId);
  }

  /**
   * Computes a hash code from attributes: {@code attestationResourceId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(attestationResourceId);
    return h;
  }

  /**
   * Prints the immutable value {@code CommunicationOverviewRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "CommunicationOverviewRequest{"
        + "attestationResourceId=" + attestationResourceId
        + "}";
  }

  /**
   * JSON-bindable data structure used to deserialize a {@code CommunicationOverviewRequest}.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "CommunicationOverviewRequest", generator = "Immutables")
  static final class Json implements CommunicationOverviewRequest {
    @Nullable UUID attestationResourceId;
    @JsonProperty("attestationResourceId")
    public void setAttestationResourceId(UUID attestationResourceId) {
      this.attestationResourceId = attestationResourceId;
    }
    @Override
    public UUID getAttestationResourceId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCommunicationOverviewRequest fromJson(Json json) {
    Builder builder = builder();
    if (json.attestationResourceId != null) {
      builder.attestationResourceId(json.attestationResourceId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CommunicationOverviewRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CommunicationOverviewRequest instance
   */
  public static ImmutableCommunicationOverviewRequest copyOf(CommunicationOverviewRequest instance) {
    if (instance instanceof ImmutableCommunicationOverviewRequest) {
      return (ImmutableCommunicationOverviewRequest) instance;
    }
    return ImmutableCommunicationOverviewRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCommunicationOverviewRequest ImmutableCommunicationOverviewRequest}.
   * <pre>
   * ImmutableCommunicationOverviewRequest.builder()
   *    .attestationResourceId(UUID) // {@link CommunicationOverviewRequest#getAttestationResourceId() attestationResourceId}
   *    .build();
   * </pre>
   * @return A new ImmutableCommunicationOverviewRequest builder
   */
  public static ImmutableCommunicationOverviewRequest.Builder builder() {
    return new ImmutableCommunicationOverviewRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCommunicationOverviewRequest ImmutableCommunicationOverviewRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CommunicationOverviewRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable UUID attestationResourceId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CommunicationOverviewRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(CommunicationOverviewRequest instance) {
      Objects.requireNonNull(instance, "instance");
      UUID attestationResourceIdValue = instance.getAttestationResourceId();
      if (attestationResourceIdValue != null) {
        attestationResourceId(attestationResourceIdValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CommunicationOverviewRequest#getAttestationResourceId() attestationResourceId} attribute.
     * @param attestationResourceId The value for attestationResourceId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("attestationResourceId")
    @CanIgnoreReturnValue 
    public final Builder attestationResourceId(UUID attestationResourceId) {
      this.attestationResourceId = attestationResourceId;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCommunicationOverviewRequest ImmutableCommunicationOverviewRequest}.
     * @return An immutable instance of CommunicationOverviewRequest
     */
    public ImmutableCommunicationOverviewRequest build() {
      return new ImmutableCommunicationOverviewRequest(
          attestationResourceId);
    }
  }
}
