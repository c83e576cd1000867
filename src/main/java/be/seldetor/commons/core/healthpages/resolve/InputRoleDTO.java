package be.seldetor.commons.core.healthpages.resolve;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;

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

@Generated(from = "RoleDTO", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class InputRoleDTO implements RoleDTO {
  private final String code;
  private final String label;
  private final IdentifierDTO identifier;
  private final @Nullable SpecializationDTO specialization;

  private InputRoleDTO(
      String code,
      String label,
      IdentifierDTO identifier,
      @Nullable SpecializationDTO specialization) {
    this.code = code;
    this.label = label;
    this.identifier = identifier;
    this.specialization = specialization;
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
   * @return The value of the {@code label} attribute
   */
  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * @return The value of the {@code identifier} attribute
   */
  @JsonProperty("identifier")
  @Override
  public IdentifierDTO getIdentifier() {
    return identifier;
  }

  /**
   * @return The value of the {@code specialization} attribute
   */
  @JsonProperty("specialization")
  @Override
  public Optional<SpecializationDTO> getSpecialization() {
    return Optional.ofNullable(specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleDTO#getCode() code} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final InputRoleDTO withCode(String value) {
    if (Objects.equals(this.code, value)) return this;
    return new InputRoleDTO(value, this.label, this.identifier, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleDTO#getLabel() label} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputRoleDTO withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputRoleDTO(this.code, value, this.identifier, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RoleDTO#getIdentifier() identifier} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifier
   * @return A modified copy of the {@code this} object
   */
  public final InputRoleDTO withIdentifier(IdentifierDTO value) {
    if (this.identifier == value) return this;
    return new InputRoleDTO(this.code, this.label, value, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link RoleDTO#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for specialization
   * @return A modified copy of {@code this} object
   */
  public final InputRoleDTO withSpecialization(SpecializationDTO value) {
    SpecializationDTO newValue = Objects.requireNonNull(value, "specialization");
    if (this.specialization == newValue) return this;
    return new InputRoleDTO(this.code, this.label, this.identifier, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link RoleDTO#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for specialization
   * @return A modified copy of {@code this} object
   */
  public final InputRoleDTO withSpecialization(Optional<? extends SpecializationDTO> optional) {
    SpecializationDTO value = optional.orElse(null);
    if (this.specialization == value) return this;
    return new InputRoleDTO(this.code, this.label, this.identifier, value);
  }

  /**
   * This instance is equal to all instances of {@code InputRoleDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputRoleDTO
        && equalsByValue((InputRoleDTO) another);
  }

  private boolean equalsByValue(InputRoleDTO another) {
    return Objects.equals(code, another.code)
        && Objects.equals(label, another.label)
        && Objects.equals(identifier, another.identifier)
        && Objects.equals(specialization, another.specialization);
  }

  /**
   * Computes a hash code from attributes: {@code code}, {@code label}, {@code identifier}, {@code specialization}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(code);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(identifier);
    h += (h << 5) + Objects.hashCode(specialization);
    return h;
  }

  /**
   * Prints the immutable value {@code RoleDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("RoleDTO{");
    if (code != null) {
      builder.append("code=").append(code);
    }
    if (label != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (identifier != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("identifier=").append(identifier);
    }
    if (specialization != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("specialization=").append(specialization);
    }
    return builder.append("}").toString();
  }

  /**
   * JSON deserialization only, do not use.
   */
  @Deprecated
  @JsonDeserialize
  @Generated(from = "RoleDTO", generator = "Immutables")
  static final class Json implements RoleDTO {
    @JsonIgnore @Nullable String _code;
    @JsonIgnore @Nullable String _label;
    @JsonIgnore @Nullable IdentifierDTO _identifier;
    @JsonIgnore @Nullable Optional<SpecializationDTO> _specialization = Optional.empty();

    @JsonProperty("code")
    public void setCode(String code) {
      this._code = code;
    }

    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }

    @JsonProperty("identifier")
    public void setIdentifier(IdentifierDTO identifier) {
      this._identifier = identifier;
    }

    @JsonProperty("specialization")
    public void setSpecialization(Optional<SpecializationDTO> specialization) {
      this._specialization = specialization;
    }

    @Override
    public String getCode() { throw new UnsupportedOperationException(); }

    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }

    @Override
    public IdentifierDTO getIdentifier() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<SpecializationDTO> getSpecialization() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputRoleDTO fromJson(Json json) {
    InputRoleDTO.Builder builder = InputRoleDTO.builder();
    if (json._code != null) {
      builder.code(json._code);
    }
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._identifier != null) {
      builder.identifier(json._identifier);
    }
    if (json._specialization != null) {
      builder.specialization(json._specialization);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RoleDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable InputRoleDTO instance
   */
  public static InputRoleDTO copyOf(RoleDTO instance) {
    if (instance instanceof InputRoleDTO) {
      return (InputRoleDTO) instance;
    }
    return InputRoleDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputRoleDTO InputRoleDTO}.
   * <pre>
   * InputRoleDTO.builder()
   *    .code(String | null) // nullable {@link RoleDTO#getCode() code}
   *    .label(String | null) // nullable {@link RoleDTO#getLabel() label}
   *    .identifier(be.seldetor.commons.core.datatransfer.IdentifierDTO | null) // nullable {@link RoleDTO#getIdentifier() identifier}
   *    .specialization(be.seldetor.commons.core.healthpages.resolve.SpecializationDTO) // optional {@link RoleDTO#getSpecialization() specialization}
   *    .build();
   * </pre>
   * @return A new InputRoleDTO builder
   */
  public static InputRoleDTO.Builder builder() {
    return new InputRoleDTO.Builder();
  }

  /**
   * Builds instances of type {@link InputRoleDTO InputRoleDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RoleDTO", generator = "Immutables")
  public static final class Builder {
    private @Nullable String code;
    private @Nullable String label;
    private @Nullable IdentifierDTO identifier;
    private @Nullable SpecializationDTO specialization;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RoleDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(RoleDTO instance) {
      Objects.requireNonNull(instance, "instance");
      String codeValue = instance.getCode();
      if (codeValue != null) {
        code(codeValue);
      }
      String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      IdentifierDTO identifierValue = instance.getIdentifier();
      if (identifierValue != null) {
        identifier(identifierValue);
      }
      Optional<SpecializationDTO> specializationOptional = instance.getSpecialization();
      if (specializationOptional.isPresent()) {
        specialization(specializationOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RoleDTO#getCode() code} attribute.
     * @param code The value for code (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue
    public final Builder code(@Nullable String code) {
      this.code = code;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleDTO#getLabel() label} attribute.
     * @param label The value for label (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("label")
    @CanIgnoreReturnValue
    public final Builder label(@Nullable String label) {
      this.label = label;
      return this;
    }

    /**
     * Initializes the value for the {@link RoleDTO#getIdentifier() identifier} attribute.
     * @param identifier The value for identifier (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("identifier")
    @CanIgnoreReturnValue
    public final Builder identifier(@Nullable IdentifierDTO identifier) {
      this.identifier = identifier;
      return this;
    }

    /**
     * Initializes the optional value {@link RoleDTO#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder specialization(SpecializationDTO specialization) {
      this.specialization = Objects.requireNonNull(specialization, "specialization");
      return this;
    }

    /**
     * Initializes the optional value {@link RoleDTO#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("specialization")
    @CanIgnoreReturnValue
    public final Builder specialization(Optional<? extends SpecializationDTO> specialization) {
      this.specialization = specialization.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link InputRoleDTO InputRoleDTO}.
     * @return An immutable instance of InputRoleDTO
     */
    public InputRoleDTO build() {
      return new InputRoleDTO(code, label, identifier, specialization);
    }
  }
}
