package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Longs;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "HelenaBridgeCalendarLandingRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableHelenaBridgeCalendarLandingRequest
    implements HelenaBridgeCalendarLandingRequest
{
  private final LandingType type;
  private final ImmutableList<Long> calendarIds;
  private final @Nullable LocalDate date;
  private final @Nullable HelenaBridgePatientRequest patient;

  private ImmutableHelenaBridgeCalendarLandingRequest(Builder builder)
  {
    this.calendarIds = builder.calendarIds.build();
    this.date = builder.date;
    this.patient = builder.patient;
    this.type = builder.type != null
        ? builder.type
        : Objects.requireNonNull(HelenaBridgeCalendarLandingRequest.super.getType(), "type");
  }

  private ImmutableHelenaBridgeCalendarLandingRequest(
      LandingType type,
      ImmutableList<Long> calendarIds,
      @Nullable LocalDate date,
      @Nullable HelenaBridgePatientRequest patient)
  {
    this.type = type;
    this.calendarIds = calendarIds;
    this.date = date;
    this.patient = patient;
  }

  /**
   * @return The value of the {@code type} attribute
   */
  @JsonProperty("type")
  @Override
  public LandingType getType()
  {
    return type;
  }

  /**
   * @return The value of the {@code calendarIds} attribute
   */
  @JsonProperty("calendarIds")
  @Override
  public ImmutableList<Long> getCalendarIds()
  {
    return calendarIds;
  }

  /**
   * @return The value of the {@code date} attribute
   */
  @JsonProperty("date")
  @Override
  public Optional<LocalDate> getDate()
  {
    return Optional.ofNullable(date);
  }

  /**
   * @return The value of the {@code patient} attribute
   */
  @JsonProperty("patient")
  @Override
  public Optional<HelenaBridgePatientRequest> getPatient()
  {
    return Optional.ofNullable(patient);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaBridgeCalendarLandingRequest#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withType(LandingType value)
  {
    LandingType newValue = Objects.requireNonNull(value, "type");
    if (this.type == newValue) {
      return this;
    }
    return new ImmutableHelenaBridgeCalendarLandingRequest(newValue, this.calendarIds, this.date, this.patient);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withCalendarIds(long... elements)
  {
    ImmutableList<Long> newValue = ImmutableList.copyOf(Longs.asList(elements));
    return new ImmutableHelenaBridgeCalendarLandingRequest(this.type, newValue, this.date, this.patient);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of calendarIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withCalendarIds(Iterable<Long> elements)
  {
    if (this.calendarIds == elements) {
      return this;
    }
    ImmutableList<Long> newValue = ImmutableList.copyOf(elements);
    return new ImmutableHelenaBridgeCalendarLandingRequest(this.type, newValue, this.date, this.patient);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaBridgeCalendarLandingRequest#getDate() date} attribute.
   * A shallow reference equality check is used on unboxed value of {@code date} to prevent copying of the same value by returning {@code this}.
   * @param value The value for date
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withDate(LocalDate value)
  {
    @Nullable LocalDate newValue = Objects.requireNonNull(value, "date");
    if (this.date == newValue) {
      return this;
    }
    return new ImmutableHelenaBridgeCalendarLandingRequest(this.type, this.calendarIds, newValue, this.patient);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaBridgeCalendarLandingRequest#getDate() date} attribute.
   * A shallow reference equality check is used on unboxed value of {@code date} to prevent copying of the same value by returning {@code this}.
   * @param optional A value for date
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withDate(Optional<? extends LocalDate> optional)
  {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.date == value) {
      return this;
    }
    return new ImmutableHelenaBridgeCalendarLandingRequest(this.type, this.calendarIds, value, this.patient);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaBridgeCalendarLandingRequest#getPatient() patient} attribute.
   * A shallow reference equality check is used on unboxed value of {@code patient} to prevent copying of the same value by returning {@code this}.
   * @param value The value for patient
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withPatient(HelenaBridgePatientRequest value)
  {
    @Nullable HelenaBridgePatientRequest newValue = Objects.requireNonNull(value, "patient");
    if (this.patient == newValue) {
      return this;
    }
    return new ImmutableHelenaBridgeCalendarLandingRequest(this.type, this.calendarIds, this.date, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaBridgeCalendarLandingRequest#getPatient() patient} attribute.
   * A shallow reference equality check is used on unboxed value of {@code patient} to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patient
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaBridgeCalendarLandingRequest withPatient(Optional<? extends HelenaBridgePatientRequest> optional)
  {
    @Nullable HelenaBridgePatientRequest value = optional.orElse(null);
    if (this.patient == value) {
      return this;
    }
    return new ImmutableHelenaBridgeCalendarLandingRequest(this.type, this.calendarIds, this.date, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaBridgeCalendarLandingRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof ImmutableHelenaBridgeCalendarLandingRequest
        && equalTo(0, (ImmutableHelenaBridgeCalendarLandingRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaBridgeCalendarLandingRequest another)
  {
    return type.equals(another.type)
        && calendarIds.equals(another.calendarIds)
        && Objects.equals(date, another.date)
        && Objects.equals(patient, another.patient);
  }

  /**
   * Computes a hash code from attributes: {@code type}, {@code calendarIds}, {@code date}, {@code patient}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 5381;
    h += (h << 5) + type.hashCode();
    h += (h << 5) + calendarIds.hashCode();
    h += (h << 5) + Objects.hashCode(date);
    h += (h << 5) + Objects.hashCode(patient);
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaBridgeCalendarLandingRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("HelenaBridgeCalendarLandingRequest")
        .omitNullValues()
        .add("type", type)
        .add("calendarIds", calendarIds)
        .add("date", date)
        .add("patient", patient)
        .toString();
  }

  /**
   * Mutable structure used to read a {@code HelenaBridgeCalendarLandingRequest} from its JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaBridgeCalendarLandingRequest", generator = "Immutables")
  static final class Json implements HelenaBridgeCalendarLandingRequest
  {
    @Nullable
    LandingType type;
    @Nullable
    List<Long> calendarIds = ImmutableList.of();
    @Nullable
    Optional<LocalDate> date = Optional.empty();
    @Nullable
    Optional<HelenaBridgePatientRequest> patient = Optional.empty();

    @JsonProperty("type")
    public void setType(LandingType type)
    {
      this.type = type;
    }

    @JsonProperty("calendarIds")
    public void setCalendarIds(List<Long> calendarIds)
    {
      this.calendarIds = calendarIds;
    }

    @JsonProperty("date")
    public void setDate(Optional<LocalDate> date)
    {
      this.date = date;
    }

    @JsonProperty("patient")
    public void setPatient(Optional<HelenaBridgePatientRequest> patient)
    {
      this.patient = patient;
    }

    @Override
    public LandingType getType()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public List<Long> getCalendarIds()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<LocalDate> getDate()
    {
      throw new UnsupportedOperationException();
    }

    @Override
    public Optional<HelenaBridgePatientRequest> getPatient()
    {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaBridgeCalendarLandingRequest fromJson(Json json)
  {
    Builder builder = ImmutableHelenaBridgeCalendarLandingRequest.builder();
    if (json.type != null) {
      builder.type(json.type);
    }
    if (json.calendarIds != null) {
      builder.addAllCalendarIds(json.calendarIds);
    }
    if (json.date != null) {
      builder.date(json.date);
    }
    if (json.patient != null) {
      builder.patient(json.patient);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaBridgeCalendarLandingRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaBridgeCalendarLandingRequest instance
   */
  public static ImmutableHelenaBridgeCalendarLandingRequest copyOf(HelenaBridgeCalendarLandingRequest instance)
  {
    if (instance instanceof ImmutableHelenaBridgeCalendarLandingRequest) {
      return (ImmutableHelenaBridgeCalendarLandingRequest) instance;
    }
    return ImmutableHelenaBridgeCalendarLandingRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaBridgeCalendarLandingRequest ImmutableHelenaBridgeCalendarLandingRequest}.
   * <pre>
   * ImmutableHelenaBridgeCalendarLandingRequest.builder()
   *    .type(be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.LandingType) // optional {@link HelenaBridgeCalendarLandingRequest#getType() type}
   *    .addCalendarIds|addAllCalendarIds(long) // {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds} elements
   *    .date(time.LocalDate) // optional {@link HelenaBridgeCalendarLandingRequest#getDate() date}
   *    .patient(be.seldetor.emr.common.dto.helenaprocalendar.embeddableui.HelenaBridgePatientRequest) // optional {@link HelenaBridgeCalendarLandingRequest#getPatient() patient}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaBridgeCalendarLandingRequest builder
   */
  public static ImmutableHelenaBridgeCalendarLandingRequest.Builder builder()
  {
    return new ImmutableHelenaBridgeCalendarLandingRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaBridgeCalendarLandingRequest ImmutableHelenaBridgeCalendarLandingRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaBridgeCalendarLandingRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder
  {
    private @Nullable LandingType type;
    private ImmutableList.Builder<Long> calendarIds = ImmutableList.builder();
    private @Nullable LocalDate date;
    private @Nullable HelenaBridgePatientRequest patient;

    private Builder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaBridgeLandingRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaBridgeLandingRequest instance)
    {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaBridgeCalendarLandingRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaBridgeCalendarLandingRequest instance)
    {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object)
    {
      long bits = 0;
      if (object instanceof HelenaBridgeLandingRequest
          && (bits & 0x1L) == 0) {
        HelenaBridgeLandingRequest instance = (HelenaBridgeLandingRequest) object;
        type(instance.getType());
        bits |= 0x1L;
      }
      if (object instanceof HelenaBridgeCalendarLandingRequest) {
        HelenaBridgeCalendarLandingRequest instance = (HelenaBridgeCalendarLandingRequest) object;
        Optional<LocalDate> dateOptional = instance.getDate();
        if (dateOptional.isPresent()) {
          date(dateOptional);
        }
        addAllCalendarIds(instance.getCalendarIds());
        if ((bits & 0x1L) == 0) {
          type(instance.getType());
          bits |= 0x1L;
        }
        Optional<HelenaBridgePatientRequest> patientOptional = instance.getPatient();
        if (patientOptional.isPresent()) {
          patient(patientOptional);
        }
      }
    }

    /**
     * Initializes the value for the {@link HelenaBridgeCalendarLandingRequest#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(LandingType type)
    {
      this.type = Objects.requireNonNull(type, "type");
      return this;
    }

    /**
     * Adds one element to {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds} list.
     * @param element A calendarIds element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCalendarIds(long element)
    {
      calendarIds.add(element);
      return this;
    }

    /**
     * Adds elements to {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds} list.
     * @param elements An array of calendarIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCalendarIds(long... elements)
    {
      calendarIds.addAll(Longs.asList(elements));
      return this;
    }


    /**
     * Sets or replaces all elements for {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds} list.
     * @param elements An iterable of calendarIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("calendarIds")
    @CanIgnoreReturnValue 
    public final Builder calendarIds(Iterable<Long> elements)
    {
      this.calendarIds = ImmutableList.builder();
      return addAllCalendarIds(elements);
    }

    /**
     * Adds elements to {@link HelenaBridgeCalendarLandingRequest#getCalendarIds() calendarIds} list.
     * @param elements An iterable of calendarIds elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllCalendarIds(Iterable<Long> elements)
    {
      this.calendarIds.addAll(elements);
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaBridgeCalendarLandingRequest#getDate() date} attribute.
     * @param date The value for date
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder date(LocalDate date)
    {
      this.date = Objects.requireNonNull(date, "date");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaBridgeCalendarLandingRequest#getDate() date} to date.
     * @param date The value for date
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("date")
    @CanIgnoreReturnValue 
    public final Builder date(Optional<? extends LocalDate> date)
    {
      this.date = date.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaBridgeCalendarLandingRequest#getPatient() patient} attribute.
     * @param patient The value for patient
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patient(HelenaBridgePatientRequest patient)
    {
      this.patient = Objects.requireNonNull(patient, "patient");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaBridgeCalendarLandingRequest#getPatient() patient} to patient.
     * @param patient The value for patient
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patient")
    @CanIgnoreReturnValue 
    public final Builder patient(Optional<? extends HelenaBridgePatientRequest> patient)
    {
      this.patient = patient.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaBridgeCalendarLandingRequest ImmutableHelenaBridgeCalendarLandingRequest}.
     * @return An immutable instance of HelenaBridgeCalendarLandingRequest
     */
    public ImmutableHelenaBridgeCalendarLandingRequest build()
    {
      return new ImmutableHelenaBridgeCalendarLandingRequest(this);
    }
  }
}
