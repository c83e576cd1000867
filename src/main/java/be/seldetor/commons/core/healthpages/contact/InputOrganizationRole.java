package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode;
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

@Generated(from = "OrganizationRole", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputOrganizationRole implements OrganizationRole {
  private final OrganizationRoleCode code;
  private final String label;
  private final Identifier identifier;
  private final String applicationId;
  private final @Nullable Specialization specialization;

  private InputOrganizationRole(
      OrganizationRoleCode code,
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

  /**
   * @return The value of the {@code code} attribute
   */
  @Override
  @JsonProperty("code")
  public OrganizationRoleCode getCode() {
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
  public Identifier getIdentifier() {
    return identifier;
  }

  /**
   * @return The value of the {@code applicationId} attribute
   */
  @JsonProperty("applicationId")
  @Override
  public String getApplicationId() {
    return applicationId;
  }

  /**
   * @return The value of the {@code specialization} attribute
   */
  @JsonProperty("specialization")
  @Override
  public Optional<Specialization> getSpecialization() {
    return Optional.ofNullable(specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationRole#getCode() code} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for code
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationRole withCode(OrganizationRoleCode value) {
    if (this.code == value) return this;
    return new InputOrganizationRole(value, this.label, this.identifier, this.applicationId, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationRole#getLabel() label} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationRole withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputOrganizationRole(this.code, value, this.identifier, this.applicationId, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationRole#getIdentifier() identifier} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for identifier
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationRole withIdentifier(Identifier value) {
    if (this.identifier == value) return this;
    return new InputOrganizationRole(this.code, this.label, value, this.applicationId, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link OrganizationRole#getApplicationId() applicationId} attribute.
   * An equality check is used on attribute value to prevent copying of the same value by returning {@code this}.
   * @param value A new value for applicationId
   * @return A modified copy of the {@code this} object
   */
  public final InputOrganizationRole withApplicationId(String value) {
    if (Objects.equals(this.applicationId, value)) return this;
    return new InputOrganizationRole(this.code, this.label, this.identifier, value, this.specialization);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link OrganizationRole#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used on unboxed value to prevent copying of the same value by returning {@code this}.
   * @param value The value for specialization
   * @return A modified copy of {@code this} object
   */
  public final InputOrganizationRole withSpecialization(Specialization value) {
    @Nullable Specialization newValue = Objects.requireNonNull(value, "specialization");
    if (this.specialization == newValue) return this;
    return new InputOrganizationRole(this.code, this.label, this.identifier, this.applicationId, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link OrganizationRole#getSpecialization() specialization} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional An optional value for specialization
   * @return A modified copy of {@code this} object
   */
  public final InputOrganizationRole withSpecialization(Optional<? extends Specialization> optional) {
    @Nullable Specialization value = optional.orElse(null);
    if (this.specialization == value) return this;
    return new InputOrganizationRole(this.code, this.label, this.identifier, this.applicationId, value);
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputOrganizationRole
        && equalsByValue((InputOrganizationRole) another);
  }

  private boolean equalsByValue(InputOrganizationRole another) {
    return Objects.equals(code, another.code)
        && Objects.equals(label, another.label)
        && Objects.equals(identifier, another.identifier)
        && Objects.equals(applicationId, another.applicationId)
        && Objects.equals(specialization, another.specialization);
  }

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

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("OrganizationRole{");
    if (code != null) {
      builder.append("code=").append(code);
    }
    if (label != null) {
      if (builder.length() > 17) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (identifier != null) {
      if (builder.length() > 17) builder.append(", ");
      builder.append("identifier=").append(identifier);
    }
    if (applicationId != null) {
      if (builder.length() > 17) builder.append(", ");
      builder.append("applicationId=").append(applicationId);
    }
    if (specialization != null) {
      if (builder.length() > 17) builder.append(", ");
      builder.append("specialization=").append(specialization);
    }
    return builder.append("}").toString();
  }

  @Deprecated
  @JsonDeserialize
  @Generated(from = "OrganizationRole", generator = "Immutables")
  static final class Json implements OrganizationRole {
    @JsonIgnore @Nullable OrganizationRoleCode code;
    @JsonIgnore @Nullable String label;
    @JsonIgnore @Nullable Identifier identifier;
    @JsonIgnore @Nullable String applicationId;
    @JsonIgnore @Nullable Optional<Specialization> specialization = Optional.empty();
    @JsonProperty("code")
    public void setCode(OrganizationRoleCode code) {
      this.code = code;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this.label = label;
    }
    @JsonProperty("identifier")
    public void setIdentifier(Identifier identifier) {
      this.identifier = identifier;
    }
    @JsonProperty("applicationId")
    public void setApplicationId(String applicationId) {
      this.applicationId = applicationId;
    }
    @JsonProperty("specialization")
    public void setSpecialization(Optional<Specialization> specialization) {
      this.specialization = specialization;
    }
    @Override
    public OrganizationRoleCode getCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public Identifier getIdentifier() { throw new UnsupportedOperationException(); }
    @Override
    public String getApplicationId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Specialization> getSpecialization() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputOrganizationRole fromJson(Json json) {
    InputOrganizationRole.Builder builder = InputOrganizationRole.builder();
    if (json.code != null) {
      builder.code(json.code);
    }
    if (json.label != null) {
      builder.label(json.label);
    }
    if (json.identifier != null) {
      builder.identifier(json.identifier);
    }
    if (json.applicationId != null) {
      builder.applicationId(json.applicationId);
    }
    if (json.specialization != null) {
      builder.specialization(json.specialization);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link OrganizationRole} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable OrganizationRole instance
   */
  public static InputOrganizationRole copyOf(OrganizationRole instance) {
    if (instance instanceof InputOrganizationRole) {
      return (InputOrganizationRole) instance;
    }
    return InputOrganizationRole.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputOrganizationRole InputOrganizationRole}.
   * <pre>
   * InputOrganizationRole.builder()
   *    .code(be.seldetor.commons.core.domain.healthpages.OrganizationRoleCode) // {@link OrganizationRole#getCode() code}
   *    .label(String) // {@link OrganizationRole#getLabel() label}
   *    .identifier(be.seldetor.commons.core.domain.identifier.Identifier) // {@link OrganizationRole#getIdentifier() identifier}
   *    .applicationId(String) // {@link OrganizationRole#getApplicationId() applicationId}
   *    .specialization(be.seldetor.commons.core.healthpages.contact.Specialization) // optional {@link OrganizationRole#getSpecialization() specialization}
   *    .build();
   * </pre>
   * @return A new InputOrganizationRole builder
   */
  public static InputOrganizationRole.Builder builder() {
    return new InputOrganizationRole.Builder();
  }

  /**
   * Builds instances of type {@link InputOrganizationRole InputOrganizationRole}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "OrganizationRole", generator = "Immutables")
  public static final class Builder {
    private @Nullable OrganizationRoleCode code;
    private @Nullable String label;
    private @Nullable Identifier identifier;
    private @Nullable String applicationId;
    private @Nullable Specialization specialization;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code OrganizationRole} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(OrganizationRole instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable OrganizationRoleCode codeValue = instance.getCode();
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
     * Initializes the value for the {@link OrganizationRole#getCode() code} attribute.
     * @param code The value for code 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("code")
    @CanIgnoreReturnValue 
    public final Builder code(OrganizationRoleCode code) {
      this.code = code;
      return this;
    }

    /**
     * Initializes the value for the {@link OrganizationRole#getLabel() label} attribute.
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
     * Initializes the value for the {@link OrganizationRole#getIdentifier() identifier} attribute.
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
     * Initializes the value for the {@link OrganizationRole#getApplicationId() applicationId} attribute.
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
     * Initializes the optional value {@link OrganizationRole#getSpecialization() specialization} to specialization.
     * @param specialization The value for specialization
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder specialization(Specialization specialization) {
      this.specialization = Objects.requireNonNull(specialization, "specialization");
      return this;
    }

    /**
     * Initializes the optional value {@link OrganizationRole#getSpecialization() specialization} to specialization.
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
     * Builds a new {@link InputOrganizationRole InputOrganizationRole}.
     * @return An immutable instance of OrganizationRole
     */
    public InputOrganizationRole build() {
      return new InputOrganizationRole(code, label, identifier, applicationId, specialization);
    }
  }
}
