package be.seldetor.emr.common.dto.referencedata;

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
 * Immutable implementation of {@link VaccineIndication}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableVaccineIndication.builder()}.
 */
@Generated(from = "VaccineIndication", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableVaccineIndication implements VaccineIndication {
  private final String code;
  private final String name;
  private final String description;

  private ImmutableVaccineIndication(String code, String name, String description) {
    this.code = code;
    this.name = name;
    this.description = description;
  }

  /**
   * @return The value of the {@code code} attribute
   */
  @JsonProperty("code")
  @Override
  public String getCode() {
    return code;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @JsonProperty("name")
  @Override
  public String getName() {
    return name;
  }

  /**
   * @return The value of the {@code description} attribute
   */
  @JsonProperty("patientDescription")
  @Override
  public String getDescription() {
    return description;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VaccineIndication#getCode() code} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVaccineIndication withCode(String value) {
    if (Objects.equals(this.code, value)) return this;
    return new ImmutableVaccineIndication(value, this.name, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VaccineIndication#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVaccineIndication withName(String value) {
    if (Objects.equals(this.name, value)) return this;
    return new ImmutableVaccineIndication(this.code, value, this.description);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link VaccineIndication#getDescription() description} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for description
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableVaccineIndication withDescription(String value) {
    if (Objects.equals(this.description, value)) return this;
    return new ImmutableVaccineIndication(this.code, this.name, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableVaccineIndication} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableVaccineIndication
        && equalTo(0, (ImmutableVaccineIndication) another);
  }

  private boolean equalTo(int synthetic, ImmutableVaccineIndication another) {
    return Objects.equals(code, another.code)
        && Objects.equals(name, another.name)
        && Objects.equals(description, another.description);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code name}, {@code description}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(code);
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(description);
    return h;
  }

  /**
   * Prints the immutable value {@code VaccineIndication} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "VaccineIndication{"
        + "code=" + code
        + ", name=" + name
        + ", description=" + description
        + "}";
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "VaccineIndication", generator = "Immutables")
  static final class Json implements VaccineIndication {
    @Nullable String code;
    @Nullable String name;
    @Nullable String description;
    @JsonProperty("code")
    public void setCode(String code) {
      this.code = code;
    }
    @JsonProperty("name")
    public void setName(String name) {
      this.name = name;
    }
    @JsonProperty("patientDescription")
    public void setDescription(String description) {
      this.description = description;
    }
    @Override
    public String getCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getDescription() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableVaccineIndication fromJson(Json json) {
    ImmutableVaccineIndication.Builder builder = ImmutableVaccineIndication.builder();
    if (json.code != null) {
      builder.code(json.code);
    }
    if (json.name != null) {
      builder.name(json.name);
    }
    if (json.description != null) {
      builder.description(json.description);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link VaccineIndication} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable VaccineIndication instance
   */
  public static ImmutableVaccineIndication copyOf(VaccineIndication instance) {
    if (instance instanceof ImmutableVaccineIndication) {
      return (ImmutableVaccineIndication) instance;
    }
    return ImmutableVaccineIndication.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableVaccineIndication ImmutableVaccineIndication}.
   * @return A new ImmutableVaccineIndication builder
   */
  public static ImmutableVaccineIndication.Builder builder() {
    return new ImmutableVaccineIndication.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableVaccineIndication ImmutableVaccineIndication}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   */
  @Generated(from = "VaccineIndication", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    @Nullable private String code;
    @Nullable private String name;
    @Nullable private String description;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code VaccineIndication} instance.
     * Non-null attribute values will replace those already set in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(VaccineIndication instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String codeValue = instance.getCode();
      if (codeValue != null) {
        code(codeValue);
      }
      @Nullable String nameValue = instance.getName();
      if (nameValue != null) {
        name(nameValue);
      }
      @Nullable String descriptionValue = instance.getDescription();
      if (descriptionValue != null) {
        description(descriptionValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link VaccineIndication#getCode() code} attribute.
     * @param code The value for code
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue 
    public final Builder code(String code) {
      this.code = code;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccineIndication#getName() name} attribute.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * Initializes the value for the {@link VaccineIndication#getDescription() description} attribute.
     * @param description The value for description
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientDescription")
    @CanIgnoreReturnValue 
    public final Builder description(String description) {
      this.description = description;
      return this;
    }

    /**
     * Builds a new {@link ImmutableVaccineIndication ImmutableVaccineIndication}.
     * @return An immutable instance of VaccineIndication
     */
    public ImmutableVaccineIndication build() {
      return new ImmutableVaccineIndication(code, name, description);
    }
  }
}
