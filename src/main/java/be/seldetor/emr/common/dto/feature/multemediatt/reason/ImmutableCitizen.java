package be.seldetor.emr.common.dto.feature.multemediatt.reason;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Citizen}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCitizen.builder()}.
 */
@Generated(from = "Citizen", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableCitizen implements Citizen {
  @Nullable private final String display;
  private final String ssin;

  private ImmutableCitizen(@Nullable String display, String ssin) {
    this.display = display;
    this.ssin = ssin;
  }

  /**
   * @return The value of the {@code display} attribute
   */
  @JsonProperty("display")
  @Override
  public Optional<String> getDisplay() {
    return Optional.ofNullable(display);
  }

  /**
   * @return The value of the {@code ssin} attribute
   */
  @JsonProperty("ssin")
  @Override
  public String getSsin() {
    return ssin;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Citizen#getDisplay() display} attribute.
   * A value strict check is applied on the supplied value.
   * @param value A new value for display
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCitizen withDisplay(String value) {
    String newValue = Objects.requireNonNull(value, "display");
    if (Objects.equals(this.display, newValue)) return this;
    return new ImmutableCitizen(newValue, this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Citizen#getDisplay() display} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for display
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCitizen withDisplay(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.display, value)) return this;
    return new ImmutableCitizen(value, this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Citizen#getSsin() ssin} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCitizen withSsin(String value) {
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableCitizen(this.display, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCitizen} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCitizen
        && equalTo(0, (ImmutableCitizen) another);
  }

  private boolean equalTo(int synthetic, ImmutableCitizen another) {
    return Objects.equals(display, another.display)
        && Objects.equals(ssin, another.ssin);
  }

  /**
   * Computes a hash code from attributes: {@code display}, {@code ssin}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(display);
    h += (h << 5) + Objects.hashCode(ssin);
    return h;
  }

  /**
   * Prints the immutable value {@code Citizen} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Citizen{");
    if (display != null) {
      builder.append("display=").append(display);
    }
    if (ssin != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("ssin=").append(ssin);
    }
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link Citizen} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Citizen instance
   */
  public static ImmutableCitizen copyOf(Citizen instance) {
    if (instance instanceof ImmutableCitizen) {
      return (ImmutableCitizen) instance;
    }
    return ImmutableCitizen.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCitizen ImmutableCitizen}.
   * <pre>
   * ImmutableCitizen.builder()
   *    .display(String) // optional {@link Citizen#getDisplay() display}
   *    .ssin(String) // {@link Citizen#getSsin() ssin}
   *    .build();
   * </pre>
   * @return A new ImmutableCitizen builder
   */
  public static ImmutableCitizen.Builder builder() {
    return new ImmutableCitizen.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCitizen ImmutableCitizen}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Citizen", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String display;
    @Nullable private String ssin;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Citizen} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Citizen instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code Receiver} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Receiver instance) {
      Objects.requireNonNull(instance, "instance");
      from((short) 0, instance);
      return this;
    }

    private void from(short _unused, Object object) {
      // The bit mask marks display as already copied, so it is taken only once
      long bits = 0;
      if (object instanceof Citizen) {
        Citizen instance = (Citizen) object;
        if ((bits & 0x1L) == 0) { // is clear
          Optional<String> displayOptional = instance.getDisplay();
          if (displayOptional.isPresent()) {
            display(displayOptional);
          }
          bits |= 0x1L;
        }
        {
          String ssinValue = instance.getSsin();
          if (ssinValue != null) {
            ssin(ssinValue);
          }
        }
      }
      if (object instanceof Receiver) {
        Receiver instance = (Receiver) object;
        if ((bits & 0x1L) == 0) { // is clear
          Optional<String> displayOptional = instance.getDisplay();
          if (displayOptional.isPresent()) {
            display(displayOptional);
          }
          bits |= 0x1L;
        }
      }
    }

    /**
     * Initializes the value for the {@link Citizen#getDisplay() display} attribute.
     * @param display The value for display 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder display(String display) {
      this.display = Objects.requireNonNull(display, "display");
      return this;
    }

    /**
     * Initializes the optional value {@link Citizen#getDisplay() display} to display.
     * @param display The value for display
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("display")
    @CanIgnoreReturnValue 
    public final Builder display(Optional<String> display) {
      this.display = display.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Citizen#getSsin() ssin} attribute.
     * @param ssin The value for ssin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ssin")
    @CanIgnoreReturnValue 
    public final Builder ssin(String ssin) {
      this.ssin = ssin;
      return this;
    }

    /**
     * Builds a new {@link ImmutableCitizen ImmutableCitizen}.
     * @return An immutable instance of Citizen
     */
    public ImmutableCitizen build() {
      return new ImmutableCitizen(display, ssin);
    }
  }

  /**
   * Data carrier used for Jackson deserialization.
   */
  @Deprecated
  @JsonDeserialize
  @JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Citizen", generator = "Immutables")
  static final class Json implements Citizen {
    @Nullable Optional<String> display = Optional.empty();
    @Nullable String ssin;
    @JsonProperty("display")
    public void setDisplay(Optional<String> display) {
      this.display = display;
    }
    @JsonProperty("ssin")
    public void setSsin(String ssin) {
      this.ssin = ssin;
    }
    @Override
    public Optional<String> getDisplay() { throw new UnsupportedOperationException(); }
    @Override
    public String getSsin() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCitizen fromJson(Json json) {
    ImmutableCitizen.Builder builder = ImmutableCitizen.builder();
    if (json.display != null) {
      builder.display(json.display);
    }
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    return builder.build();
  }

}
