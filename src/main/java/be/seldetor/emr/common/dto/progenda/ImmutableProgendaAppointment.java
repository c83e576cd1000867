package be.seldetor.emr.common.dto.progenda;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(
    from = "ProgendaAppointment",
    generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableProgendaAppointment implements ProgendaAppointment {
  private final Date date;
  private final String startTime;
  private final String endTime;
  private final @Nullable Long agendaId;

  private ImmutableProgendaAppointment(
      Date date,
      String startTime,
      String endTime,
      @Nullable Long agendaId) {
    this.date = date;
    this.startTime = startTime;
    this.endTime = endTime;
    this.agendaId = agendaId;
  }

  /**
   * @return The value of the {@code date} attribute
   */
  @JsonProperty("date")
  @Override
  public Date getDate() {
    return date;
  }

  /**
   * @return The value of the {@code startTime} attribute
   */
  @JsonProperty("startTime")
  @Override
  public String getStartTime() {
    return startTime;
  }

  /**
   * @return The value of the {@code endTime} attribute
   */
  @JsonProperty("endTime")
  @Override
  public String getEndTime() {
    return endTime;
  }

  /**
   * @return The value of the {@code agendaId} attribute
   */
  @JsonProperty("agendaId")
  @Override
  public Optional<Long> getAgendaId() {
    return Optional.ofNullable(agendaId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProgendaAppointment#getDate() date} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for date
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProgendaAppointment withDate(Date value) {
    if (this.date == value) {
      return this;
    }
    Date newValue = Objects.requireNonNull(value, "date");
    return new ImmutableProgendaAppointment(newValue, this.startTime, this.endTime, this.agendaId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProgendaAppointment#getStartTime() startTime} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProgendaAppointment withStartTime(String value) {
    String newValue = Objects.requireNonNull(value, "startTime");
    if (this.startTime.equals(newValue)) {
      return this;
    }
    return new ImmutableProgendaAppointment(this.date, newValue, this.endTime, this.agendaId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ProgendaAppointment#getEndTime() endTime} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endTime
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableProgendaAppointment withEndTime(String value) {
    String newValue = Objects.requireNonNull(value, "endTime");
    if (this.endTime.equals(newValue)) {
      return this;
    }
    return new ImmutableProgendaAppointment(this.date, this.startTime, newValue, this.agendaId);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link ProgendaAppointment#getAgendaId() agendaId} attribute.
   * @param value The value for agendaId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableProgendaAppointment withAgendaId(long value) {
    @Nullable Long newValue = value;
    if (Objects.equals(this.agendaId, newValue)) {
      return this;
    }
    return new ImmutableProgendaAppointment(this.date, this.startTime, this.endTime, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link ProgendaAppointment#getAgendaId() agendaId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for agendaId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableProgendaAppointment withAgendaId(Optional<Long> optional) {
    @Nullable Long value = optional.orElse(null);
    if (Objects.equals(this.agendaId, value)) {
      return this;
    }
    return new ImmutableProgendaAppointment(this.date, this.startTime, this.endTime, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableProgendaAppointment} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableProgendaAppointment
        && equalTo(0, (ImmutableProgendaAppointment) another);
  }

  private boolean equalTo(int synthetic, ImmutableProgendaAppointment another) {
    return date.equals(another.date)
        && startTime.equals(another.startTime)
        && endTime.equals(another.endTime)
        && Objects.equals(agendaId, another.agendaId);
  }

  /**
   * Computes a hash code from attributes: {@code date}, {@code startTime}, {@code endTime}, {@code agendaId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + date.hashCode();
    h += (h << 5) + startTime.hashCode();
    h += (h << 5) + endTime.hashCode();
    h += (h << 5) + Objects.hashCode(agendaId);
    return h;
  }

  /**
   * Prints the immutable value {@code ProgendaAppointment} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ProgendaAppointment")
        .omitNullValues()
        .add("date", date)
        .add("startTime", startTime)
        .add("endTime", endTime)
        .add("agendaId", agendaId)
        .toString();
  }

  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(
      from = "ProgendaAppointment",
      generator = "Immutables")
  static final class Json implements ProgendaAppointment {
    @Nullable Date date;
    @Nullable String startTime;
    @Nullable String endTime;
    @Nullable Optional<Long> agendaId = Optional.empty();
    @JsonProperty("date")
    public void setDate(Date date) {
      this.date = date;
    }
    @JsonProperty("startTime")
    public void setStartTime(String startTime) {
      this.startTime = startTime;
    }
    @JsonProperty("endTime")
    public void setEndTime(String endTime) {
      this.endTime = endTime;
    }
    @JsonProperty("agendaId")
    public void setAgendaId(Optional<Long> agendaId) {
      this.agendaId = agendaId;
    }
    @Override
    public Date getDate() { throw new UnsupportedOperationException(); } // signature only
    @Override
    public String getStartTime() { throw new UnsupportedOperationException(); } // signature only
    @Override
    public String getEndTime() { throw new UnsupportedOperationException(); } // signature only
    @Override
    public Optional<Long> getAgendaId() { throw new UnsupportedOperationException(); } // signature only
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableProgendaAppointment fromJson(Json json) {
    ImmutableProgendaAppointment.Builder builder = ImmutableProgendaAppointment.builder();
    if (json.date != null) {
      builder.date(json.date);
    }
    if (json.startTime != null) {
      builder.startTime(json.startTime);
    }
    if (json.endTime != null) {
      builder.endTime(json.endTime);
    }
    if (json.agendaId != null) {
      builder.agendaId(json.agendaId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ProgendaAppointment} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ProgendaAppointment instance
   */
  public static ImmutableProgendaAppointment copyOf(ProgendaAppointment instance) {
    if (instance instanceof ImmutableProgendaAppointment) {
      return (ImmutableProgendaAppointment) instance;
    }
    return ImmutableProgendaAppointment.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a new builder for {@link ImmutableProgendaAppointment ImmutableProgendaAppointment}.
   * <pre>
   * ImmutableProgendaAppointment.builder()
   *    .date(java.util.Date) // required {@link ProgendaAppointment#getDate() date}
   *    .startTime(String) // required {@link ProgendaAppointment#getStartTime() startTime}
   *    .endTime(String) // required {@link ProgendaAppointment#getEndTime() endTime}
   *    .agendaId(long) // optional {@link ProgendaAppointment#getAgendaId() agendaId}
   *    .build();
   * </pre>
   * @return A new ImmutableProgendaAppointment builder
   */
  public static ImmutableProgendaAppointment.Builder builder() {
    return new ImmutableProgendaAppointment.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableProgendaAppointment ImmutableProgendaAppointment}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "ProgendaAppointment",
      generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_DATE = 0x1L;
    private static final long INIT_BIT_START_TIME = 0x2L;
    private static final long INIT_BIT_END_TIME = 0x4L;
    private long initBits = 0x7L;

    private @Nullable Date date;
    private @Nullable String startTime;
    private @Nullable String endTime;
    private @Nullable Long agendaId;

    private Builder() {
    }

    @CanIgnoreReturnValue
    public final Builder from(ProgendaAppointment instance) {
      Objects.requireNonNull(instance, "instance");
      date(instance.getDate());
      startTime(instance.getStartTime());
      endTime(instance.getEndTime());
      Optional<Long> agendaIdOptional = instance.getAgendaId();
      if (agendaIdOptional.isPresent()) {
        agendaId(agendaIdOptional);
      }
      return this;
    }

    @JsonProperty("date")
    @CanIgnoreReturnValue
    public final Builder date(Date date) {
      this.date = Objects.requireNonNull(date, "date");
      initBits &= ~INIT_BIT_DATE;
      return this;
    }

    @JsonProperty("startTime")
    @CanIgnoreReturnValue
    public final Builder startTime(String startTime) {
      this.startTime = Objects.requireNonNull(startTime, "startTime");
      initBits &= ~INIT_BIT_START_TIME;
      return this;
    }

    @JsonProperty("endTime")
    @CanIgnoreReturnValue
    public final Builder endTime(String endTime) {
      this.endTime = Objects.requireNonNull(endTime, "endTime");
      initBits &= ~INIT_BIT_END_TIME;
      return this;
    }

    @CanIgnoreReturnValue
    public final Builder agendaId(long agendaId) {
      this.agendaId = agendaId;
      return this;
    }

    @JsonProperty("agendaId")
    @CanIgnoreReturnValue
    public final Builder agendaId(Optional<Long> agendaId) {
      this.agendaId = agendaId.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableProgendaAppointment ImmutableProgendaAppointment}.
     * @return An immutable instance of ProgendaAppointment
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableProgendaAppointment build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableProgendaAppointment(date, startTime, endTime, agendaId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_DATE) != 0) attributes.add("date");
      if ((initBits & INIT_BIT_START_TIME) != 0) attributes.add("startTime");
      if ((initBits & INIT_BIT_END_TIME) != 0) attributes.add("endTime");
      return "Cannot build ProgendaAppointment, some of required attributes are not set " + attributes;
    }
  }
}
