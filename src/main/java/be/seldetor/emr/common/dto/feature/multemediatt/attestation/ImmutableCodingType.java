package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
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
 * <p>Immutable implementation of {@link CodingType}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutableCodingType.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "CodingType", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableCodingType implements CodingType {
  private final @Nullable String system;
  private final @Nullable String code;
  private final @Nullable String version;
  private final @Nullable String display;
  private final @Nullable Boolean userSelected;

  private ImmutableCodingType(
      @Nullable String system,
      @Nullable String code,
      @Nullable String version,
      @Nullable String display,
      @Nullable Boolean userSelected) {
    this.system = system;
    this.code = code;
    this.version = version;
    this.display = display;
    this.userSelected = userSelected;
  }

  /**
   * @return the value of the {@code system} attribute
   */
  @JsonProperty("system")
  @Override
  public Optional<String> getSystem() {
    return Optional.ofNullable(system);
  }

  /**
   * @return the value of the {@code code} attribute
   */
  @JsonProperty("code")
  @Override
  public Optional<String> getCode() {
    return Optional.ofNullable(code);
  }

  /**
   * @return the value of the {@code version} attribute
   */
  @JsonProperty("version")
  @Override
  public Optional<String> getVersion() {
    return Optional.ofNullable(version);
  }

  /**
   * @return the value of the {@code display} attribute
   */
  @JsonProperty("display")
  @Override
  public Optional<String> getDisplay() {
    return Optional.ofNullable(display);
  }

  /**
   * @return the value of the {@code userSelected} attribute
   */
  @JsonProperty("userSelected")
  @Override
  public Optional<Boolean> getUserSelected() {
    return Optional.ofNullable(userSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodingType#getSystem() system} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for system
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCodingType withSystem(String value) {
    String newValue = Objects.requireNonNull(value, "system");
    if (Objects.equals(this.system, newValue)) return this;
    return new ImmutableCodingType(newValue, this.code, this.version, this.display, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodingType#getSystem() system} attribute.
   * An equality check is used on inner value: if the value is equal to the old one, no copy is made.
   * @param optional A value for system
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodingType withSystem(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.system, value)) return this;
    return new ImmutableCodingType(value, this.code, this.version, this.display, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodingType#getCode() code} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCodingType withCode(String value) {
    String newValue = Objects.requireNonNull(value, "code");
    if (Objects.equals(this.code, newValue)) return this;
    return new ImmutableCodingType(this.system, newValue, this.version, this.display, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodingType#getCode() code} attribute.
   * An equality check is used on inner value: if the value is equal to the old one, no copy is made.
   * @param optional A value for code
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodingType withCode(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.code, value)) return this;
    return new ImmutableCodingType(this.system, value, this.version, this.display, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodingType#getVersion() version} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCodingType withVersion(String value) {
    String newValue = Objects.requireNonNull(value, "version");
    if (Objects.equals(this.version, newValue)) return this;
    return new ImmutableCodingType(this.system, this.code, newValue, this.display, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodingType#getVersion() version} attribute.
   * An equality check is used on inner value: if the value is equal to the old one, no copy is made.
   * @param optional A value for version
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodingType withVersion(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.version, value)) return this;
    return new ImmutableCodingType(this.system, this.code, value, this.display, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodingType#getDisplay() display} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for display
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCodingType withDisplay(String value) {
    String newValue = Objects.requireNonNull(value, "display");
    if (Objects.equals(this.display, newValue)) return this;
    return new ImmutableCodingType(this.system, this.code, this.version, newValue, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodingType#getDisplay() display} attribute.
   * An equality check is used on inner value: if the value is equal to the old one, no copy is made.
   * @param optional A value for display
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodingType withDisplay(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.display, value)) return this;
    return new ImmutableCodingType(this.system, this.code, this.version, value, this.userSelected);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link CodingType#getUserSelected() userSelected} attribute.
   * A value equality check is used.
   * @param value A new value for userSelected
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCodingType withUserSelected(boolean value) {
    Boolean newValue = value;
    if (Objects.equals(this.userSelected, newValue)) return this;
    return new ImmutableCodingType(this.system, this.code, this.version, this.display, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CodingType#getUserSelected() userSelected} attribute.
   * An equality check is used on inner value: if the value is equal to the old one, no copy is made.
   * @param optional A value for userSelected
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCodingType withUserSelected(Optional<Boolean> optional) {
    Boolean value = optional.orElse(null);
    if (Objects.equals(this.userSelected, value)) return this;
    return new ImmutableCodingType(this.system, this.code, this.version, this.display, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCodingType} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCodingType
        && equalTo(0, (ImmutableCodingType) another);
  }

  private boolean equalTo(int synthetic, ImmutableCodingType another) {
    return Objects.equals(system, another.system)
        && Objects.equals(code, another.code)
        && Objects.equals(version, another.version)
        && Objects.equals(display, another.display)
        && Objects.equals(userSelected, another.userSelected);
  }

  /**
   * Computes a hash code from attributes: {@code system}, {@code code}, {@code version}, {@code display}, {@code userSelected}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(system);
    h += (h << 5) + Objects.hashCode(code);
    h += (h << 5) + Objects.hashCode(version);
    h += (h << 5) + Objects.hashCode(display);
    h += (h << 5) + Objects.hashCode(userSelected);
    return h;
  }

  /**
   * Prints the immutable value {@code CodingType} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("CodingType")
        .omitNullValues()
        .add("system", system)
        .add("code", code)
        .add("version", version)
        .add("display", display)
        .add("userSelected", userSelected)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "CodingType", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements CodingType {
    @Nullable Optional<String> system = Optional.empty();
    @Nullable Optional<String> code = Optional.empty();
    @Nullable Optional<String> version = Optional.empty();
    @Nullable Optional<String> display = Optional.empty();
    @Nullable Optional<Boolean> userSelected = Optional.empty();
    @JsonProperty("system")
    public void setSystem(Optional<String> system) {
      this.system = system;
    }
    @JsonProperty("code")
    public void setCode(Optional<String> code) {
      this.code = code;
    }
    @JsonProperty("version")
    public void setVersion(Optional<String> version) {
      this.version = version;
    }
    @JsonProperty("display")
    public void setDisplay(Optional<String> display) {
      this.display = display;
    }
    @JsonProperty("userSelected")
    public void setUserSelected(Optional<Boolean> userSelected) {
      this.userSelected = userSelected;
    }
    @Override
    public Optional<String> getSystem() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCode() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getVersion() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getDisplay() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> getUserSelected() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCodingType fromJson(Json json) {
    Builder builder = ImmutableCodingType.builder();
    if (json.system != null) {
      builder.system(json.system);
    }
    if (json.code != null) {
      builder.code(json.code);
    }
    if (json.version != null) {
      builder.version(json.version);
    }
    if (json.display != null) {
      builder.display(json.display);
    }
    if (json.userSelected != null) {
      builder.userSelected(json.userSelected);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CodingType} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CodingType instance
   */
  public static ImmutableCodingType copyOf(CodingType instance) {
    if (instance instanceof ImmutableCodingType) {
      return (ImmutableCodingType) instance;
    }
    return ImmutableCodingType.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCodingType ImmutableCodingType}.
   * @return A new ImmutableCodingType builder
   */
  public static ImmutableCodingType.Builder builder() {
    return new ImmutableCodingType.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCodingType ImmutableCodingType}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CodingType", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String system;
    private @Nullable String code;
    private @Nullable String version;
    private @Nullable String display;
    private @Nullable Boolean userSelected;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CodingType} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(CodingType instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<String> systemOptional = instance.getSystem();
      if (systemOptional.isPresent()) {
        system(systemOptional);
      }
      Optional<String> codeOptional = instance.getCode();
      if (codeOptional.isPresent()) {
        code(codeOptional);
      }
      Optional<String> versionOptional = instance.getVersion();
      if (versionOptional.isPresent()) {
        version(versionOptional);
      }
      Optional<String> displayOptional = instance.getDisplay();
      if (displayOptional.isPresent()) {
        display(displayOptional);
      }
      Optional<Boolean> userSelectedOptional = instance.getUserSelected();
      if (userSelectedOptional.isPresent()) {
        userSelected(userSelectedOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CodingType#getSystem() system} attribute.
     * @param system The value for system
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder system(String system) {
      this.system = Objects.requireNonNull(system, "system");
      return this;
    }

    /**
     * Initializes the optional value {@link CodingType#getSystem() system} to system.
     * @param system The value for system
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("system")
    @CanIgnoreReturnValue
    public final Builder system(Optional<String> system) {
      this.system = system.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CodingType#getCode() code} attribute.
     * @param code The value for code
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder code(String code) {
      this.code = Objects.requireNonNull(code, "code");
      return this;
    }

    /**
     * Initializes the optional value {@link CodingType#getCode() code} to code.
     * @param code The value for code
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue
    public final Builder code(Optional<String> code) {
      this.code = code.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CodingType#getVersion() version} attribute.
     * @param version The value for version
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder version(String version) {
      this.version = Objects.requireNonNull(version, "version");
      return this;
    }

    /**
     * Initializes the optional value {@link CodingType#getVersion() version} to version.
     * @param version The value for version
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("version")
    @CanIgnoreReturnValue
    public final Builder version(Optional<String> version) {
      this.version = version.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link CodingType#getDisplay() display} attribute.
     * @param display The value for display
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder display(String display) {
      this.display = Objects.requireNonNull(display, "display");
      return this;
    }

    /**
     * Initializes the optional value {@link CodingType#getDisplay() display} to display.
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
     * Initializes the value for the {@link CodingType#getUserSelected() userSelected} attribute.
     * @param userSelected The value for userSelected
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder userSelected(boolean userSelected) {
      this.userSelected = userSelected;
      return this;
    }

    /**
     * Initializes the optional value {@link CodingType#getUserSelected() userSelected} to userSelected.
     * @param userSelected The value for userSelected
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("userSelected")
    @CanIgnoreReturnValue
    public final Builder userSelected(Optional<Boolean> userSelected) {
      this.userSelected = userSelected.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCodingType ImmutableCodingType}.
     * @return An immutable instance of CodingType
     */
    public ImmutableCodingType build() {
      return new ImmutableCodingType(system, code, version, display, userSelected);
    }
  }
}
