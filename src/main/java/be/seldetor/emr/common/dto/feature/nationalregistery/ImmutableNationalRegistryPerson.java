package be.seldetor.emr.common.dto.feature.nationalregistery;

import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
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
 * Immutable implementation of {@link NationalRegistryPerson}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNationalRegistryPerson.builder()}.
 */
@Generated(from = "NationalRegistryPerson", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableNationalRegistryPerson implements NationalRegistryPerson {
  private final String ssin;
  private final String lastName;
  private final String firstName;
  private final String dateOfBirth;
  private final String birthPlace;
  private final String birthCountryIsoCode;
  private final @Nullable Gender gender;
  private final boolean deceased;
  private final NationalRegistryAddress address;

  private ImmutableNationalRegistryPerson(
      String ssin,
      String lastName,
      String firstName,
      String dateOfBirth,
      String birthPlace,
      String birthCountryIsoCode,
      @Nullable Gender gender,
      boolean deceased,
      NationalRegistryAddress address) {
    this.ssin = ssin;
    this.lastName = lastName;
    this.firstName = firstName;
    this.dateOfBirth = dateOfBirth;
    this.birthPlace = birthPlace;
    this.birthCountryIsoCode = birthCountryIsoCode;
    this.gender = gender;
    this.deceased = deceased;
    this.address = address;
  }

  /**
   * @return the patient's 'Social Security Identification Number'
   */
  @JsonProperty("ssin")
  @Override
  public String getSsin() {
    return ssin;
  }

  /**
   * @return the patient's last name
   */
  @JsonProperty("lastName")
  @Override
  public String getLastName() {
    return lastName;
  }

  /**
   * @return the patient's first name
   */
  @JsonProperty("firstName")
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return the patient's date of birth as a String
   */
  @JsonProperty("dateOfBirth")
  @Override
  public String getDateOfBirth() {
    return dateOfBirth;
  }

  /**
   * @return the patient's place of birth
   */
  @JsonProperty("birthPlace")
  @Override
  public String getBirthPlace() {
    return birthPlace;
  }

  /**
   * @return the patient's birth country code
   */
  @JsonProperty("birthCountryIsoCode")
  @Override
  public String getBirthCountryIsoCode() {
    return birthCountryIsoCode;
  }

  /**
   * @return the patient's Gender
   */
  @JsonProperty("gender")
  @Override
  public Optional<Gender> getGender() {
    return Optional.ofNullable(gender);
  }

  /**
   * @return Whether the patient is deceased or not.
   */
  @JsonProperty("deceased")
  @Override
  public boolean isDeceased() {
    return deceased;
  }

  /**
   * @return the patient's address
   */
  @JsonProperty("address")
  @Override
  public NationalRegistryAddress getAddress() {
    return address;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getSsin() ssin} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withSsin(String value) {
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableNationalRegistryPerson(
        value,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        this.gender,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getLastName() lastName} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withLastName(String value) {
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        value,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        this.gender,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getFirstName() firstName} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withFirstName(String value) {
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        value,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        this.gender,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getDateOfBirth() dateOfBirth} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for dateOfBirth
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withDateOfBirth(String value) {
    if (Objects.equals(this.dateOfBirth, value)) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        value,
        this.birthPlace,
        this.birthCountryIsoCode,
        this.gender,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getBirthPlace() birthPlace} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for birthPlace
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withBirthPlace(String value) {
    if (Objects.equals(this.birthPlace, value)) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        value,
        this.birthCountryIsoCode,
        this.gender,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getBirthCountryIsoCode() birthCountryIsoCode} attribute.
   * An equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for birthCountryIsoCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withBirthCountryIsoCode(String value) {
    if (Objects.equals(this.birthCountryIsoCode, value)) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        value,
        this.gender,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getGender() gender} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for gender
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withGender(Gender value) {
    @Nullable Gender newValue = Objects.requireNonNull(value, "gender");
    if (this.gender == newValue) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        newValue,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link NationalRegistryPerson#getGender() gender} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   *
   * @param optional A value for gender
   * @return A modified copy of {@code this} object
   */
  public final ImmutableNationalRegistryPerson withGender(Optional<? extends Gender> optional) {
    @Nullable Gender value = optional.orElse(null);
    if (this.gender == value) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        value,
        this.deceased,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#isDeceased() deceased} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for deceased
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withDeceased(boolean value) {
    if (this.deceased == value) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        this.gender,
        value,
        this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryPerson#getAddress() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   *
   * @param value A new value for address
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryPerson withAddress(NationalRegistryAddress value) {
    if (this.address == value) return this;
    return new ImmutableNationalRegistryPerson(
        this.ssin,
        this.lastName,
        this.firstName,
        this.dateOfBirth,
        this.birthPlace,
        this.birthCountryIsoCode,
        this.gender,
        this.deceased,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNationalRegistryPerson} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNationalRegistryPerson
        && equalTo(0, (ImmutableNationalRegistryPerson) another);
  }

  private boolean equalTo(int synthetic, ImmutableNationalRegistryPerson another) {
    return Objects.equals(ssin, another.ssin)
        && Objects.equals(lastName, another.lastName)
        && Objects.equals(firstName, another.firstName)
        && Objects.equals(dateOfBirth, another.dateOfBirth)
        && Objects.equals(birthPlace, another.birthPlace)
        && Objects.equals(birthCountryIsoCode, another.birthCountryIsoCode)
        && Objects.equals(gender, another.gender)
        && deceased == another.deceased
        && Objects.equals(address, another.address);
  }

  /**
   * Computes a hash code from attributes: {@code ssin}, {@code lastName}, {@code firstName}, {@code dateOfBirth}, {@code birthPlace}, {@code birthCountryIsoCode}, {@code gender}, {@code deceased}, {@code address}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(ssin);
    h += (h << 5) + Objects.hashCode(lastName);
    h += (h << 5) + Objects.hashCode(firstName);
    h += (h << 5) + Objects.hashCode(dateOfBirth);
    h += (h << 5) + Objects.hashCode(birthPlace);
    h += (h << 5) + Objects.hashCode(birthCountryIsoCode);
    h += (h << 5) + Objects.hashCode(gender);
    h += (h << 5) + Boolean.hashCode(deceased);
    h += (h << 5) + Objects.hashCode(address);
    return h;
  }

  /**
   * Prints the immutable value {@code NationalRegistryPerson} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("NationalRegistryPerson{");
    if (ssin != null) {
      builder.append("ssin=").append(ssin);
    }
    if (lastName != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("lastName=").append(lastName);
    }
    if (firstName != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("firstName=").append(firstName);
    }
    if (dateOfBirth != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("dateOfBirth=").append(dateOfBirth);
    }
    if (birthPlace != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("birthPlace=").append(birthPlace);
    }
    if (birthCountryIsoCode != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("birthCountryIsoCode=").append(birthCountryIsoCode);
    }
    if (gender != null) {
      if (builder.length() > 23) builder.append(", ");
      builder.append("gender=").append(gender);
    }
    if (builder.length() > 23) builder.append(", ");
    builder.append("deceased=").append(deceased);
    if (address != null) {
      builder.append(", ");
      builder.append("address=").append(address);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "NationalRegistryPerson", generator = "Immutables")
  static final class Json implements NationalRegistryPerson {
    @Nullable String ssin;
    @Nullable String lastName;
    @Nullable String firstName;
    @Nullable String dateOfBirth;
    @Nullable String birthPlace;
    @Nullable String birthCountryIsoCode;
    @Nullable Optional<Gender> gender = Optional.empty();
    boolean deceased;
    boolean deceasedIsSet;
    @Nullable NationalRegistryAddress address;

    @JsonProperty("ssin")
    public void setSsin(String ssin) {
      this.ssin = ssin;
    }

    @JsonProperty("lastName")
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }

    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }

    @JsonProperty("dateOfBirth")
    public void setDateOfBirth(String dateOfBirth) {
      this.dateOfBirth = dateOfBirth;
    }

    @JsonProperty("birthPlace")
    public void setBirthPlace(String birthPlace) {
      this.birthPlace = birthPlace;
    }

    @JsonProperty("birthCountryIsoCode")
    public void setBirthCountryIsoCode(String birthCountryIsoCode) {
      this.birthCountryIsoCode = birthCountryIsoCode;
    }

    @JsonProperty("gender")
    public void setGender(Optional<Gender> gender) {
      this.gender = gender;
    }

    @JsonProperty("deceased")
    public void setDeceased(boolean deceased) {
      this.deceased = deceased;
      this.deceasedIsSet = true;
    }

    @JsonProperty("address")
    public void setAddress(NationalRegistryAddress address) {
      this.address = address;
    }

    @Override
    public String getSsin() { throw new UnsupportedOperationException(); }

    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }

    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }

    @Override
    public String getDateOfBirth() { throw new UnsupportedOperationException(); }

    @Override
    public String getBirthPlace() { throw new UnsupportedOperationException(); }

    @Override
    public String getBirthCountryIsoCode() { throw new UnsupportedOperationException(); }

    @Override
    public Optional<Gender> getGender() { throw new UnsupportedOperationException(); }

    @Override
    public boolean isDeceased() { throw new UnsupportedOperationException(); }

    @Override
    public NationalRegistryAddress getAddress() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableNationalRegistryPerson fromJson(Json json) {
    Builder builder = ImmutableNationalRegistryPerson.builder();
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.dateOfBirth != null) {
      builder.dateOfBirth(json.dateOfBirth);
    }
    if (json.birthPlace != null) {
      builder.birthPlace(json.birthPlace);
    }
    if (json.birthCountryIsoCode != null) {
      builder.birthCountryIsoCode(json.birthCountryIsoCode);
    }
    if (json.gender != null) {
      builder.gender(json.gender);
    }
    if (json.deceasedIsSet) {
      builder.deceased(json.deceased);
    }
    if (json.address != null) {
      builder.address(json.address);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NationalRegistryPerson} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NationalRegistryPerson instance
   */
  public static ImmutableNationalRegistryPerson copyOf(NationalRegistryPerson instance) {
    if (instance instanceof ImmutableNationalRegistryPerson) {
      return (ImmutableNationalRegistryPerson) instance;
    }
    return ImmutableNationalRegistryPerson.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNationalRegistryPerson ImmutableNationalRegistryPerson}.
   * <pre>
   * ImmutableNationalRegistryPerson.builder()
   *    .ssin(String) // {@link NationalRegistryPerson#getSsin() ssin}
   *    .lastName(String) // {@link NationalRegistryPerson#getLastName() lastName}
   *    .firstName(String) // {@link NationalRegistryPerson#getFirstName() firstName}
   *    .dateOfBirth(String) // {@link NationalRegistryPerson#getDateOfBirth() dateOfBirth}
   *    .birthPlace(String) // {@link NationalRegistryPerson#getBirthPlace() birthPlace}
   *    .birthCountryIsoCode(String) // {@link NationalRegistryPerson#getBirthCountryIsoCode() birthCountryIsoCode}
   *    .gender(be.seldetor.emr.common.enums.Gender | java.util.Optional[be.seldetor.emr.common.enums.Gender]) // {@link NationalRegistryPerson#getGender() gender}
   *    .deceased(boolean) // {@link NationalRegistryPerson#isDeceased() deceased}
   *    .address(be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryAddress) // {@link NationalRegistryPerson#getAddress() address}
   *    .build();
   * </pre>
   * @return A new ImmutableNationalRegistryPerson builder
   */
  public static ImmutableNationalRegistryPerson.Builder builder() {
    return new ImmutableNationalRegistryPerson.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNationalRegistryPerson ImmutableNationalRegistryPerson}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "NationalRegistryPerson", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String ssin;
    private @Nullable String lastName;
    private @Nullable String firstName;
    private @Nullable String dateOfBirth;
    private @Nullable String birthPlace;
    private @Nullable String birthCountryIsoCode;
    private @Nullable Gender gender;
    private boolean deceased;
    private @Nullable NationalRegistryAddress address;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NationalRegistryPerson} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(NationalRegistryPerson instance) {
      Objects.requireNonNull(instance, "instance");
      String ssinValue = instance.getSsin();
      if (ssinValue != null) {
        ssin(ssinValue);
      }
      String lastNameValue = instance.getLastName();
      if (lastNameValue != null) {
        lastName(lastNameValue);
      }
      String firstNameValue = instance.getFirstName();
      if (firstNameValue != null) {
        firstName(firstNameValue);
      }
      String dateOfBirthValue = instance.getDateOfBirth();
      if (dateOfBirthValue != null) {
        dateOfBirth(dateOfBirthValue);
      }
      String birthPlaceValue = instance.getBirthPlace();
      if (birthPlaceValue != null) {
        birthPlace(birthPlaceValue);
      }
      String birthCountryIsoCodeValue = instance.getBirthCountryIsoCode();
      if (birthCountryIsoCodeValue != null) {
        birthCountryIsoCode(birthCountryIsoCodeValue);
      }
      Optional<Gender> genderOptional = instance.getGender();
      if (genderOptional.isPresent()) {
        gender(genderOptional);
      }
      deceased(instance.isDeceased());
      NationalRegistryAddress addressValue = instance.getAddress();
      if (addressValue != null) {
        address(addressValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#getSsin() ssin} attribute.
     * @param ssin The value for ssin 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ssin")
    @CanIgnoreReturnValue 
    public final Builder ssin(String ssin) {
      this.ssin = ssin;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#getLastName() lastName} attribute.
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
     * Initializes the value for the {@link NationalRegistryPerson#getFirstName() firstName} attribute.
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
     * Initializes the value for the {@link NationalRegistryPerson#getDateOfBirth() dateOfBirth} attribute.
     * @param dateOfBirth The value for dateOfBirth 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("dateOfBirth")
    @CanIgnoreReturnValue 
    public final Builder dateOfBirth(String dateOfBirth) {
      this.dateOfBirth = dateOfBirth;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#getBirthPlace() birthPlace} attribute.
     * @param birthPlace The value for birthPlace 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthPlace")
    @CanIgnoreReturnValue 
    public final Builder birthPlace(String birthPlace) {
      this.birthPlace = birthPlace;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#getBirthCountryIsoCode() birthCountryIsoCode} attribute.
     * @param birthCountryIsoCode The value for birthCountryIsoCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthCountryIsoCode")
    @CanIgnoreReturnValue 
    public final Builder birthCountryIsoCode(String birthCountryIsoCode) {
      this.birthCountryIsoCode = birthCountryIsoCode;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#getGender() gender} attribute.
     * @param gender The value for gender 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder gender(Gender gender) {
      this.gender = Objects.requireNonNull(gender, "gender");
      return this;
    }

    /**
     * Initializes the optional value {@link NationalRegistryPerson#getGender() gender} to gender.
     * @param gender The value for gender
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("gender")
    @CanIgnoreReturnValue 
    public final Builder gender(Optional<? extends Gender> gender) {
      this.gender = gender.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#isDeceased() deceased} attribute.
     * @param deceased The value for deceased 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("deceased")
    @CanIgnoreReturnValue 
    public final Builder deceased(boolean deceased) {
      this.deceased = deceased;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryPerson#getAddress() address} attribute.
     * @param address The value for address 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("address")
    @CanIgnoreReturnValue 
    public final Builder address(NationalRegistryAddress address) {
      this.address = address;
      return this;
    }

    /**
     * Builds a new {@link ImmutableNationalRegistryPerson ImmutableNationalRegistryPerson}.
     * @return An immutable instance of NationalRegistryPerson
     */
    public ImmutableNationalRegistryPerson build() {
      return new ImmutableNationalRegistryPerson(
          ssin,
          lastName,
          firstName,
          dateOfBirth,
          birthPlace,
          birthCountryIsoCode,
          gender,
          deceased,
          address);
    }
  }
}
