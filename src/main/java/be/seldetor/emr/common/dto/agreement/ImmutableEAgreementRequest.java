package be.seldetor.emr.common.dto.agreement;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "EAgreementRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableEAgreementRequest implements EAgreementRequest {
  private final Long physioApproachId;

  private ImmutableEAgreementRequest(Long physioApproachId) {
    this.physioApproachId = physioApproachId;
  }

  /**
   * @return The value of the {@code physioApproachId} attribute
   */
  @JsonProperty("physioApproachId")
  @Override
  public Long getPhysioApproachId() {
    return physioApproachId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link EAgreementRequest#getPhysioApproachId() physioApproachId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for physioApproachId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableEAgreementRequest withPhysioApproachId(Long value) {
    Long newValue = Objects.requireNonNull(value, "physioApproachId");
    if (this.physioApproachId.equals(newValue)) return this;
    return new ImmutableEAgreementRequest(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableEAgreementRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableEAgreementRequest
        && equalTo(0, (ImmutableEAgreementRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableEAgreementRequest another) {
    return physioApproachId.equals(another.physioApproachId);
  }

  /**
   * Computes a hash code from attributes: {@code physioApproachId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + physioApproachId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code EAgreementRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "EAgreementRequest{"
        + "physioApproachId=" + physioApproachId
        + "}";
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "EAgreementRequest", generator = "Immutables")
  static final class Json implements EAgreementRequest {
    @Nullable Long physioApproachId;

    @JsonProperty("physioApproachId")
    public void setPhysioApproachId(Long physioApproachId) {
      this.physioApproachId = physioApproachId;
    }

    @Override
    public Long getPhysioApproachId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableEAgreementRequest fromJson(Json json) {
    ImmutableEAgreementRequest.Builder builder = ImmutableEAgreementRequest.builder();
    if (json.physioApproachId != null) {
      builder.physioApproachId(json.physioApproachId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link EAgreementRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable EAgreementRequest instance
   */
  public static ImmutableEAgreementRequest copyOf(EAgreementRequest instance) {
    if (instance instanceof ImmutableEAgreementRequest) {
      return (ImmutableEAgreementRequest) instance;
    }
    return ImmutableEAgreementRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableEAgreementRequest ImmutableEAgreementRequest}.
   * <pre>
   * ImmutableEAgreementRequest.builder()
   *    .physioApproachId(Long) // required {@link EAgreementRequest#getPhysioApproachId() physioApproachId}
   *    .build();
   * </pre>
   * @return A new ImmutableEAgreementRequest builder
   */
  public static ImmutableEAgreementRequest.Builder builder() {
    return new ImmutableEAgreementRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableEAgreementRequest ImmutableEAgreementRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "EAgreementRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PHYSIO_APPROACH_ID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Long physioApproachId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code EAgreementRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(EAgreementRequest instance) {
      Objects.requireNonNull(instance, "instance");
      physioApproachId(instance.getPhysioApproachId());
      return this;
    }

    /**
     * Initializes the value for the {@link EAgreementRequest#getPhysioApproachId() physioApproachId} attribute.
     * @param physioApproachId The value for physioApproachId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("physioApproachId")
    @CanIgnoreReturnValue 
    public final Builder physioApproachId(Long physioApproachId) {
      this.physioApproachId = Objects.requireNonNull(physioApproachId, "physioApproachId");
      initBits &= ~INIT_BIT_PHYSIO_APPROACH_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableEAgreementRequest ImmutableEAgreementRequest}.
     * @return An immutable instance of EAgreementRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableEAgreementRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableEAgreementRequest(physioApproachId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PHYSIO_APPROACH_ID) != 0) attributes.add("physioApproachId");
      return "Cannot build EAgreementRequest, some of required attributes are not set " + attributes;
    }
  }
}
