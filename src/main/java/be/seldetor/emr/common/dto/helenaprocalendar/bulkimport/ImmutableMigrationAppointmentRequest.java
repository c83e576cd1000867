package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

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
import java.util.UUID;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "MigrationAppointmentRequest", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutableMigrationAppointmentRequest
    implements MigrationAppointmentRequest {
  private final String integratedId;
  private final String userNihii;
  private final @Nullable UUID patientResourceId;
  private final Date start;
  private final Date end;
  private final String status;
  private final @Nullable String color;
  private final @Nullable String title;
  private final @Nullable String notes;

  private ImmutableMigrationAppointmentRequest(
      String integratedId,
      String userNihii,
      @Nullable UUID patientResourceId,
      Date start,
      Date end,
      String status,
      @Nullable String color,
      @Nullable String title,
      @Nullable String notes) {
    this.integratedId = integratedId;
    this.userNihii = userNihii;
    this.patientResourceId = patientResourceId;
    this.start = start;
    this.end = end;
    this.status = status;
    this.color = color;
    this.title = title;
    this.notes = notes;
  }

  @JsonProperty("integratedId")
  @Override
  public String getIntegratedId() {
    return integratedId;
  }

  @JsonProperty("userNihii")
  @Override
  public String getUserNihii() {
    return userNihii;
  }

  @JsonProperty("patientResourceId")
  @Override
  public Optional<UUID> getPatientResourceId() {
    return Optional.ofNullable(patientResourceId);
  }

  @JsonProperty("start")
  @Override
  public Date getStart() {
    return start;
  }

  @JsonProperty("end")
  @Override
  public Date getEnd() {
    return end;
  }

  @JsonProperty("status")
  @Override
  public String getStatus() {
    return status;
  }

  /**
   * Accesses the color attribute.
   * @return color
   */
  @JsonProperty("color")
  @Override
  public Optional<String> getColor() {
    return Optional.ofNullable(color);
  }

  @JsonProperty("title")
  @Override
  public Optional<String> getTitle() {
    return Optional.ofNullable(title);
  }

  @JsonProperty("notes")
  @Override
  public Optional<String> getNotes() {
    return Optional.ofNullable(notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrationAppointmentRequest#getIntegratedId() integratedId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withIntegratedId(String value) {
    String newValue = Objects.requireNonNull(value, "integratedId");
    if (this.integratedId.equals(newValue)) return this;
    return new ImmutableMigrationAppointmentRequest(
        newValue,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrationAppointmentRequest#getUserNihii() userNihii} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userNihii
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withUserNihii(String value) {
    String newValue = Objects.requireNonNull(value, "userNihii");
    if (this.userNihii.equals(newValue)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        newValue,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link MigrationAppointmentRequest#getPatientResourceId() patientResourceId} attribute.
   * A value identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for patientResourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withPatientResourceId(UUID value) {
    UUID newValue = Objects.requireNonNull(value, "patientResourceId");
    if (this.patientResourceId == newValue) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        newValue,
        this.start,
        this.end,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MigrationAppointmentRequest#getPatientResourceId() patientResourceId} attribute.
   * An identity check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patientResourceId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withPatientResourceId(Optional<? extends UUID> optional) {
    UUID value = optional.orElse(null);
    if (this.patientResourceId == value) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        value,
        this.start,
        this.end,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrationAppointmentRequest#getStart() start} attribute.
   * A value identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withStart(Date value) {
    if (this.start == value) return this;
    Date newValue = Objects.requireNonNull(value, "start");
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        newValue,
        this.end,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrationAppointmentRequest#getEnd() end} attribute.
   * A value identity check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for end
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withEnd(Date value) {
    if (this.end == value) return this;
    Date newValue = Objects.requireNonNull(value, "end");
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        newValue,
        this.status,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link MigrationAppointmentRequest#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withStatus(String value) {
    String newValue = Objects.requireNonNull(value, "status");
    if (this.status.equals(newValue)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        newValue,
        this.color,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link MigrationAppointmentRequest#getColor() color} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for color
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withColor(String value) {
    String newValue = Objects.requireNonNull(value, "color");
    if (Objects.equals(this.color, newValue)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        newValue,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MigrationAppointmentRequest#getColor() color} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for color
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withColor(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.color, value)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        value,
        this.title,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link MigrationAppointmentRequest#getTitle() title} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for title
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withTitle(String value) {
    String newValue = Objects.requireNonNull(value, "title");
    if (Objects.equals(this.title, newValue)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        this.color,
        newValue,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MigrationAppointmentRequest#getTitle() title} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for title
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withTitle(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.title, value)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        this.color,
        value,
        this.notes);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link MigrationAppointmentRequest#getNotes() notes} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for notes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withNotes(String value) {
    String newValue = Objects.requireNonNull(value, "notes");
    if (Objects.equals(this.notes, newValue)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        this.color,
        this.title,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link MigrationAppointmentRequest#getNotes() notes} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for notes
   * @return A modified copy of {@code this} object
   */
  public final ImmutableMigrationAppointmentRequest withNotes(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.notes, value)) return this;
    return new ImmutableMigrationAppointmentRequest(
        this.integratedId,
        this.userNihii,
        this.patientResourceId,
        this.start,
        this.end,
        this.status,
        this.color,
        this.title,
        value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableMigrationAppointmentRequest
        && equalTo(0, (ImmutableMigrationAppointmentRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableMigrationAppointmentRequest another) {
    return integratedId.equals(another.integratedId)
        && userNihii.equals(another.userNihii)
        && Objects.equals(patientResourceId, another.patientResourceId)
        && start.equals(another.start)
        && end.equals(another.end)
        && status.equals(another.status)
        && Objects.equals(color, another.color)
        && Objects.equals(title, another.title)
        && Objects.equals(notes, another.notes);
  }

  /**
   * Computes a hash code from attributes: {@code integratedId}, {@code userNihii}, {@code patientResourceId}, {@code start}, {@code end}, {@code status}, {@code color}, {@code title}, {@code notes}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + integratedId.hashCode();
    h += (h << 5) + userNihii.hashCode();
    h += (h << 5) + Objects.hashCode(patientResourceId);
    h += (h << 5) + start.hashCode();
    h += (h << 5) + end.hashCode();
    h += (h << 5) + status.hashCode();
    h += (h << 5) + Objects.hashCode(color);
    h += (h << 5) + Objects.hashCode(title);
    h += (h << 5) + Objects.hashCode(notes);
    return h;
  }

  /**
   * Prints the immutable value {@code MigrationAppointmentRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("MigrationAppointmentRequest")
        .omitNullValues()
        .add("integratedId", integratedId)
        .add("userNihii", userNihii)
        .add("patientResourceId", patientResourceId)
        .add("start", start)
        .add("end", end)
        .add("status", status)
        .add("color", color)
        .add("title", title)
        .add("notes", notes)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "MigrationAppointmentRequest", generator = "Immutables")
  static final class Json implements MigrationAppointmentRequest {
    @Nullable String integratedId;
    @Nullable String userNihii;
    @Nullable Optional<UUID> patientResourceId = Optional.empty();
    @Nullable Date start;
    @Nullable Date end;
    @Nullable String status;
    @Nullable Optional<String> color = Optional.empty();
    @Nullable Optional<String> title = Optional.empty();
    @Nullable Optional<String> notes = Optional.empty();
    @JsonProperty("integratedId")
    public void setIntegratedId(String integratedId) {
      this.integratedId = integratedId;
    }
    @JsonProperty("userNihii")
    public void setUserNihii(String userNihii) {
      this.userNihii = userNihii;
    }
    @JsonProperty("patientResourceId")
    public void setPatientResourceId(Optional<UUID> patientResourceId) {
      this.patientResourceId = patientResourceId;
    }
    @JsonProperty("start")
    public void setStart(Date start) {
      this.start = start;
    }
    @JsonProperty("end")
    public void setEnd(Date end) {
      this.end = end;
    }
    @JsonProperty("status")
    public void setStatus(String status) {
      this.status = status;
    }
    @JsonProperty("color")
    public void setColor(Optional<String> color) {
      this.color = color;
    }
    @JsonProperty("title")
    public void setTitle(Optional<String> title) {
      this.title = title;
    }
    @JsonProperty("notes")
    public void setNotes(Optional<String> notes) {
      this.notes = notes;
    }
    @Override
    public String getIntegratedId() { throw new UnsupportedOperationException(); }
    @Override
    public String getUserNihii() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<UUID> getPatientResourceId() { throw new UnsupportedOperationException(); }
    @Override
    public Date getStart() { throw new UnsupportedOperationException(); }
    @Override
    public Date getEnd() { throw new UnsupportedOperationException(); }
    @Override
    public String getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getColor() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getTitle() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getNotes() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableMigrationAppointmentRequest fromJson(Json json) {
    Builder builder = ImmutableMigrationAppointmentRequest.builder();
    if (json.integratedId != null) {
      builder.integratedId(json.integratedId);
    }
    if (json.userNihii != null) {
      builder.userNihii(json.userNihii);
    }
    if (json.patientResourceId != null) {
      builder.patientResourceId(json.patientResourceId);
    }
    if (json.start != null) {
      builder.start(json.start);
    }
    if (json.end != null) {
      builder.end(json.end);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.color != null) {
      builder.color(json.color);
    }
    if (json.title != null) {
      builder.title(json.title);
    }
    if (json.notes != null) {
      builder.notes(json.notes);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link MigrationAppointmentRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable MigrationAppointmentRequest instance
   */
  public static ImmutableMigrationAppointmentRequest copyOf(MigrationAppointmentRequest instance) {
    if (instance instanceof ImmutableMigrationAppointmentRequest) {
      return (ImmutableMigrationAppointmentRequest) instance;
    }
    return ImmutableMigrationAppointmentRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableMigrationAppointmentRequest ImmutableMigrationAppointmentRequest}.
   * <pre>
   * ImmutableMigrationAppointmentRequest.builder()
   *    .integratedId(String) // required {@link MigrationAppointmentRequest#getIntegratedId() integratedId}
   *    .userNihii(String) // required {@link MigrationAppointmentRequest#getUserNihii() userNihii}
   *    .patientResourceId(UUID) // optional {@link MigrationAppointmentRequest#getPatientResourceId() patientResourceId}
   *    .start(java.util.Date) // required {@link MigrationAppointmentRequest#getStart() start}
   *    .end(java.util.Date) // required {@link MigrationAppointmentRequest#getEnd() end}
   *    .status(String) // required {@link MigrationAppointmentRequest#getStatus() status}
   *    .color(String) // optional {@link MigrationAppointmentRequest#getColor() color}
   *    .title(String) // optional {@link MigrationAppointmentRequest#getTitle() title}
   *    .notes(String) // optional {@link MigrationAppointmentRequest#getNotes() notes}
   *    .build();
   * </pre>
   * @return A new ImmutableMigrationAppointmentRequest builder
   */
  public static ImmutableMigrationAppointmentRequest.Builder builder() {
    return new ImmutableMigrationAppointmentRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableMigrationAppointmentRequest ImmutableMigrationAppointmentRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "MigrationAppointmentRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_INTEGRATED_ID = 0x1L;
    private static final long INIT_BIT_USER_NIHII = 0x2L;
    private static final long INIT_BIT_START = 0x4L;
    private static final long INIT_BIT_END = 0x8L;
    private static final long INIT_BIT_STATUS = 0x10L;
    private long initBits = 0x1fL;

    private @Nullable String integratedId;
    private @Nullable String userNihii;
    private @Nullable UUID patientResourceId;
    private @Nullable Date start;
    private @Nullable Date end;
    private @Nullable String status;
    private @Nullable String color;
    private @Nullable String title;
    private @Nullable String notes;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code MigrationAppointmentRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(MigrationAppointmentRequest instance) {
      Objects.requireNonNull(instance, "instance");
      integratedId(instance.getIntegratedId());
      userNihii(instance.getUserNihii());
      Optional<UUID> patientResourceIdOptional = instance.getPatientResourceId();
      if (patientResourceIdOptional.isPresent()) {
        patientResourceId(patientResourceIdOptional);
      }
      start(instance.getStart());
      end(instance.getEnd());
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
     * Initializes the value for the {@link MigrationAppointmentRequest#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("integratedId")
    @CanIgnoreReturnValue 
    public final Builder integratedId(String integratedId) {
      this.integratedId = Objects.requireNonNull(integratedId, "integratedId");
      initBits &= ~INIT_BIT_INTEGRATED_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link MigrationAppointmentRequest#getUserNihii() userNihii} attribute.
     * @param userNihii The value for userNihii 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userNihii")
    @CanIgnoreReturnValue 
    public final Builder userNihii(String userNihii) {
      this.userNihii = Objects.requireNonNull(userNihii, "userNihii");
      initBits &= ~INIT_BIT_USER_NIHII;
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getPatientResourceId() patientResourceId} to patientResourceId.
     * @param patientResourceId The value for patientResourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientResourceId(UUID patientResourceId) {
      this.patientResourceId = Objects.requireNonNull(patientResourceId, "patientResourceId");
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getPatientResourceId() patientResourceId} to patientResourceId.
     * @param patientResourceId The value for patientResourceId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientResourceId")
    @CanIgnoreReturnValue 
    public final Builder patientResourceId(Optional<? extends UUID> patientResourceId) {
      this.patientResourceId = patientResourceId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link MigrationAppointmentRequest#getStart() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("start")
    @CanIgnoreReturnValue 
    public final Builder start(Date start) {
      this.start = Objects.requireNonNull(start, "start");
      initBits &= ~INIT_BIT_START;
      return this;
    }

    /**
     * Initializes the value for the {@link MigrationAppointmentRequest#getEnd() end} attribute.
     * @param end The value for end 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("end")
    @CanIgnoreReturnValue 
    public final Builder end(Date end) {
      this.end = Objects.requireNonNull(end, "end");
      initBits &= ~INIT_BIT_END;
      return this;
    }

    /**
     * Initializes the value for the {@link MigrationAppointmentRequest#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(String status) {
      this.status = Objects.requireNonNull(status, "status");
      initBits &= ~INIT_BIT_STATUS;
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getColor() color} to color.
     * @param color The value for color
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder color(String color) {
      this.color = Objects.requireNonNull(color, "color");
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getColor() color} to color.
     * @param color The value for color
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("color")
    @CanIgnoreReturnValue 
    public final Builder color(Optional<String> color) {
      this.color = color.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder title(String title) {
      this.title = Objects.requireNonNull(title, "title");
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getTitle() title} to title.
     * @param title The value for title
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("title")
    @CanIgnoreReturnValue 
    public final Builder title(Optional<String> title) {
      this.title = title.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getNotes() notes} to notes.
     * @param notes The value for notes
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder notes(String notes) {
      this.notes = Objects.requireNonNull(notes, "notes");
      return this;
    }

    /**
     * Initializes the optional value {@link MigrationAppointmentRequest#getNotes() notes} to notes.
     * @param notes The value for notes
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("notes")
    @CanIgnoreReturnValue 
    public final Builder notes(Optional<String> notes) {
      this.notes = notes.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableMigrationAppointmentRequest ImmutableMigrationAppointmentRequest}.
     * @return An immutable instance of MigrationAppointmentRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableMigrationAppointmentRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableMigrationAppointmentRequest(
          integratedId,
          userNihii,
          patientResourceId,
          start,
          end,
          status,
          color,
          title,
          notes);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INTEGRATED_ID) != 0) attributes.add("integratedId");
      if ((initBits & INIT_BIT_USER_NIHII) != 0) attributes.add("userNihii");
      if ((initBits & INIT_BIT_START) != 0) attributes.add("start");
      if ((initBits & INIT_BIT_END) != 0) attributes.add("end");
      if ((initBits & INIT_BIT_STATUS) != 0) attributes.add("status");
      return "Cannot build MigrationAppointmentRequest, some of required attributes are not set " + attributes;
    }
  }
}
