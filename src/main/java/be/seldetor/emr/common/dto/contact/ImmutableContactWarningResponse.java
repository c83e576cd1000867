package be.seldetor.emr.common.dto.contact;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link ContactWarningResponse}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableContactWarningResponse.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableContactWarningResponse.copyOf()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "ContactWarningResponse", generator = "Immutables")
@Immutable
public final class ImmutableContactWarningResponse implements ContactWarningResponse {
  private final boolean gpWarningPresent;
  private final boolean specialistWarningPresent;

  private ImmutableContactWarningResponse(boolean gpWarningPresent, boolean specialistWarningPresent) {
    this.gpWarningPresent = gpWarningPresent;
    this.specialistWarningPresent = specialistWarningPresent;
  }

  /**
   * @return The value of the {@code gpWarningPresent} attribute
   */
  @JsonProperty("gpWarningPresent")
  @Override
  public boolean isGpWarningPresent() {
    return gpWarningPresent;
  }

  /**
   * @return The value of the {@code specialistWarningPresent} attribute
   */
  @JsonProperty("specialistWarningPresent")
  @Override
  public boolean isSpecialistWarningPresent() {
    return specialistWarningPresent;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactWarningResponse#isGpWarningPresent() gpWarningPresent} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for gpWarningPresent
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableContactWarningResponse withGpWarningPresent(boolean value) {
    if (this.gpWarningPresent == value) return this;
    return new ImmutableContactWarningResponse(value, this.specialistWarningPresent);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ContactWarningResponse#isSpecialistWarningPresent() specialistWarningPresent} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for specialistWarningPresent
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableContactWarningResponse withSpecialistWarningPresent(boolean value) {
    if (this.specialistWarningPresent == value) return this;
    return new ImmutableContactWarningResponse(this.gpWarningPresent, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableContactWarningResponse} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableContactWarningResponse
        && equalTo(0, (ImmutableContactWarningResponse) another);
  }

  private boolean equalTo(int synthetic, ImmutableContactWarningResponse another) {
    return gpWarningPresent == another.gpWarningPresent
        && specialistWarningPresent == another.specialistWarningPresent;
  }

  /**
   * Computes a hash code from attributes: {@code gpWarningPresent}, {@code specialistWarningPresent}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Boolean.hashCode(gpWarningPresent);
    h += (h << 5) + Boolean.hashCode(specialistWarningPresent);
    return h;
  }

  /**
   * Prints the immutable value {@code ContactWarningResponse} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "ContactWarningResponse{"
        + "gpWarningPresent=" + gpWarningPresent
        + ", specialistWarningPresent=" + specialistWarningPresent
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "ContactWarningResponse", generator = "Immutables")
  static final class Json implements ContactWarningResponse {
    boolean gpWarningPresent;
    boolean gpWarningPresentIsSet;
    boolean specialistWarningPresent;
    boolean specialistWarningPresentIsSet;
    @JsonProperty("gpWarningPresent")
    public void setGpWarningPresent(boolean gpWarningPresent) {
      this.gpWarningPresent = gpWarningPresent;
      this.gpWarningPresentIsSet = true;
    }
    @JsonProperty("specialistWarningPresent")
    public void setSpecialistWarningPresent(boolean specialistWarningPresent) {
      this.specialistWarningPresent = specialistWarningPresent;
      this.specialistWarningPresentIsSet = true;
    }
    @Override
    public boolean isGpWarningPresent() { throw new UnsupportedOperationException(); }
    @Override
    public boolean isSpecialistWarningPresent() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method, for JSON binding only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableContactWarningResponse fromJson(Json json) {
    ImmutableContactWarningResponse.Builder builder = ImmutableContactWarningResponse.builder();
    if (json.gpWarningPresentIsSet) {
      builder.gpWarningPresent(json.gpWarningPresent);
    }
    if (json.specialistWarningPresentIsSet) {
      builder.specialistWarningPresent(json.specialistWarningPresent);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link ContactWarningResponse} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ContactWarningResponse instance
   */
  public static ImmutableContactWarningResponse copyOf(ContactWarningResponse instance) {
    if (instance instanceof ImmutableContactWarningResponse) {
      return (ImmutableContactWarningResponse) instance;
    }
    return ImmutableContactWarningResponse.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableContactWarningResponse ImmutableContactWarningResponse}.
   * <pre>
   * ImmutableContactWarningResponse.builder()
   *    .gpWarningPresent(boolean) // optional {@link ContactWarningResponse#isGpWarningPresent() gpWarningPresent}
   *    .specialistWarningPresent(boolean) // optional {@link ContactWarningResponse#isSpecialistWarningPresent() specialistWarningPresent}
   *    .build();
   * </pre>
   * @return A new ImmutableContactWarningResponse builder
   */
  public static ImmutableContactWarningResponse.Builder builder() {
    return new ImmutableContactWarningResponse.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableContactWarningResponse ImmutableContactWarningResponse}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "ContactWarningResponse", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private boolean gpWarningPresent;
    private boolean specialistWarningPresent;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code ContactWarningResponse} instance.
     * Attribute values will be replaced with those from the given instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(ContactWarningResponse instance) {
      Objects.requireNonNull(instance, "instance");
      gpWarningPresent(instance.isGpWarningPresent());
      specialistWarningPresent(instance.isSpecialistWarningPresent());
      return this;
    }

    /**
     * Initializes the value for the {@link ContactWarningResponse#isGpWarningPresent() gpWarningPresent} attribute.
     * @param gpWarningPresent The value for gpWarningPresent
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("gpWarningPresent")
    @CanIgnoreReturnValue 
    public final Builder gpWarningPresent(boolean gpWarningPresent) {
      this.gpWarningPresent = gpWarningPresent;
      return this;
    }

    /**
     * Initializes the value for the {@link ContactWarningResponse#isSpecialistWarningPresent() specialistWarningPresent} attribute.
     * @param specialistWarningPresent The value for specialistWarningPresent
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("specialistWarningPresent")
    @CanIgnoreReturnValue 
    public final Builder specialistWarningPresent(boolean specialistWarningPresent) {
      this.specialistWarningPresent = specialistWarningPresent;
      return this;
    }

    /**
     * Builds a new {@link ImmutableContactWarningResponse ImmutableContactWarningResponse}.
     * @return An immutable instance of ContactWarningResponse
     */
    public ImmutableContactWarningResponse build() {
      return new ImmutableContactWarningResponse(gpWarningPresent, specialistWarningPresent);
    }
  }
}
