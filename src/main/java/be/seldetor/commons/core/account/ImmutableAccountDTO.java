package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Language;
import be.seldetor.commons.core.domain.identifier.AccountId;
import be.seldetor.commons.core.domain.identifier.CorilusPersonId;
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

@ParametersAreNonnullByDefault
@Generated(from = "AccountDTO", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAccountDTO implements AccountDTO {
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
    private final @Nullable ContactInformationDTO contactInformation;
    private final @Nullable AddressDTO address;
    private final @Nullable HealthcareActorId healthcareActorId;

    private ImmutableAccountDTO(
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
            @Nullable ContactInformationDTO contactInformation,
            @Nullable AddressDTO address,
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
    @JsonProperty("id")
    @Override
    public AccountId getId() {
        return id;
    }

    /**
     * @return The value of the {@code accessLevel} attribute
     */
    @JsonProperty("accessLevel")
    @Override
    public AccessLevel getAccessLevel() {
        return accessLevel;
    }

    /**
     * @return The value of the {@code accessState} attribute
     */
    @JsonProperty("accessState")
    @Override
    public String getAccessState() {
        return accessState;
    }

    /**
     * @return The value of the {@code workspaceId} attribute
     */
    @JsonProperty("workspaceId")
    @Override
    public HealthConnectWorkspaceId getWorkspaceId() {
        return workspaceId;
    }

    /**
     * @return The value of the {@code workspaceRole} attribute
     */
    @JsonProperty("workspaceRole")
    @Override
    public WorkspaceRole getWorkspaceRole() {
        return workspaceRole;
    }

    /**
     * @return The value of the {@code registeredOn} attribute
     */
    @JsonProperty("registeredOn")
    @Override
    public LocalDateTime getRegisteredOn() {
        return registeredOn;
    }

    /**
     * @return The value of the {@code firstName} attribute
     */
    @JsonProperty("firstName")
    @Override
    public String getFirstName() {
        return firstName;
    }

    /**
     * @return The value of the {@code lastName} attribute
     */
    @JsonProperty("lastName")
    @Override
    public String getLastName() {
        return lastName;
    }

    /**
     * @return The value of the {@code corilusPersonId} attribute
     */
    @JsonProperty("corilusPersonId")
    @Override
    public CorilusPersonId getCorilusPersonId() {
        return corilusPersonId;
    }

    /**
     * @return The value of the {@code language} attribute
     */
    @JsonProperty("language")
    @Override
    public Language getLanguage() {
        return language;
    }

    /**
     * @return The value of the {@code contactInformation} attribute
     */
    @JsonProperty("contactInformation")
    @Override
    public Optional<ContactInformationDTO> getContactInformation() {
        return Optional.ofNullable(contactInformation);
    }

    /**
     * @return The value of the {@code address} attribute
     */
    @JsonProperty("address")
    @Override
    public Optional<AddressDTO> getAddress() {
        return Optional.ofNullable(address);
    }

    /**
     * @return The value of the {@code healthcareActorId} attribute
     */
    @JsonProperty("healthcareActorId")
    @Override
    public Optional<HealthcareActorId> getHealthcareActorId() {
        return Optional.ofNullable(healthcareActorId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getId() id} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for id
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withId(AccountId value) {
        if (this.id == value) return this;
        return new ImmutableAccountDTO(
            value,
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
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getAccessLevel() accessLevel} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for accessLevel
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withAccessLevel(AccessLevel value) {
        if (this.accessLevel == value) return this;
        return new ImmutableAccountDTO(
            this.id,
            value,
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
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getAccessState() accessState} attribute.
     * A value equality check (using {@link Object#equals(Object) equals()}) is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for accessState
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withAccessState(String value) {
        if (Objects.equals(this.accessState, value)) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            value,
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
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getWorkspaceId() workspaceId} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for workspaceId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withWorkspaceId(HealthConnectWorkspaceId value) {
        if (this.workspaceId == value) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            value,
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
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getWorkspaceRole() workspaceRole} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for workspaceRole
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withWorkspaceRole(WorkspaceRole value) {
        if (this.workspaceRole == value) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            this.workspaceId,
            value,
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
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getRegisteredOn() registeredOn} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for registeredOn
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withRegisteredOn(LocalDateTime value) {
        if (this.registeredOn == value) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            this.workspaceId,
            this.workspaceRole,
            value,
            this.firstName,
            this.lastName,
            this.corilusPersonId,
            this.language,
            this.contactInformation,
            this.address,
            this.healthcareActorId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getFirstName() firstName} attribute.
     * A value equality check (using {@link Object#equals(Object) equals()}) is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for firstName
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withFirstName(String value) {
        if (Objects.equals(this.firstName, value)) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            this.workspaceId,
            this.workspaceRole,
            this.registeredOn,
            value,
            this.lastName,
            this.corilusPersonId,
            this.language,
            this.contactInformation,
            this.address,
            this.healthcareActorId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getLastName() lastName} attribute.
     * A value equality check (using {@link Object#equals(Object) equals()}) is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for lastName
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withLastName(String value) {
        if (Objects.equals(this.lastName, value)) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            this.workspaceId,
            this.workspaceRole,
            this.registeredOn,
            this.firstName,
            value,
            this.corilusPersonId,
            this.language,
            this.contactInformation,
            this.address,
            this.healthcareActorId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getCorilusPersonId() corilusPersonId} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for corilusPersonId
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withCorilusPersonId(CorilusPersonId value) {
        if (this.corilusPersonId == value) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            this.workspaceId,
            this.workspaceRole,
            this.registeredOn,
            this.firstName,
            this.lastName,
            value,
            this.language,
            this.contactInformation,
            this.address,
            this.healthcareActorId);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link AccountDTO#getLanguage() language} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value A new value for language
     * @return A modified copy of the {@code this} object
     */
    public final ImmutableAccountDTO withLanguage(Language value) {
        if (this.language == value) return this;
        return new ImmutableAccountDTO(
            this.id,
            this.accessLevel,
            this.accessState,
            this.workspaceId,
            this.workspaceRole,
            this.registeredOn,
            this.firstName,
            this.lastName,
            this.corilusPersonId,
            value,
            this.contactInformation,
            this.address,
            this.healthcareActorId);
    }

    /**
     * Copy the current immutable object by setting a present value for the optional {@link AccountDTO#getContactInformation() contactInformation} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for contactInformation
     * @return A modified copy of {@code this} object
     */
    public final ImmutableAccountDTO withContactInformation(ContactInformationDTO value) {
        @Nullable ContactInformationDTO newValue = Objects.requireNonNull(value, "contactInformation");
        if (this.contactInformation == newValue) return this;
        return new ImmutableAccountDTO(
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
     * Copy the current immutable object by setting an optional value for the {@link AccountDTO#getContactInformation() contactInformation} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for contactInformation
     * @return A modified copy of {@code this} object
     */
    public final ImmutableAccountDTO withContactInformation(Optional<? extends ContactInformationDTO> optional) {
        @Nullable ContactInformationDTO value = optional.orElse(null);
        if (this.contactInformation == value) return this;
        return new ImmutableAccountDTO(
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
     * Copy the current immutable object by setting a present value for the optional {@link AccountDTO#getAddress() address} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for address
     * @return A modified copy of {@code this} object
     */
    public final ImmutableAccountDTO withAddress(AddressDTO value) {
        @Nullable AddressDTO newValue = Objects.requireNonNull(value, "address");
        if (this.address == newValue) return this;
        return new ImmutableAccountDTO(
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
     * Copy the current immutable object by setting an optional value for the {@link AccountDTO#getAddress() address} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for address
     * @return A modified copy of {@code this} object
     */
    public final ImmutableAccountDTO withAddress(Optional<? extends AddressDTO> optional) {
        @Nullable AddressDTO value = optional.orElse(null);
        if (this.address == value) return this;
        return new ImmutableAccountDTO(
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
     * Copy the current immutable object by setting a present value for the optional {@link AccountDTO#getHealthcareActorId() healthcareActorId} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     * @param value The value for healthcareActorId
     * @return A modified copy of {@code this} object
     */
    public final ImmutableAccountDTO withHealthcareActorId(HealthcareActorId value) {
        @Nullable HealthcareActorId newValue = Objects.requireNonNull(value, "healthcareActorId");
        if (this.healthcareActorId == newValue) return this;
        return new ImmutableAccountDTO(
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
     * Copy the current immutable object by setting an optional value for the {@link AccountDTO#getHealthcareActorId() healthcareActorId} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     * @param optional A value for healthcareActorId
     * @return A modified copy of {@code this} object
     */
    public final ImmutableAccountDTO withHealthcareActorId(Optional<? extends HealthcareActorId> optional) {
        @Nullable HealthcareActorId value = optional.orElse(null);
        if (this.healthcareActorId == value) return this;
        return new ImmutableAccountDTO(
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
     * This instance is equal to all instances of {@code ImmutableAccountDTO} that have equal attribute values.
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) {
            return true;
        }
        return another instanceof ImmutableAccountDTO
            && equalsByValue((ImmutableAccountDTO) another);
    }

    private boolean equalsByValue(ImmutableAccountDTO another) {
        return Objects.equals(id, another.id)
            && Objects.equals(accessLevel, another.accessLevel)
            && Objects.equals(accessState, another.accessState)
            && Objects.equals(workspaceId, another.workspaceId)
            && Objects.equals(workspaceRole, another.workspaceRole)
            && Objects.equals(registeredOn, another.registeredOn)
            && Objects.equals(firstName, another.firstName)
            && Objects.equals(lastName, another.lastName)
            && Objects.equals(corilusPersonId, another.corilusPersonId)
            && Objects.equals(language, another.language)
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
        h += (h << 5) + Objects.hashCode(id);
        h += (h << 5) + Objects.hashCode(accessLevel);
        h += (h << 5) + Objects.hashCode(accessState);
        h += (h << 5) + Objects.hashCode(workspaceId);
        h += (h << 5) + Objects.hashCode(workspaceRole);
        h += (h << 5) + Objects.hashCode(registeredOn);
        h += (h << 5) + Objects.hashCode(firstName);
        h += (h << 5) + Objects.hashCode(lastName);
        h += (h << 5) + Objects.hashCode(corilusPersonId);
        h += (h << 5) + Objects.hashCode(language);
        h += (h << 5) + Objects.hashCode(contactInformation);
        h += (h << 5) + Objects.hashCode(address);
        h += (h << 5) + Objects.hashCode(healthcareActorId);
        return h;
    }

    /**
     * Prints the immutable value {@code AccountDTO} with attribute values.
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AccountDTO{");
        if (id != null) {
            builder.append("id=").append(id);
        }
        if (accessLevel != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("accessLevel=").append(accessLevel);
        }
        if (accessState != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("accessState=").append(accessState);
        }
        if (workspaceId != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("workspaceId=").append(workspaceId);
        }
        if (workspaceRole != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("workspaceRole=").append(workspaceRole);
        }
        if (registeredOn != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("registeredOn=").append(registeredOn);
        }
        if (firstName != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("firstName=").append(firstName);
        }
        if (lastName != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("lastName=").append(lastName);
        }
        if (corilusPersonId != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("corilusPersonId=").append(corilusPersonId);
        }
        if (language != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("language=").append(language);
        }
        if (contactInformation != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("contactInformation=").append(contactInformation);
        }
        if (address != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("address=").append(address);
        }
        if (healthcareActorId != null) {
            if (builder.length() > 11) builder.append(", ");
            builder.append("healthcareActorId=").append(healthcareActorId);
        }
        return builder.append("}").toString();
    }

    /**
     * Mutable holder that Jackson fills while reading an {@code AccountDTO} from JSON.
     */
    @Deprecated
    @JsonDeserialize
    @Generated(from = "AccountDTO", generator = "Immutables")
    static final class Json implements AccountDTO {
        @JsonIgnore @Nullable AccountId _id;
        @JsonIgnore @Nullable AccessLevel _accessLevel;
        @JsonIgnore @Nullable String _accessState;
        @JsonIgnore @Nullable HealthConnectWorkspaceId _workspaceId;
        @JsonIgnore @Nullable WorkspaceRole _workspaceRole;
        @JsonIgnore @Nullable LocalDateTime _registeredOn;
        @JsonIgnore @Nullable String _firstName;
        @JsonIgnore @Nullable String _lastName;
        @JsonIgnore @Nullable CorilusPersonId _corilusPersonId;
        @JsonIgnore @Nullable Language _language;
        @JsonIgnore @Nullable Optional<ContactInformationDTO> _contactInformation = Optional.empty();
        @JsonIgnore @Nullable Optional<AddressDTO> _address = Optional.empty();
        @JsonIgnore @Nullable Optional<HealthcareActorId> _healthcareActorId = Optional.empty();

        @JsonProperty("id")
        public void setId(AccountId id) {
            this._id = id;
        }

        @JsonProperty("accessLevel")
        public void setAccessLevel(AccessLevel accessLevel) {
            this._accessLevel = accessLevel;
        }

        @JsonProperty("accessState")
        public void setAccessState(String accessState) {
            this._accessState = accessState;
        }

        @JsonProperty("workspaceId")
        public void setWorkspaceId(HealthConnectWorkspaceId workspaceId) {
            this._workspaceId = workspaceId;
        }

        @JsonProperty("workspaceRole")
        public void setWorkspaceRole(WorkspaceRole workspaceRole) {
            this._workspaceRole = workspaceRole;
        }

        @JsonProperty("registeredOn")
        public void setRegisteredOn(LocalDateTime registeredOn) {
            this._registeredOn = registeredOn;
        }

        @JsonProperty("firstName")
        public void setFirstName(String firstName) {
            this._firstName = firstName;
        }

        @JsonProperty("lastName")
        public void setLastName(String lastName) {
            this._lastName = lastName;
        }

        @JsonProperty("corilusPersonId")
        public void setCorilusPersonId(CorilusPersonId corilusPersonId) {
            this._corilusPersonId = corilusPersonId;
        }

        @JsonProperty("language")
        public void setLanguage(Language language) {
            this._language = language;
        }

        @JsonProperty("contactInformation")
        public void setContactInformation(Optional<ContactInformationDTO> contactInformation) {
            this._contactInformation = contactInformation;
        }

        @JsonProperty("address")
        public void setAddress(Optional<AddressDTO> address) {
            this._address = address;
        }

        @JsonProperty("healthcareActorId")
        public void setHealthcareActorId(Optional<HealthcareActorId> healthcareActorId) {
            this._healthcareActorId = healthcareActorId;
        }

        @Override
        public AccountId getId() { throw new UnsupportedOperationException(); }
        @Override
        public AccessLevel getAccessLevel() { throw new UnsupportedOperationException(); }
        @Override
        public String getAccessState() { throw new UnsupportedOperationException(); }
        @Override
        public HealthConnectWorkspaceId getWorkspaceId() { throw new UnsupportedOperationException(); }
        @Override
        public WorkspaceRole getWorkspaceRole() { throw new UnsupportedOperationException(); }
        @Override
        public LocalDateTime getRegisteredOn() { throw new UnsupportedOperationException(); }
        @Override
        public String getFirstName() { throw new UnsupportedOperationException(); }
        @Override
        public String getLastName() { throw new UnsupportedOperationException(); }
        @Override
        public CorilusPersonId getCorilusPersonId() { throw new UnsupportedOperationException(); }
        @Override
        public Language getLanguage() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<ContactInformationDTO> getContactInformation() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<AddressDTO> getAddress() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<HealthcareActorId> getHealthcareActorId() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static ImmutableAccountDTO fromJson(Json json) {
        ImmutableAccountDTO.Builder builder = ImmutableAccountDTO.builder();
        if (json._id != null) {
            builder.id(json._id);
        }
        if (json._accessLevel != null) {
            builder.accessLevel(json._accessLevel);
        }
        if (json._accessState != null) {
            builder.accessState(json._accessState);
        }
        if (json._workspaceId != null) {
            builder.workspaceId(json._workspaceId);
        }
        if (json._workspaceRole != null) {
            builder.workspaceRole(json._workspaceRole);
        }
        if (json._registeredOn != null) {
            builder.registeredOn(json._registeredOn);
        }
        if (json._firstName != null) {
            builder.firstName(json._firstName);
        }
        if (json._lastName != null) {
            builder.lastName(json._lastName);
        }
        if (json._corilusPersonId != null) {
            builder.corilusPersonId(json._corilusPersonId);
        }
        if (json._language != null) {
            builder.language(json._language);
        }
        if (json._contactInformation != null) {
            builder.contactInformation(json._contactInformation);
        }
        if (json._address != null) {
            builder.address(json._address);
        }
        if (json._healthcareActorId != null) {
            builder.healthcareActorId(json._healthcareActorId);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link AccountDTO} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable AccountDTO instance
     */
    public static ImmutableAccountDTO copyOf(AccountDTO instance) {
        if (instance instanceof ImmutableAccountDTO) {
            return (ImmutableAccountDTO) instance;
        }
        return ImmutableAccountDTO.builder()
            .from(instance)
            .build();
    }

    /**
     * Creates a builder for {@link ImmutableAccountDTO ImmutableAccountDTO}.
     * <pre>
     * ImmutableAccountDTO.builder()
     *    .id(be.seldetor.commons.core.domain.identifier.AccountId) // {@link AccountDTO#getId() id}
     *    .accessLevel(be.seldetor.commons.core.account.AccessLevel) // {@link AccountDTO#getAccessLevel() accessLevel}
     *    .accessState(String) // {@link AccountDTO#getAccessState() accessState}
     *    .workspaceId(be.seldetor.commons.core.domain.identifier.HealthConnectWorkspaceId) // {@link AccountDTO#getWorkspaceId() workspaceId}
     *    .workspaceRole(be.seldetor.commons.core.account.WorkspaceRole) // {@link AccountDTO#getWorkspaceRole() workspaceRole}
     *    .registeredOn(java.time.LocalDateTime) // {@link AccountDTO#getRegisteredOn() registeredOn}
     *    .firstName(String) // {@link AccountDTO#getFirstName() firstName}
     *    .lastName(String) // {@link AccountDTO#getLastName() lastName}
     *    .corilusPersonId(be.seldetor.commons.core.domain.identifier.CorilusPersonId) // {@link AccountDTO#getCorilusPersonId() corilusPersonId}
     *    .language(be.seldetor.commons.core.domain.Language) // {@link AccountDTO#getLanguage() language}
     *    .contactInformation(be.seldetor.commons.core.account.ContactInformationDTO) // optional {@link AccountDTO#getContactInformation() contactInformation}
     *    .address(be.seldetor.commons.core.account.AddressDTO) // optional {@link AccountDTO#getAddress() address}
     *    .healthcareActorId(be.seldetor.commons.core.domain.identifier.HealthcareActorId) // optional {@link AccountDTO#getHealthcareActorId() healthcareActorId}
     *    .build();
     * </pre>
     * @return A new ImmutableAccountDTO builder
     */
    public static ImmutableAccountDTO.Builder builder() {
        return new ImmutableAccountDTO.Builder();
    }

    /**
     * Builds instances of type {@link ImmutableAccountDTO ImmutableAccountDTO}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "AccountDTO", generator = "Immutables")
    public static final class Builder {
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
        private @Nullable ContactInformationDTO contactInformation;
        private @Nullable AddressDTO address;
        private @Nullable HealthcareActorId healthcareActorId;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code AccountDTO} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder from(AccountDTO instance) {
            Objects.requireNonNull(instance, "instance");
            @Nullable AccountId idValue = instance.getId();
            if (idValue != null) {
                id(idValue);
            }
            @Nullable AccessLevel accessLevelValue = instance.getAccessLevel();
            if (accessLevelValue != null) {
                accessLevel(accessLevelValue);
            }
            @Nullable String accessStateValue = instance.getAccessState();
            if (accessStateValue != null) {
                accessState(accessStateValue);
            }
            @Nullable HealthConnectWorkspaceId workspaceIdValue = instance.getWorkspaceId();
            if (workspaceIdValue != null) {
                workspaceId(workspaceIdValue);
            }
            @Nullable WorkspaceRole workspaceRoleValue = instance.getWorkspaceRole();
            if (workspaceRoleValue != null) {
                workspaceRole(workspaceRoleValue);
            }
            @Nullable LocalDateTime registeredOnValue = instance.getRegisteredOn();
            if (registeredOnValue != null) {
                registeredOn(registeredOnValue);
            }
            @Nullable String firstNameValue = instance.getFirstName();
            if (firstNameValue != null) {
                firstName(firstNameValue);
            }
            @Nullable String lastNameValue = instance.getLastName();
            if (lastNameValue != null) {
                lastName(lastNameValue);
            }
            @Nullable CorilusPersonId corilusPersonIdValue = instance.getCorilusPersonId();
            if (corilusPersonIdValue != null) {
                corilusPersonId(corilusPersonIdValue);
            }
            @Nullable Language languageValue = instance.getLanguage();
            if (languageValue != null) {
                language(languageValue);
            }
            Optional<ContactInformationDTO> contactInformationOptional = instance.getContactInformation();
            if (contactInformationOptional.isPresent()) {
                contactInformation(contactInformationOptional);
            }
            Optional<AddressDTO> addressOptional = instance.getAddress();
            if (addressOptional.isPresent()) {
                address(addressOptional);
            }
            Optional<HealthcareActorId> healthcareActorIdOptional = instance.getHealthcareActorId();
            if (healthcareActorIdOptional.isPresent()) {
                healthcareActorId(healthcareActorIdOptional);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getId() id} attribute.
         * @param id The value for id 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("id")
        @CanIgnoreReturnValue
        public final Builder id(AccountId id) {
            this.id = id;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getAccessLevel() accessLevel} attribute.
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
         * Initializes the value for the {@link AccountDTO#getAccessState() accessState} attribute.
         * @param accessState The value for accessState 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("accessState")
        @CanIgnoreReturnValue
        public final Builder accessState(String accessState) {
            this.accessState = accessState;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getWorkspaceId() workspaceId} attribute.
         * @param workspaceId The value for workspaceId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("workspaceId")
        @CanIgnoreReturnValue
        public final Builder workspaceId(HealthConnectWorkspaceId workspaceId) {
            this.workspaceId = workspaceId;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getWorkspaceRole() workspaceRole} attribute.
         * @param workspaceRole The value for workspaceRole 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("workspaceRole")
        @CanIgnoreReturnValue
        public final Builder workspaceRole(WorkspaceRole workspaceRole) {
            this.workspaceRole = workspaceRole;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getRegisteredOn() registeredOn} attribute.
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
         * Initializes the value for the {@link AccountDTO#getFirstName() firstName} attribute.
         * @param firstName The value for firstName 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("firstName")
        @CanIgnoreReturnValue
        public final Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getLastName() lastName} attribute.
         * @param lastName The value for lastName 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("lastName")
        @CanIgnoreReturnValue
        public final Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getCorilusPersonId() corilusPersonId} attribute.
         * @param corilusPersonId The value for corilusPersonId 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("corilusPersonId")
        @CanIgnoreReturnValue
        public final Builder corilusPersonId(CorilusPersonId corilusPersonId) {
            this.corilusPersonId = corilusPersonId;
            return this;
        }

        /**
         * Initializes the value for the {@link AccountDTO#getLanguage() language} attribute.
         * @param language The value for language 
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("language")
        @CanIgnoreReturnValue
        public final Builder language(Language language) {
            this.language = language;
            return this;
        }

        /**
         * Initializes the optional value {@link AccountDTO#getContactInformation() contactInformation} to contactInformation.
         * @param contactInformation The value for contactInformation
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder contactInformation(ContactInformationDTO contactInformation) {
            this.contactInformation = Objects.requireNonNull(contactInformation, "contactInformation");
            return this;
        }

        /**
         * Initializes the optional value {@link AccountDTO#getContactInformation() contactInformation} to contactInformation.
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
         * Initializes the optional value {@link AccountDTO#getAddress() address} to address.
         * @param address The value for address
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder address(AddressDTO address) {
            this.address = Objects.requireNonNull(address, "address");
            return this;
        }

        /**
         * Initializes the optional value {@link AccountDTO#getAddress() address} to address.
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
         * Initializes the optional value {@link AccountDTO#getHealthcareActorId() healthcareActorId} to healthcareActorId.
         * @param healthcareActorId The value for healthcareActorId
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder healthcareActorId(HealthcareActorId healthcareActorId) {
            this.healthcareActorId = Objects.requireNonNull(healthcareActorId, "healthcareActorId");
            return this;
        }

        /**
         * Initializes the optional value {@link AccountDTO#getHealthcareActorId() healthcareActorId} to healthcareActorId.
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
         * Builds a new {@link ImmutableAccountDTO ImmutableAccountDTO}.
         * @return An immutable instance of AccountDTO
         */
        public ImmutableAccountDTO build() {
            return new ImmutableAccountDTO(
                id,
                accessLevel,
                accessState,
                workspaceId,
                workspaceRole,
                registeredOn,
                firstName,
                lastName,
                corilusPersonId,
                language,
                contactInformation,
                address,
                healthcareActorId);
        }
    }
}
