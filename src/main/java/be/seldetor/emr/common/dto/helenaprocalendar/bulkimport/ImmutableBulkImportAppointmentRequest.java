package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.google.common.base.MoreObjects;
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
 * Immutable implementation of {@link BulkImportAppointmentRequest}.
 * <p>
 * Use the builder to create immutable instances: {@code ImmutableBulkImportAppointmentRequest.builder()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "BulkImportAppointmentRequest", generator = "Immutables")
@Immutable
public final class ImmutableBulkImportAppointmentRequest implements BulkImportAppointmentRequest {
  private final String integratedId;
  private final String calendarIntegratedId;
  private final @Nullable String patientIntegratedId;
  private final OffsetDateTime start;
  private final OffsetDateTime stop;
  private final String status;
  private final @Nullable String color;
  private final @Nullable String title;
  private final @Nullable String notes;

  private ImmutableBulkImportAppointmentRequest(
      String integratedId,
      String calendarIntegratedId,
      @Nullable String patientIntegratedId,
      OffsetDateTime start,
      OffsetDateTime stop,
      String status,
      @Nullable String color,
      @Nullable String title,
      @Nullable String notes) {
    this.integratedId = integratedId;
    this.calendarIntegratedId = calendarIntegratedId;
    this.patientIntegratedId = patientIntegratedId;
    this.start = start;
    this.stop = stop;
    this.status = status;
    this.color = color;
    this.title = title;
    this.notes = notes;
  }

  /**
   * @return The value of the {@code integratedId} attribute
   */
  @Override
  public String getIntegratedId() {
    return integratedId;
  }

  /**
   * @return The value of the {@code calendarIntegratedId} attribute
   */
  @Override
  public String getCalendarIntegratedId() {
    return calendarIntegratedId;
  }

  /**
   * @return The value of the {@code patientIntegratedId} attribute
   */
  @Override
  public Optional<String> getPatientIntegratedId() {
    return Optional.ofNullable(patientIntegratedId);
  }

  /**
   * @return The value of the {@code start} attribute
   */
  @Override
  public OffsetDateTime getStart() {
    return start;
  }

  /**
   * @return The value of the {@code stop} attribute
   */
  @Override
  public OffsetDateTime getStop() {
    return stop;
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  public String getStatus() {
    return status;
  }

  /**
   * @return The value of the {@code color} attribute
   */
  @Override
  public Optional<String> getColor() {
    return Optional.ofNullable(color);
  }

  /**
   * @return The value of the {@code title} attribute
   */
  @Override
  public Optional<String> getTitle() {
    return Optional.ofNullable(title);
  }

  /**
   * @return The value of the {@code notes} attribute
   */
  @Override
  public Optional<String> getNotes() {
    return Optional.ofNullable(notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportAppointmentRequest#getIntegratedId() integratedId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withIntegratedId(String value) {
    String newValue = Objects.requireNonNull(value, "integratedId");
    if (this.integratedId.equals(newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        newValue,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportAppointmentRequest#getCalendarIntegratedId() calendarIntegratedId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for calendarIntegratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withCalendarIntegratedId(String value) {
    String newValue = Objects.requireNonNull(value, "calendarIntegratedId");
    if (this.calendarIntegratedId.equals(newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        newValue,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getPatientIntegratedId() patientIntegratedId} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for patientIntegratedId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withPatientIntegratedId(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "patientIntegratedId");
    if (Objects.equals(this.patientIntegratedId, newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        newValue,
        this.start,
        this.stop,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getPatientIntegratedId() patientIntegratedId} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patientIntegratedId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withPatientIntegratedId(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.patientIntegratedId, value)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        value,
        this.start,
        this.stop,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportAppointmentRequest#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withStart(OffsetDateTime value) {
    if (this.start == value) return this;
    OffsetDateTime newValue = Objects.requireNonNull(value, "start");
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        newValue,
        this.stop,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportAppointmentRequest#getStop() stop} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stop
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withStop(OffsetDateTime value) {
    if (this.stop == value) return this;
    OffsetDateTime newValue = Objects.requireNonNull(value, "stop");
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        newValue,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportAppointmentRequest#getStatus() status} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withStatus(String value) {
    String newValue = Objects.requireNonNull(value, "status");
    if (this.status.equals(newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        newValue,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getColor() color} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for color
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withColor(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "color");
    if (Objects.equals(this.color, newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        newValue,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getColor() color} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for color
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withColor(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.color, value)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        value,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getTitle() title} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for title
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withTitle(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "title");
    if (Objects.equals(this.title, newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        this.color,
        newValue,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getTitle() title} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for title
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withTitle(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.title, value)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        this.color,
        value,
        this.notes);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getNotes() notes} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for notes
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withNotes(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "notes");
    if (Objects.equals(this.notes, newValue)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        this.color,
        this.title,
        newValue);
  }

  /**
   * Copy the current immutable object with {@link BulkImportAppointmentRequest#getNotes() notes} present.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for notes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportAppointmentRequest withNotes(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.notes, value)) return this;
    return new ImmutableBulkImportAppointmentRequest(
        this.integratedId,
        this.calendarIntegratedId,
        this.patientIntegratedId,
        this.start,
        this.stop,
        this.status,
        this.color,
        this.title,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBulkImportAppointmentRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBulkImportAppointmentRequest
        && equalTo(0, (ImmutableBulkImportAppointmentRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableBulkImportAppointmentRequest another) {
    return integratedId.equals(another.integratedId)
        && calendarIntegratedId.equals(another.calendarIntegratedId)
        && Objects.equals(patientIntegratedId, another.patientIntegratedId)
        && start.equals(another.start)
        && stop.equals(another.stop)
        && status.equals(another.status)
        && Objects.equals(color, another.color)
        && Objects.equals(title, another.title)
        && Objects.equals(notes, another.notes);
  }

  /**
   * Computes a hash code from attributes: {@code integratedId}, {@code calendarIntegratedId}, {@code patientIntegratedId}, {@code start}, {@code stop}, {@code status}, {@code color}, {@code title}, {@code notes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + integratedId.hashCode();
    h += (h << 5) + calendarIntegratedId.hashCode();
    h += (h << 5) + Objects.hashCode(patientIntegratedId);
    h += (h << 5) + start.hashCode();
    h += (h << 5) + stop.hashCode();
    h += (h << 5) + status.hashCode();
    h += (h << 5) + Objects.hashCode(color);
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + Objects.hashCode(notes);
    return h;
  }

  /**
   * Prints the immutable value {@code BulkImportAppointmentRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BulkImportAppointmentRequest")
        .omitNullValues()
        .add("integratedId", integratedId)
        .add("calendarIntegratedId", calendarIntegratedId)
        .add("patientIntegratedId", patientIntegratedId)
        .add("start", start)
        .add("stop", stop)
        .add("status", status)
        .add("color", color)
        .add("title", title)
        .add("notes", notes)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link BulkImportAppointmentRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BulkImportAppointmentRequest instance
   */
  public static ImmutableBulkImportAppointmentRequest copyOf(BulkImportAppointmentRequest instance) {
    if (instance instanceof ImmutableBulkImportAppointmentRequest) {
      return (ImmutableBulkImportAppointmentRequest) instance;
    }
    return ImmutableBulkImportAppointmentRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBulkImportAppointmentRequest ImmutableBulkImportAppointmentRequest}.
   * <pre>
   * ImmutableBulkImportAppointmentRequest.builder()
   *    .integratedId(String) // required {@link BulkImportAppointmentRequest#getIntegratedId() integratedId}
   *    .calendarIntegratedId(String) // required {@link BulkImportAppointmentRequest#getCalendarIntegratedId() calendarIntegratedId}
   *    .patientIntegratedId(String) // optional {@link BulkImportAppointmentRequest#getPatientIntegratedId() patientIntegratedId}
   *    .start(java.time.OffsetDateTime) // required {@link BulkImportAppointmentRequest#getStart() start}
   *    .stop(java.time.OffsetDateTime) // required {@link BulkImportAppointmentRequest#getStop() stop}
   *    .status(String) // required {@link BulkImportAppointmentRequest#getStatus() status}
   *    .color(String) // optional {@link BulkImportAppointmentRequest#getColor() color}
   *    .title(String) // optional {@link BulkImportAppointmentRequest#getTitle() title}
   *    .notes(String) // optional {@link BulkImportAppointmentRequest#getNotes() notes}
   *    .build();
   * </pre>
   * @return A new ImmutableBulkImportAppointmentRequest builder
   */
  public static ImmutableBulkImportAppointmentRequest.Builder builder() {
    return new ImmutableBulkImportAppointmentRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBulkImportAppointmentRequest ImmutableBulkImportAppointmentRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BulkImportAppointmentRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_INTEGRATED_ID = 0x1L;
    private static final long INIT_BIT_CALENDAR_INTEGRATED_ID = 0x2L;
    private static final long INIT_BIT_START = 0x4L;
    private static final long INIT_BIT_STOP = 0x8L;
    private static final long INIT_BIT_STATUS = 0x10L;
    private long initBits = 0x1f;

    private @Nullable String integratedId;
    private @Nullable String calendarIntegratedId;
    private @Nullable String patientIntegratedId;
    private @Nullable OffsetDateTime start;
    private @Nullable OffsetDateTime stop;
    private @Nullable String status;
    private @Nullable String color;
    private @Nullable String title;
    private @Nullable String notes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BulkImportAppointmentRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BulkImportAppointmentRequest instance) {
      Objects.requireNonNull(instance, "instance");
      integratedId(instance.getIntegratedId());
      calendarIntegratedId(instance.getCalendarIntegratedId());
      Optional<String> patientIntegratedIdOptional = instance.getPatientIntegratedId();
      if (patientIntegratedIdOptional.isPresent()) {
        patientIntegratedId(patientIntegratedIdOptional);
      }
      start(instance.getStart());
      stop(instance.getStop());
      status(instance.getStatus());
      Optional<String> colorOptional = instance.getColor();
      if (colorOptional.isPresent()) {
        color(colorOptional);
      }
      Optional<String> titleOptional = instance.getTitle();
      if (titleOptional.isPresent()) {
        title(titleOptional);
      }
      Optional<String> notesOptional = instance.getNotes();
      if (notesOptional.isPresent()) {
        notes(notesOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportAppointmentRequest#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder integratedId(String integratedId) {
      this.integratedId = Objects.requireNonNull(integratedId, "integratedId");
      initBits &= ~INIT_BIT_INTEGRATED_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportAppointmentRequest#getCalendarIntegratedId() calendarIntegratedId} attribute.
     * @param calendarIntegratedId The value for calendarIntegratedId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder calendarIntegratedId(String calendarIntegratedId) {
      this.calendarIntegratedId = Objects.requireNonNull(calendarIntegratedId, "calendarIntegratedId");
      initBits &= ~INIT_BIT_CALENDAR_INTEGRATED_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getPatientIntegratedId() patientIntegratedId} to patientIntegratedId.
     * @param patientIntegratedId The value for patientIntegratedId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientIntegratedId(String patientIntegratedId) {
      this.patientIntegratedId = Objects.requireNonNull(patientIntegratedId, "patientIntegratedId");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getPatientIntegratedId() patientIntegratedId} to patientIntegratedId.
     * @param patientIntegratedId The value for patientIntegratedId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientIntegratedId(Optional<String> patientIntegratedId) {
      this.patientIntegratedId = patientIntegratedId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportAppointmentRequest#getStart() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder start(OffsetDateTime start) {
      this.start = Objects.requireNonNull(start, "start");
      initBits &= ~INIT_BIT_START;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportAppointmentRequest#getStop() stop} attribute.
     * @param stop The value for stop 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder stop(OffsetDateTime stop) {
      this.stop = Objects.requireNonNull(stop, "stop");
      initBits &= ~INIT_BIT_STOP;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportAppointmentRequest#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(String status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getColor() color} to color.
     * @param color The value for color
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder color(String color) {
      this.color = Objects.requireNonNull(color, "color");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getColor() color} to color.
     * @param color The value for color
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder color(Optional<String> color) {
      this.color = color.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder title(Optional<String> title) {
      this.title = title.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getNotes() notes} to notes.
     * @param notes The value for notes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder notes(String notes) {
      this.notes = Objects.requireNonNull(notes, "notes");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportAppointmentRequest#getNotes() notes} to notes.
     * @param notes The value for notes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder notes(Optional<String> notes) {
      this.notes = notes.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableBulkImportAppointmentRequest ImmutableBulkImportAppointmentRequest}.
     * @return An immutable instance of BulkImportAppointmentRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBulkImportAppointmentRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBulkImportAppointmentRequest(
          integratedId,
          calendarIntegratedId,
          patientIntegratedId,
          start,
          stop,
          status,
          color,
          title,
          notes);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INTEGRATED_ID) != 0) attributes.add("integratedId");
      if ((initBits & INIT_BIT_CALENDAR_INTEGRATED_ID) != 0) attributes.add("calendarIntegratedId");
      if ((initBits & INIT_BIT_START) != 0) attributes.add("start");
      if ((initBits & INIT_BIT_STOP) != 0) attributes.add("stop");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      return "Cannot build BulkImportAppointmentRequest, some of required attributes are not set " + attributes;
    }
  }
}
