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

/**
 * Immutable implementation of {@link ClaimCompleteResource}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableClaimCompleteResource.builder()}.
 */
@Generated(from = "ClaimCompleteResource", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableClaimCompleteResource
    implements ClaimCompleteResource {
  private final Long prescriptionOrigId;

  private ImmutableClaimCompleteResource(Long prescriptionOrigId) {
    this.prescriptionOrigId = prescriptionOrigId;
  }

  /**
   * @return The value of the {@code prescriptionOrigId} attribute
   */
  @JsonProperty("prescriptionOrigId")
  @Override
  public Long getPrescriptionOrigId() {
    return prescriptionOrigId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ClaimCompleteResource#getPrescriptionOrigId() prescriptionOrigId} attribute.
   * A value equality used to compare attribute values.
   * @param value A new value for prescriptionOrigId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableClaimCompleteResource withPrescriptionOrigId(Long value) {
    Long newValue = Objects.requireNonNull(value, "prescriptionOrigId");
    if (this.prescriptionOrigId.equals(newValue)) return this;
    return new ImmutableClaimCompleteResource(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableClaimCompleteResource} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableClaimCompleteResource
        && equalTo(0, (ImmutableClaimCompleteResource) another);
  }

  private boolean equalTo(int synthetic, ImmutableClaimCompleteResource another) {
    return prescriptionOrigId.equals(another.prescriptionOrigId);
  }

  /**
   * Computes a hash code from attributes: {@code prescriptionOrigId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + prescriptionOrigId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ClaimCompleteResource} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ClaimCompleteResource{"
        + "prescriptionOrigId=" + prescriptionOrigId
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ClaimCompleteResource", generator = "Immutables")
  static final class Json implements ClaimCompleteResource {
    @Nullable Long prescriptionOrigId;
    @JsonProperty("prescriptionOrigId")
    public void setPrescriptionOrigId(Long prescriptionOrigId) {
      this.prescriptionOrigId = prescriptionOrigId;
    }
    @Override
    public Long getPrescriptionOrigId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableClaimCompleteResource fromJson(Json json) {
    ImmutableClaimCompleteResource.Builder builder = ImmutableClaimCompleteResource.builder();
    if (json.prescriptionOrigId != null) {
      builder.prescriptionOrigId(json.prescriptionOrigId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ClaimCompleteResource} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ClaimCompleteResource instance
   */
  public static ImmutableClaimCompleteResource copyOf(ClaimCompleteResource instance) {
    if (instance instanceof ImmutableClaimCompleteResource) {
      return (ImmutableClaimCompleteResource) instance;
    }
    return ImmutableClaimCompleteResource.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableClaimCompleteResource ImmutableClaimCompleteResource}.
   * <pre>
   * ImmutableClaimCompleteResource.builder()
   *    .prescriptionOrigId(Long) // required {@link ClaimCompleteResource#getPrescriptionOrigId() prescriptionOrigId}
   *    .build();
   * </pre>
   * @return A new ImmutableClaimCompleteResource builder
   */
  public static ImmutableClaimCompleteResource.Builder builder() {
    return new ImmutableClaimCompleteResource.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableClaimCompleteResource ImmutableClaimCompleteResource}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ClaimCompleteResource", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PRESCRIPTION_ORIG_ID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Long prescriptionOrigId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ClaimCompleteResource} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ClaimCompleteResource instance) {
      Objects.requireNonNull(instance, "instance");
      prescriptionOrigId(instance.getPrescriptionOrigId());
      return this;
    }

    /**
     * Initializes the value for the {@link ClaimCompleteResource#getPrescriptionOrigId() prescriptionOrigId} attribute.
     * @param prescriptionOrigId The value for prescriptionOrigId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("prescriptionOrigId")
    @CanIgnoreReturnValue 
    public final Builder prescriptionOrigId(Long prescriptionOrigId) {
      this.prescriptionOrigId = Objects.requireNonNull(prescriptionOrigId, "prescriptionOrigId");
      initBits &= ~INIT_BIT_PRESCRIPTION_ORIG_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableClaimCompleteResource ImmutableClaimCompleteResource}.
     * @return An immutable instance of ClaimCompleteResource
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableClaimCompleteResource build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableClaimCompleteResource(prescriptionOrigId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PRESCRIPTION_ORIG_ID) != 0) attributes.add("prescriptionOrigId");
      return "Cannot build ClaimCompleteResource, some of required attributes are not set " + attributes;
    }
  }
}
