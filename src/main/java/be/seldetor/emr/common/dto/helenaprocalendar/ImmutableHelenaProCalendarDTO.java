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

/**
 * Immutable implementation of {@link HelenaProCalendarDTO}.
 * <p>
 * Use the builder to create immutable instances: {@code ImmutableHelenaProCalendarDTO.builder()}.
 */
@Generated(from = "HelenaProCalendarDTO", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableHelenaProCalendarDTO implements HelenaProCalendarDTO {
  private final Long userID;
  private final Integer calendarId;

  private ImmutableHelenaProCalendarDTO(Long userID, Integer calendarId) {
    this.userID = userID;
    this.calendarId = calendarId;
  }

  /**
   * @return The value of the {@code userID} attribute
   */
  @JsonProperty("userID")
  @Override
  public Long getUserID() {
    return userID;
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
   * Copy the current immutable object by setting a value for the {@link HelenaProCalendarDTO#getUserID() userID} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for userID
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProCalendarDTO withUserID(Long value) {
    Long newValue = Objects.requireNonNull(value, "userID");
    if (this.userID.equals(newValue)) return this;
    return new ImmutableHelenaProCalendarDTO(newValue, this.calendarId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProCalendarDTO#getCalendarId() calendarId} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for calendarId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProCalendarDTO withCalendarId(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "calendarId");
    if (this.calendarId.equals(newValue)) return this;
    return new ImmutableHelenaProCalendarDTO(this.userID, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProCalendarDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaProCalendarDTO
        && equalTo(0, (ImmutableHelenaProCalendarDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProCalendarDTO another) {
    return userID.equals(another.userID)
        && calendarId.equals(another.calendarId);
  }

  /**
   * Computes a hash code from attributes: {@code userID}, {@code calendarId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + userID.hashCode();
    h += (h << 5) + calendarId.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProCalendarDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaProCalendarDTO")
        .omitNullValues()
        .add("userID", userID)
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
  @Generated(from = "HelenaProCalendarDTO", generator = "Immutables")
  static final class Json implements HelenaProCalendarDTO {
    @Nullable Long userID;
    @Nullable Integer calendarId;
    @JsonProperty("userID")
    public void setUserID(Long userID) {
      this.userID = userID;
    }
    @JsonProperty("calendarId")
    public void setCalendarId(Integer calendarId) {
      this.calendarId = calendarId;
    }
    @Override
    public Long getUserID() { throw new UnsupportedOperationException(); }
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
  static ImmutableHelenaProCalendarDTO fromJson(Json json) {
    ImmutableHelenaProCalendarDTO.Builder builder = ImmutableHelenaProCalendarDTO.builder();
    if (json.userID != null) {
      builder.userID(json.userID);
    }
    if (json.calendarId != null) {
      builder.calendarId(json.calendarId);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProCalendarDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProCalendarDTO instance
   */
  public static ImmutableHelenaProCalendarDTO copyOf(HelenaProCalendarDTO instance) {
    if (instance instanceof ImmutableHelenaProCalendarDTO) {
      return (ImmutableHelenaProCalendarDTO) instance;
    }
    return ImmutableHelenaProCalendarDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProCalendarDTO ImmutableHelenaProCalendarDTO}.
   * <pre>
   * ImmutableHelenaProCalendarDTO.builder()
   *    .userID(Long) // required {@link HelenaProCalendarDTO#getUserID() userID}
   *    .calendarId(Integer) // required {@link HelenaProCalendarDTO#getCalendarId() calendarId}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaProCalendarDTO builder
   */
  public static ImmutableHelenaProCalendarDTO.Builder builder() {
    return new ImmutableHelenaProCalendarDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProCalendarDTO ImmutableHelenaProCalendarDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProCalendarDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_USER_I_D = 0x1L;
    private static final long INIT_BIT_CALENDAR_ID = 0x2L;
    private long initBits = 0x3L;

    private @Nullable Long userID;
    private @Nullable Integer calendarId;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProCalendarDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaProCalendarDTO instance) {
      Objects.requireNonNull(instance, "instance");
      userID(instance.getUserID());
      calendarId(instance.getCalendarId());
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProCalendarDTO#getUserID() userID} attribute.
     * @param userID The value for userID 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userID")
    @CanIgnoreReturnValue 
    public final Builder userID(Long userID) {
      this.userID = Objects.requireNonNull(userID, "userID");
      initBits &= ~INIT_BIT_USER_I_D;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProCalendarDTO#getCalendarId() calendarId} attribute.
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
     * Builds a new {@link ImmutableHelenaProCalendarDTO ImmutableHelenaProCalendarDTO}.
     * @return An immutable instance of HelenaProCalendarDTO
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaProCalendarDTO build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaProCalendarDTO(userID, calendarId);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_USER_I_D) != 0) attributes.add("userID");
      if ((initBits & INIT_BIT_CALENDAR_ID) != 0) attributes.add("calendarId");
      return "Cannot build HelenaProCalendarDTO, some of required attributes are not set " + attributes;
    }
  }
}
