package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.healthpages.ProfessionCode;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable representation of {@link Profession}.
 */
@Generated(from = "Profession", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class InputProfession implements Profession {
  private final ProfessionCode code;
  private final String label;
  private final Identifier identifier;
  private final String applicationId;
  private final @Nullable Specialization specialization;

  private InputProfession(
      ProfessionCode code,
      String label,
      Identifier identifier,
      String applicationId,
      @Nullable Specialization specialization) {
    this.code = code;
    this.label = label;
    this.identifier = identifier;
    this.applicationId = applicationId;
    this.specialization = specialization;
  }

  @Override
  @JsonProperty("code")
  public ProfessionCode getCode() {
    return code;
  }

  @Override
  @JsonProperty("label")
  public String getLabel() {
    return label;
  }

  @Override
  @JsonProperty("identifier")
  public Identifier getIdentifier() {
    return identifier;
  }

  @Override
  @JsonProperty("applicationId")
  public String getApplicationId() {
    return applicationId;
  }

  @Override
  @JsonProperty("specialization")
  public Optional<Specialization> getSpecialization() {
    return Optional.ofNullable(specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Profession#getCode() code} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final InputProfession withCode(ProfessionCode value) {
    if (this.code == value) return this;
    return new InputProfession(value, this.label, this.identifier, this.applicationId, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Profession#getLabel() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputProfession withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputProfession(this.code, value, this.identifier, this.applicationId, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Profession#getIdentifier() identifier} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifier
   * @return A modified copy of the {@code this} object
   */
  public final InputProfession withIdentifier(Identifier value) {
    if (this.identifier == value) return this;
    return new InputProfession(this.code, this.label, value, this.applicationId, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Profession#getApplicationId() applicationId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for applicationId
   * @return A modified copy of the {@code this} object
   */
  public final InputProfession withApplicationId(String value) {
    if (Objects.equals(this.applicationId, value)) return this;
    return new InputProfession(this.code, this.label, this.identifier, value, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link Profession#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param value The value for specialization
   * @return A modified copy of {@code this} object
   */
  public final InputProfession withSpecialization(Specialization value) {
    @Nullable Specialization newValue = Objects.requireNonNull(value, "specialization");
    if (this.specialization == newValue) return this;
    return new InputProfession(this.code, this.label, this.identifier, this.applicationId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Profession#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for specialization
   * @return A modified copy of {@code this} object
   */
  public final InputProfession withSpecialization(Optional<? extends Specialization> optional) {
    @Nullable Specialization value = optional.orElse(null);
    if (this.specialization == value) return this;
    return new InputProfession(this.code, this.label, this.identifier, this.applicationId, value);
  }

  /**
   * This instance is equal to all instances of {@code InputProfession} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputProfession
        && equalsByValue((InputProfession) another);
  }

  private boolean equalsByValue(InputProfession another) {
    return Objects.equals(code, another.code)
        && Objects.equals(label, another.label)
        && Objects.equals(identifier, another.identifier)
        && Objects.equals(applicationId, another.applicationId)
        && Objects.equals(specialization, another.specialization);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code label}, {@code identifier}, {@code applicationId}, {@code specialization}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(code);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(identifier);
    h += (h << 5) + Objects.hashCode(applicationId);
    h += (h << 5) + Objects.hashCode(specialization);
    return h;
  }

  /**
   * Prints the immutable value {@code Profession} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Profession{");
    if (code != null) {
      builder.append("code=").append(code);
    }
    if (label != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (identifier != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("identifier=").append(identifier);
    }
    if (applicationId != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("applicationId=").append(applicationId);
    }
    if (specialization != null) {
      if (builder.length() > 11) builder.append(", ");
      builder.append("specialization=").append(specialization);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "Profession", generator = "Immutables")
  static final class Json implements Profession {
    @JsonIgnore ProfessionCode _code;
    @JsonIgnore String _label;
    @JsonIgnore Identifier _identifier;
    @JsonIgnore String _applicationId;
    @JsonIgnore Optional<Specialization> _specialization = Optional.empty();

    @JsonProperty("code")
    public void setCode(ProfessionCode code) {
      this._code = code;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }

    @JsonProperty("identifier")
    public void setIdentifier(Identifier identifier) {
      this._identifier = identifier;
    }

    @JsonProperty("applicationId")
    public void setApplicationId(String applicationId) {
      this._applicationId = applicationId;
    }

    @JsonProperty("specialization")
    public void setSpecialization(Optional<Specialization> specialization) {
      this._specialization = specialization;
    }

    @Override
    public ProfessionCode getCode() { throw new UnsupportedOperationException(); }

    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }

    @Override
    public Identifier getIdentifier() { throw new UnsupportedOperationException(); }

    @Override
    public String getApplicationId() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Specialization> getSpecialization() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputProfession fromJson(Json json) {
    Builder builder = InputProfession.builder();
    if (json._code != null) {
      builder.code(json._code);
    }
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._identifier != null) {
      builder.identifier(json._identifier);
    }
    if (json._applicationId != null) {
      builder.applicationId(json._applicationId);
    }
    if (json._specialization != null) {
      builder.specialization(json._specialization);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Profession} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InputProfession instance
   */
  public static InputProfession copyOf(Profession instance) {
    if (instance instanceof InputProfession) {
      return (InputProfession) instance;
    }
    return InputProfession.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputProfession InputProfession}.
   * @return A new InputProfession builder
   */
  public static InputProfession.Builder builder() {
    return new InputProfession.Builder();
  }

  /**
   * Builds instances of type {@link InputProfession InputProfession}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Profession", generator = "Immutables")
  public static final class Builder {
    private @Nullable ProfessionCode code;
    private @Nullable String label;
    private @Nullable Identifier identifier;
    private @Nullable String applicationId;
    private @Nullable Specialization specialization;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Profession} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Profession instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable ProfessionCode codeValue = instance.getCode();
      if (codeValue != null) {
        code(codeValue);
      }
      @Nullable String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      @Nullable Identifier identifierValue = instance.getIdentifier();
      if (identifierValue != null) {
        identifier(identifierValue);
      }
      @Nullable String applicationIdValue = instance.getApplicationId();
      if (applicationIdValue != null) {
        applicationId(applicationIdValue);
      }
      Optional<Specialization> specializationOptional = instance.getSpecialization();
      if (specializationOptional.isPresent()) {
        specialization(specializationOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Profession#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue 
    public final Builder code(ProfessionCode code) {
      this.code = code;
      return this;
    }

    /**
     * Initializes the value for the {@link Profession#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link Profession#getIdentifier() identifier} attribute.
     * @param identifier The value for identifier 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifier")
    @CanIgnoreReturnValue 
    public final Builder identifier(Identifier identifier) {
      this.identifier = identifier;
      return this;
    }

    /**
     * Initializes the value for the {@link Profession#getApplicationId() applicationId} attribute.
     * @param applicationId The value for applicationId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("applicationId")
    @CanIgnoreReturnValue 
    public final Builder applicationId(String applicationId) {
      this.applicationId = applicationId;
      return this;
    }

    /**
     * Initializes the {@link Profession#getSpecialization() specialization} attribute.
     * @param specialization The value for specialization 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder specialization(Specialization specialization) {
      this.specialization = Objects.requireNonNull(specialization, "specialization");
      return this;
    }

    /**
     * Sets or replaces the {@link Profession#getSpecialization() specialization} attribute.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("specialization")
    @CanIgnoreReturnValue 
    public final Builder specialization(Optional<? extends Specialization> specialization) {
      this.specialization = specialization.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputProfession InputProfession}.
     * @return An immutable instance of Profession
     */
    public InputProfession build() {
      return new InputProfession(
          this.code,
          this.label,
          this.identifier,
          this.applicationId,
          this.specialization);
    }
  }
}
