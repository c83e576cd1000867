package be.seldetor.commons.core.account;

import be.seldetor.commons.core.datatransfer.IdentifierDTO;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(
    from = "WorkspaceDTO",
    generator = "Immutables"
)
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableWorkspaceDTO implements WorkspaceDTO {
  private final HealthConnectWorkspaceId id;
  private final @Nullable String name;
  private final String label;
  private final @Nullable IdentifierDTO tenantId;
  private final @Nullable HealthcareActorId healthcareActorId;
  private final LocalDateTime registeredOn;
  private final @Nullable ContactInformationDTO contactInformation;
  private final @Nullable AddressDTO address;
  private final @Nullable BillingInformationDTO billingInformation;
  private final AccessLevel accessLevel;

  private ImmutableWorkspaceDTO(
      HealthConnectWorkspaceId id,
      @Nullable String name,
      String label,
      @Nullable IdentifierDTO tenantId,
      @Nullable HealthcareActorId healthcareActorId,
      LocalDateTime registeredOn,
      @Nullable ContactInformationDTO contactInformation,
      @Nullable AddressDTO address,
      @Nullable BillingInformationDTO billingInformation,
      AccessLevel accessLevel) {
    this.id = id;
    this.name = name;
    this.label = label;
    this.tenantId = tenantId;
    this.healthcareActorId = healthcareActorId;
    this.registeredOn = registeredOn;
    this.contactInformation = contactInformation;
    this.address = address;
    this.billingInformation = billingInformation;
    this.accessLevel = accessLevel;
  }

  /**
   * HealthConnect workspace id.
   * @return HealthConnect workspace id
   */
  @JsonProperty("id")
  @Override
  public HealthConnectWorkspaceId getId() {
    return id;
  }

  /**
   * Optional name for this {@link WorkspaceDTO workspace}.
   * @return name for this workspace
   */
  @JsonProperty("name")
  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  /**
   * Label for this {@link WorkspaceDTO workspace}.
   * @return label for this workspace
   */
  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * Identifier of the tenant of this workspace.
   * @return tenant identifier
   */
  @JsonProperty("tenantId")
  @Override
  public Optional<IdentifierDTO> getTenantId() {
    return Optional.ofNullable(tenantId);
  }

  /**
   * {@link be.seldetor.commons.core.domain.identifier.HealthcareActorId healthcare actor id}
   * associated to the workspace.
   * @return healthcare actor identifier
   */
  @JsonProperty("healthcareActorId")
  @Override
  public Optional<HealthcareActorId> getHealthcareActorId() {
    return Optional.ofNullable(healthcareActorId);
  }

  /**
   * Registration date and time.
   * @return registration time
   */
  @JsonProperty("registeredOn")
  @Override
  public LocalDateTime getRegisteredOn() {
    return registeredOn;
  }

  /**
   * @return {@code Optional<ContactInformationDTO>} for this {@link WorkspaceDTO workspace}
   */
  @JsonProperty("contactInformation")
  @Override
  public Optional<ContactInformationDTO> getContactInformation() {
    return Optional.ofNullable(contactInformation);
  }

  /**
   * @return {@code Optional<AddressDTO>} for this {@link WorkspaceDTO workspace}
   */
  @JsonProperty("address")
  @Override
  public Optional<AddressDTO> getAddress() {
    return Optional.ofNullable(address);
  }

  /**
   * @return {@code Optional<BillingInformationDTO>} for this {@link WorkspaceDTO workspace}
   */
  @JsonProperty("billingInformation")
  @Override
  public Optional<BillingInformationDTO> getBillingInformation() {
    return Optional.ofNullable(billingInformation);
  }

  /**
   * Access level on this {@link WorkspaceDTO workspace}.
   * @return access level details
   */
  @JsonProperty("accessLevel")
  @Override
  public AccessLevel getAccessLevel() {
    return accessLevel;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withId(HealthConnectWorkspaceId value) {
    if (this.id == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        value,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getName() name} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value New value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        newValue,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link WorkspaceDTO#getName() name} attribute.
   * A value is strict nullable, in other words, if you set name to an empty optional, the 
   * attribute's value will be set to {@code null}. An equals
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for name
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        value,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getLabel() label} attribute.
   * An equality check is used on the old value vs new one, return {@code this} if there's no change.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        value,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getTenantId() tenantId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for tenantId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withTenantId(IdentifierDTO value) {
    @Nullable IdentifierDTO newValue = Objects.requireNonNull(value, "tenantId");
    if (this.tenantId == newValue) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        newValue,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link WorkspaceDTO#getTenantId() tenantId} attribute.
   * A value is strict nullable, in other words, if you set tenantId to an empty optional, the 
   * attribute's value will be set to {@code null}. A shallow reference equality
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for tenantId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withTenantId(Optional<? extends IdentifierDTO> optional) {
    @Nullable IdentifierDTO value = optional.orElse(null);
    if (this.tenantId == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        value,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getHealthcareActorId() healthcareActorId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for healthcareActorId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withHealthcareActorId(HealthcareActorId value) {
    @Nullable HealthcareActorId newValue = Objects.requireNonNull(value, "healthcareActorId");
    if (this.healthcareActorId == newValue) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        newValue,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link WorkspaceDTO#getHealthcareActorId() healthcareActorId} attribute.
   * A value is strict nullable, in other words, if you set healthcareActorId to an empty optional, the 
   * attribute's value will be set to {@code null}. A shallow reference equality
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for healthcareActorId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withHealthcareActorId(Optional<? extends HealthcareActorId> optional) {
    @Nullable HealthcareActorId value = optional.orElse(null);
    if (this.healthcareActorId == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        value,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getRegisteredOn() registeredOn} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for registeredOn
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withRegisteredOn(LocalDateTime value) {
    if (this.registeredOn == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        value,
        this.contactInformation,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getContactInformation() contactInformation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for contactInformation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withContactInformation(ContactInformationDTO value) {
    @Nullable ContactInformationDTO newValue = Objects.requireNonNull(value, "contactInformation");
    if (this.contactInformation == newValue) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        newValue,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link WorkspaceDTO#getContactInformation() contactInformation} attribute.
   * A value is strict nullable, in other words, if you set contactInformation to an empty optional, the 
   * attribute's value will be set to {@code null}. A shallow reference equality
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for contactInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withContactInformation(Optional<? extends ContactInformationDTO> optional) {
    @Nullable ContactInformationDTO value = optional.orElse(null);
    if (this.contactInformation == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        value,
        this.address,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getAddress() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for address
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withAddress(AddressDTO value) {
    @Nullable AddressDTO newValue = Objects.requireNonNull(value, "address");
    if (this.address == newValue) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        newValue,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link WorkspaceDTO#getAddress() address} attribute.
   * A value is strict nullable, in other words, if you set address to an empty optional, the 
   * attribute's value will be set to {@code null}. A shallow reference equality
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withAddress(Optional<? extends AddressDTO> optional) {
    @Nullable AddressDTO value = optional.orElse(null);
    if (this.address == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        value,
        this.billingInformation,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getBillingInformation() billingInformation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for billingInformation
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withBillingInformation(BillingInformationDTO value) {
    @Nullable BillingInformationDTO newValue = Objects.requireNonNull(value, "billingInformation");
    if (this.billingInformation == newValue) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        newValue,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object with an optional value for the {@link WorkspaceDTO#getBillingInformation() billingInformation} attribute.
   * A value is strict nullable, in other words, if you set billingInformation to an empty optional, the 
   * attribute's value will be set to {@code null}. A shallow reference equality
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for billingInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspaceDTO withBillingInformation(Optional<? extends BillingInformationDTO> optional) {
    @Nullable BillingInformationDTO value = optional.orElse(null);
    if (this.billingInformation == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        value,
        this.accessLevel));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link WorkspaceDTO#getAccessLevel() accessLevel} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for accessLevel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableWorkspaceDTO withAccessLevel(AccessLevel value) {
    if (this.accessLevel == value) return this;
    return validate(new ImmutableWorkspaceDTO(
        this.id,
        this.name,
        this.label,
        this.tenantId,
        this.healthcareActorId,
        this.registeredOn,
        this.contactInformation,
        this.address,
        this.billingInformation,
        value));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWorkspaceDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWorkspaceDTO
        && equalsByValue((ImmutableWorkspaceDTO) another);
  }

  private boolean equalsByValue(ImmutableWorkspaceDTO another) {
    return Objects.equals(id, another.id)
        && Objects.equals(name, another.name)
        && Objects.equals(label, another.label)
        && Objects.equals(tenantId, another.tenantId)
        && Objects.equals(healthcareActorId, another.healthcareActorId)
        && Objects.equals(registeredOn, another.registeredOn)
        && Objects.equals(contactInformation, another.contactInformation)
        && Objects.equals(address, another.address)
        && Objects.equals(billingInformation, another.billingInformation)
        && Objects.equals(accessLevel, another.accessLevel);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code label}, {@code tenantId}, {@code healthcareActorId}, {@code registeredOn}, {@code contactInformation}, {@code address}, {@code billingInformation}, {@code accessLevel}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(tenantId);
    h += (h << 5) + Objects.hashCode(healthcareActorId);
    h += (h << 5) + Objects.hashCode(registeredOn);
    h += (h << 5) + Objects.hashCode(contactInformation);
    h += (h << 5) + Objects.hashCode(address);
    h += (h << 5) + Objects.hashCode(billingInformation);
    h += (h << 5) + Objects.hashCode(accessLevel);
    return h;
  }

  /**
   * Prints the immutable value {@code WorkspaceDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("WorkspaceDTO{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (name != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("name=").append(name);
    }
    if (label != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (tenantId != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("tenantId=").append(tenantId);
    }
    if (healthcareActorId != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("healthcareActorId=").append(healthcareActorId);
    }
    if (registeredOn != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("registeredOn=").append(registeredOn);
    }
    if (contactInformation != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("contactInformation=").append(contactInformation);
    }
    if (address != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("address=").append(address);
    }
    if (billingInformation != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("billingInformation=").append(billingInformation);
    }
    if (accessLevel != null) {
      if (builder.length() > 13) builder.append(", ");
      builder.append("accessLevel=").append(accessLevel);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonDeserialize
  @Generated(
      from = "WorkspaceDTO",
      generator = "Immutables"
  )
  static final class Json implements WorkspaceDTO {
    @JsonIgnore @Nullable HealthConnectWorkspaceId _id;
    @JsonIgnore @Nullable Optional<String> _name = Optional.empty();
    @JsonIgnore @Nullable String _label;
    @JsonIgnore @Nullable Optional<IdentifierDTO> _tenantId = Optional.empty();
    @JsonIgnore @Nullable Optional<HealthcareActorId> _healthcareActorId = Optional.empty();
    @JsonIgnore @Nullable LocalDateTime _registeredOn;
    @JsonIgnore @Nullable Optional<ContactInformationDTO> _contactInformation = Optional.empty();
    @JsonIgnore @Nullable Optional<AddressDTO> _address = Optional.empty();
    @JsonIgnore @Nullable Optional<BillingInformationDTO> _billingInformation = Optional.empty();
    @JsonIgnore @Nullable AccessLevel _accessLevel;
    @JsonProperty("id")
    public void setId(HealthConnectWorkspaceId id) {
      this._id = id;
    }
    @JsonProperty("name")
    public void setName(Optional<String> name) {
      this._name = name;
    }
    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }
    @JsonProperty("tenantId")
    public void setTenantId(Optional<IdentifierDTO> tenantId) {
      this._tenantId = tenantId;
    }
    @JsonProperty("healthcareActorId")
    public void setHealthcareActorId(Optional<HealthcareActorId> healthcareActorId) {
      this._healthcareActorId = healthcareActorId;
    }
    @JsonProperty("registeredOn")
    public void setRegisteredOn(LocalDateTime registeredOn) {
      this._registeredOn = registeredOn;
    }
    @JsonProperty("contactInformation")
    public void setContactInformation(Optional<ContactInformationDTO> contactInformation) {
      this._contactInformation = contactInformation;
    }
    @JsonProperty("address")
    public void setAddress(Optional<AddressDTO> address) {
      this._address = address;
    }
    @JsonProperty("billingInformation")
    public void setBillingInformation(Optional<BillingInformationDTO> billingInformation) {
      this._billingInformation = billingInformation;
    }
    @JsonProperty("accessLevel")
    public void setAccessLevel(AccessLevel accessLevel) {
      this._accessLevel = accessLevel;
    }
    @Override
    public HealthConnectWorkspaceId getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<IdentifierDTO> getTenantId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<HealthcareActorId> getHealthcareActorId() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDateTime getRegisteredOn() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<ContactInformationDTO> getContactInformation() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<AddressDTO> getAddress() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<BillingInformationDTO> getBillingInformation() { throw new UnsupportedOperationException(); }
    @Override
    public AccessLevel getAccessLevel() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em> binding
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableWorkspaceDTO fromJson(Json json) {
    Builder builder = ImmutableWorkspaceDTO.builder();
    if (json._id != null) {
      builder.id(json._id);
    }
    if (json._name != null) {
      builder.name(json._name);
    }
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._tenantId != null) {
      builder.tenantId(json._tenantId);
    }
    if (json._healthcareActorId != null) {
      builder.healthcareActorId(json._healthcareActorId);
    }
    if (json._registeredOn != null) {
      builder.registeredOn(json._registeredOn);
    }
    if (json._contactInformation != null) {
      builder.contactInformation(json._contactInformation);
    }
    if (json._address != null) {
      builder.address(json._address);
    }
    if (json._billingInformation != null) {
      builder.billingInformation(json._billingInformation);
    }
    if (json._accessLevel != null) {
      builder.accessLevel(json._accessLevel);
    }
    return builder.build();
  }

  private static ImmutableWorkspaceDTO validate(ImmutableWorkspaceDTO instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link WorkspaceDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable WorkspaceDTO instance
   */
  public static ImmutableWorkspaceDTO copyOf(WorkspaceDTO instance) {
    if (instance instanceof ImmutableWorkspaceDTO) {
      return (ImmutableWorkspaceDTO) instance;
    }
    return ImmutableWorkspaceDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableWorkspaceDTO ImmutableWorkspaceDTO}.
   * <pre>
   * ImmutableWorkspaceDTO.builder()
   *    .id(be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId) // {@link WorkspaceDTO#getId() id}
   *    .name(String | Optional&lt;String&gt;) // optional {@link WorkspaceDTO#getName() name}
   *    .label(String) // {@link WorkspaceDTO#getLabel() label}
   *    .tenantId(be.seldetor.commons.core.datatransfer.IdentifierDTO | Optional&lt;be.seldetor.commons.core.datatransfer.IdentifierDTO&gt;) // optional {@link WorkspaceDTO#getTenantId() tenantId}
   *    .healthcareActorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId | Optional&lt;be.seldetor.commons.core.domain.identifier.HealthcareActorId&gt;) // optional {@link WorkspaceDTO#getHealthcareActorId() healthcareActorId}
   *    .registeredOn(java.time.LocalDateTime) // {@link WorkspaceDTO#getRegisteredOn() registeredOn}
   *    .contactInformation(be.seldetor.commons.core.account.ContactInformationDTO | Optional&lt;be.seldetor.commons.core.account.ContactInformationDTO&gt;) // optional {@link WorkspaceDTO#getContactInformation() contactInformation}
   *    .address(be.seldetor.commons.core.account.AddressDTO | Optional&lt;be.seldetor.commons.core.account.AddressDTO&gt;) // optional {@link WorkspaceDTO#getAddress() address}
   *    .billingInformation(be.seldetor.commons.core.account.BillingInformationDTO | Optional&lt;be.seldetor.commons.core.account.BillingInformationDTO&gt;) // optional {@link WorkspaceDTO#getBillingInformation() billingInformation}
   *    .accessLevel(be.seldetor.commons.core.account.AccessLevel) // {@link WorkspaceDTO#getAccessLevel() accessLevel}
   *    .build();
   * </pre>
   * @return A new ImmutableWorkspaceDTO builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutableWorkspaceDTO ImmutableWorkspaceDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(
      from = "WorkspaceDTO",
      generator = "Immutables"
  )
  public static final class Builder {
    private @Nullable HealthConnectWorkspaceId id;
    private @Nullable String name;
    private @Nullable String label;
    private @Nullable IdentifierDTO tenantId;
    private @Nullable HealthcareActorId healthcareActorId;
    private @Nullable LocalDateTime registeredOn;
    private @Nullable ContactInformationDTO contactInformation;
    private @Nullable AddressDTO address;
    private @Nullable BillingInformationDTO billingInformation;
    private @Nullable AccessLevel accessLevel;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code WorkspaceDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(WorkspaceDTO instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable HealthConnectWorkspaceId idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      Optional<String> nameOptional = instance.getName();
      if (nameOptional.isPresent()) {
        name(nameOptional);
      }
      @Nullable String labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      Optional<IdentifierDTO> tenantIdOptional = instance.getTenantId();
      if (tenantIdOptional.isPresent()) {
        tenantId(tenantIdOptional);
      }
      Optional<HealthcareActorId> healthcareActorIdOptional = instance.getHealthcareActorId();
      if (healthcareActorIdOptional.isPresent()) {
        healthcareActorId(healthcareActorIdOptional);
      }
      LocalDateTime registeredOnValue = instance.getRegisteredOn();
      if (registeredOnValue != null) {
        registeredOn(registeredOnValue);
      }
      Optional<ContactInformationDTO> contactInformationOptional = instance.getContactInformation();
      if (contactInformationOptional.isPresent()) {
        contactInformation(contactInformationOptional);
      }
      Optional<AddressDTO> addressOptional = instance.getAddress();
      if (addressOptional.isPresent()) {
        address(addressOptional);
      }
      Optional<BillingInformationDTO> billingInformationOptional = instance.getBillingInformation();
      if (billingInformationOptional.isPresent()) {
        billingInformation(billingInformationOptional);
      }
      @Nullable AccessLevel accessLevelValue = instance.getAccessLevel();
      if (accessLevelValue != null) {
        accessLevel(accessLevelValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue
    public final Builder id(HealthConnectWorkspaceId id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      this.name = Objects.requireNonNull(name, "name");
      return this;
    }

    /**
     * Initializes the optional value {@link WorkspaceDTO#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("name")
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      this.name = name.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getLabel() label} attribute.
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
     * Initializes the value for the {@link WorkspaceDTO#getTenantId() tenantId} attribute.
     * @param tenantId The value for tenantId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder tenantId(IdentifierDTO tenantId) {
      this.tenantId = Objects.requireNonNull(tenantId, "tenantId");
      return this;
    }

    /**
     * Initializes the optional value {@link WorkspaceDTO#getTenantId() tenantId} to tenantId.
     * @param tenantId The value for tenantId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("tenantId")
    @CanIgnoreReturnValue 
    public final Builder tenantId(Optional<? extends IdentifierDTO> tenantId) {
      this.tenantId = tenantId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getHealthcareActorId() healthcareActorId} attribute.
     * @param healthcareActorId The value for healthcareActorId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder healthcareActorId(HealthcareActorId healthcareActorId) {
      this.healthcareActorId = Objects.requireNonNull(healthcareActorId, "healthcareActorId");
      return this;
    }

    /**
     * Initializes the optional value {@link WorkspaceDTO#getHealthcareActorId() healthcareActorId} to healthcareActorId.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("healthcareActorId")
    @CanIgnoreReturnValue 
    public final Builder healthcareActorId(Optional<? extends HealthcareActorId> healthcareActorId) {
      this.healthcareActorId = healthcareActorId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getRegisteredOn() registeredOn} attribute.
     * @param registeredOn The value for registeredOn 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("registeredOn")
    @CanIgnoreReturnValue 
    public final Builder registeredOn(LocalDateTime registeredOn) {
      this.registeredOn = registeredOn;
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getContactInformation() contactInformation} attribute.
     * @param contactInformation The value for contactInformation 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder contactInformation(ContactInformationDTO contactInformation) {
      this.contactInformation = Objects.requireNonNull(contactInformation, "contactInformation");
      return this;
    }

    /**
     * Initializes the optional value {@link WorkspaceDTO#getContactInformation() contactInformation} to contactInformation.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contactInformation")
    @CanIgnoreReturnValue 
    public final Builder contactInformation(Optional<? extends ContactInformationDTO> contactInformation) {
      this.contactInformation = contactInformation.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getAddress() address} attribute.
     * @param address The value for address 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(AddressDTO address) {
      this.address = Objects.requireNonNull(address, "address");
      return this;
    }

    /**
     * Initializes the optional value {@link WorkspaceDTO#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("address")
    @CanIgnoreReturnValue 
    public final Builder address(Optional<? extends AddressDTO> address) {
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getBillingInformation() billingInformation} attribute.
     * @param billingInformation The value for billingInformation 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder billingInformation(BillingInformationDTO billingInformation) {
      this.billingInformation = Objects.requireNonNull(billingInformation, "billingInformation");
      return this;
    }

    /**
     * Initializes the optional value {@link WorkspaceDTO#getBillingInformation() billingInformation} to billingInformation.
     * @param billingInformation The value for billingInformation
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("billingInformation")
    @CanIgnoreReturnValue 
    public final Builder billingInformation(Optional<? extends BillingInformationDTO> billingInformation) {
      this.billingInformation = billingInformation.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link WorkspaceDTO#getAccessLevel() accessLevel} attribute.
     * @param accessLevel The value for accessLevel 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("accessLevel")
    @CanIgnoreReturnValue 
    public final Builder accessLevel(AccessLevel accessLevel) {
      this.accessLevel = accessLevel;
      return this;
    }

    /**
     * Builds a new {@link ImmutableWorkspaceDTO ImmutableWorkspaceDTO}.
     * @return An immutable instance of WorkspaceDTO
     */
    public ImmutableWorkspaceDTO build() {
      return ImmutableWorkspaceDTO.validate(new ImmutableWorkspaceDTO(id, name, label, tenantId, healthcareActorId, registeredOn, contactInformation, address, billingInformation, accessLevel));
    }
  }
}
