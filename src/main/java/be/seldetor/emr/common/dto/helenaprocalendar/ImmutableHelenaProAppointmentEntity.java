package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Longs;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link HelenaProAppointmentEntity}.
 * <p>
 * Use the builder to create immutable instances: {@code ImmutableHelenaProAppointmentEntity.builder()}.
 */
@Generated(from = "HelenaProAppointmentEntity", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHelenaProAppointmentEntity implements HelenaProAppointmentEntity {
  private final long id;
  private final @Nullable Long patientId;
  private final OffsetDateTime start;
  private final OffsetDateTime stop;

  private ImmutableHelenaProAppointmentEntity(
      long id,
      @Nullable Long patientId,
      OffsetDateTime start,
      OffsetDateTime stop) {
    this.id = id;
    this.patientId = patientId;
    this.start = start;
    this.stop = stop;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public long getId() {
    return id;
  }

  /**
   * @return The value of the {@code patientId} attribute
   */
  @JsonProperty("patientId")
  @Override
  public Optional<Long> getPatientId() {
    return Optional.ofNullable(patientId);
  }

  /**
   * @return The value of the {@code start} attribute
   */
  @JsonProperty("start")
  @Override
  public OffsetDateTime getStart() {
    return start;
  }

  /**
   * @return The value of the {@code stop} attribute
   */
  @JsonProperty("stop")
  @Override
  public OffsetDateTime getStop() {
    return stop;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentEntity#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentEntity withId(long value) {
    if (this.id == value) return this;
    return new ImmutableHelenaProAppointmentEntity(value, this.patientId, this.start, this.stop);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaProAppointmentEntity#getPatientId() patientId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param value The value for patientId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProAppointmentEntity withPatientId(long value) {
    Long newValue = value;
    if (Objects.equals(this.patientId, newValue)) return this;
    return new ImmutableHelenaProAppointmentEntity(this.id, newValue, this.start, this.stop);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProAppointmentEntity#getPatientId() patientId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patientId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProAppointmentEntity withPatientId(Optional<Long> optional) {
    Long value = optional.orElse(null);
    if (Objects.equals(this.patientId, value)) return this;
    return new ImmutableHelenaProAppointmentEntity(this.id, value, this.start, this.stop);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentEntity#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentEntity withStart(OffsetDateTime value) {
    if (this.start == value) return this;
    OffsetDateTime newValue = Objects.requireNonNull(value, "start");
    return new ImmutableHelenaProAppointmentEntity(this.id, this.patientId, newValue, this.stop);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentEntity#getStop() stop} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stop
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentEntity withStop(OffsetDateTime value) {
    if (this.stop == value) return this;
    OffsetDateTime newValue = Objects.requireNonNull(value, "stop");
    return new ImmutableHelenaProAppointmentEntity(this.id, this.patientId, this.start, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProAppointmentEntity} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaProAppointmentEntity
        && equalTo(0, (ImmutableHelenaProAppointmentEntity) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProAppointmentEntity another) {
    return id == another.id
        && Objects.equals(patientId, another.patientId)
        && start.equals(another.start)
        && stop.equals(another.stop);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code patientId}, {@code start}, {@code stop}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Longs.hashCode(id);
    h += (h << 5) + Objects.hashCode(patientId);
    h += (h << 5) + start.hashCode();
    h += (h << 5) + stop.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProAppointmentEntity} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaProAppointmentEntity")
        .omitNullValues()
        .add("id", id)
        .add("patientId", patientId)
        .add("start", start)
        .add("stop", stop)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaProAppointmentEntity", generator = "Immutables")
  static final class Json implements HelenaProAppointmentEntity {
    boolean idIsSet;
    long id;
    @Nullable Optional<Long> patientId = Optional.empty();
    @Nullable OffsetDateTime start;
    @Nullable OffsetDateTime stop;
    @JsonProperty("id")
    public void setId(long id) {
      this.id = id;
      this.idIsSet = true;
    }
    @JsonProperty("patientId")
    public void setPatientId(Optional<Long> patientId) {
      this.patientId = patientId;
    }
    @JsonProperty("start")
    public void setStart(OffsetDateTime start) {
      this.start = start;
    }
    @JsonProperty("stop")
    public void setStop(OffsetDateTime stop) {
      this.stop = stop;
    }
    @Override
    public long getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getPatientId() { throw new UnsupportedOperationException(); }
    @Override
    public OffsetDateTime getStart() { throw new UnsupportedOperationException(); }
    @Override
    public OffsetDateTime getStop() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaProAppointmentEntity fromJson(Json json) {
    ImmutableHelenaProAppointmentEntity.Builder builder = ImmutableHelenaProAppointmentEntity.builder();
    if (json.idIsSet) {
      builder.id(json.id);
    }
    if (json.patientId != null) {
      builder.patientId(json.patientId);
    }
    if (json.start != null) {
      builder.start(json.start);
    }
    if (json.stop != null) {
      builder.stop(json.stop);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProAppointmentEntity} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProAppointmentEntity instance
   */
  public static ImmutableHelenaProAppointmentEntity copyOf(HelenaProAppointmentEntity instance) {
    if (instance instanceof ImmutableHelenaProAppointmentEntity) {
      return (ImmutableHelenaProAppointmentEntity) instance;
    }
    return ImmutableHelenaProAppointmentEntity.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProAppointmentEntity ImmutableHelenaProAppointmentEntity}.
   * <pre>
   * ImmutableHelenaProAppointmentEntity.builder()
   *    .id(long) // required {@link HelenaProAppointmentEntity#getId() id}
   *    .patientId(long) // optional {@link HelenaProAppointmentEntity#getPatientId() patientId}
   *    .start(java.time.OffsetDateTime) // required {@link HelenaProAppointmentEntity#getStart() start}
   *    .stop(java.time.OffsetDateTime) // required {@link HelenaProAppointmentEntity#getStop() stop}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaProAppointmentEntity builder
   */
  public static ImmutableHelenaProAppointmentEntity.Builder builder() {
    return new ImmutableHelenaProAppointmentEntity.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProAppointmentEntity ImmutableHelenaProAppointmentEntity}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProAppointmentEntity", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_START = 0x2L;
    private static final long INIT_BIT_STOP = 0x4L;
    private long initBits = 0x7L;

    private long id;
    private @Nullable Long patientId;
    private @Nullable OffsetDateTime start;
    private @Nullable OffsetDateTime stop;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProAppointmentEntity} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaProAppointmentEntity instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      Optional<Long> patientIdOptional = instance.getPatientId();
      if (patientIdOptional.isPresent()) {
        patientId(patientIdOptional);
      }
      start(instance.getStart());
      stop(instance.getStop());
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentEntity#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(long id) {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProAppointmentEntity#getPatientId() patientId} to patientId.
     * @param patientId The value for patientId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientId(long patientId) {
      this.patientId = patientId;
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProAppointmentEntity#getPatientId() patientId} to patientId.
     * @param patientId The value for patientId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientId")
    @CanIgnoreReturnValue 
    public final Builder patientId(Optional<Long> patientId) {
      this.patientId = patientId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentEntity#getStart() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("start")
    @CanIgnoreReturnValue 
    public final Builder start(OffsetDateTime start) {
      this.start = Objects.requireNonNull(start, "start");
      initBits &= ~INIT_BIT_START;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentEntity#getStop() stop} attribute.
     * @param stop The value for stop 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("stop")
    @CanIgnoreReturnValue 
    public final Builder stop(OffsetDateTime stop) {
      this.stop = Objects.requireNonNull(stop, "stop");
      initBits &= ~INIT_BIT_STOP;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaProAppointmentEntity ImmutableHelenaProAppointmentEntity}.
     * @return An immutable instance of HelenaProAppointmentEntity
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaProAppointmentEntity build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaProAppointmentEntity(id, patientId, start, stop);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_START) != 0) attributes.add("start");
      if ((initBits & INIT_BIT_STOP) != 0) attributes.add("stop");
      return "Cannot build HelenaProAppointmentEntity, some of required attributes are not set " + attributes;
    }
  }
}
