package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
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
 * Immutable implementation of {@link HelenaBridgePatientRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableHelenaBridgePatientRequest.builder()}.
 */
@Generated(from = "HelenaBridgePatientRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHelenaBridgePatientRequest implements HelenaBridgePatientRequest {
  private final String patientId;
  private final boolean integratedId;

  private ImmutableHelenaBridgePatientRequest(String patientId, boolean integratedId) {
    this.patientId = patientId;
    this.integratedId = integratedId;
  }

  /**
   * @return The value of the {@code patientId} attribute
   */
  @JsonProperty("patientId")
  @Override
  public String getPatientId() {
    return patientId;
  }

  /**
   * @return The value of the {@code integratedId} attribute
   */
  @JsonProperty("integratedId")
  @Override
  public boolean getIntegratedId() {
    return integratedId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaBridgePatientRequest#getPatientId() patientId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaBridgePatientRequest withPatientId(String value) {
    String newValue = Objects.requireNonNull(value, "patientId");
    if (this.patientId.equals(newValue)) return this;
    return new ImmutableHelenaBridgePatientRequest(newValue, this.integratedId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaBridgePatientRequest#getIntegratedId() integratedId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaBridgePatientRequest withIntegratedId(boolean value) {
    if (this.integratedId == value) return this;
    return new ImmutableHelenaBridgePatientRequest(this.patientId, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaBridgePatientRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaBridgePatientRequest
        && equalTo(0, (ImmutableHelenaBridgePatientRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaBridgePatientRequest another) {
    return patientId.equals(another.patientId)
        && integratedId == another.integratedId;
  }

  /**
   * Computes a hash code from attributes: {@code patientId}, {@code integratedId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + patientId.hashCode();
    h += (h << 5) + Booleans.hashCode(integratedId);
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaBridgePatientRequest")
        .omitNullValues()
        .add("patientId", patientId)
        .add("integratedId", integratedId)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaBridgePatientRequest", generator = "Immutables")
  static final class Json implements HelenaBridgePatientRequest {
    @Nullable String patientId;
    boolean integratedId;
    boolean integratedIdIsSet;
    @JsonProperty("patientId")
    public void setPatientId(String patientId) {
      this.patientId = patientId;
    }
    @JsonProperty("integratedId")
    public void setIntegratedId(boolean integratedId) {
      this.integratedId = integratedId;
      this.integratedIdIsSet = true;
    }
    @Override
    public String getPatientId() { throw new UnsupportedOperationException(); }
    @Override
    public boolean getIntegratedId() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaBridgePatientRequest fromJson(Json json) {
    Builder builder = ImmutableHelenaBridgePatientRequest.builder();
    if (json.patientId != null) {
      builder.patientId(json.patientId);
    }
    if (json.integratedIdIsSet) {
      builder.integratedId(json.integratedId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaBridgePatientRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaBridgePatientRequest instance
   */
  public static ImmutableHelenaBridgePatientRequest copyOf(HelenaBridgePatientRequest instance) {
    if (instance instanceof ImmutableHelenaBridgePatientRequest) {
      return (ImmutableHelenaBridgePatientRequest) instance;
    }
    return ImmutableHelenaBridgePatientRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaBridgePatientRequest ImmutableHelenaBridgePatientRequest}.
   * <pre>
   * ImmutableHelenaBridgePatientRequest.builder()
   *    .patientId(String) // required {@link HelenaBridgePatientRequest#getPatientId() patientId}
   *    .integratedId(boolean) // required {@link HelenaBridgePatientRequest#getIntegratedId() integratedId}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaBridgePatientRequest builder
   */
  public static ImmutableHelenaBridgePatientRequest.Builder builder() {
    return new ImmutableHelenaBridgePatientRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaBridgePatientRequest ImmutableHelenaBridgePatientRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaBridgePatientRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATIENT_ID = 0x1L;
    private static final long INIT_BIT_INTEGRATED_ID = 0x2L;
    private long initBits = 0x3L;

    private @Nullable String patientId;
    private boolean integratedId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaBridgePatientRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaBridgePatientRequest instance) {
      Objects.requireNonNull(instance, "instance");
      patientId(instance.getPatientId());
      integratedId(instance.getIntegratedId());
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaBridgePatientRequest#getPatientId() patientId} attribute.
     * @param patientId The value for patientId 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("patientId")
    @CanIgnoreReturnValue 
    public final Builder patientId(String patientId) {
      this.patientId = Objects.requireNonNull(patientId, "patientId");
      initBits &= ~INIT_BIT_PATIENT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaBridgePatientRequest#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("integratedId")
    @CanIgnoreReturnValue 
    public final Builder integratedId(boolean integratedId) {
      this.integratedId = integratedId;
      initBits &= ~INIT_BIT_INTEGRATED_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaBridgePatientRequest ImmutableHelenaBridgePatientRequest}.
     * @return An immutable instance of HelenaBridgePatientRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaBridgePatientRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaBridgePatientRequest(patientId, integratedId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATIENT_ID) != 0) attributes.add("patientId");
      if ((initBits & INIT_BIT_INTEGRATED_ID) != 0) attributes.add("integratedId");
      return "Cannot build HelenaBridgePatientRequest, some of required attributes are not set " + attributes;
    }
  }
}
