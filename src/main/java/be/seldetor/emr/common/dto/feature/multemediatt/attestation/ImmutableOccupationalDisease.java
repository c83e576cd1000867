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

@Generated(from = "OccupationalDisease", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableOccupationalDisease implements OccupationalDisease {
  private final LocalDate startDate;

  private ImmutableOccupationalDisease(LocalDate startDate) {
    this.startDate = startDate;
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
   * Copy the current immutable object by setting a value for the {@link OccupationalDisease#getStartDate() startDate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for startDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableOccupationalDisease withStartDate(LocalDate value) {
    if (this.startDate == value) return this;
    return new ImmutableOccupationalDisease(value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableOccupationalDisease} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableOccupationalDisease
        && equalTo(0, (ImmutableOccupationalDisease) another);
  }

  private boolean equalTo(int synthetic, ImmutableOccupationalDisease another) {
    return Objects.equals(startDate, another.startDate);
  }

  /**
   * Computes a hash code from attributes: {@code startDate}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(startDate);
    return h;
  }

  @Override
  public String toString() {
    return "OccupationalDisease{"
        + "startDate=" + startDate
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "OccupationalDisease", generator = "Immutables")
  static final class Json implements OccupationalDisease {
    @Nullable LocalDate startDate;
    @JsonProperty("startDate")
    public void setStartDate(LocalDate startDate) {
      this.startDate = startDate;
    }
    @Override
    public LocalDate getStartDate() { throw new UnsupportedOperationException(); /* Should not be called. Stub. */ }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of OccupationalDisease
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableOccupationalDisease fromJson(Json json) {
    Builder builder = ImmutableOccupationalDisease.builder();
    if (json.startDate != null) {
      builder.startDate(json.startDate);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link OccupationalDisease} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OccupationalDisease instance
   */
  public static ImmutableOccupationalDisease copyOf(OccupationalDisease instance) {
    if (instance instanceof ImmutableOccupationalDisease) {
      return (ImmutableOccupationalDisease) instance;
    }
    return ImmutableOccupationalDisease.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableOccupationalDisease ImmutableOccupationalDisease}.
   * @return A new ImmutableOccupationalDisease builder
   */
  public static ImmutableOccupationalDisease.Builder builder() {
    return new ImmutableOccupationalDisease.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableOccupationalDisease ImmutableOccupationalDisease}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "OccupationalDisease", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDate startDate;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OccupationalDisease} instance.
     * Non-null attribute values will replace those in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(OccupationalDisease instance) {
      Objects.requireNonNull(instance, "instance");
      LocalDate startDateValue = instance.getStartDate();
      if (startDateValue != null) {
        startDate(startDateValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link OccupationalDisease#getStartDate() startDate} attribute.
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
     * Builds a new {@link ImmutableOccupationalDisease ImmutableOccupationalDisease}.
     * @return An immutable instance of OccupationalDisease
     */
    public ImmutableOccupationalDisease build() {
      return new ImmutableOccupationalDisease(startDate);
    }
  }
}
