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

@Generated(from = "CalendarLandingRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableCalendarLandingRequest
    implements CalendarLandingRequest
{
  private final ImmutableList<Long> calendarIds;
  private final @Nullable LocalDate date;
  private final @Nullable Long patientId;

  private ImmutableCalendarLandingRequest(
      ImmutableList<Long> calendarIds,
      @Nullable LocalDate date,
      @Nullable Long patientId)
  {
    this.calendarIds = calendarIds;
    this.date = date;
    this.patientId = patientId;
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
   * @return The value of the {@code patientId} attribute
   */
  @JsonProperty("patientId")
  @Override
  public Optional<Long> getPatientId()
  {
    return Optional.ofNullable(patientId);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CalendarLandingRequest#getCalendarIds() calendarIds}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCalendarLandingRequest withCalendarIds(long... elements)
  {
    ImmutableList<Long> newValue = ImmutableList.copyOf(Longs.asList(elements));
    return new ImmutableCalendarLandingRequest(newValue, this.date, this.patientId);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link CalendarLandingRequest#getCalendarIds() calendarIds}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of calendarIds elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCalendarLandingRequest withCalendarIds(Iterable<Long> elements)
  {
    if (this.calendarIds == elements) {
      return this;
    }
    ImmutableList<Long> newValue = ImmutableList.copyOf(elements);
    return new ImmutableCalendarLandingRequest(newValue, this.date, this.patientId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CalendarLandingRequest#getDate() date} attribute.
   * A shallow reference equality check is used on unboxed value of {@code date} to prevent copying of the same value by returning {@code this}.
   * @param value The value for date
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCalendarLandingRequest withDate(LocalDate value)
  {
    @Nullable LocalDate newValue = Objects.requireNonNull(value, "date");
    if (this.date == newValue) {
      return this;
    }
    return new ImmutableCalendarLandingRequest(this.calendarIds, newValue, this.patientId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CalendarLandingRequest#getDate() date} attribute.
   * A shallow reference equality check is used on unboxed value of {@code date} to prevent copying of the same value by returning {@code this}.
   * @param optional A value for date
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCalendarLandingRequest withDate(Optional<? extends LocalDate> optional)
  {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.date == value) {
      return this;
    }
    return new ImmutableCalendarLandingRequest(this.calendarIds, value, this.patientId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CalendarLandingRequest#getPatientId() patientId} attribute.
   * An equality check is used on unboxed value of {@code patientId} to prevent copying of the same value by returning {@code this}.
   * @param value The value for patientId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCalendarLandingRequest withPatientId(long value)
  {
    @Nullable Long newValue = value;
    if (Objects.equals(this.patientId, newValue)) {
      return this;
    }
    return new ImmutableCalendarLandingRequest(this.calendarIds, this.date, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CalendarLandingRequest#getPatientId() patientId} attribute.
   * An equality check is used on unboxed value of {@code patientId} to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patientId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCalendarLandingRequest withPatientId(Optional<Long> optional)
  {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.patientId, value)) {
      return this;
    }
    return new ImmutableCalendarLandingRequest(this.calendarIds, this.date, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCalendarLandingRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof ImmutableCalendarLandingRequest
        && equalTo(0, (ImmutableCalendarLandingRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableCalendarLandingRequest another)
  {
    return calendarIds.equals(another.calendarIds)
        && Objects.equals(date, another.date)
        && Objects.equals(patientId, another.patientId);
  }

  /**
   * Computes a hash code from attributes: {@code calendarIds}, {@code date}, {@code patientId}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 5381;
    h += (h << 5) + calendarIds.hashCode();
    h += (h << 5) + Objects.hashCode(date);
    h += (h << 5) + Objects.hashCode(patientId);
    return h;
  }

  /**
   * Prints the immutable value {@code CalendarLandingRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("CalendarLandingRequest")
        .omitNullValues()
        .add("calendarIds", calendarIds)
        .add("date", date)
        .add("patientId", patientId)
        .toString();
  }

  /**
   * Mutable structure used to read a {@code CalendarLandingRequest} from its JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "CalendarLandingRequest", generator = "Immutables")
  static final class Json implements CalendarLandingRequest
  {
    @Nullable
    List<Long> calendarIds = ImmutableList.of();
    @Nullable
    Optional<LocalDate> date = Optional.empty();
    @Nullable
    Optional<Long> patientId = Optional.empty();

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

    @JsonProperty("patientId")
    public void setPatientId(Optional<Long> patientId)
    {
      this.patientId = patientId;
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
    public Optional<Long> getPatientId()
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
  static ImmutableCalendarLandingRequest fromJson(Json json)
  {
    Builder builder = ImmutableCalendarLandingRequest.builder();
    if (json.calendarIds != null) {
      builder.addAllCalendarIds(json.calendarIds);
    }
    if (json.date != null) {
      builder.date(json.date);
    }
    if (json.patientId != null) {
      builder.patientId(json.patientId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CalendarLandingRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CalendarLandingRequest instance
   */
  public static ImmutableCalendarLandingRequest copyOf(CalendarLandingRequest instance)
  {
    if (instance instanceof ImmutableCalendarLandingRequest) {
      return (ImmutableCalendarLandingRequest) instance;
    }
    return ImmutableCalendarLandingRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCalendarLandingRequest ImmutableCalendarLandingRequest}.
   * <pre>
   * ImmutableCalendarLandingRequest.builder()
   *    .addCalendarIds|addAllCalendarIds(long) // {@link CalendarLandingRequest#getCalendarIds() calendarIds} elements
   *    .date(time.LocalDate) // optional {@link CalendarLandingRequest#getDate() date}
   *    .patientId(Long) // optional {@link CalendarLandingRequest#getPatientId() patientId}
   *    .build();
   * </pre>
   * @return A new ImmutableCalendarLandingRequest builder
   */
  public static ImmutableCalendarLandingRequest.Builder builder()
  {
    return new ImmutableCalendarLandingRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCalendarLandingRequest ImmutableCalendarLandingRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CalendarLandingRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder
  {
    private ImmutableList.Builder<Long> calendarIds = ImmutableList.builder();
    private @Nullable LocalDate date;
    private @Nullable Long patientId;

    private Builder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CalendarLandingRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(CalendarLandingRequest instance)
    {
      Objects.requireNonNull(instance, "instance");
      addAllCalendarIds(instance.getCalendarIds());
      Optional<LocalDate> dateOptional = instance.getDate();
      if (dateOptional.isPresent()) {
        date(dateOptional);
      }
      Optional<Long> patientIdOptional = instance.getPatientId();
      if (patientIdOptional.isPresent()) {
        patientId(patientIdOptional);
      }
      return this;
    }

    /**
     * Adds one element to {@link CalendarLandingRequest#getCalendarIds() calendarIds} list.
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
     * Adds elements to {@link CalendarLandingRequest#getCalendarIds() calendarIds} list.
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
     * Sets or replaces all elements for {@link CalendarLandingRequest#getCalendarIds() calendarIds} list.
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
     * Adds elements to {@link CalendarLandingRequest#getCalendarIds() calendarIds} list.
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
     * Initializes the value for the {@link CalendarLandingRequest#getDate() date} attribute.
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
     * Initializes the optional value {@link CalendarLandingRequest#getDate() date} to date.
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
     * Initializes the optional value {@link CalendarLandingRequest#getPatientId() patientId} to patientId.
     * @param patientId The value for patientId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientId(long patientId)
    {
      this.patientId = patientId;
      return this;
    }

    /**
     * Initializes the optional value {@link CalendarLandingRequest#getPatientId() patientId} to patientId.
     * @param patientId The value for patientId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientId")
    @CanIgnoreReturnValue 
    public final Builder patientId(Optional<Long> patientId)
    {
      this.patientId = patientId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCalendarLandingRequest ImmutableCalendarLandingRequest}.
     * @return An immutable instance of CalendarLandingRequest
     */
    public ImmutableCalendarLandingRequest build()
    {
      return new ImmutableCalendarLandingRequest(calendarIds.build(), date, patientId);
    }
  }
}
