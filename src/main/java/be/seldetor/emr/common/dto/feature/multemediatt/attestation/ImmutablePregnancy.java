package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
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
 * Immutable implementation of {@link Pregnancy}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutablePregnancy.builder()}.
 */
@Generated(from = "Pregnancy", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutablePregnancy
    implements Pregnancy {
  private final LocalDate expectedDate;
  private final LocalDate maternityLeaveDate;

  private ImmutablePregnancy(
      LocalDate expectedDate,
      LocalDate maternityLeaveDate) {
    this.expectedDate = expectedDate;
    this.maternityLeaveDate = maternityLeaveDate;
  }

  /**
   * @return The value of the {@code expectedDate} attribute
   */
  @JsonProperty("expectedDate")
  @Override
  public LocalDate getExpectedDate() {
    return expectedDate;
  }

  /**
   * @return The value of the {@code maternityLeaveDate} attribute
   */
  @JsonProperty("maternityLeaveDate")
  @Override
  public LocalDate getMaternityLeaveDate() {
    return maternityLeaveDate;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Pregnancy#getExpectedDate() expectedDate} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for expectedDate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePregnancy withExpectedDate(LocalDate value) {
    if (this.expectedDate == value) return this;
    return new ImmutablePregnancy(value, this.maternityLeaveDate);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Pregnancy#getMaternityLeaveDate() maternityLeaveDate} attribute.
   * A shallow reference equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for maternityLeaveDate (can be {@code null})
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePregnancy withMaternityLeaveDate(LocalDate value) {
    if (this.maternityLeaveDate == value) return this;
    return new ImmutablePregnancy(this.expectedDate, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePregnancy} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePregnancy
        && equalTo(0, (ImmutablePregnancy) another);
  }

  private boolean equalTo(int synthetic, ImmutablePregnancy another) {
    return Objects.equals(expectedDate, another.expectedDate)
        && Objects.equals(maternityLeaveDate, another.maternityLeaveDate);
  }

  /**
   * Computes a hash code from attributes: {@code expectedDate}, {@code maternityLeaveDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(expectedDate);
    h += (h << 5) + Objects.hashCode(maternityLeaveDate);
    return h;
  }

  /**
   * Prints the immutable value {@code Pregnancy} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Pregnancy{"
        + "expectedDate=" + expectedDate
        + ", maternityLeaveDate=" + maternityLeaveDate
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Pregnancy", generator = "Immutables")
  static final class Json
      implements Pregnancy {
    @Nullable LocalDate expectedDate;
    @Nullable LocalDate maternityLeaveDate;
    @JsonProperty("expectedDate")
    public void setExpectedDate(LocalDate expectedDate) {
      this.expectedDate = expectedDate;
    }
    @JsonProperty("maternityLeaveDate")
    public void setMaternityLeaveDate(LocalDate maternityLeaveDate) {
      this.maternityLeaveDate = maternityLeaveDate;
    }
    @Override
    public LocalDate getExpectedDate() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDate getMaternityLeaveDate() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePregnancy fromJson(Json json) {
    ImmutablePregnancy.Builder builder = ImmutablePregnancy.builder();
    if (json.expectedDate != null) {
      builder.expectedDate(json.expectedDate);
    }
    if (json.maternityLeaveDate != null) {
      builder.maternityLeaveDate(json.maternityLeaveDate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Pregnancy} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Pregnancy instance
   */
  public static ImmutablePregnancy copyOf(Pregnancy instance) {
    if (instance instanceof ImmutablePregnancy) {
      return (ImmutablePregnancy) instance;
    }
    return ImmutablePregnancy.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePregnancy ImmutablePregnancy}.
   * <pre>
   * ImmutablePregnancy.builder()
   *    .expectedDate(java.time.LocalDate | null) // nullable {@link Pregnancy#getExpectedDate() expectedDate}
   *    .maternityLeaveDate(java.time.LocalDate | null) // nullable {@link Pregnancy#getMaternityLeaveDate() maternityLeaveDate}
   *    .build();
   * </pre>
   * @return A new ImmutablePregnancy builder
   */
  public static ImmutablePregnancy.Builder builder() {
    return new ImmutablePregnancy.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePregnancy ImmutablePregnancy}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Pregnancy", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDate expectedDate;
    private @Nullable LocalDate maternityLeaveDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Pregnancy} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(Pregnancy instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable LocalDate expectedDateValue = instance.getExpectedDate();
      if (expectedDateValue != null) {
        expectedDate(expectedDateValue);
      }
      @Nullable LocalDate maternityLeaveDateValue = instance.getMaternityLeaveDate();
      if (maternityLeaveDateValue != null) {
        maternityLeaveDate(maternityLeaveDateValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Pregnancy#getExpectedDate() expectedDate} attribute.
     * @param expectedDate The value for expectedDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("expectedDate")
    @CanIgnoreReturnValue
    public final Builder expectedDate(LocalDate expectedDate) {
      this.expectedDate = expectedDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Pregnancy#getMaternityLeaveDate() maternityLeaveDate} attribute.
     * @param maternityLeaveDate The value for maternityLeaveDate (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("maternityLeaveDate")
    @CanIgnoreReturnValue
    public final Builder maternityLeaveDate(LocalDate maternityLeaveDate) {
      this.maternityLeaveDate = maternityLeaveDate;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePregnancy ImmutablePregnancy}.
     * @return An immutable instance of Pregnancy
     */
    public ImmutablePregnancy build() {
      return new ImmutablePregnancy(expectedDate, maternityLeaveDate);
    }
  }
}
