package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.domain.identifier.CbeNumber;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.Identifier;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Workspace", generator = "Immutables")
@Immutable
public final class ImmutableWorkspace implements Workspace {
  private final HealthConnectWorkspaceId id;
  private final @Nullable String name;
  private final String label;
  private final @Nullable Identifier tenantId;
  private final @Nullable HealthcareActorId healthcareActorId;
  private final LocalDateTime registeredOn;
  private final @Nullable ContactInformation contactInformation;
  private final @Nullable Address address;
  private final @Nullable BillingInformation billingInformation;
  private final AccessLevel accessLevel;

  private ImmutableWorkspace(
      HealthConnectWorkspaceId id,
      Optional<String> name,
      String label,
      Optional<? extends Identifier> tenantId,
      Optional<? extends HealthcareActorId> healthcareActorId,
      LocalDateTime registeredOn,
      Optional<? extends ContactInformation> contactInformation,
      Optional<? extends Address> address,
      Optional<? extends BillingInformation> billingInformation,
      AccessLevel accessLevel) {
    this.id = Objects.requireNonNull(id, "id");
    this.name = name.orElse(null);
    this.label = Objects.requireNonNull(label, "label");
    this.tenantId = tenantId.orElse(null);
    this.healthcareActorId = healthcareActorId.orElse(null);
    this.registeredOn = Objects.requireNonNull(registeredOn, "registeredOn");
    this.contactInformation = contactInformation.orElse(null);
    this.address = address.orElse(null);
    this.billingInformation = billingInformation.orElse(null);
    this.accessLevel = Objects.requireNonNull(accessLevel, "accessLevel");
  }

  private ImmutableWorkspace(
      ImmutableWorkspace original,
      HealthConnectWorkspaceId id,
      @Nullable String name,
      String label,
      @Nullable Identifier tenantId,
      @Nullable HealthcareActorId healthcareActorId,
      LocalDateTime registeredOn,
      @Nullable ContactInformation contactInformation,
      @Nullable Address address,
      @Nullable BillingInformation billingInformation,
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

  @Override
  public HealthConnectWorkspaceId getId() {
    return id;
  }

  @Override
  public Optional<String> getName() {
    return Optional.ofNullable(name);
  }

  @Override
  public String getLabel() {
    return label;
  }

  @Override
  public Optional<Identifier> getTenantId() {
    return Optional.ofNullable(tenantId);
  }

  @Override
  public Optional<HealthcareActorId> getHealthcareActorId() {
    return Optional.ofNullable(healthcareActorId);
  }

  @Override
  public LocalDateTime getRegisteredOn() {
    return registeredOn;
  }

  @Override
  public Optional<ContactInformation> getContactInformation() {
    return Optional.ofNullable(contactInformation);
  }

  @Override
  public Optional<Address> getAddress() {
    return Optional.ofNullable(address);
  }

  @Override
  public Optional<BillingInformation> getBillingInformation() {
    return Optional.ofNullable(billingInformation);
  }

  @Override
  public AccessLevel getAccessLevel() {
    return accessLevel;
  }

  public final ImmutableWorkspace withId(HealthConnectWorkspaceId value) {
    if (this.id == value) return this;
    HealthConnectWorkspaceId newValue = Objects.requireNonNull(value, "id");
    return validate(new ImmutableWorkspace(this, newValue, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  public final ImmutableWorkspace withName(String value) {
    String newValue = Objects.requireNonNull(value, "name");
    if (Objects.equals(this.name, newValue)) return this;
    return validate(new ImmutableWorkspace(this, this.id, newValue, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  public final ImmutableWorkspace withName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.name, value)) return this;
    return validate(new ImmutableWorkspace(this, this.id, value, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  public final ImmutableWorkspace withLabel(String value) {
    String newValue = Objects.requireNonNull(value, "label");
    if (this.label.equals(newValue)) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, newValue, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with {@link Workspace#getTenantId() tenantId} set to {@code Optional.of(value)}.
   * @param value A value for tenantId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withTenantId(Identifier value) {
    @Nullable Identifier newValue = Objects.requireNonNull(value, "tenantId");
    if (this.tenantId == newValue) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, newValue, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with a value for the optional {@link Workspace#getTenantId() tenantId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for tenantId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withTenantId(Optional<? extends Identifier> optional) {
    @Nullable Identifier value = optional.orElse(null);
    if (this.tenantId == value) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, value, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with {@link Workspace#getHealthcareActorId() healthcareActorId} set to {@code Optional.of(value)}.
   * @param value A value for healthcareActorId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withHealthcareActorId(HealthcareActorId value) {
    @Nullable HealthcareActorId newValue = Objects.requireNonNull(value, "healthcareActorId");
    if (this.healthcareActorId == newValue) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, newValue, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with a value for the optional {@link Workspace#getHealthcareActorId() healthcareActorId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for healthcareActorId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withHealthcareActorId(Optional<? extends HealthcareActorId> optional) {
    @Nullable HealthcareActorId value = optional.orElse(null);
    if (this.healthcareActorId == value) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, value, this.registeredOn, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  public final ImmutableWorkspace withRegisteredOn(LocalDateTime value) {
    if (this.registeredOn == value) return this;
    LocalDateTime newValue = Objects.requireNonNull(value, "registeredOn");
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, newValue, this.contactInformation, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with {@link Workspace#getContactInformation() contactInformation} set to {@code Optional.of(value)}.
   * @param value A value for contactInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withContactInformation(ContactInformation value) {
    @Nullable ContactInformation newValue = Objects.requireNonNull(value, "contactInformation");
    if (this.contactInformation == newValue) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, newValue, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with a value for the optional {@link Workspace#getContactInformation() contactInformation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for contactInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withContactInformation(Optional<? extends ContactInformation> optional) {
    @Nullable ContactInformation value = optional.orElse(null);
    if (this.contactInformation == value) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, value, this.address, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with {@link Workspace#getAddress() address} set to {@code Optional.of(value)}.
   * @param value A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withAddress(Address value) {
    @Nullable Address newValue = Objects.requireNonNull(value, "address");
    if (this.address == newValue) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, newValue, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with a value for the optional {@link Workspace#getAddress() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withAddress(Optional<? extends Address> optional) {
    @Nullable Address value = optional.orElse(null);
    if (this.address == value) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, value, this.billingInformation, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with {@link Workspace#getBillingInformation() billingInformation} set to {@code Optional.of(value)}.
   * @param value A value for billingInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withBillingInformation(BillingInformation value) {
    @Nullable BillingInformation newValue = Objects.requireNonNull(value, "billingInformation");
    if (this.billingInformation == newValue) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, newValue, this.accessLevel));
  }

  /**
   * Copy of the current {@code Workspace} with a value for the optional {@link Workspace#getBillingInformation() billingInformation} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for billingInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableWorkspace withBillingInformation(Optional<? extends BillingInformation> optional) {
    @Nullable BillingInformation value = optional.orElse(null);
    if (this.billingInformation == value) return this;
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, value, this.accessLevel));
  }

  public final ImmutableWorkspace withAccessLevel(AccessLevel value) {
    if (this.accessLevel == value) return this;
    AccessLevel newValue = Objects.requireNonNull(value, "accessLevel");
    return validate(new ImmutableWorkspace(this, this.id, this.name, this.label, this.tenantId, this.healthcareActorId, this.registeredOn, this.contactInformation, this.address, this.billingInformation, newValue));
  }

  /**
   * This instance is equal to all instances of {@code ImmutableWorkspace} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableWorkspace
        && equalsByValue((ImmutableWorkspace) another);
  }

  private boolean equalsByValue(ImmutableWorkspace another) {
    return id.equals(another.id)
        && Objects.equals(name, another.name)
        && label.equals(another.label)
        && Objects.equals(tenantId, another.tenantId)
        && Objects.equals(healthcareActorId, another.healthcareActorId)
        && registeredOn.equals(another.registeredOn)
        && Objects.equals(contactInformation, another.contactInformation)
        && Objects.equals(address, another.address)
        && Objects.equals(billingInformation, another.billingInformation)
        && accessLevel.equals(another.accessLevel);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code name}, {@code label}, {@code tenantId}, {@code healthcareActorId}, {@code registeredOn}, {@code contactInformation}, ...and 3 more.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + Objects.hashCode(name);
    h += (h << 5) + label.hashCode();
    h += (h << 5) + Objects.hashCode(tenantId);
    h += (h << 5) + Objects.hashCode(healthcareActorId);
    h += (h << 5) + registeredOn.hashCode();
    h += (h << 5) + Objects.hashCode(contactInformation);
    h += (h << 5) + Objects.hashCode(address);
    h += (h << 5) + Objects.hashCode(billingInformation);
    h += (h << 5) + accessLevel.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Workspace} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Workspace");
    builder.append("{");
    builder.append("id=").append(id);
    if (name != null) {
      builder.append(", ");
      builder.append("name=").append(name);
    }
    builder.append(", ");
    builder.append("label=").append(label);
    if (tenantId != null) {
      builder.append(", ");
      builder.append("tenantId=").append(tenantId);
    }
    if (healthcareActorId != null) {
      builder.append(", ");
      builder.append("healthcareActorId=").append(healthcareActorId);
    }
    builder.append(", ");
    builder.append("registeredOn=").append(registeredOn);
    if (contactInformation != null) {
      builder.append(", ");
      builder.append("contactInformation=").append(contactInformation);
    }
    if (address != null) {
      builder.append(", ");
      builder.append("address=").append(address);
    }
    if (billingInformation != null) {
      builder.append(", ");
      builder.append("billingInformation=").append(billingInformation);
    }
    builder.append(", ");
    builder.append("accessLevel=").append(accessLevel);
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code Workspace} instance.
   * @param id The value for the {@code id} attribute
   * @param name The value for the {@code name} attribute
   * @param label The value for the {@code label} attribute
   * @param tenantId The value for the {@code tenantId} attribute
   * @param healthcareActorId The value for the {@code healthcareActorId} attribute
   * @param registeredOn The value for the {@code registeredOn} attribute
   * @param contactInformation The value for the {@code contactInformation} attribute
   * @param address The value for the {@code address} attribute
   * @param billingInformation The value for the {@code billingInformation} attribute
   * @param accessLevel The value for the {@code accessLevel} attribute
   * @return An immutable Workspace instance
   */
  public static ImmutableWorkspace of(HealthConnectWorkspaceId id, Optional<String> name, String label, Optional<? extends Identifier> tenantId, Optional<? extends HealthcareActorId> healthcareActorId, LocalDateTime registeredOn, Optional<? extends ContactInformation> contactInformation, Optional<? extends Address> address, Optional<? extends BillingInformation> billingInformation, AccessLevel accessLevel) {
    return validate(new ImmutableWorkspace(id, name, label, tenantId, healthcareActorId, registeredOn, contactInformation, address, billingInformation, accessLevel));
  }

  private static ImmutableWorkspace validate(ImmutableWorkspace instance) {
    instance.check();
    return instance;
  }

  /**
   * Creates an immutable copy of a {@link Workspace} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Workspace instance
   */
  public static ImmutableWorkspace copyOf(Workspace instance) {
    if (instance instanceof ImmutableWorkspace) {
      return (ImmutableWorkspace) instance;
    }
    return ((ImmutableWorkspace.Builder) ImmutableWorkspace.builder())
        .id(instance.getId())
        .name(instance.getName())
        .label(instance.getLabel())
        .tenantId(instance.getTenantId())
        .healthcareActorId(instance.getHealthcareActorId())
        .registeredOn(instance.getRegisteredOn())
        .contactInformation(instance.getContactInformation())
        .address(instance.getAddress())
        .billingInformation(instance.getBillingInformation())
        .accessLevel(instance.getAccessLevel())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableWorkspace ImmutableWorkspace}.
   * <pre>
   * ImmutableWorkspace.builder()
   *    .id(be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId) // required {@link Workspace#getId() id}
   *    .name(String) // optional {@link Workspace#getName() name}
   *    .label(String) // required {@link Workspace#getLabel() label}
   *    .tenantId(be.seldetor.commons.core.domain.identifier.Identifier) // optional {@link Workspace#getTenantId() tenantId}
   *    .healthcareActorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // optional {@link Workspace#getHealthcareActorId() healthcareActorId}
   *    .registeredOn(java.time.LocalDateTime) // required {@link Workspace#getRegisteredOn() registeredOn}
   *    .contactInformation(be.seldetor.commons.core.account.ContactInformation) // optional {@link Workspace#getContactInformation() contactInformation}
   *    .address(be.seldetor.commons.core.account.Address) // optional {@link Workspace#getAddress() address}
   *    .billingInformation(be.seldetor.commons.core.account.BillingInformation) // optional {@link Workspace#getBillingInformation() billingInformation}
   *    .accessLevel(be.seldetor.commons.core.account.AccessLevel) // required {@link Workspace#getAccessLevel() accessLevel}
   *    .build();
   * </pre>
   * @return A new ImmutableWorkspace builder
   */
  public static ImmutableWorkspace.IdBuildStage builder() {
    return new ImmutableWorkspace.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableWorkspace ImmutableWorkspace}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Workspace", generator = "Immutables")
  public static final class Builder implements IdBuildStage, LabelBuildStage, RegisteredOnBuildStage, AccessLevelBuildStage, BuildFinal {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_LABEL = 0x2L;
    private static final long INIT_BIT_REGISTERED_ON = 0x4L;
    private static final long INIT_BIT_ACCESS_LEVEL = 0x8L;
    private static final long OPT_BIT_NAME = 0x1L;
    private static final long OPT_BIT_TENANT_ID = 0x2L;
    private static final long OPT_BIT_HEALTHCARE_ACTOR_ID = 0x4L;
    private static final long OPT_BIT_CONTACT_INFORMATION = 0x8L;
    private static final long OPT_BIT_ADDRESS = 0x10L;
    private static final long OPT_BIT_BILLING_INFORMATION = 0x20L;
    private long initBits = 0xfL;
    private long optBits;

    private @Nullable HealthConnectWorkspaceId id;
    private @Nullable String name;
    private @Nullable String label;
    private @Nullable Identifier tenantId;
    private @Nullable HealthcareActorId healthcareActorId;
    private @Nullable LocalDateTime registeredOn;
    private @Nullable ContactInformation contactInformation;
    private @Nullable Address address;
    private @Nullable BillingInformation billingInformation;
    private @Nullable AccessLevel accessLevel;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Workspace#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder id(HealthConnectWorkspaceId id) {
      checkNotIsSet(idIsSet(), "id");
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder name(String name) {
      checkNotIsSet(nameIsSet(), "name");
      this.name = Objects.requireNonNull(name, "name");
      optBits |= OPT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getName() name} to name.
     * @param name The value for name
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder name(Optional<String> name) {
      checkNotIsSet(nameIsSet(), "name");
      this.name = name.orElse(null);
      optBits |= OPT_BIT_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Workspace#getLabel() label} attribute.
     * @param label The value for label 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder label(String label) {
      checkNotIsSet(labelIsSet(), "label");
      this.label = Objects.requireNonNull(label, "label");
      initBits &= ~INIT_BIT_LABEL;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getTenantId() tenantId} to tenantId.
     * @param tenantId The value for tenantId
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder tenantId(Identifier tenantId) {
      checkNotIsSet(tenantIdIsSet(), "tenantId");
      this.tenantId = Objects.requireNonNull(tenantId, "tenantId");
      optBits |= OPT_BIT_TENANT_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getTenantId() tenantId} to tenantId.
     * @param tenantId The value for tenantId
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder tenantId(Optional<? extends Identifier> tenantId) {
      checkNotIsSet(tenantIdIsSet(), "tenantId");
      this.tenantId = tenantId.orElse(null);
      optBits |= OPT_BIT_TENANT_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getHealthcareActorId() healthcareActorId} to healthcareActorId.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder healthcareActorId(HealthcareActorId healthcareActorId) {
      checkNotIsSet(healthcareActorIdIsSet(), "healthcareActorId");
      this.healthcareActorId = Objects.requireNonNull(healthcareActorId, "healthcareActorId");
      optBits |= OPT_BIT_HEALTHCARE_ACTOR_ID;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getHealthcareActorId() healthcareActorId} to healthcareActorId.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder healthcareActorId(Optional<? extends HealthcareActorId> healthcareActorId) {
      checkNotIsSet(healthcareActorIdIsSet(), "healthcareActorId");
      this.healthcareActorId = healthcareActorId.orElse(null);
      optBits |= OPT_BIT_HEALTHCARE_ACTOR_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Workspace#getRegisteredOn() registeredOn} attribute.
     * @param registeredOn The value for registeredOn 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder registeredOn(LocalDateTime registeredOn) {
      checkNotIsSet(registeredOnIsSet(), "registeredOn");
      this.registeredOn = Objects.requireNonNull(registeredOn, "registeredOn");
      initBits &= ~INIT_BIT_REGISTERED_ON;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getContactInformation() contactInformation} to contactInformation.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder contactInformation(ContactInformation contactInformation) {
      checkNotIsSet(contactInformationIsSet(), "contactInformation");
      this.contactInformation = Objects.requireNonNull(contactInformation, "contactInformation");
      optBits |= OPT_BIT_CONTACT_INFORMATION;
      return this;
    }

    @CanIgnoreReturnValue 
    public final Builder contactInformation(String phone, String email) {
      return contactInformation(ImmutableContactInformation.of(phone, email));
    }

    /**
     * Initializes the optional value {@link Workspace#getContactInformation() contactInformation} to contactInformation.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder contactInformation(Optional<? extends ContactInformation> contactInformation) {
      checkNotIsSet(contactInformationIsSet(), "contactInformation");
      this.contactInformation = contactInformation.orElse(null);
      optBits |= OPT_BIT_CONTACT_INFORMATION;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder address(Address address) {
      checkNotIsSet(addressIsSet(), "address");
      this.address = Objects.requireNonNull(address, "address");
      optBits |= OPT_BIT_ADDRESS;
      return this;
    }

    @CanIgnoreReturnValue 
    public final Builder address(String street, String houseNumber, Optional<String> box, String postalCode, String city, Country country) {
      return address(ImmutableAddress.of(street, houseNumber, box, postalCode, city, country));
    }

    /**
     * Initializes the optional value {@link Workspace#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder address(Optional<? extends Address> address) {
      checkNotIsSet(addressIsSet(), "address");
      this.address = address.orElse(null);
      optBits |= OPT_BIT_ADDRESS;
      return this;
    }

    /**
     * Initializes the optional value {@link Workspace#getBillingInformation() billingInformation} to billingInformation.
     * @param billingInformation The value for billingInformation
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder billingInformation(BillingInformation billingInformation) {
      checkNotIsSet(billingInformationIsSet(), "billingInformation");
      this.billingInformation = Objects.requireNonNull(billingInformation, "billingInformation");
      optBits |= OPT_BIT_BILLING_INFORMATION;
      return this;
    }

    @CanIgnoreReturnValue 
    public final Builder billingInformation(Address billingAddress, CbeNumber cbeNumber) {
      return billingInformation(ImmutableBillingInformation.of(billingAddress, cbeNumber));
    }

    /**
     * Initializes the optional value {@link Workspace#getBillingInformation() billingInformation} to billingInformation.
     * @param billingInformation The value for billingInformation
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder billingInformation(Optional<? extends BillingInformation> billingInformation) {
      checkNotIsSet(billingInformationIsSet(), "billingInformation");
      this.billingInformation = billingInformation.orElse(null);
      optBits |= OPT_BIT_BILLING_INFORMATION;
      return this;
    }

    /**
     * Initializes the value for the {@link Workspace#getAccessLevel() accessLevel} attribute.
     * @param accessLevel The value for accessLevel 
     * @return {@code this} builder for chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder accessLevel(AccessLevel accessLevel) {
      checkNotIsSet(accessLevelIsSet(), "accessLevel");
      this.accessLevel = Objects.requireNonNull(accessLevel, "accessLevel");
      initBits &= ~INIT_BIT_ACCESS_LEVEL;
      return this;
    }

    /**
     * Builds a new {@link ImmutableWorkspace ImmutableWorkspace}.
     * @return An immutable instance of Workspace
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableWorkspace build() {
      checkRequiredAttributes();
      return ImmutableWorkspace.validate(new ImmutableWorkspace(null, id, name, label, tenantId, healthcareActorId, registeredOn, contactInformation, address, billingInformation, accessLevel));
    }

    private boolean nameIsSet() {
      return (optBits & OPT_BIT_NAME) != 0;
    }

    private boolean tenantIdIsSet() {
      return (optBits & OPT_BIT_TENANT_ID) != 0;
    }

    private boolean healthcareActorIdIsSet() {
      return (optBits & OPT_BIT_HEALTHCARE_ACTOR_ID) != 0;
    }

    private boolean contactInformationIsSet() {
      return (optBits & OPT_BIT_CONTACT_INFORMATION) != 0;
    }

    private boolean addressIsSet() {
      return (optBits & OPT_BIT_ADDRESS) != 0;
    }

    private boolean billingInformationIsSet() {
      return (optBits & OPT_BIT_BILLING_INFORMATION) != 0;
    }

    private boolean idIsSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean labelIsSet() {
      return (initBits & INIT_BIT_LABEL) == 0;
    }

    private boolean registeredOnIsSet() {
      return (initBits & INIT_BIT_REGISTERED_ON) == 0;
    }

    private boolean accessLevelIsSet() {
      return (initBits & INIT_BIT_ACCESS_LEVEL) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Workspace is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!idIsSet()) attributes.add("id");
      if (!labelIsSet()) attributes.add("label");
      if (!registeredOnIsSet()) attributes.add("registeredOn");
      if (!accessLevelIsSet()) attributes.add("accessLevel");
      return "Cannot build Workspace, some of required attributes are not set " + attributes;
    }
  }

  /** @see ImmutableWorkspace#builder() */
  @Generated(from = "Workspace", generator = "Immutables")
  public interface BuildStart {
    LabelBuildStage id(HealthConnectWorkspaceId id);
  }

  @Generated(from = "Workspace", generator = "Immutables")
  public interface IdBuildStage extends BuildStart {
  }

  @Generated(from = "Workspace", generator = "Immutables")
  public interface LabelBuildStage {
    RegisteredOnBuildStage label(String label);
  }

  @Generated(from = "Workspace", generator = "Immutables")
  public interface RegisteredOnBuildStage {
    AccessLevelBuildStage registeredOn(LocalDateTime registeredOn);
  }

  @Generated(from = "Workspace", generator = "Immutables")
  public interface AccessLevelBuildStage {
    BuildFinal accessLevel(AccessLevel accessLevel);
  }

  @Generated(from = "Workspace", generator = "Immutables")
  public interface BuildFinal {
    @CanIgnoreReturnValue 
    BuildFinal name(String name);
    @CanIgnoreReturnValue 
    BuildFinal name(Optional<String> name);
    @CanIgnoreReturnValue 
    BuildFinal tenantId(Identifier tenantId);
    @CanIgnoreReturnValue 
    BuildFinal tenantId(Optional<? extends Identifier> tenantId);
    @CanIgnoreReturnValue 
    BuildFinal healthcareActorId(HealthcareActorId healthcareActorId);
    @CanIgnoreReturnValue 
    BuildFinal healthcareActorId(Optional<? extends HealthcareActorId> healthcareActorId);
    @CanIgnoreReturnValue 
    BuildFinal contactInformation(ContactInformation contactInformation);
    @CanIgnoreReturnValue 
    BuildFinal contactInformation(Optional<? extends ContactInformation> contactInformation);
    @CanIgnoreReturnValue 
    BuildFinal address(Address address);
    @CanIgnoreReturnValue 
    BuildFinal address(Optional<? extends Address> address);
    @CanIgnoreReturnValue 
    BuildFinal billingInformation(BillingInformation billingInformation);
    @CanIgnoreReturnValue 
    BuildFinal billingInformation(Optional<? extends BillingInformation> billingInformation);
    ImmutableWorkspace build();
  }
}
