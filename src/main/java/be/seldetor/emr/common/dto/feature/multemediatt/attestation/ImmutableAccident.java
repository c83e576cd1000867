package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.enums.mult.emediatt.AccidentType;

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

@ParametersAreNonnullByDefault
@Generated(from = "Accident", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAccident implements Accident {
  private final LocalDate accidentDate;
  private final AccidentType accidentType;

  private ImmutableAccident(LocalDate accidentDate, AccidentType accidentType) {
    this.accidentDate = accidentDate;
    this.accidentType = accidentType;
  }

  /**
   * Returns the value of the {@code accidentDate} attribute
   */
  @JsonProperty("accidentDate")
  @Override
  public LocalDate getAccidentDate() {
    return accidentDate;
  }

  /**
   * Returns the value of the {@code accidentType} attribute
   */
  @JsonProperty("accidentType")
  @Override
  public AccidentType getAccidentType() {
    return accidentType;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Accident#getAccidentDate() accidentDate} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accidentDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccident withAccidentDate(LocalDate value) {
    if (this.accidentDate == value) return this;
    return new ImmutableAccident(value, this.accidentType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Accident#getAccidentType() accidentType} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accidentType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccident withAccidentType(AccidentType value) {
    if (this.accidentType == value) return this;
    return new ImmutableAccident(this.accidentDate, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAccident} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAccident
        && equalTo(0, (ImmutableAccident) another);
  }

  private boolean equalTo(int synthetic, ImmutableAccident another) {
    return Objects.equals(accidentDate, another.accidentDate)
        && Objects.equals(accidentType, another.accidentType);
  }

  /**
   * Computes a hash code from attributes: {@code accidentDate}, {@code accidentType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(accidentDate);
    h += (h << 5) + Objects.hashCode(accidentType);
    return h;
  }

  /**
   * Prints the immutable value {@code Accident} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "Accident{"
        + "accidentDate=" + accidentDate
        + ", accidentType=" + accidentType
        + "}";
  }

  /**
   * Creates an immutable copy of a {@link Accident} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Accident instance
   */
  public static ImmutableAccident copyOf(Accident instance) {
    if (instance instanceof ImmutableAccident) {
      return (ImmutableAccident) instance;
    }
    return ImmutableAccident.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAccident ImmutableAccident}.
   * <pre>
   * ImmutableAccident.builder()
   *    .accidentDate(java.time.LocalDate) // {@link Accident#getAccidentDate() accidentDate}
   *    .accidentType(AccidentType) // {@link Accident#getAccidentType() accidentType}
   *    .build();
   * </pre>
   * @return A new ImmutableAccident builder
   */
  public static ImmutableAccident.Builder builder() {
    return new ImmutableAccident.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAccident ImmutableAccident}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Accident", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable LocalDate accidentDate;
    private @Nullable AccidentType accidentType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Accident} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Accident instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable LocalDate accidentDateValue = instance.getAccidentDate();
      if (accidentDateValue != null) {
        accidentDate(accidentDateValue);
      }
      @Nullable AccidentType accidentTypeValue = instance.getAccidentType();
      if (accidentTypeValue != null) {
        accidentType(accidentTypeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Accident#getAccidentDate() accidentDate} attribute.
     * @param accidentDate The value for accidentDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("accidentDate")
    @CanIgnoreReturnValue 
    public final Builder accidentDate(LocalDate accidentDate) {
      this.accidentDate = accidentDate;
      return this;
    }

    /**
     * Initializes the value for the {@link Accident#getAccidentType() accidentType} attribute.
     * @param accidentType The value for accidentType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("accidentType")
    @CanIgnoreReturnValue 
    public final Builder accidentType(AccidentType accidentType) {
      this.accidentType = accidentType;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAccident ImmutableAccident}.
     * @return An immutable instance of Accident
     */
    public ImmutableAccident build() {
      return new ImmutableAccident(accidentDate, accidentType);
    }
  }

  /**
   * JSON-bindable data structure for {@link Accident}.
   * <p>
   * Use the immutable implementation by default instead of this one.
   * <p>
   * Use the builder to create immutable instances: {@code ImmutableAccident.builder()}.
   */
  @Generated(from = "Accident", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use=JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Accident {
    @Nullable LocalDate accidentDate;
    @Nullable AccidentType accidentType;
    @JsonProperty("accidentDate")
    public void setAccidentDate(LocalDate accidentDate) {
      this.accidentDate = accidentDate;
    }
    @JsonProperty("accidentType")
    public void setAccidentType(AccidentType accidentType) {
      this.accidentType = accidentType;
    }
    @Override
    public LocalDate getAccidentDate() { throw new UnsupportedOperationException(); }
    @Override
    public AccidentType getAccidentType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for JSON binding purpose only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAccident fromJson(Json json) {
    ImmutableAccident.Builder builder = ImmutableAccident.builder();
    if (json.accidentDate != null) {
      builder.accidentDate(json.accidentDate);
    }
    if (json.accidentType != null) {
      builder.accidentType(json.accidentType);
    }
    return builder.build();
  }
}
