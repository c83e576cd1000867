package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.healthpages.ContactType;
import be.seldetor.commons.core.domain.identifier.HealthcareActorId;
import be.seldetor.commons.core.domain.identifier.HealthcareEntityId;
import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@Generated(from = "Contact", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class InputContact implements Contact {
  private final HealthcareActorId id;
  private final HealthcareProfileId profileId;
  private final @Nullable HealthcareEntityId entityId;
  private final String label;
  private final String summary;
  private final ContactType type;
  private final @Nullable Caregiver caregiver;
  private final @Nullable Organization organization;
  private final @Nullable Department department;
  private final @Nullable Campus campus;
  private final DetailsSummary details;
  private final @Nullable Address address;
  private final Set<String> reachableDestinations;
  private final Boolean authenticatable;

  private InputContact(
      HealthcareActorId id,
      HealthcareProfileId profileId,
      @Nullable HealthcareEntityId entityId,
      String label,
      String summary,
      ContactType type,
      @Nullable Caregiver caregiver,
      @Nullable Organization organization,
      @Nullable Department department,
      @Nullable Campus campus,
      DetailsSummary details,
      @Nullable Address address,
      Set<String> reachableDestinations,
      Boolean authenticatable) {
    this.id = id;
    this.profileId = profileId;
    this.entityId = entityId;
    this.label = label;
    this.summary = summary;
    this.type = type;
    this.caregiver = caregiver;
    this.organization = organization;
    this.department = department;
    this.campus = campus;
    this.details = details;
    this.address = address;
    this.reachableDestinations = reachableDestinations;
    this.authenticatable = authenticatable;
  }

  /**
   * @return HealthcareActorId
   */
  @JsonProperty("id")
  @Override
  public HealthcareActorId getId() {
    return id;
  }

  /**
   * @return HealthcareProfileId
   */
  @JsonProperty("profileId")
  @Override
  public HealthcareProfileId getProfileId() {
    return profileId;
  }

  /**
   * @return optional HealthcareEntityId
   */
  @JsonProperty("entityId")
  @Override
  public Optional<HealthcareEntityId> getEntityId() {
    return Optional.ofNullable(entityId);
  }

  /**
   * @return String
   */
  @JsonProperty("label")
  @Override
  public String getLabel() {
    return label;
  }

  /**
   * @return String
   */
  @JsonProperty("summary")
  @Override
  public String getSummary() {
    return summary;
  }

  /**
   * @return ContactType
   */
  @JsonProperty("type")
  @Override
  public ContactType getType() {
    return type;
  }

  /**
   * @return optional Caregiver
   */
  @JsonProperty("caregiver")
  @Override
  public Optional<Caregiver> getCaregiver() {
    return Optional.ofNullable(caregiver);
  }

  /**
   * @return optional Organization
   */
  @JsonProperty("organization")
  @Override
  public Optional<Organization> getOrganization() {
    return Optional.ofNullable(organization);
  }

  /**
   * @return optional Department
   */
  @JsonProperty("department")
  @Override
  public Optional<Department> getDepartment() {
    return Optional.ofNullable(department);
  }

  /**
   * @return optional Campus
   */
  @JsonProperty("campus")
  @Override
  public Optional<Campus> getCampus() {
    return Optional.ofNullable(campus);
  }

  /**
   * @return DetailsSummary
   */
  @JsonProperty("details")
  @Override
  public DetailsSummary getDetails() {
    return details;
  }

  /**
   * @return optional Address
   */
  @JsonProperty("address")
  @Override
  public Optional<Address> getAddress() {
    return Optional.ofNullable(address);
  }

  @JsonProperty("reachableDestinations")
  @Override
  public Set<String> getReachableDestinations() {
    return reachableDestinations;
  }

  /**
   * @return Boolean
   */
  @JsonProperty("authenticatable")
  @Override
  public Boolean isAuthenticatable() {
    return authenticatable;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#getId() id} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withId(HealthcareActorId value) {
    if (this.id == value) return this;
    return new InputContact(value, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#getProfileId() profileId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for profileId
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withProfileId(HealthcareProfileId value) {
    if (this.profileId == value) return this;
    return new InputContact(this.id, value, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Contact#getEntityId() entityId} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for entityId
   * @return A modified copy of {@code this} object
   */
  public final InputContact withEntityId(HealthcareEntityId value) {
    var newValue = Objects.requireNonNull(value, "entityId");
    if (this.entityId == newValue) return this;
    return new InputContact(this.id, this.profileId, newValue, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Contact#getEntityId() entityId} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for entityId
   * @return A modified copy of {@code this} object
   */
  public final InputContact withEntityId(Optional<? extends HealthcareEntityId> optional) {
    var value = optional.orElse(null);
    if (this.entityId == value) return this;
    return new InputContact(this.id, this.profileId, value, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#getLabel() label} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for label
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withLabel(String value) {
    if (Objects.equals(this.label, value)) return this;
    return new InputContact(this.id, this.profileId, this.entityId, value, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#getSummary() summary} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for summary
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withSummary(String value) {
    if (Objects.equals(this.summary, value)) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, value, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#getType() type} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for type
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withType(ContactType value) {
    if (this.type == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, value, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Contact#getCaregiver() caregiver} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for caregiver
   * @return A modified copy of {@code this} object
   */
  public final InputContact withCaregiver(Caregiver value) {
    var newValue = Objects.requireNonNull(value, "caregiver");
    if (this.caregiver == newValue) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, newValue, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Contact#getCaregiver() caregiver} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for caregiver
   * @return A modified copy of {@code this} object
   */
  public final InputContact withCaregiver(Optional<? extends Caregiver> optional) {
    var value = optional.orElse(null);
    if (this.caregiver == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, value, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Contact#getOrganization() organization} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for organization
   * @return A modified copy of {@code this} object
   */
  public final InputContact withOrganization(Organization value) {
    var newValue = Objects.requireNonNull(value, "organization");
    if (this.organization == newValue) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, newValue, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Contact#getOrganization() organization} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for organization
   * @return A modified copy of {@code this} object
   */
  public final InputContact withOrganization(Optional<? extends Organization> optional) {
    var value = optional.orElse(null);
    if (this.organization == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, value, this.department, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Contact#getDepartment() department} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for department
   * @return A modified copy of {@code this} object
   */
  public final InputContact withDepartment(Department value) {
    var newValue = Objects.requireNonNull(value, "department");
    if (this.department == newValue) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, newValue, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Contact#getDepartment() department} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for department
   * @return A modified copy of {@code this} object
   */
  public final InputContact withDepartment(Optional<? extends Department> optional) {
    var value = optional.orElse(null);
    if (this.department == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, value, this.campus, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Contact#getCampus() campus} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for campus
   * @return A modified copy of {@code this} object
   */
  public final InputContact withCampus(Campus value) {
    var newValue = Objects.requireNonNull(value, "campus");
    if (this.campus == newValue) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, newValue, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Contact#getCampus() campus} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for campus
   * @return A modified copy of {@code this} object
   */
  public final InputContact withCampus(Optional<? extends Campus> optional) {
    var value = optional.orElse(null);
    if (this.campus == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, value, this.details, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#getDetails() details} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for details
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withDetails(DetailsSummary value) {
    if (this.details == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, value, this.address, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Contact#getAddress() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for address
   * @return A modified copy of {@code this} object
   */
  public final InputContact withAddress(Address value) {
    var newValue = Objects.requireNonNull(value, "address");
    if (this.address == newValue) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, newValue, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Contact#getAddress() address} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final InputContact withAddress(Optional<? extends Address> optional) {
    var value = optional.orElse(null);
    if (this.address == value) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, value, this.reachableDestinations, this.authenticatable);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Contact#getReachableDestinations() reachableDestinations}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputContact withReachableDestinations(String... elements) {
    var newValue = createUnmodifiableSet(createSafeList(Arrays.asList(elements), false, false));
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, newValue, this.authenticatable);
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link Contact#getReachableDestinations() reachableDestinations}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of reachableDestinations elements to set
   * @return A modified copy of {@code this} object
   */
  public final InputContact withReachableDestinations(Iterable<String> elements) {
    if (this.reachableDestinations == elements) return this;
    var newValue = createUnmodifiableSet(createSafeList(elements, false, false));
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, newValue, this.authenticatable);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Contact#isAuthenticatable() authenticatable} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for authenticatable
   * @return A modified copy of the {@code this} object
   */
  public final InputContact withAuthenticatable(Boolean value) {
    if (Objects.equals(this.authenticatable, value)) return this;
    return new InputContact(this.id, this.profileId, this.entityId, this.label, this.summary, this.type, this.caregiver, this.organization, this.department, this.campus, this.details, this.address, this.reachableDestinations, value);
  }

  /**
   * This instance is equal to all instances of {@code InputContact} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof InputContact
        && equalsByValue((InputContact) another);
  }

  private boolean equalsByValue(InputContact another) {
    return Objects.equals(id, another.id)
        && Objects.equals(profileId, another.profileId)
        && Objects.equals(entityId, another.entityId)
        && Objects.equals(label, another.label)
        && Objects.equals(summary, another.summary)
        && Objects.equals(type, another.type)
        && Objects.equals(caregiver, another.caregiver)
        && Objects.equals(organization, another.organization)
        && Objects.equals(department, another.department)
        && Objects.equals(campus, another.campus)
        && Objects.equals(details, another.details)
        && Objects.equals(address, another.address)
        && reachableDestinations.equals(another.reachableDestinations)
        && Objects.equals(authenticatable, another.authenticatable);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code profileId}, {@code entityId}, {@code label}, {@code summary}, {@code type}, {@code caregiver}, {@code organization}, {@code department}, {@code campus}, {@code details}, {@code address}, {@code reachableDestinations}, {@code authenticatable}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(profileId);
    h += (h << 5) + Objects.hashCode(entityId);
    h += (h << 5) + Objects.hashCode(label);
    h += (h << 5) + Objects.hashCode(summary);
    h += (h << 5) + Objects.hashCode(type);
    h += (h << 5) + Objects.hashCode(caregiver);
    h += (h << 5) + Objects.hashCode(organization);
    h += (h << 5) + Objects.hashCode(department);
    h += (h << 5) + Objects.hashCode(campus);
    h += (h << 5) + Objects.hashCode(details);
    h += (h << 5) + Objects.hashCode(address);
    h += (h << 5) + reachableDestinations.hashCode();
    h += (h << 5) + Objects.hashCode(authenticatable);
    return h;
  }

  /**
   * Prints the immutable value {@code InputContact} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    var builder = new StringBuilder("Contact{");
    if (id != null) {
      builder.append("id=").append(id);
    }
    if (profileId != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("profileId=").append(profileId);
    }
    if (entityId != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("entityId=").append(entityId);
    }
    if (label != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("label=").append(label);
    }
    if (summary != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("summary=").append(summary);
    }
    if (type != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("type=").append(type);
    }
    if (caregiver != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("caregiver=").append(caregiver);
    }
    if (organization != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("organization=").append(organization);
    }
    if (department != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("department=").append(department);
    }
    if (campus != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("campus=").append(campus);
    }
    if (details != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("details=").append(details);
    }
    if (address != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("address=").append(address);
    }
    if (builder.length() > 8) builder.append(", ");
    builder.append("reachableDestinations=").append(reachableDestinations);
    if (authenticatable != null) {
      builder.append(", ");
      builder.append("authenticatable=").append(authenticatable);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Contact", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  static final class Json implements Contact {
    @JsonIgnore @Nullable HealthcareActorId _id;
    @JsonIgnore @Nullable HealthcareProfileId _profileId;
    @JsonIgnore @Nullable Optional<HealthcareEntityId> _entityId = Optional.empty();
    @JsonIgnore @Nullable String _label;
    @JsonIgnore @Nullable String _summary;
    @JsonIgnore @Nullable ContactType _type;
    @JsonIgnore @Nullable Optional<Caregiver> _caregiver = Optional.empty();
    @JsonIgnore @Nullable Optional<Organization> _organization = Optional.empty();
    @JsonIgnore @Nullable Optional<Department> _department = Optional.empty();
    @JsonIgnore @Nullable Optional<Campus> _campus = Optional.empty();
    @JsonIgnore @Nullable DetailsSummary _details;
    @JsonIgnore @Nullable Optional<Address> _address = Optional.empty();
    @JsonIgnore @Nullable Set<String> _reachableDestinations = Collections.emptySet();
    @JsonIgnore @Nullable Boolean _authenticatable;
  
    @JsonProperty("id")
    public void setId(HealthcareActorId id) {
      this._id = id;
    }
    
  
    @JsonProperty("profileId")
    public void setProfileId(HealthcareProfileId profileId) {
      this._profileId = profileId;
    }
    
  
    @JsonProperty("entityId")
    public void setEntityId(Optional<HealthcareEntityId> entityId) {
      this._entityId = entityId;
    }
    
  
    @JsonProperty("label")
    public void setLabel(String label) {
      this._label = label;
    }
    
  
    @JsonProperty("summary")
    public void setSummary(String summary) {
      this._summary = summary;
    }
    
  
    @JsonProperty("type")
    public void setType(ContactType type) {
      this._type = type;
    }
    
  
    @JsonProperty("caregiver")
    public void setCaregiver(Optional<Caregiver> caregiver) {
      this._caregiver = caregiver;
    }
    
  
    @JsonProperty("organization")
    public void setOrganization(Optional<Organization> organization) {
      this._organization = organization;
    }
    
  
    @JsonProperty("department")
    public void setDepartment(Optional<Department> department) {
      this._department = department;
    }
    
  
    @JsonProperty("campus")
    public void setCampus(Optional<Campus> campus) {
      this._campus = campus;
    }
    
  
    @JsonProperty("details")
    public void setDetails(DetailsSummary details) {
      this._details = details;
    }
    
  
    @JsonProperty("address")
    public void setAddress(Optional<Address> address) {
      this._address = address;
    }
    
  
    @JsonProperty("reachableDestinations")
    public void setReachableDestinations(Set<String> reachableDestinations) {
      this._reachableDestinations = reachableDestinations;
    }
    
  
    @JsonProperty("authenticatable")
    public void setAuthenticatable(Boolean authenticatable) {
      this._authenticatable = authenticatable;
    }
    
  
  
    @Override
    public HealthcareActorId getId() { throw new UnsupportedOperationException(); }
  
    @Override
    public HealthcareProfileId getProfileId() { throw new UnsupportedOperationException(); }
  
    @Override
    public Optional<HealthcareEntityId> getEntityId() { throw new UnsupportedOperationException(); }
  
    @Override
    public String getLabel() { throw new UnsupportedOperationException(); }
  
    @Override
    public String getSummary() { throw new UnsupportedOperationException(); }
  
    @Override
    public ContactType getType() { throw new UnsupportedOperationException(); }
  
    @Override
    public Optional<Caregiver> getCaregiver() { throw new UnsupportedOperationException(); }
  
    @Override
    public Optional<Organization> getOrganization() { throw new UnsupportedOperationException(); }
  
    @Override
    public Optional<Department> getDepartment() { throw new UnsupportedOperationException(); }
  
    @Override
    public Optional<Campus> getCampus() { throw new UnsupportedOperationException(); }
  
    @Override
    public DetailsSummary getDetails() { throw new UnsupportedOperationException(); }
  
    @Override
    public Optional<Address> getAddress() { throw new UnsupportedOperationException(); }
  
    @Override
    public Set<String> getReachableDestinations() { throw new UnsupportedOperationException(); }
  
    @Override
    public Boolean isAuthenticatable() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static InputContact fromJson(Json json) {
    var builder = builder();
    if (json._id != null) {
      builder.id(json._id);
    }
    if (json._profileId != null) {
      builder.profileId(json._profileId);
    }
    if (json._entityId != null) {
      builder.entityId(json._entityId);
    }
    if (json._label != null) {
      builder.label(json._label);
    }
    if (json._summary != null) {
      builder.summary(json._summary);
    }
    if (json._type != null) {
      builder.type(json._type);
    }
    if (json._caregiver != null) {
      builder.caregiver(json._caregiver);
    }
    if (json._organization != null) {
      builder.organization(json._organization);
    }
    if (json._department != null) {
      builder.department(json._department);
    }
    if (json._campus != null) {
      builder.campus(json._campus);
    }
    if (json._details != null) {
      builder.details(json._details);
    }
    if (json._address != null) {
      builder.address(json._address);
    }
    if (json._reachableDestinations != null) {
      builder.addAllReachableDestinations(json._reachableDestinations);
    }
    if (json._authenticatable != null) {
      builder.authenticatable(json._authenticatable);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Contact} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Contact instance
   */
  public static InputContact copyOf(Contact instance) {
    if (instance instanceof InputContact) {
      return (InputContact) instance;
    }
    return InputContact.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link InputContact InputContact}.
   * <pre>
   * var inputContact = InputContact.builder()
   *    .id(...) // required {@link Contact#getId() id}
   *    .profileId(...) // required {@link Contact#getProfileId() profileId}
   *    .entityId(...) // optional {@link Contact#getEntityId() entityId}
   *    .label(...) // required {@link Contact#getLabel() label}
   *    .summary(...) // required {@link Contact#getSummary() summary}
   *    .type(...) // required {@link Contact#getType() type}
   *    .caregiver(...) // optional {@link Contact#getCaregiver() caregiver}
   *    .organization(...) // optional {@link Contact#getOrganization() organization}
   *    .department(...) // optional {@link Contact#getDepartment() department}
   *    .campus(...) // optional {@link Contact#getCampus() campus}
   *    .details(...) // required {@link Contact#getDetails() details}
   *    .address(...) // optional {@link Contact#getAddress() address}
   *    .addReachableDestinations|addAllReachableDestinations(String) // {@link Contact#getReachableDestinations() reachableDestinations} elements
   *    .authenticatable(...) // required {@link Contact#isAuthenticatable() authenticatable}
   *    .build();
   * </pre>
   * @return A new InputContact builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link InputContact InputContact}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Contact", generator = "Immutables")
  public static final class Builder {
    private @Nullable HealthcareActorId id;
    private @Nullable HealthcareProfileId profileId;
    private @Nullable HealthcareEntityId entityId;
    private @Nullable String label;
    private @Nullable String summary;
    private @Nullable ContactType type;
    private @Nullable Caregiver caregiver;
    private @Nullable Organization organization;
    private @Nullable Department department;
    private @Nullable Campus campus;
    private @Nullable DetailsSummary details;
    private @Nullable Address address;
    private List<String> reachableDestinations = new ArrayList<>();
    private @Nullable Boolean authenticatable;

    private Builder() {
      //Keep Empty
    }

    /**
     * Fill a builder with attribute values from the provided {@code Contact} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * Collection elements and entries will be added, not replaced.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Contact instance) {
      Objects.requireNonNull(instance, "instance");
      var idValue = instance.getId();
      if (idValue != null) {
        id(idValue);
      }
      var profileIdValue = instance.getProfileId();
      if (profileIdValue != null) {
        profileId(profileIdValue);
      }
      var entityIdOptional = instance.getEntityId();
      if (entityIdOptional.isPresent()) {
        entityId(entityIdOptional);
      }
      var labelValue = instance.getLabel();
      if (labelValue != null) {
        label(labelValue);
      }
      var summaryValue = instance.getSummary();
      if (summaryValue != null) {
        summary(summaryValue);
      }
      var typeValue = instance.getType();
      if (typeValue != null) {
        type(typeValue);
      }
      var caregiverOptional = instance.getCaregiver();
      if (caregiverOptional.isPresent()) {
        caregiver(caregiverOptional);
      }
      var organizationOptional = instance.getOrganization();
      if (organizationOptional.isPresent()) {
        organization(organizationOptional);
      }
      var departmentOptional = instance.getDepartment();
      if (departmentOptional.isPresent()) {
        department(departmentOptional);
      }
      var campusOptional = instance.getCampus();
      if (campusOptional.isPresent()) {
        campus(campusOptional);
      }
      var detailsValue = instance.getDetails();
      if (detailsValue != null) {
        details(detailsValue);
      }
      var addressOptional = instance.getAddress();
      if (addressOptional.isPresent()) {
        address(addressOptional);
      }
      addAllReachableDestinations(instance.getReachableDestinations());
      var authenticatableValue = instance.isAuthenticatable();
      if (authenticatableValue != null) {
        authenticatable(authenticatableValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Contact#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(HealthcareActorId id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the value for the {@link Contact#getProfileId() profileId} attribute.
     * @param profileId The value for profileId 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("profileId")
    @CanIgnoreReturnValue 
    public final Builder profileId(HealthcareProfileId profileId) {
      this.profileId = profileId;
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getEntityId() entityId} to entityId.
     * The given value must not be {@code null}.
     * @param entityId The value for entityId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder entityId(HealthcareEntityId entityId) {
      this.entityId = Objects.requireNonNull(entityId, "entityId");
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getEntityId() entityId} to entityId.
     * @param entityId The optional value for entityId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("entityId")
    @CanIgnoreReturnValue 
    public final Builder entityId(Optional<? extends HealthcareEntityId> entityId) {
      this.entityId = entityId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Contact#getLabel() label} attribute.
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
     * Initializes the value for the {@link Contact#getSummary() summary} attribute.
     * @param summary The value for summary 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("summary")
    @CanIgnoreReturnValue 
    public final Builder summary(String summary) {
      this.summary = summary;
      return this;
    }

    /**
     * Initializes the value for the {@link Contact#getType() type} attribute.
     * @param type The value for type 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("type")
    @CanIgnoreReturnValue 
    public final Builder type(ContactType type) {
      this.type = type;
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getCaregiver() caregiver} to caregiver.
     * The given value must not be {@code null}.
     * @param caregiver The value for caregiver
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder caregiver(Caregiver caregiver) {
      this.caregiver = Objects.requireNonNull(caregiver, "caregiver");
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getCaregiver() caregiver} to caregiver.
     * @param caregiver The optional value for caregiver
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("caregiver")
    @CanIgnoreReturnValue 
    public final Builder caregiver(Optional<? extends Caregiver> caregiver) {
      this.caregiver = caregiver.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getOrganization() organization} to organization.
     * The given value must not be {@code null}.
     * @param organization The value for organization
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder organization(Organization organization) {
      this.organization = Objects.requireNonNull(organization, "organization");
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getOrganization() organization} to organization.
     * @param organization The optional value for organization
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("organization")
    @CanIgnoreReturnValue 
    public final Builder organization(Optional<? extends Organization> organization) {
      this.organization = organization.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getDepartment() department} to department.
     * The given value must not be {@code null}.
     * @param department The value for department
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder department(Department department) {
      this.department = Objects.requireNonNull(department, "department");
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getDepartment() department} to department.
     * @param department The optional value for department
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("department")
    @CanIgnoreReturnValue 
    public final Builder department(Optional<? extends Department> department) {
      this.department = department.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getCampus() campus} to campus.
     * The given value must not be {@code null}.
     * @param campus The value for campus
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder campus(Campus campus) {
      this.campus = Objects.requireNonNull(campus, "campus");
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getCampus() campus} to campus.
     * @param campus The optional value for campus
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("campus")
    @CanIgnoreReturnValue 
    public final Builder campus(Optional<? extends Campus> campus) {
      this.campus = campus.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Contact#getDetails() details} attribute.
     * @param details The value for details 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("details")
    @CanIgnoreReturnValue 
    public final Builder details(DetailsSummary details) {
      this.details = details;
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getAddress() address} to address.
     * The given value must not be {@code null}.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(Address address) {
      this.address = Objects.requireNonNull(address, "address");
      return this;
    }

    /**
     * Initializes the optional value {@link Contact#getAddress() address} to address.
     * @param address The optional value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("address")
    @CanIgnoreReturnValue 
    public final Builder address(Optional<? extends Address> address) {
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Adds one element to {@link Contact#getReachableDestinations() reachableDestinations} set.
     * @param element A reachableDestinations element
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addReachableDestination(@Nullable String element) {
      this.reachableDestinations.add(element);
      return this;
    }

    /**
     * Adds elements to {@link Contact#getReachableDestinations() reachableDestinations} set.
     * @param elements An array of reachableDestinations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addReachableDestinations(String... elements) {
      for (var element : elements) {
        this.reachableDestinations.add(element);
      }
      return this;
    }

    /**
     * Sets or replaces all elements for {@link Contact#getReachableDestinations() reachableDestinations} set.
     * @param elements An iterable of reachableDestinations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("reachableDestinations")
    @CanIgnoreReturnValue 
    public final Builder reachableDestinations(Iterable<String> elements) {
      this.reachableDestinations.clear();
      return addAllReachableDestinations(elements);
    }

    /**
     * Adds elements to {@link Contact#getReachableDestinations() reachableDestinations} set.
     * @param elements An iterable of reachableDestinations elements
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder addAllReachableDestinations(Iterable<String> elements) {
      for (var element : elements) {
        this.reachableDestinations.add(element);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Contact#isAuthenticatable() authenticatable} attribute.
     * @param authenticatable The value for authenticatable 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("authenticatable")
    @CanIgnoreReturnValue 
    public final Builder authenticatable(Boolean authenticatable) {
      this.authenticatable = authenticatable;
      return this;
    }

    /**
     * Builds a new {@link InputContact InputContact}.
     * @return An immutable instance of Contact
     */
    public InputContact build() {
      return new InputContact(id, profileId, entityId, label, summary, type, caregiver, organization, department, campus, details, address, createUnmodifiableSet(reachableDestinations), authenticatable);
    }
  }

  private static <T> List<T> createSafeList(Iterable<? extends T> iterable, boolean checkNulls, boolean skipNulls) {
    ArrayList<T> list;
    if (iterable instanceof Collection<?>) {
      int size = ((Collection<?>) iterable).size();
      if (size == 0) return Collections.emptyList();
      list = new ArrayList<>(size);
    } else {
      list = new ArrayList<>();
    }
    for (T element : iterable) {
      if (skipNulls && element == null) continue;
      if (checkNulls) Objects.requireNonNull(element, "element");
      list.add(element);
    }
    return list;
  }

  private static <T> Set<T> createUnmodifiableSet(List<? extends T> list) {
    switch(list.size()) {
    case 0:
      return Collections.emptySet();
    case 1:
      return Collections.singleton(list.get(0));
    default:
      Set<T> set = new LinkedHashSet<>(list.size() * 4 / 3 + 1);
      set.addAll(list);
      return Collections.unmodifiableSet(set);
    }
  }
}
