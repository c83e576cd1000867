package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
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

@Generated(from = "UpdatePrimaryCalendarRequestDTO", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableUpdatePrimaryCalendarRequestDTO
    implements UpdatePrimaryCalendarRequestDTO {

  private final Integer calendarId;

  private ImmutableUpdatePrimaryCalendarRequestDTO(Integer calendarId) {
    this.calendarId = calendarId;
  }

  /**
   * @return The value of the {@code calendarId} attribute
   */
  @JsonProperty("calendarId")
  @Override
  public Integer getCalendarId() {
    return calendarId;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link UpdatePrimaryCalendarRequestDTO#getCalendarId() calendarId} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for calendarId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpdatePrimaryCalendarRequestDTO withCalendarId(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "calendarId");
    if (this.calendarId.equals(newValue)) return this;
    return new ImmutableUpdatePrimaryCalendarRequestDTO(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUpdatePrimaryCalendarRequestDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUpdatePrimaryCalendarRequestDTO
        && equalTo(0, (ImmutableUpdatePrimaryCalendarRequestDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutableUpdatePrimaryCalendarRequestDTO another) {
    return calendarId.equals(another.calendarId);
  }

  /**
   * Computes a hash code from attributes: {@code calendarId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + calendarId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code UpdatePrimaryCalendarRequestDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("UpdatePrimaryCalendarRequestDTO")
        .omitNullValues()
        .add("calendarId", calendarId)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "UpdatePrimaryCalendarRequestDTO", generator = "Immutables")
  static final class Json implements UpdatePrimaryCalendarRequestDTO {
    @Nullable Integer calendarId;
    @JsonProperty("calendarId")
    public void setCalendarId(Integer calendarId) {
      this.calendarId = calendarId;
    }
    @Override
    public Integer getCalendarId() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableUpdatePrimaryCalendarRequestDTO fromJson(Json json) {
    ImmutableUpdatePrimaryCalendarRequestDTO.Builder builder = ImmutableUpdatePrimaryCalendarRequestDTO.builder();
    if (json.calendarId != null) {
      builder.calendarId(json.calendarId);
    }
    return builder.build();
  }

  /**
   * Construct a new immutable {@code UpdatePrimaryCalendarRequestDTO} instance.
   * @param instance The instance to copy
   * @return A copied immutable UpdatePrimaryCalendarRequestDTO instance
   */
  public static ImmutableUpdatePrimaryCalendarRequestDTO copyOf(UpdatePrimaryCalendarRequestDTO instance) {
    if (instance instanceof ImmutableUpdatePrimaryCalendarRequestDTO) {
      return (ImmutableUpdatePrimaryCalendarRequestDTO) instance;
    }
    return ImmutableUpdatePrimaryCalendarRequestDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUpdatePrimaryCalendarRequestDTO ImmutableUpdatePrimaryCalendarRequestDTO}.
   * <pre>
   * ImmutableUpdatePrimaryCalendarRequestDTO.builder()
   *    .calendarId(Integer) // required {@link UpdatePrimaryCalendarRequestDTO#getCalendarId() calendarId}
   *    .build();
   * </pre>
   * @return A new ImmutableUpdatePrimaryCalendarRequestDTO builder
   */
  public static ImmutableUpdatePrimaryCalendarRequestDTO.Builder builder() {
    return new ImmutableUpdatePrimaryCalendarRequestDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUpdatePrimaryCalendarRequestDTO ImmutableUpdatePrimaryCalendarRequestDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "UpdatePrimaryCalendarRequestDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_CALENDAR_ID = 0x1L;
    private long initBits = 0x1L;

    private @Nullable Integer calendarId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code UpdatePrimaryCalendarRequestDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(UpdatePrimaryCalendarRequestDTO instance) {
      Objects.requireNonNull(instance, "instance");
      calendarId(instance.getCalendarId());
      return this;
    }

    /**
     * Initializes the value for the {@link UpdatePrimaryCalendarRequestDTO#getCalendarId() calendarId} attribute.
     * @param calendarId The value for calendarId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("calendarId")
    @CanIgnoreReturnValue 
    public final Builder calendarId(Integer calendarId) {
      this.calendarId = Objects.requireNonNull(calendarId, "calendarId");
      initBits &= ~INIT_BIT_CALENDAR_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableUpdatePrimaryCalendarRequestDTO ImmutableUpdatePrimaryCalendarRequestDTO}.
     * @return An immutable instance of UpdatePrimaryCalendarRequestDTO
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableUpdatePrimaryCalendarRequestDTO build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableUpdatePrimaryCalendarRequestDTO(calendarId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_CALENDAR_ID) != 0) attributes.add("calendarId");
      return "Cannot build UpdatePrimaryCalendarRequestDTO, some of required attributes are not set " + attributes;
    }
  }
}
