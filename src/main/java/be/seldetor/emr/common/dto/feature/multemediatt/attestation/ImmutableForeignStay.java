package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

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

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ForeignStay", generator = "Immutables")
@Immutable
public final class ImmutableForeignStay implements ForeignStay {
  private final LocalDate startDate;
  private final LocalDate endDate;

  private ImmutableForeignStay(LocalDate startDate, LocalDate endDate) {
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
   * Copy the current immutable object by setting a value for the {@link ForeignStay#getStartDate() startDate} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableForeignStay withStartDate(LocalDate value) {
    if (this.startDate == value) return this;
    return new ImmutableForeignStay(value, this.endDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ForeignStay#getEndDate() endDate} attribute.
   * Returns {@code this} if the same reference is given.
   * @param value A new value for endDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableForeignStay withEndDate(LocalDate value) {
    if (this.endDate == value) return this;
    return new ImmutableForeignStay(this.startDate, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableForeignStay} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableForeignStay
        && equalTo(0, (ImmutableForeignStay) another);
  }

  private boolean equalTo(int synthetic, ImmutableForeignStay another) {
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
   * Prints the immutable value {@code ForeignStay{startDate=startDate, endDate=endDate}}.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ForeignStay{"
        + "startDate=" + startDate
        + ", endDate=" + endDate
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link ForeignStay} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ForeignStay instance
   */
  public static ImmutableForeignStay copyOf(ForeignStay instance) {
    if (instance instanceof ImmutableForeignStay) {
      return (ImmutableForeignStay) instance;
    }
    return ImmutableForeignStay.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableForeignStay ImmutableForeignStay}.
   * @return A new ImmutableForeignStay builder
   */
  public static ImmutableForeignStay.Builder builder() {
    return new ImmutableForeignStay.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableForeignStay ImmutableForeignStay}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ForeignStay", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDate startDate;
    private @Nullable LocalDate endDate;

    private Builder() {
    }

    /**
     * Fills this builder with the attribute values of the given instance; null values are skipped.
     * @param instance The instance to copy values from
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ForeignStay instance) {
      Objects.requireNonNull(instance, "instance");
      LocalDate startDateValue = instance.getStartDate();
      if (startDateValue != null) {
        startDate(startDateValue);
      }
      LocalDate endDateValue = instance.getEndDate();
      if (endDateValue != null) {
        endDate(endDateValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link ForeignStay#getStartDate() startDate} attribute.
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
     * Initializes the value for the {@link ForeignStay#getEndDate() endDate} attribute.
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
     * Builds a new {@link ImmutableForeignStay ImmutableForeignStay}.
     * @return An immutable instance of ForeignStay
     */
    public ImmutableForeignStay build() {
      return new ImmutableForeignStay(startDate, endDate);
    }
  }

  /**
   * Mutable holder used only for Jackson deserialization; its getters are not meant to be called.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ForeignStay", generator = "Immutables")
  static final class Json implements ForeignStay {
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
   * Builds an instance from the deserialized holder, applying only the properties that were present.
   * @param json A JSON-bindable data structure
   * @return An immutable instance of ForeignStay
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING) 
  static ImmutableForeignStay fromJson(Json json) {
    Builder builder = ImmutableForeignStay.builder();
    if (json.startDate != null) {
      builder.startDate(json.startDate);
    }
    if (json.endDate != null) {
      builder.endDate(json.endDate);
    }
    return builder.build();
  }
}
