package be.seldetor.emr.common.dto.prescriptionproposal;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link RejectPrescriptionProposalRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableRejectPrescriptionProposalRequest.builder()}.
 */
@ParametersAreNonnullByDefault
@JsonIgnoreProperties(ignoreUnknown = true)
@Generated(from = "RejectPrescriptionProposalRequest", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableRejectPrescriptionProposalRequest implements RejectPrescriptionProposalRequest {
  private final String externalProposalId;
  private final String rejectReason;

  private ImmutableRejectPrescriptionProposalRequest(String externalProposalId, String rejectReason) {
    this.externalProposalId = externalProposalId;
    this.rejectReason = rejectReason;
  }

  /**
   * @return The value of the {@code externalProposalId} attribute
   */
  @JsonProperty("externalProposalId")
  @Override
  public String getExternalProposalId() {
    return externalProposalId;
  }

  /**
   * @return The value of the {@code rejectReason} attribute
   */
  @JsonProperty("rejectReason")
  @Override
  public String getRejectReason() {
    return rejectReason;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RejectPrescriptionProposalRequest#getExternalProposalId() externalProposalId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for externalProposalId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRejectPrescriptionProposalRequest withExternalProposalId(String value) {
    if (Objects.equals(this.externalProposalId, value)) return this;
    return new ImmutableRejectPrescriptionProposalRequest(value, this.rejectReason);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RejectPrescriptionProposalRequest#getRejectReason() rejectReason} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for rejectReason
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRejectPrescriptionProposalRequest withRejectReason(String value) {
    if (Objects.equals(this.rejectReason, value)) return this;
    return new ImmutableRejectPrescriptionProposalRequest(this.externalProposalId, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRejectPrescriptionProposalRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRejectPrescriptionProposalRequest
        && equalTo(0, (ImmutableRejectPrescriptionProposalRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableRejectPrescriptionProposalRequest another) {
    return Objects.equals(externalProposalId, another.externalProposalId)
        && Objects.equals(rejectReason, another.rejectReason);
  }

  /**
   * Computes a hash code from attributes: {@code externalProposalId}, {@code rejectReason}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(externalProposalId);
    h += (h << 5) + Objects.hashCode(rejectReason);
    return h;
  }

  /**
   * Prints the immutable value {@code RejectPrescriptionProposalRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RejectPrescriptionProposalRequest{"
        + "externalProposalId=" + externalProposalId
        + ", rejectReason=" + rejectReason
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "RejectPrescriptionProposalRequest", generator = "Immutables")
  static final class Json implements RejectPrescriptionProposalRequest {
    @Nullable String externalProposalId;
    @Nullable String rejectReason;
    @JsonProperty("externalProposalId")
    public void setExternalProposalId(String externalProposalId) {
      this.externalProposalId = externalProposalId;
    }
    @JsonProperty("rejectReason")
    public void setRejectReason(String rejectReason) {
      this.rejectReason = rejectReason;
    }
    @Override
    public String getExternalProposalId() { throw new UnsupportedOperationException(); }
    @Override
    public String getRejectReason() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bind-able data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRejectPrescriptionProposalRequest fromJson(Json json) {
    ImmutableRejectPrescriptionProposalRequest.Builder builder = ImmutableRejectPrescriptionProposalRequest.builder();
    if (json.externalProposalId != null) {
      builder.externalProposalId(json.externalProposalId);
    }
    if (json.rejectReason != null) {
      builder.rejectReason(json.rejectReason);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RejectPrescriptionProposalRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RejectPrescriptionProposalRequest instance
   */
  public static ImmutableRejectPrescriptionProposalRequest copyOf(RejectPrescriptionProposalRequest instance) {
    if (instance instanceof ImmutableRejectPrescriptionProposalRequest) {
      return (ImmutableRejectPrescriptionProposalRequest) instance;
    }
    return ImmutableRejectPrescriptionProposalRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRejectPrescriptionProposalRequest ImmutableRejectPrescriptionProposalRequest}.
   * <pre>
   * ImmutableRejectPrescriptionProposalRequest.builder()
   *    .externalProposalId(String) // optional {@link RejectPrescriptionProposalRequest#getExternalProposalId() externalProposalId}
   *    .rejectReason(String) // optional {@link RejectPrescriptionProposalRequest#getRejectReason() rejectReason}
   *    .build();
   * </pre>
   * @return A new ImmutableRejectPrescriptionProposalRequest builder
   */
  public static ImmutableRejectPrescriptionProposalRequest.Builder builder() {
    return new ImmutableRejectPrescriptionProposalRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRejectPrescriptionProposalRequest ImmutableRejectPrescriptionProposalRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RejectPrescriptionProposalRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String externalProposalId;
    private @Nullable String rejectReason;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RejectPrescriptionProposalRequest} instance.
     * Non-null attribute values will replace those already set.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RejectPrescriptionProposalRequest instance) {
      Objects.requireNonNull(instance, "instance");
      String externalProposalIdValue = instance.getExternalProposalId();
      if (externalProposalIdValue != null) {
        externalProposalId(externalProposalIdValue);
      }
      String rejectReasonValue = instance.getRejectReason();
      if (rejectReasonValue != null) {
        rejectReason(rejectReasonValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RejectPrescriptionProposalRequest#getExternalProposalId() externalProposalId} attribute.
     * @param externalProposalId The value for externalProposalId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("externalProposalId")
    @CanIgnoreReturnValue 
    public final Builder externalProposalId(String externalProposalId) {
      this.externalProposalId = externalProposalId;
      return this;
    }

    /**
     * Initializes the value for the {@link RejectPrescriptionProposalRequest#getRejectReason() rejectReason} attribute.
     * @param rejectReason The value for rejectReason 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("rejectReason")
    @CanIgnoreReturnValue 
    public final Builder rejectReason(String rejectReason) {
      this.rejectReason = rejectReason;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRejectPrescriptionProposalRequest ImmutableRejectPrescriptionProposalRequest}.
     * @return An immutable instance of RejectPrescriptionProposalRequest
     */
    public ImmutableRejectPrescriptionProposalRequest build() {
      return new ImmutableRejectPrescriptionProposalRequest(externalProposalId, rejectReason);
    }
  }
}
