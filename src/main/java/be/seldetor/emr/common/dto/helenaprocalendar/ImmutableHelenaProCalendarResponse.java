package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.List;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "HelenaProCalendarResponse", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.concurrent.Immutable
@CheckReturnValue
public final class ImmutableHelenaProCalendarResponse implements HelenaProCalendarResponse {
  private final com.google.common.collect.ImmutableList<HelenaProCalendarEntity> calendars;

  private ImmutableHelenaProCalendarResponse(
      com.google.common.collect.ImmutableList<HelenaProCalendarEntity> calendars) {
    this.calendars = calendars;
  }

  /**
   * @return The value of the {@code calendars} attribute
   */
  @JsonProperty("calendars")
  @Override
  public com.google.common.collect.ImmutableList<HelenaProCalendarEntity> getCalendars() {
    return calendars;
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HelenaProCalendarResponse#getCalendars() calendars}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProCalendarResponse withCalendars(HelenaProCalendarEntity... elements) {
    com.google.common.collect.ImmutableList<HelenaProCalendarEntity> newValue = com.google.common.collect.ImmutableList.copyOf(elements);
    return new ImmutableHelenaProCalendarResponse(newValue);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link HelenaProCalendarResponse#getCalendars() calendars}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of calendars elements to set
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProCalendarResponse withCalendars(Iterable<? extends HelenaProCalendarEntity> elements) {
    if (this.calendars == elements) return this;
    com.google.common.collect.ImmutableList<HelenaProCalendarEntity> newValue = com.google.common.collect.ImmutableList.copyOf(elements);
    return new ImmutableHelenaProCalendarResponse(newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProCalendarResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaProCalendarResponse
        && equalTo(0, (ImmutableHelenaProCalendarResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProCalendarResponse another) {
    return calendars.equals(another.calendars);
  }

  /**
   * Computes a hash code from attributes: {@code calendars}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + calendars.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProCalendarResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaProCalendarResponse")
        .omitNullValues()
        .add("calendars", calendars)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaProCalendarResponse", generator = "Immutables")
  static final class Json implements HelenaProCalendarResponse {
    @Nullable List<HelenaProCalendarEntity> calendars = com.google.common.collect.ImmutableList.of();
    @JsonProperty("calendars")
    public void setCalendars(List<HelenaProCalendarEntity> calendars) {
      this.calendars = calendars;
    }
    @Override
    public List<HelenaProCalendarEntity> getCalendars() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaProCalendarResponse fromJson(Json json) {
    ImmutableHelenaProCalendarResponse.Builder builder = ImmutableHelenaProCalendarResponse.builder();
    if (json.calendars != null) {
      builder.addAllCalendars(json.calendars);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProCalendarResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProCalendarResponse instance
   */
  public static ImmutableHelenaProCalendarResponse copyOf(HelenaProCalendarResponse instance) {
    if (instance instanceof ImmutableHelenaProCalendarResponse) {
      return (ImmutableHelenaProCalendarResponse) instance;
    }
    return ImmutableHelenaProCalendarResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProCalendarResponse ImmutableHelenaProCalendarResponse}.
   * @return A new ImmutableHelenaProCalendarResponse builder
   */
  public static ImmutableHelenaProCalendarResponse.Builder builder() {
    return new ImmutableHelenaProCalendarResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProCalendarResponse ImmutableHelenaProCalendarResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProCalendarResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private com.google.common.collect.ImmutableList.Builder<HelenaProCalendarEntity> calendars = com.google.common.collect.ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProCalendarResponse} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaProCalendarResponse instance) {
      Objects.requireNonNull(instance, "instance");
      addAllCalendars(instance.getCalendars());
      return this;
    }

    /**
     * Adds one element to {@link HelenaProCalendarResponse#getCalendars() calendars} list.
     * @param element A calendars element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCalendars(HelenaProCalendarEntity element) {
      this.calendars.add(element);
      return this;
    }

    /**
     * Adds elements to {@link HelenaProCalendarResponse#getCalendars() calendars} list.
     * @param elements An array of calendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addCalendars(HelenaProCalendarEntity... elements) {
      this.calendars.add(elements);
      return this;
    }


    /**
     * Sets or replaces all elements for {@link HelenaProCalendarResponse#getCalendars() calendars} list.
     * @param elements An iterable of calendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("calendars")
    @CanIgnoreReturnValue 
    public final Builder calendars(Iterable<? extends HelenaProCalendarEntity> elements) {
      this.calendars = com.google.common.collect.ImmutableList.builder();
      return addAllCalendars(elements);
    }

    /**
     * Adds elements to {@link HelenaProCalendarResponse#getCalendars() calendars} list.
     * @param elements An iterable of calendars elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllCalendars(Iterable<? extends HelenaProCalendarEntity> elements) {
      this.calendars.addAll(elements);
      return this;
    }


    /**
     * Builds a new {@link ImmutableHelenaProCalendarResponse ImmutableHelenaProCalendarResponse}.
     * @return An immutable instance of HelenaProCalendarResponse
     */
    public ImmutableHelenaProCalendarResponse build() {
      return new ImmutableHelenaProCalendarResponse(calendars.build());
    }
  }
}
