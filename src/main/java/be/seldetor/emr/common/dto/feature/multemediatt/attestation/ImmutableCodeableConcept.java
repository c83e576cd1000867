package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "CodeableConcept", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableCodeableConcept implements CodeableConcept {
  private final @Nullable List<CodingType> code;
  private final @Nullable String text;

  private ImmutableCodeableConcept(
      @Nullable List<CodingType> code,
      @Nullable String text) {
    this.code = code;
    this.text = text;
  }

  /**
   * CODE
   * @return The value of the {@code code} attribute
   */
  @Override
  @JsonProperty("code")
  public Optional<List<CodingType>> getCode() {
    return Optional.ofNullable(code);
  }

  /**
   * TEXT CODE
   * @return The value of the {@code text} attribute
   */
  @Override
  @JsonProperty("text")
  public Optional<String> getText() {
    return Optional.ofNullable(text);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CodeableConcept#getCode() code} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodeableConcept withCode(List<CodingType> value) {
    List<CodingType> newValue = Objects.requireNonNull(value, "code");
    if (this.code == newValue) return this;
    return new ImmutableCodeableConcept(newValue, this.text);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodeableConcept#getCode() code} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodeableConcept withCode(Optional<? extends List<CodingType>> optional) {
    @Nullable List<CodingType> value = optional.orElse(null);
    if (this.code == value) return this;
    return new ImmutableCodeableConcept(value, this.text);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CodeableConcept#getText() text} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for text
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodeableConcept withText(String value) {
    String newValue = Objects.requireNonNull(value, "text");
    if (Objects.equals(this.text, newValue)) return this;
    return new ImmutableCodeableConcept(this.code, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodeableConcept#getText() text} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for text
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodeableConcept withText(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.text, value)) return this;
    return new ImmutableCodeableConcept(this.code, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCodeableConcept} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCodeableConcept
        && equalTo(0, (ImmutableCodeableConcept) another);
  }

  private boolean equalTo(int synthetic, ImmutableCodeableConcept another) {
    return Objects.equals(code, another.code)
        && Objects.equals(text, another.text);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code text}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(code);
    h += (h << 5) + Objects.hashCode(text);
    return h;
  }

  /**
   * Prints the immutable value {@code CodeableConcept} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CodeableConcept")
        .omitNullValues()
        .add("code", code)
        .add("text", text)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "CodeableConcept", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements CodeableConcept {
    @Nullable Optional<List<CodingType>> code = Optional.empty();
    @Nullable Optional<String> text = Optional.empty();
    @JsonProperty("code")
    public void setCode(Optional<List<CodingType>> code) {
      this.code = code;
    }
    @JsonProperty("text")
    public void setText(Optional<String> text) {
      this.text = text;
    }
    @Override
    public Optional<List<CodingType>> getCode() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getText() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCodeableConcept fromJson(Json json) {
    Builder builder = ImmutableCodeableConcept.builder();
    if (json.code != null) {
      builder.code(json.code);
    }
    if (json.text != null) {
      builder.text(json.text);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CodeableConcept} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CodeableConcept instance
   */
  public static ImmutableCodeableConcept copyOf(CodeableConcept instance) {
    if (instance instanceof ImmutableCodeableConcept) {
      return (ImmutableCodeableConcept) instance;
    }
    return ImmutableCodeableConcept.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCodeableConcept ImmutableCodeableConcept}.
   * @return A new ImmutableCodeableConcept builder
   */
  public static ImmutableCodeableConcept.Builder builder() {
    return new ImmutableCodeableConcept.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCodeableConcept ImmutableCodeableConcept}.
   */
  @Generated(from = "CodeableConcept", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable List<CodingType> code;
    private @Nullable String text;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CodeableConcept} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(CodeableConcept instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<List<CodingType>> codeOptional = instance.getCode();
      if (codeOptional.isPresent()) {
        code(codeOptional);
      }
      Optional<String> textOptional = instance.getText();
      if (textOptional.isPresent()) {
        text(textOptional);
      }
      return this;
    }

    /**
     * Initializes the optional value {@link CodeableConcept#getCode() code} to code.
     * @param code The value for code
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder code(List<CodingType> code) {
      this.code = Objects.requireNonNull(code, "code");
      return this;
    }

    /**
     * Initializes the optional value {@link CodeableConcept#getCode() code} to code.
     * @param code The value for code
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue 
    public final Builder code(Optional<? extends List<CodingType>> code) {
      this.code = code.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link CodeableConcept#getText() text} to text.
     * @param text The value for text
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder text(String text) {
      this.text = Objects.requireNonNull(text, "text");
      return this;
    }

    /**
     * Initializes the optional value {@link CodeableConcept#getText() text} to text.
     * @param text The value for text
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("text")
    @CanIgnoreReturnValue 
    public final Builder text(Optional<String> text) {
      this.text = text.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCodeableConcept ImmutableCodeableConcept}.
     * @return An immutable instance of CodeableConcept
     */
    public ImmutableCodeableConcept build() {
      return new ImmutableCodeableConcept(code, text);
    }
  }
}
