package be.seldetor.emr.common.dto.helenaprocalendar;

import be.seldetor.emr.common.dto.agendaPerson.AgendaPersonDTO;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.common.primitives.Longs;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "HelenaProAppointmentDTO", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHelenaProAppointmentDTO
    implements HelenaProAppointmentDTO
{
  private final long id;
  private final OffsetDateTime start;
  private final OffsetDateTime stop;
  private final AgendaPersonDTO agendaPerson;
  private final boolean executed;
  private final boolean executable;

  private ImmutableHelenaProAppointmentDTO(
      long id,
      OffsetDateTime start,
      OffsetDateTime stop,
      AgendaPersonDTO agendaPerson,
      boolean executed,
      boolean executable)
  {
    this.id = id;
    this.start = start;
    this.stop = stop;
    this.agendaPerson = agendaPerson;
    this.executed = executed;
    this.executable = executable;
  }

  @JsonProperty("id")
  @Override
  public long getId()
  {
    return id;
  }

  @JsonProperty("start")
  @Override
  public OffsetDateTime getStart()
  {
    return start;
  }

  @JsonProperty("stop")
  @Override
  public OffsetDateTime getStop()
  {
    return stop;
  }

  @JsonProperty("agendaPerson")
  @Override
  public AgendaPersonDTO getAgendaPerson()
  {
    return agendaPerson;
  }

  @JsonProperty("executed")
  @Override
  public boolean getExecuted()
  {
    return executed;
  }

  @JsonProperty("executable")
  @Override
  public boolean getExecutable()
  {
    return executable;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentDTO#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentDTO withId(long value)
  {
    if (this.id == value) {
      return this;
    }
    return new ImmutableHelenaProAppointmentDTO(value, this.start, this.stop, this.agendaPerson, this.executed, this.executable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentDTO#getStart() start} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for start
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentDTO withStart(OffsetDateTime value)
  {
    if (this.start == value) {
      return this;
    }
    OffsetDateTime newValue = Objects.requireNonNull(value, "start");
    return new ImmutableHelenaProAppointmentDTO(this.id, newValue, this.stop, this.agendaPerson, this.executed, this.executable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentDTO#getStop() stop} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for stop
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentDTO withStop(OffsetDateTime value)
  {
    if (this.stop == value) {
      return this;
    }
    OffsetDateTime newValue = Objects.requireNonNull(value, "stop");
    return new ImmutableHelenaProAppointmentDTO(this.id, this.start, newValue, this.agendaPerson, this.executed, this.executable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentDTO#getAgendaPerson() agendaPerson} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for agendaPerson
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentDTO withAgendaPerson(AgendaPersonDTO value)
  {
    if (this.agendaPerson == value) {
      return this;
    }
    AgendaPersonDTO newValue = Objects.requireNonNull(value, "agendaPerson");
    return new ImmutableHelenaProAppointmentDTO(this.id, this.start, this.stop, newValue, this.executed, this.executable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentDTO#getExecuted() executed} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for executed
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentDTO withExecuted(boolean value)
  {
    if (this.executed == value) {
      return this;
    }
    return new ImmutableHelenaProAppointmentDTO(this.id, this.start, this.stop, this.agendaPerson, value, this.executable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProAppointmentDTO#getExecutable() executable} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for executable
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProAppointmentDTO withExecutable(boolean value)
  {
    if (this.executable == value) {
      return this;
    }
    return new ImmutableHelenaProAppointmentDTO(this.id, this.start, this.stop, this.agendaPerson, this.executed, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProAppointmentDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another)
  {
    if (this == another) {
      return true;
    }
    return another instanceof ImmutableHelenaProAppointmentDTO
        && equalTo(0, (ImmutableHelenaProAppointmentDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProAppointmentDTO another)
  {
    return id == another.id
        && start.equals(another.start)
        && stop.equals(another.stop)
        && agendaPerson.equals(another.agendaPerson)
        && executed == another.executed
        && executable == another.executable;
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code start}, {@code stop}, {@code agendaPerson}, {@code executed}, {@code executable}.
   * @return hashCode value
   */
  @Override
  public int hashCode()
  {
    int h = 5381;
    h += (h << 5) + Longs.hashCode(id);
    h += (h << 5) + start.hashCode();
    h += (h << 5) + stop.hashCode();
    h += (h << 5) + agendaPerson.hashCode();
    h += (h << 5) + Booleans.hashCode(executed);
    h += (h << 5) + Booleans.hashCode(executable);
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProAppointmentDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString()
  {
    return MoreObjects.toStringHelper("HelenaProAppointmentDTO")
        .omitNullValues()
        .add("id", id)
        .add("start", start)
        .add("stop", stop)
        .add("agendaPerson", agendaPerson)
        .add("executed", executed)
        .add("executable", executable)
        .toString();
  }

  /**
   * Mutable holder filled by Jackson before the immutable instance is built.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaProAppointmentDTO", generator = "Immutables")
  static final class Json implements HelenaProAppointmentDTO
  {
    long id;
    boolean idIsSet;
    @Nullable OffsetDateTime start;
    @Nullable OffsetDateTime stop;
    @Nullable AgendaPersonDTO agendaPerson;
    boolean executed;
    boolean executedIsSet;
    boolean executable;
    boolean executableIsSet;

    Json()
    {
    }

    @JsonProperty("id")
    public void setId(long id)
    {
      this.id = id;
      this.idIsSet = true;
    }

    @JsonProperty("start")
    public void setStart(OffsetDateTime start)
    {
      this.start = start;
    }

    @JsonProperty("stop")
    public void setStop(OffsetDateTime stop)
    {
      this.stop = stop;
    }

    @JsonProperty("agendaPerson")
    public void setAgendaPerson(AgendaPersonDTO agendaPerson)
    {
      this.agendaPerson = agendaPerson;
    }

    @JsonProperty("executed")
    public void setExecuted(boolean executed)
    {
      this.executed = executed;
      this.executedIsSet = true;
    }

    @JsonProperty("executable")
    public void setExecutable(boolean executable)
    {
      this.executable = executable;
      this.executableIsSet = true;
    }

    @Override
    public long getId() { throw new UnsupportedOperationException(); }

    @Override
    public OffsetDateTime getStart() { throw new UnsupportedOperationException(); }

    @Override
    public OffsetDateTime getStop() { throw new UnsupportedOperationException(); }

    @Override
    public AgendaPersonDTO getAgendaPerson() { throw new UnsupportedOperationException(); }

    @Override
    public boolean getExecuted() { throw new UnsupportedOperationException(); }

    @Override
    public boolean getExecutable() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaProAppointmentDTO fromJson(Json json)
  {
    ImmutableHelenaProAppointmentDTO.Builder builder = ImmutableHelenaProAppointmentDTO.builder();
    if (json.idIsSet) {
      builder.id(json.id);
    }
    if (json.start != null) {
      builder.start(json.start);
    }
    if (json.stop != null) {
      builder.stop(json.stop);
    }
    if (json.agendaPerson != null) {
      builder.agendaPerson(json.agendaPerson);
    }
    if (json.executedIsSet) {
      builder.executed(json.executed);
    }
    if (json.executableIsSet) {
      builder.executable(json.executable);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProAppointmentDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProAppointmentDTO instance
   */
  public static ImmutableHelenaProAppointmentDTO copyOf(HelenaProAppointmentDTO instance)
  {
    if (instance instanceof ImmutableHelenaProAppointmentDTO) {
      return (ImmutableHelenaProAppointmentDTO) instance;
    }
    return ImmutableHelenaProAppointmentDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProAppointmentDTO ImmutableHelenaProAppointmentDTO}.
   * <pre>
   * ImmutableHelenaProAppointmentDTO.builder()
   *    .id(long) // required {@link HelenaProAppointmentDTO#getId() id}
   *    .start(java.time.OffsetDateTime) // required {@link HelenaProAppointmentDTO#getStart() start}
   *    .stop(java.time.OffsetDateTime) // required {@link HelenaProAppointmentDTO#getStop() stop}
   *    .agendaPerson(be.seldetor.emr.common.dto.agendaPerson.AgendaPersonDTO) // required {@link HelenaProAppointmentDTO#getAgendaPerson() agendaPerson}
   *    .executed(boolean) // required {@link HelenaProAppointmentDTO#getExecuted() executed}
   *    .executable(boolean) // required {@link HelenaProAppointmentDTO#getExecutable() executable}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaProAppointmentDTO builder
   */
  public static ImmutableHelenaProAppointmentDTO.Builder builder()
  {
    return new ImmutableHelenaProAppointmentDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProAppointmentDTO ImmutableHelenaProAppointmentDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProAppointmentDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder
  {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_START = 0x2L;
    private static final long INIT_BIT_STOP = 0x4L;
    private static final long INIT_BIT_AGENDA_PERSON = 0x8L;
    private static final long INIT_BIT_EXECUTED = 0x10L;
    private static final long INIT_BIT_EXECUTABLE = 0x20L;
    private long initBits = 0x3fL;

    private long id;
    private @Nullable OffsetDateTime start;
    private @Nullable OffsetDateTime stop;
    private @Nullable AgendaPersonDTO agendaPerson;
    private boolean executed;
    private boolean executable;

    private Builder()
    {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProAppointmentDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder from(HelenaProAppointmentDTO instance)
    {
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      start(instance.getStart());
      stop(instance.getStop());
      agendaPerson(instance.getAgendaPerson());
      executed(instance.getExecuted());
      executable(instance.getExecutable());
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentDTO#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder id(long id)
    {
      this.id = id;
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentDTO#getStart() start} attribute.
     * @param start The value for start 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("start")
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder start(OffsetDateTime start)
    {
      this.start = Objects.requireNonNull(start, "start");
      initBits &= ~INIT_BIT_START;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentDTO#getStop() stop} attribute.
     * @param stop The value for stop 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("stop")
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder stop(OffsetDateTime stop)
    {
      this.stop = Objects.requireNonNull(stop, "stop");
      initBits &= ~INIT_BIT_STOP;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentDTO#getAgendaPerson() agendaPerson} attribute.
     * @param agendaPerson The value for agendaPerson 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("agendaPerson")
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder agendaPerson(AgendaPersonDTO agendaPerson)
    {
      this.agendaPerson = Objects.requireNonNull(agendaPerson, "agendaPerson");
      initBits &= ~INIT_BIT_AGENDA_PERSON;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentDTO#getExecuted() executed} attribute.
     * @param executed The value for executed 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("executed")
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder executed(boolean executed)
    {
      this.executed = executed;
      initBits &= ~INIT_BIT_EXECUTED;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProAppointmentDTO#getExecutable() executable} attribute.
     * @param executable The value for executable 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("executable")
    @CanIgnoreReturnValue
    public final ImmutableHelenaProAppointmentDTO.Builder executable(boolean executable)
    {
      this.executable = executable;
      initBits &= ~INIT_BIT_EXECUTABLE;
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaProAppointmentDTO ImmutableHelenaProAppointmentDTO}.
     * @return An immutable instance of HelenaProAppointmentDTO
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaProAppointmentDTO build()
    {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaProAppointmentDTO(id, start, stop, agendaPerson, executed, executable);
    }

    private String formatRequiredAttributesMessage()
    {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_START) != 0) attributes.add("start");
      if ((initBits & INIT_BIT_STOP) != 0) attributes.add("stop");
      if ((initBits & INIT_BIT_AGENDA_PERSON) != 0) attributes.add("agendaPerson");
      if ((initBits & INIT_BIT_EXECUTED) != 0) attributes.add("executed");
      if ((initBits & INIT_BIT_EXECUTABLE) != 0) attributes.add("executable");
      return "Cannot build HelenaProAppointmentDTO, some of required attributes are not set " + attributes;
    }
  }
}
