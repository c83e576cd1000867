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
 * Immutable implementation of {@link HelenaBridgePatientAppointmentsHistoryLandingRequest}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.builder()}.
 */
@Generated(from = "HelenaBridgePatientAppointmentsHistoryLandingRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest
    implements HelenaBridgePatientAppointmentsHistoryLandingRequest {
  private final LandingType type;
  private final HelenaBridgePatientRequest patient;

  private ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest(Builder builder) {
    this.patient = builder.patient;
    if (builder.type != null) {
      this.type = builder.type;
    } else {
      this.type = Objects.requireNonNull(HelenaBridgePatientAppointmentsHistoryLandingRequest.super.getType(), "type");
    }
  }

  private ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest(
      LandingType type,
      HelenaBridgePatientRequest patient) {
    this.type = type;
    this.patient = patient;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public LandingType getType() {
    return type;
  }

  /**
   * @return The value of the {@code patient} attribute
   */
  @JsonProperty("patient")
  @Override
  public HelenaBridgePatientRequest getPatient() {
    return patient;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaBridgePatientAppointmentsHistoryLandingRequest#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest withType(LandingType value) {
    LandingType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) return this;
    return new ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest(newValue, this.patient);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaBridgePatientAppointmentsHistoryLandingRequest#getPatient() patient} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for patient
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest withPatient(HelenaBridgePatientRequest value) {
    if (this.patient == value) return this;
    HelenaBridgePatientRequest newValue = Objects.requireNonNull(value, "patient");
    return new ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest(this.type, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest
        && equalTo(0, (ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest) another);
  }

  private boolean equalTo(
      int synthetic,
      ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest another) {
    return type.equals(another.type)
        && patient.equals(another.patient);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code patient}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + patient.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaBridgePatientAppointmentsHistoryLandingRequest")
        .omitNullValues()
        .add("type", type)
        .add("patient", patient)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaBridgePatientAppointmentsHistoryLandingRequest", generator = "Immutables")
  static final class Json implements HelenaBridgePatientAppointmentsHistoryLandingRequest {
    @Nullable LandingType type;
    @Nullable HelenaBridgePatientRequest patient;
    @JsonProperty("type")
    public void setType(LandingType type) {
      this.type = type;
    }
    @JsonProperty("patient")
    public void setPatient(HelenaBridgePatientRequest patient) {
      this.patient = patient;
    }
    @Override
    public LandingType getType() { throw new UnsupportedOperationException(); }
    @Override
    public HelenaBridgePatientRequest getPatient() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest fromJson(Json json) {
    Builder builder = ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.builder();
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.patient != null) {
      builder.patient(json.patient);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaBridgePatientAppointmentsHistoryLandingRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaBridgePatientAppointmentsHistoryLandingRequest instance
   */
  public static ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest copyOf(HelenaBridgePatientAppointmentsHistoryLandingRequest instance) {
    if (instance instanceof ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest) {
      return (ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest) instance;
    }
    return ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest}.
   * <pre>
   * ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.builder()
   *    .patient(be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.HelenaBridgePatientRequest) // required {@link HelenaBridgePatientAppointmentsHistoryLandingRequest#getPatient() patient}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest builder
   */
  public static ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.Builder builder() {
    return new ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaBridgePatientAppointmentsHistoryLandingRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_PATIENT = 0x1L;
    private long initBits = 0x1L;

    private @Nullable LandingType type;
    private @Nullable HelenaBridgePatientRequest patient;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaBridgePatientAppointmentsHistoryLandingRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaBridgePatientAppointmentsHistoryLandingRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaBridgeLandingRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaBridgeLandingRequest instance) {
      Objects.requireNonNull(instance, "instance");
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      long bits = 0;
      if (object instanceof HelenaBridgePatientAppointmentsHistoryLandingRequest) {
        HelenaBridgePatientAppointmentsHistoryLandingRequest instance = (HelenaBridgePatientAppointmentsHistoryLandingRequest) object;
        if ((bits & 0x1L) == 0) {
          type(instance.getType());
          bits |= 0x1L;
        }
        patient(instance.getPatient());
      }
      if (object instanceof HelenaBridgeLandingRequest) {
        HelenaBridgeLandingRequest instance = (HelenaBridgeLandingRequest) object;
        if ((bits & 0x1L) == 0) {
          type(instance.getType());
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link HelenaBridgePatientAppointmentsHistoryLandingRequest#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(LandingType type) {
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaBridgePatientAppointmentsHistoryLandingRequest#getPatient() patient} attribute.
     * @param patient The value for patient 
     * @return {@code this} builder for chained invocation
     */
    @JsonProperty("patient")
    @CanIgnoreReturnValue 
    public final Builder patient(HelenaBridgePatientRequest patient) {
      this.patient = Objects.requireNonNull(patient, "patient");
      initBits &= ~INIT_BIT_PATIENT;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest}.
     * @return An immutable instance of HelenaBridgePatientAppointmentsHistoryLandingRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest(this);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_PATIENT) != 0) attributes.add("patient");
      return "Cannot build HelenaBridgePatientAppointmentsHistoryLandingRequest, some of required attributes are not set " + attributes;
    }
  }
}
