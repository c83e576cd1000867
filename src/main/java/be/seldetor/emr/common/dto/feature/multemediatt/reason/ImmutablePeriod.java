package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Period}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePeriod.builder()}.
 */
@Generated(from = "Period", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutablePeriod implements Period {
  private final LocalDate startDate;
  private final LocalDate endDate;

  private ImmutablePeriod(LocalDate startDate, LocalDate endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  /**
   * @return The value of the {@code startDate} attribute
   */
  @JsonProperty("startDate")
  @Override
  public LocalDate getStartDate() {
    return startDate;
  }

  /**
   * @return The value of the {@code endDate} attribute
   */
  @JsonProperty("endDate")
  @Override
  public LocalDate getEndDate() {
    return endDate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Period#getStartDate() startDate} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePeriod withStartDate(LocalDate value) {
    if (this.startDate == value) return this;
    return new ImmutablePeriod(value, this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Period#getEndDate() endDate} attribute.
   * A reference check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePeriod withEndDate(LocalDate value) {
    if (this.endDate == value) return this;
    return new ImmutablePeriod(this.startDate, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePeriod} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePeriod
        && equalTo(0, (ImmutablePeriod) another);
  }

  private boolean equalTo(int synthetic, ImmutablePeriod another) {
    return Objects.equals(startDate, another.startDate)
        && Objects.equals(endDate, another.endDate);
  }

  /**
   * Computes a hash code from attributes: {@code startDate}, {@code endDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(startDate);
    h += (h << 5) + Objects.hashCode(endDate);
    return h;
  }

  /**
   * Prints the immutable value {@code Period} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Period{"
        + "startDate=" + startDate
        + ", endDate=" + endDate
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Period} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Period instance
   */
  public static ImmutablePeriod copyOf(Period instance) {
    if (instance instanceof ImmutablePeriod) {
      return (ImmutablePeriod) instance;
    }
    return ImmutablePeriod.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePeriod ImmutablePeriod}.
   * <pre>
   * ImmutablePeriod.builder()
   *    .startDate(java.time.LocalDate) // {@link Period#getStartDate() startDate}
   *    .endDate(java.time.LocalDate) // {@link Period#getEndDate() endDate}
   *    .build();
   * </pre>
   * @return A new ImmutablePeriod builder
   */
  public static ImmutablePeriod.Builder builder() {
    return new ImmutablePeriod.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePeriod ImmutablePeriod}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Period", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private LocalDate startDate;
    @Nullable private LocalDate endDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Period} instance.
     * Non-null attribute values from the given instance replace the current ones.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Period instance) {
      Objects.requireNonNull(instance, "instance");
      {
        LocalDate startDateValue = instance.getStartDate();
        if (startDateValue != null) {
          startDate(startDateValue);
        }
      }
      {
        LocalDate endDateValue = instance.getEndDate();
        if (endDateValue != null) {
          endDate(endDateValue);
        }
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Period#getStartDate() startDate} attribute.
     * @param startDate The value for startDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("startDate")
    @CanIgnoreReturnValue 
    public final Builder startDate(LocalDate startDate) {
      this.startDate = startDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Period#getEndDate() endDate} attribute.
     * @param endDate The value for endDate 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("endDate")
    @CanIgnoreReturnValue 
    public final Builder endDate(LocalDate endDate) {
      this.endDate = endDate;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePeriod ImmutablePeriod}.
     * @return An immutable instance of Period
     */
    public ImmutablePeriod build() {
      return new ImmutablePeriod(startDate, endDate);
    }
  }

  /**
   * Data carrier used for Jackson deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Period", generator = "Immutables")
  static final class Json implements Period {
    @Nullable LocalDate startDate;
    @Nullable LocalDate endDate;
    @JsonProperty("startDate")
    public void setStartDate(LocalDate startDate) {
      this.startDate = startDate;
    }
    @JsonProperty("endDate")
    public void setEndDate(LocalDate endDate) {
      this.endDate = endDate;
    }
    @Override
    public LocalDate getStartDate() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDate getEndDate() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePeriod fromJson(Json json) {
    ImmutablePeriod.Builder builder = ImmutablePeriod.builder();
    if (json.startDate != null) {
      builder.startDate(json.startDate);
    }
    if (json.endDate != null) {
      builder.endDate(json.endDate);
    }
    return builder.build();
  }

}
