package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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
 * Immutable implementation of {@link PatientAppointmentsHistoryLandingRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePatientAppointmentsHistoryLandingRequest.builder()}.
 */
@Generated(from = "PatientAppointmentsHistoryLandingRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutablePatientAppointmentsHistoryLandingRequest implements PatientAppointmentsHistoryLandingRequest {
  private final Long patientId;

  private ImmutablePatientAppointmentsHistoryLandingRequest(Long patientId) {
    this.patientId = patientId;
  }

  /**
   * @return The value of the {@code patientId} attribute
   */
  @JsonProperty("patientId")
  @Override
  public Long getPatientId() {
    return patientId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link PatientAppointmentsHistoryLandingRequest#getPatientId() patientId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patientId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatientAppointmentsHistoryLandingRequest withPatientId(Long value) {
    Long newValue = Objects.requireNonNull(value, "patientId");
    if (this.patientId.equals(newValue)) return this;
    return new ImmutablePatientAppointmentsHistoryLandingRequest(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePatientAppointmentsHistoryLandingRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePatientAppointmentsHistoryLandingRequest
        && equalTo(0, (ImmutablePatientAppointmentsHistoryLandingRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutablePatientAppointmentsHistoryLandingRequest another) {
    return patientId.equals(another.patientId);
  }

  /**
   * Computes a hash code from attributes: {@code patientId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + patientId.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("PatientAppointmentsHistoryLandingRequest")
        .omitNullValues()
        .add("patientId", patientId)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "PatientAppointmentsHistoryLandingRequest", generator = "Immutables")
  static final class Json implements PatientAppointmentsHistoryLandingRequest {
    @Nullable Long patientId;
    @JsonProperty("patientId")
    public void setPatientId(Long patientId) {
      this.patientId = patientId;
    }
    @Override
    public Long getPatientId() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePatientAppointmentsHistoryLandingRequest fromJson(Json json) {
    Builder builder = ImmutablePatientAppointmentsHistoryLandingRequest.builder();
    if (json.patientId != null) {
      builder.patientId(json.patientId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link PatientAppointmentsHistoryLandingRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PatientAppointmentsHistoryLandingRequest instance
   */
  public static ImmutablePatientAppointmentsHistoryLandingRequest copyOf(PatientAppointmentsHistoryLandingRequest instance) {
    if (instance instanceof ImmutablePatientAppointmentsHistoryLandingRequest) {
      return (ImmutablePatientAppointmentsHistoryLandingRequest) instance;
    }
    return ImmutablePatientAppointmentsHistoryLandingRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePatientAppointmentsHistoryLandingRequest ImmutablePatientAppointmentsHistoryLandingRequest}.
   * <pre>
   * ImmutablePatientAppointmentsHistoryLandingRequest.builder()
   *    .patientId(Long) // required {@link PatientAppointmentsHistoryLandingRequest#getPatientId() patientId}
   *    .build();
   * </pre>
   * @return A new ImmutablePatientAppointmentsHistoryLandingRequest builder
   */
  public static ImmutablePatientAppointmentsHistoryLandingRequest.Builder builder() {
    return new ImmutablePatientAppointmentsHistoryLandingRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePatientAppointmentsHistoryLandingRequest ImmutablePatientAppointmentsHistoryLandingRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PatientAppointmentsHistoryLandingRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATIENT_ID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Long patientId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code PatientAppointmentsHistoryLandingRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(PatientAppointmentsHistoryLandingRequest instance) {
      Objects.requireNonNull(instance, "instance");
      patientId(instance.getPatientId());
      return this;
    }

    /**
     * Initializes the value for the {@link PatientAppointmentsHistoryLandingRequest#getPatientId() patientId} attribute.
     * @param patientId The value for patientId 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("patientId")
    @CanIgnoreReturnValue 
    public final Builder patientId(Long patientId) {
      this.patientId = Objects.requireNonNull(patientId, "patientId");
      initBits &= ~INIT_BIT_PATIENT_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePatientAppointmentsHistoryLandingRequest ImmutablePatientAppointmentsHistoryLandingRequest}.
     * @return An immutable instance of PatientAppointmentsHistoryLandingRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutablePatientAppointmentsHistoryLandingRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutablePatientAppointmentsHistoryLandingRequest(patientId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATIENT_ID) != 0) attributes.add("patientId");
      return "Cannot build PatientAppointmentsHistoryLandingRequest, some of required attributes are not set " + attributes;
    }
  }
}
