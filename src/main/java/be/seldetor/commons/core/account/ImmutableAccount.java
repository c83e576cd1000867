package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Country;
import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
import be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;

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

@Generated(from = "Account", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableAccount implements Account {
  private final AccountId id;
  private final AccessLevel accessLevel;
  private final String accessState;
  private final HealthConnectWorkspaceId workspaceId;
  private final WorkspaceRole workspaceRole;
  private final LocalDateTime registeredOn;
  private final String firstName;
  private final String lastName;
  private final CorilusPersonId corilusPersonId;
  private final Language language;
  private final @Nullable ContactInformation contactInformation;
  private final @Nullable Address address;
  private final @Nullable HealthcareActorId healthcareActorId;

  private ImmutableAccount(
      AccountId id,
      AccessLevel accessLevel,
      String accessState,
      HealthConnectWorkspaceId workspaceId,
      WorkspaceRole workspaceRole,
      LocalDateTime registeredOn,
      String firstName,
      String lastName,
      CorilusPersonId corilusPersonId,
      Language language,
      Optional<? extends ContactInformation> contactInformation,
      Optional<? extends Address> address,
      Optional<? extends HealthcareActorId> healthcareActorId) {
    this.id = Objects.requireNonNull(id, "id");
    this.accessLevel = Objects.requireNonNull(accessLevel, "accessLevel");
    this.accessState = Objects.requireNonNull(accessState, "accessState");
    this.workspaceId = Objects.requireNonNull(workspaceId, "workspaceId");
    this.workspaceRole = Objects.requireNonNull(workspaceRole, "workspaceRole");
    this.registeredOn = Objects.requireNonNull(registeredOn, "registeredOn");
    this.firstName = Objects.requireNonNull(firstName, "firstName");
    this.lastName = Objects.requireNonNull(lastName, "lastName");
    this.corilusPersonId = Objects.requireNonNull(corilusPersonId, "corilusPersonId");
    this.language = Objects.requireNonNull(language, "language");
    this.contactInformation = contactInformation.orElse(null);
    this.address = address.orElse(null);
    this.healthcareActorId = healthcareActorId.orElse(null);
  }

  private ImmutableAccount(
      ImmutableAccount original,
      AccountId id,
      AccessLevel accessLevel,
      String accessState,
      HealthConnectWorkspaceId workspaceId,
      WorkspaceRole workspaceRole,
      LocalDateTime registeredOn,
      String firstName,
      String lastName,
      CorilusPersonId corilusPersonId,
      Language language,
      @Nullable ContactInformation contactInformation,
      @Nullable Address address,
      @Nullable HealthcareActorId healthcareActorId) {
    this.id = id;
    this.accessLevel = accessLevel;
    this.accessState = accessState;
    this.workspaceId = workspaceId;
    this.workspaceRole = workspaceRole;
    this.registeredOn = registeredOn;
    this.firstName = firstName;
    this.lastName = lastName;
    this.corilusPersonId = corilusPersonId;
    this.language = language;
    this.contactInformation = contactInformation;
    this.address = address;
    this.healthcareActorId = healthcareActorId;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public AccountId getId() {
    return id;
  }

  /**
   * @return The value of the {@code accessLevel} attribute
   */
  @Override
  public AccessLevel getAccessLevel() {
    return accessLevel;
  }

  /**
   * @return The value of the {@code accessState} attribute
   */
  @Override
  public String getAccessState() {
    return accessState;
  }

  /**
   * @return The value of the {@code workspaceId} attribute
   */
  @Override
  public HealthConnectWorkspaceId getWorkspaceId() {
    return workspaceId;
  }

  /**
   * @return The value of the {@code workspaceRole} attribute
   */
  @Override
  public WorkspaceRole getWorkspaceRole() {
    return workspaceRole;
  }

  /**
   * @return The value of the {@code registeredOn} attribute
   */
  @Override
  public LocalDateTime getRegisteredOn() {
    return registeredOn;
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return The value of the {@code corilusPersonId} attribute
   */
  @Override
  public CorilusPersonId getCorilusPersonId() {
    return corilusPersonId;
  }

  /**
   * @return The value of the {@code language} attribute
   */
  @Override
  public Language getLanguage() {
    return language;
  }

  /**
   * @return The value of the {@code contactInformation} attribute
   */
  @Override
  public Optional<ContactInformation> getContactInformation() {
    return Optional.ofNullable(contactInformation);
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @Override
  public Optional<Address> getAddress() {
    return Optional.ofNullable(address);
  }

  /**
   * @return The value of the {@code healthcareActorId} attribute
   */
  @Override
  public Optional<HealthcareActorId> getHealthcareActorId() {
    return Optional.ofNullable(healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getId() id}
   * attribute. A shallow reference equality check is used to prevent copying if the value is the
   * same.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withId(AccountId value) {
    if (this.id == value) {
      return this;
    }
    AccountId newValue = Objects.requireNonNull(value, "id");
    return new ImmutableAccount(
        this,
        newValue,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getAccessLevel()
   * accessLevel} attribute. A shallow reference equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for accessLevel
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withAccessLevel(AccessLevel value) {
    AccessLevel newValue = Objects.requireNonNull(value, "accessLevel");
    if (this.accessLevel == newValue) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        newValue,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getAccessState()
   * accessState} attribute. A value equality check is used to prevent copying of the same value by
   * returning {@code this}.
   * @param value A new value for accessState
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withAccessState(String value) {
    String newValue = Objects.requireNonNull(value, "accessState");
    if (this.accessState.equals(newValue)) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        newValue,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getWorkspaceId()
   * workspaceId} attribute. A shallow reference equality check is used to prevent copying if the
   * value is the same.
   * @param value A new value for workspaceId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withWorkspaceId(HealthConnectWorkspaceId value) {
    if (this.workspaceId == value) {
      return this;
    }
    HealthConnectWorkspaceId newValue = Objects.requireNonNull(value, "workspaceId");
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        newValue,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getWorkspaceRole()
   * workspaceRole} attribute. A shallow reference equality check is used to prevent copying of the
   * same value by returning {@code this}.
   * @param value A new value for workspaceRole
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withWorkspaceRole(WorkspaceRole value) {
    WorkspaceRole newValue = Objects.requireNonNull(value, "workspaceRole");
    if (this.workspaceRole == newValue) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        newValue,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getRegisteredOn()
   * registeredOn} attribute. A shallow reference equality check is used to prevent copying if the
   * value is the same.
   * @param value A new value for registeredOn
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withRegisteredOn(LocalDateTime value) {
    if (this.registeredOn == value) {
      return this;
    }
    LocalDateTime newValue = Objects.requireNonNull(value, "registeredOn");
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        newValue,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getFirstName()
   * firstName} attribute. A value equality check is used to prevent copying of the same value by
   * returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withFirstName(String value) {
    String newValue = Objects.requireNonNull(value, "firstName");
    if (this.firstName.equals(newValue)) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        newValue,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getLastName()
   * lastName} attribute. A value equality check is used to prevent copying of the same value by
   * returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withLastName(String value) {
    String newValue = Objects.requireNonNull(value, "lastName");
    if (this.lastName.equals(newValue)) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        newValue,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link
   * Account#getCorilusPersonId() corilusPersonId} attribute. A shallow reference equality check is
   * used to prevent copying if the value is the same.
   * @param value A new value for corilusPersonId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withCorilusPersonId(CorilusPersonId value) {
    if (this.corilusPersonId == value) {
      return this;
    }
    CorilusPersonId newValue = Objects.requireNonNull(value, "corilusPersonId");
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        newValue,
        this.language,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Account#getLanguage()
   * language} attribute. A shallow reference equality check is used to prevent copying of the same
   * value by returning {@code this}.
   * @param value A new value for language
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAccount withLanguage(Language value) {
    Language newValue = Objects.requireNonNull(value, "language");
    if (this.language == newValue) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        newValue,
        this.contactInformation,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link
   * Account#getContactInformation() contactInformation} attribute. A shallow reference equality
   * check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for contactInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccount withContactInformation(ContactInformation value) {
    ContactInformation newValue = Objects.requireNonNull(value, "contactInformation");
    if (this.contactInformation == newValue) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        newValue,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * Account#getContactInformation() contactInformation} attribute. A shallow reference equality
   * check is used on unboxed optional value to prevent copying of the same value by returning
   * {@code this}.
   * @param optional A value for contactInformation
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccount withContactInformation(
      Optional<? extends ContactInformation> optional) {
    @Nullable ContactInformation value = optional.orElse(null);
    if (this.contactInformation == value) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        value,
        this.address,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link
   * Account#getAddress() address} attribute. A shallow reference equality check is used to prevent
   * copying of the same value by returning {@code this}.
   * @param value The value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccount withAddress(Address value) {
    Address newValue = Objects.requireNonNull(value, "address");
    if (this.address == newValue) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        newValue,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * Account#getAddress() address} attribute. A shallow reference equality check is used on unboxed
   * optional value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccount withAddress(Optional<? extends Address> optional) {
    @Nullable Address value = optional.orElse(null);
    if (this.address == value) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        value,
        this.healthcareActorId);
  }

  /**
   * Copy the current immutable object by setting a <em>present</em> value for the optional {@link
   * Account#getHealthcareActorId() healthcareActorId} attribute. A shallow reference equality check
   * is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for healthcareActorId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccount withHealthcareActorId(HealthcareActorId value) {
    HealthcareActorId newValue = Objects.requireNonNull(value, "healthcareActorId");
    if (this.healthcareActorId == newValue) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link
   * Account#getHealthcareActorId() healthcareActorId} attribute. A shallow reference equality check
   * is used on unboxed optional value to prevent copying of the same value by returning
   * {@code this}.
   * @param optional A value for healthcareActorId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAccount withHealthcareActorId(Optional<? extends HealthcareActorId> optional) {
    @Nullable HealthcareActorId value = optional.orElse(null);
    if (this.healthcareActorId == value) {
      return this;
    }
    return new ImmutableAccount(
        this,
        this.id,
        this.accessLevel,
        this.accessState,
        this.workspaceId,
        this.workspaceRole,
        this.registeredOn,
        this.firstName,
        this.lastName,
        this.corilusPersonId,
        this.language,
        this.contactInformation,
        this.address,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAccount} that have equal attribute
   * values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAccount
        && equalsByValue((ImmutableAccount) another);
  }

  private boolean equalsByValue(ImmutableAccount another) {
    return id.equals(another.id)
        && accessLevel.equals(another.accessLevel)
        && accessState.equals(another.accessState)
        && workspaceId.equals(another.workspaceId)
        && workspaceRole.equals(another.workspaceRole)
        && registeredOn.equals(another.registeredOn)
        && firstName.equals(another.firstName)
        && lastName.equals(another.lastName)
        && corilusPersonId.equals(another.corilusPersonId)
        && language.equals(another.language)
        && Objects.equals(contactInformation, another.contactInformation)
        && Objects.equals(address, another.address)
        && Objects.equals(healthcareActorId, another.healthcareActorId);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code accessLevel}, {@code accessState}, {@code workspaceId}, {@code workspaceRole}, {@code registeredOn}, {@code firstName}, {@code lastName}, {@code corilusPersonId}, {@code language}, {@code contactInformation}, {@code address}, {@code healthcareActorId}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + accessLevel.hashCode();
    h += (h << 5) + accessState.hashCode();
    h += (h << 5) + workspaceId.hashCode();
    h += (h << 5) + workspaceRole.hashCode();
    h += (h << 5) + registeredOn.hashCode();
    h += (h << 5) + firstName.hashCode();
    h += (h << 5) + lastName.hashCode();
    h += (h << 5) + corilusPersonId.hashCode();
    h += (h << 5) + language.hashCode();
    h += (h << 5) + Objects.hashCode(contactInformation);
    h += (h << 5) + Objects.hashCode(address);
    h += (h << 5) + Objects.hashCode(healthcareActorId);
    return h;
  }

  /**
   * Prints the immutable value {@code Account} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Account{");
    builder.append("id=").append(id);
    builder.append(", ");
    builder.append("accessLevel=").append(accessLevel);
    builder.append(", ");
    builder.append("accessState=").append(accessState);
    builder.append(", ");
    builder.append("workspaceId=").append(workspaceId);
    builder.append(", ");
    builder.append("workspaceRole=").append(workspaceRole);
    builder.append(", ");
    builder.append("registeredOn=").append(registeredOn);
    builder.append(", ");
    builder.append("firstName=").append(firstName);
    builder.append(", ");
    builder.append("lastName=").append(lastName);
    builder.append(", ");
    builder.append("corilusPersonId=").append(corilusPersonId);
    builder.append(", ");
    builder.append("language=").append(language);
    if (contactInformation != null) {
      builder.append(", ");
      builder.append("contactInformation=").append(contactInformation);
    }
    if (address != null) {
      builder.append(", ");
      builder.append("address=").append(address);
    }
    if (healthcareActorId != null) {
      builder.append(", ");
      builder.append("healthcareActorId=").append(healthcareActorId);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code Account} instance.
   * @param id The value for the {@code id} attribute
   * @param accessLevel The value for the {@code accessLevel} attribute
   * @param accessState The value for the {@code accessState} attribute
   * @param workspaceId The value for the {@code workspaceId} attribute
   * @param workspaceRole The value for the {@code workspaceRole} attribute
   * @param registeredOn The value for the {@code registeredOn} attribute
   * @param firstName The value for the {@code firstName} attribute
   * @param lastName The value for the {@code lastName} attribute
   * @param corilusPersonId The value for the {@code corilusPersonId} attribute
   * @param language The value for the {@code language} attribute
   * @param contactInformation The value for the {@code contactInformation} attribute
   * @param address The value for the {@code address} attribute
   * @param healthcareActorId The value for the {@code healthcareActorId} attribute
   * @return An immutable Account instance
   */
  public static ImmutableAccount of(AccountId id, AccessLevel accessLevel, String accessState, HealthConnectWorkspaceId workspaceId, WorkspaceRole workspaceRole, LocalDateTime registeredOn, String firstName, String lastName, CorilusPersonId corilusPersonId, Language language, Optional<? extends ContactInformation> contactInformation, Optional<? extends Address> address, Optional<? extends HealthcareActorId> healthcareActorId) {
    return new ImmutableAccount(id, accessLevel, accessState, workspaceId, workspaceRole, registeredOn, firstName, lastName, corilusPersonId, language, contactInformation, address, healthcareActorId);
  }

  /**
   * Creates an immutable copy of a {@link Account} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Account instance
   */
  public static ImmutableAccount copyOf(Account instance) {
    if (instance instanceof ImmutableAccount) {
      return (ImmutableAccount) instance;
    }
    return ImmutableAccount.builder()
        .id(instance.getId())
        .accessLevel(instance.getAccessLevel())
        .accessState(instance.getAccessState())
        .workspaceId(instance.getWorkspaceId())
        .workspaceRole(instance.getWorkspaceRole())
        .registeredOn(instance.getRegisteredOn())
        .firstName(instance.getFirstName())
        .lastName(instance.getLastName())
        .corilusPersonId(instance.getCorilusPersonId())
        .language(instance.getLanguage())
        .contactInformation(instance.getContactInformation())
        .address(instance.getAddress())
        .healthcareActorId(instance.getHealthcareActorId())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAccount ImmutableAccount}.
   * <pre>
   * ImmutableAccount.builder()
   *    .id(be.seldetor.commons.core.domain.identifier.AccountId) // required {@link Account#getId() id}
   *    .accessLevel(be.seldetor.commons.core.account.AccessLevel) // required {@link Account#getAccessLevel() accessLevel}
   *    .accessState(String) // required {@link Account#getAccessState() accessState}
   *    .workspaceId(be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId) // required {@link Account#getWorkspaceId() workspaceId}
   *    .workspaceRole(be.seldetor.commons.core.account.WorkspaceRole) // required {@link Account#getWorkspaceRole() workspaceRole}
   *    .registeredOn(java.time.LocalDateTime) // required {@link Account#getRegisteredOn() registeredOn}
   *    .firstName(String) // required {@link Account#getFirstName() firstName}
   *    .lastName(String) // required {@link Account#getLastName() lastName}
   *    .corilusPersonId(be.seldetor.commons.core.domain.identifier.CorilusPersonId) // required {@link Account#getCorilusPersonId() corilusPersonId}
   *    .language(be.seldetor.commons.core.domain.Language) // required {@link Account#getLanguage() language}
   *    .contactInformation(be.seldetor.commons.core.account.ContactInformation) // optional {@link Account#getContactInformation() contactInformation}
   *    .address(be.seldetor.commons.core.account.Address) // optional {@link Account#getAddress() address}
   *    .healthcareActorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // optional {@link Account#getHealthcareActorId() healthcareActorId}
   *    .build();
   * </pre>
   * @return A new ImmutableAccount builder
   */
  public static ImmutableAccount.IdBuildStage builder() {
    return new ImmutableAccount.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAccount ImmutableAccount}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Account", generator = "Immutables")
  public static final class Builder implements IdBuildStage, AccessLevelBuildStage, AccessStateBuildStage, WorkspaceIdBuildStage, WorkspaceRoleBuildStage, RegisteredOnBuildStage, FirstNameBuildStage, LastNameBuildStage, CorilusPersonIdBuildStage, LanguageBuildStage, BuildFinal {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_ACCESS_LEVEL = 0x2L;
    private static final long INIT_BIT_ACCESS_STATE = 0x4L;
    private static final long INIT_BIT_WORKSPACE_ID = 0x8L;
    private static final long INIT_BIT_WORKSPACE_ROLE = 0x10L;
    private static final long INIT_BIT_REGISTERED_ON = 0x20L;
    private static final long INIT_BIT_FIRST_NAME = 0x40L;
    private static final long INIT_BIT_LAST_NAME = 0x80L;
    private static final long INIT_BIT_CORILUS_PERSON_ID = 0x100L;
    private static final long INIT_BIT_LANGUAGE = 0x200L;
    private static final long OPT_BIT_CONTACT_INFORMATION = 0x1L;
    private static final long OPT_BIT_ADDRESS = 0x2L;
    private static final long OPT_BIT_HEALTHCARE_ACTOR_ID = 0x4L;
    private long initBits = 0x3ffL;
    private long optBits;

    private @Nullable AccountId id;
    private @Nullable AccessLevel accessLevel;
    private @Nullable String accessState;
    private @Nullable HealthConnectWorkspaceId workspaceId;
    private @Nullable WorkspaceRole workspaceRole;
    private @Nullable LocalDateTime registeredOn;
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable CorilusPersonId corilusPersonId;
    private @Nullable Language language;
    private @Nullable ContactInformation contactInformation;
    private @Nullable Address address;
    private @Nullable HealthcareActorId healthcareActorId;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Account#getId() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder id(AccountId id) {
      checkNotIsSet(idIsSet(), "id");
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getAccessLevel() accessLevel} attribute.
     * @param accessLevel The value for accessLevel
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder accessLevel(AccessLevel accessLevel) {
      checkNotIsSet(accessLevelIsSet(), "accessLevel");
      this.accessLevel = Objects.requireNonNull(accessLevel, "accessLevel");
      initBits &= ~INIT_BIT_ACCESS_LEVEL;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getAccessState() accessState} attribute.
     * @param accessState The value for accessState
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder accessState(String accessState) {
      checkNotIsSet(accessStateIsSet(), "accessState");
      this.accessState = Objects.requireNonNull(accessState, "accessState");
      initBits &= ~INIT_BIT_ACCESS_STATE;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getWorkspaceId() workspaceId} attribute.
     * @param workspaceId The value for workspaceId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder workspaceId(HealthConnectWorkspaceId workspaceId) {
      checkNotIsSet(workspaceIdIsSet(), "workspaceId");
      this.workspaceId = Objects.requireNonNull(workspaceId, "workspaceId");
      initBits &= ~INIT_BIT_WORKSPACE_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getWorkspaceRole() workspaceRole} attribute.
     * @param workspaceRole The value for workspaceRole
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder workspaceRole(WorkspaceRole workspaceRole) {
      checkNotIsSet(workspaceRoleIsSet(), "workspaceRole");
      this.workspaceRole = Objects.requireNonNull(workspaceRole, "workspaceRole");
      initBits &= ~INIT_BIT_WORKSPACE_ROLE;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getRegisteredOn() registeredOn} attribute.
     * @param registeredOn The value for registeredOn
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder registeredOn(LocalDateTime registeredOn) {
      checkNotIsSet(registeredOnIsSet(), "registeredOn");
      this.registeredOn = Objects.requireNonNull(registeredOn, "registeredOn");
      initBits &= ~INIT_BIT_REGISTERED_ON;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getFirstName() firstName} attribute.
     * @param firstName The value for firstName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder firstName(String firstName) {
      checkNotIsSet(firstNameIsSet(), "firstName");
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getLastName() lastName} attribute.
     * @param lastName The value for lastName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder lastName(String lastName) {
      checkNotIsSet(lastNameIsSet(), "lastName");
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~INIT_BIT_LAST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getCorilusPersonId() corilusPersonId} attribute.
     * @param corilusPersonId The value for corilusPersonId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder corilusPersonId(CorilusPersonId corilusPersonId) {
      checkNotIsSet(corilusPersonIdIsSet(), "corilusPersonId");
      this.corilusPersonId = Objects.requireNonNull(corilusPersonId, "corilusPersonId");
      initBits &= ~INIT_BIT_CORILUS_PERSON_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getLanguage() language} attribute.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder language(Language language) {
      checkNotIsSet(languageIsSet(), "language");
      this.language = Objects.requireNonNull(language, "language");
      initBits &= ~INIT_BIT_LANGUAGE;
      return this;
    }

    /**
     * Initializes the optional value {@link Account#getContactInformation() contactInformation} to contactInformation.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder contactInformation(ContactInformation contactInformation) {
      checkNotIsSet(contactInformationIsSet(), "contactInformation");
      this.contactInformation = Objects.requireNonNull(contactInformation, "contactInformation");
      optBits |= OPT_BIT_CONTACT_INFORMATION;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getContactInformation() contactInformation} attribute.
     * <p><em>This is equivalent to calling {@link #contactInformation(be.seldetor.commons.core.account.ContactInformation) contactInformation(ContactInformation)}</em>
     * @param phone The value for the {@code phone} attribute
     * @param email The value for the {@code email} attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder contactInformation(String phone, String email) {
      return contactInformation(ImmutableContactInformation.of(phone, email));
    }

    /**
     * Sets or replaces the value for the {@link Account#getContactInformation() contactInformation} attribute.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for use in a chained invocation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder contactInformation(Optional<? extends ContactInformation> contactInformation) {
      checkNotIsSet(contactInformationIsSet(), "contactInformation");
      this.contactInformation = contactInformation.orElse(null);
      optBits |= OPT_BIT_CONTACT_INFORMATION;
      return this;
    }

    /**
     * Initializes the optional value {@link Account#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder address(Address address) {
      checkNotIsSet(addressIsSet(), "address");
      this.address = Objects.requireNonNull(address, "address");
      optBits |= OPT_BIT_ADDRESS;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getAddress() address} attribute.
     * <p><em>This is equivalent to calling {@link #address(be.seldetor.commons.core.account.Address) address(Address)}</em>
     * @param street The value for the {@code street} attribute
     * @param houseNumber The value for the {@code houseNumber} attribute
     * @param box The value for the {@code box} attribute
     * @param postalCode The value for the {@code postalCode} attribute
     * @param city The value for the {@code city} attribute
     * @param country The value for the {@code country} attribute
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder address(String street, String houseNumber, Optional<String> box, String postalCode, String city, Country country) {
      return address(ImmutableAddress.of(street, houseNumber, box, postalCode, city, country));
    }

    /**
     * Sets or replaces the value for the {@link Account#getAddress() address} attribute.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder address(Optional<? extends Address> address) {
      checkNotIsSet(addressIsSet(), "address");
      this.address = address.orElse(null);
      optBits |= OPT_BIT_ADDRESS;
      return this;
    }

    /**
     * Initializes the optional value {@link Account#getHealthcareActorId() healthcareActorId} to healthcareActorId.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder healthcareActorId(HealthcareActorId healthcareActorId) {
      checkNotIsSet(healthcareActorIdIsSet(), "healthcareActorId");
      this.healthcareActorId = Objects.requireNonNull(healthcareActorId, "healthcareActorId");
      optBits |= OPT_BIT_HEALTHCARE_ACTOR_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link Account#getHealthcareActorId() healthcareActorId} attribute.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for use in a chained invocation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder healthcareActorId(Optional<? extends HealthcareActorId> healthcareActorId) {
      checkNotIsSet(healthcareActorIdIsSet(), "healthcareActorId");
      this.healthcareActorId = healthcareActorId.orElse(null);
      optBits |= OPT_BIT_HEALTHCARE_ACTOR_ID;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAccount ImmutableAccount}.
     * @return An immutable instance of Account
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableAccount build() {
      checkRequiredAttributes();
      return new ImmutableAccount(null, id, accessLevel, accessState, workspaceId, workspaceRole, registeredOn, firstName, lastName, corilusPersonId, language, contactInformation, address, healthcareActorId);
    }

    private boolean contactInformationIsSet() {
      return (optBits & OPT_BIT_CONTACT_INFORMATION) != 0;
    }

    private boolean addressIsSet() {
      return (optBits & OPT_BIT_ADDRESS) != 0;
    }

    private boolean healthcareActorIdIsSet() {
      return (optBits & OPT_BIT_HEALTHCARE_ACTOR_ID) != 0;
    }

    private boolean idIsSet() {
      return (initBits & INIT_BIT_ID) == 0;
    }

    private boolean accessLevelIsSet() {
      return (initBits & INIT_BIT_ACCESS_LEVEL) == 0;
    }

    private boolean accessStateIsSet() {
      return (initBits & INIT_BIT_ACCESS_STATE) == 0;
    }

    private boolean workspaceIdIsSet() {
      return (initBits & INIT_BIT_WORKSPACE_ID) == 0;
    }

    private boolean workspaceRoleIsSet() {
      return (initBits & INIT_BIT_WORKSPACE_ROLE) == 0;
    }

    private boolean registeredOnIsSet() {
      return (initBits & INIT_BIT_REGISTERED_ON) == 0;
    }

    private boolean firstNameIsSet() {
      return (initBits & INIT_BIT_FIRST_NAME) == 0;
    }

    private boolean lastNameIsSet() {
      return (initBits & INIT_BIT_LAST_NAME) == 0;
    }

    private boolean corilusPersonIdIsSet() {
      return (initBits & INIT_BIT_CORILUS_PERSON_ID) == 0;
    }

    private boolean languageIsSet() {
      return (initBits & INIT_BIT_LANGUAGE) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Account is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!idIsSet()) attributes.add("id");
      if (!accessLevelIsSet()) attributes.add("accessLevel");
      if (!accessStateIsSet()) attributes.add("accessState");
      if (!workspaceIdIsSet()) attributes.add("workspaceId");
      if (!workspaceRoleIsSet()) attributes.add("workspaceRole");
      if (!registeredOnIsSet()) attributes.add("registeredOn");
      if (!firstNameIsSet()) attributes.add("firstName");
      if (!lastNameIsSet()) attributes.add("lastName");
      if (!corilusPersonIdIsSet()) attributes.add("corilusPersonId");
      if (!languageIsSet()) attributes.add("language");
      return "Cannot build Account, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface BuildStart {
    /**
     * Initializes the value for the {@link Account#getId() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    AccessLevelBuildStage id(AccountId id);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface IdBuildStage extends BuildStart {}

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface AccessLevelBuildStage {
    /**
     * Initializes the value for the {@link Account#getAccessLevel() accessLevel} attribute.
     * @param accessLevel The value for accessLevel
     * @return {@code this} builder for use in a chained invocation
     */
    AccessStateBuildStage accessLevel(AccessLevel accessLevel);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface AccessStateBuildStage {
    /**
     * Initializes the value for the {@link Account#getAccessState() accessState} attribute.
     * @param accessState The value for accessState
     * @return {@code this} builder for use in a chained invocation
     */
    WorkspaceIdBuildStage accessState(String accessState);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface WorkspaceIdBuildStage {
    /**
     * Initializes the value for the {@link Account#getWorkspaceId() workspaceId} attribute.
     * @param workspaceId The value for workspaceId
     * @return {@code this} builder for use in a chained invocation
     */
    WorkspaceRoleBuildStage workspaceId(HealthConnectWorkspaceId workspaceId);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface WorkspaceRoleBuildStage {
    /**
     * Initializes the value for the {@link Account#getWorkspaceRole() workspaceRole} attribute.
     * @param workspaceRole The value for workspaceRole
     * @return {@code this} builder for use in a chained invocation
     */
    RegisteredOnBuildStage workspaceRole(WorkspaceRole workspaceRole);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface RegisteredOnBuildStage {
    /**
     * Initializes the value for the {@link Account#getRegisteredOn() registeredOn} attribute.
     * @param registeredOn The value for registeredOn
     * @return {@code this} builder for use in a chained invocation
     */
    FirstNameBuildStage registeredOn(LocalDateTime registeredOn);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface FirstNameBuildStage {
    /**
     * Initializes the value for the {@link Account#getFirstName() firstName} attribute.
     * @param firstName The value for firstName
     * @return {@code this} builder for use in a chained invocation
     */
    LastNameBuildStage firstName(String firstName);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface LastNameBuildStage {
    /**
     * Initializes the value for the {@link Account#getLastName() lastName} attribute.
     * @param lastName The value for lastName
     * @return {@code this} builder for use in a chained invocation
     */
    CorilusPersonIdBuildStage lastName(String lastName);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface CorilusPersonIdBuildStage {
    /**
     * Initializes the value for the {@link Account#getCorilusPersonId() corilusPersonId} attribute.
     * @param corilusPersonId The value for corilusPersonId
     * @return {@code this} builder for use in a chained invocation
     */
    LanguageBuildStage corilusPersonId(CorilusPersonId corilusPersonId);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface LanguageBuildStage {
    /**
     * Initializes the value for the {@link Account#getLanguage() language} attribute.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    BuildFinal language(Language language);
  }

  /**
   * A builder for {@link ImmutableAccount ImmutableAccount} initialization stage.
   * @see ImmutableAccount#builder()
   */
  @Generated(from = "Account", generator = "Immutables")
  public interface BuildFinal {
    /**
     * Initializes the optional value {@link Account#getContactInformation() contactInformation} to contactInformation.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    BuildFinal contactInformation(ContactInformation contactInformation);

    /**
     * Initializes the value for the {@link Account#getContactInformation() contactInformation} attribute.
     * @param contactInformation The value for contactInformation
     * @return {@code this} builder for use in a chained invocation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    BuildFinal contactInformation(Optional<? extends ContactInformation> contactInformation);

    /**
     * Initializes the optional value {@link Account#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    BuildFinal address(Address address);

    /**
     * Initializes the value for the {@link Account#getAddress() address} attribute.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    BuildFinal address(Optional<? extends Address> address);

    /**
     * Initializes the optional value {@link Account#getHealthcareActorId() healthcareActorId} to healthcareActorId.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    BuildFinal healthcareActorId(HealthcareActorId healthcareActorId);

    /**
     * Initializes the value for the {@link Account#getHealthcareActorId() healthcareActorId} attribute.
     * @param healthcareActorId The value for healthcareActorId
     * @return {@code this} builder for use in a chained invocation
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue
    BuildFinal healthcareActorId(Optional<? extends HealthcareActorId> healthcareActorId);

    /**
     * Builds a new {@link ImmutableAccount ImmutableAccount}.
     * @return An immutable instance of Account
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableAccount build();
  }
}
