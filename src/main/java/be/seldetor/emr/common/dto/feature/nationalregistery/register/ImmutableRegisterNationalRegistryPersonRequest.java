package be.seldetor.emr.common.dto.feature.nationalregistery.register;

import be.seldetor.emr.common.enums.Gender;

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

@Generated(from = "RegisterNationalRegistryPersonRequest", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableRegisterNationalRegistryPersonRequest implements RegisterNationalRegistryPersonRequest {
  private final String lastName;
  private final String firstName;
  private final String nationalityCountryCode;
  private final Gender gender;
  private final String birthDate;
  private final String birthYear;
  private final String birthMunicipality;
  private final String birthPostalCode;
  private final String birthCountryCode;
  private final String birthCountryName;
  private final String street;
  private final String houseNumber;
  private final String boxNumber;
  private final String postalCode;
  private final String municipality;
  private final String countryCode;
  private final MIDType mIDType;

  private ImmutableRegisterNationalRegistryPersonRequest(
      String lastName,
      String firstName,
      String nationalityCountryCode,
      Gender gender,
      String birthDate,
      String birthYear,
      String birthMunicipality,
      String birthPostalCode,
      String birthCountryCode,
      String birthCountryName,
      String street,
      String houseNumber,
      String boxNumber,
      String postalCode,
      String municipality,
      String countryCode,
      MIDType mIDType) {
    this.lastName = lastName;
    this.firstName = firstName;
    this.nationalityCountryCode = nationalityCountryCode;
    this.gender = gender;
    this.birthDate = birthDate;
    this.birthYear = birthYear;
    this.birthMunicipality = birthMunicipality;
    this.birthPostalCode = birthPostalCode;
    this.birthCountryCode = birthCountryCode;
    this.birthCountryName = birthCountryName;
    this.street = street;
    this.houseNumber = houseNumber;
    this.boxNumber = boxNumber;
    this.postalCode = postalCode;
    this.municipality = municipality;
    this.countryCode = countryCode;
    this.mIDType = mIDType;
  }

  @JsonProperty("lastName")
  @Override
  public String getLastName() {
    return lastName;
  }

  @JsonProperty("firstName")
  @Override
  public String getFirstName() {
    return firstName;
  }

  @JsonProperty("nationalityCountryCode")
  @Override
  public String getNationalityCountryCode() {
    return nationalityCountryCode;
  }

  @JsonProperty("gender")
  @Override
  public Gender getGender() {
    return gender;
  }

  /**
   * @return The value of the {@code birthDate} attribute
   */
  @JsonProperty("birthDate")
  @Override
  public String getBirthDate() {
    return birthDate;
  }

  @JsonProperty("birthYear")
  @Override
  public String getBirthYear() {
    return birthYear;
  }

  @JsonProperty("birthMunicipality")
  @Override
  public String getBirthMunicipality() {
    return birthMunicipality;
  }

  @JsonProperty("birthPostalCode")
  @Override
  public String getBirthPostalCode() {
    return birthPostalCode;
  }

  @JsonProperty("birthCountryCode")
  @Override
  public String getBirthCountryCode() {
    return birthCountryCode;
  }

  @JsonProperty("birthCountryName")
  @Override
  public String getBirthCountryName() {
    return birthCountryName;
  }

  @JsonProperty("street")
  @Override
  public String getStreet() {
    return street;
  }

  @JsonProperty("houseNumber")
  @Override
  public String getHouseNumber() {
    return houseNumber;
  }

  @JsonProperty("boxNumber")
  @Override
  public String getBoxNumber() {
    return boxNumber;
  }

  @JsonProperty("postalCode")
  @Override
  public String getPostalCode() {
    return postalCode;
  }

  @JsonProperty("municipality")
  @Override
  public String getMunicipality() {
    return municipality;
  }

  @JsonProperty("countryCode")
  @Override
  public String getCountryCode() {
    return countryCode;
  }

  @JsonProperty("mIDType")
  @Override
  public MIDType getMIDType() {
    return mIDType;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withLastName(String value) {
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        value,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withFirstName(String value) {
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        value,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getNationalityCountryCode() nationalityCountryCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for nationalityCountryCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withNationalityCountryCode(String value) {
    if (Objects.equals(this.nationalityCountryCode, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        value,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getGender() gender} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for gender
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withGender(Gender value) {
    if (this.gender == value) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        value,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBirthDate() birthDate} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthDate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBirthDate(String value) {
    if (Objects.equals(this.birthDate, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        value,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBirthYear() birthYear} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthYear
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBirthYear(String value) {
    if (Objects.equals(this.birthYear, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        value,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBirthMunicipality() birthMunicipality} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthMunicipality
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBirthMunicipality(String value) {
    if (Objects.equals(this.birthMunicipality, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        value,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBirthPostalCode() birthPostalCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthPostalCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBirthPostalCode(String value) {
    if (Objects.equals(this.birthPostalCode, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        value,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBirthCountryCode() birthCountryCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthCountryCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBirthCountryCode(String value) {
    if (Objects.equals(this.birthCountryCode, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        value,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBirthCountryName() birthCountryName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthCountryName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBirthCountryName(String value) {
    if (Objects.equals(this.birthCountryName, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        value,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getStreet() street} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for street
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withStreet(String value) {
    if (Objects.equals(this.street, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        value,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getHouseNumber() houseNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for houseNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withHouseNumber(String value) {
    if (Objects.equals(this.houseNumber, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        value,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getBoxNumber() boxNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for boxNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withBoxNumber(String value) {
    if (Objects.equals(this.boxNumber, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        value,
        this.postalCode,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getPostalCode() postalCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for postalCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withPostalCode(String value) {
    if (Objects.equals(this.postalCode, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        value,
        this.municipality,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getMunicipality() municipality} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for municipality
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withMunicipality(String value) {
    if (Objects.equals(this.municipality, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        value,
        this.countryCode,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getCountryCode() countryCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countryCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withCountryCode(String value) {
    if (Objects.equals(this.countryCode, value)) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        value,
        this.mIDType);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link RegisterNationalRegistryPersonRequest#getMIDType() mIDType} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for mIDType
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableRegisterNationalRegistryPersonRequest withMIDType(MIDType value) {
    if (this.mIDType == value) return this;
    return new ImmutableRegisterNationalRegistryPersonRequest(
        this.lastName,
        this.firstName,
        this.nationalityCountryCode,
        this.gender,
        this.birthDate,
        this.birthYear,
        this.birthMunicipality,
        this.birthPostalCode,
        this.birthCountryCode,
        this.birthCountryName,
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.countryCode,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableRegisterNationalRegistryPersonRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableRegisterNationalRegistryPersonRequest
        && equalTo(0, (ImmutableRegisterNationalRegistryPersonRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableRegisterNationalRegistryPersonRequest another) {
    return Objects.equals(lastName, another.lastName)
        && Objects.equals(firstName, another.firstName)
        && Objects.equals(nationalityCountryCode, another.nationalityCountryCode)
        && Objects.equals(gender, another.gender)
        && Objects.equals(birthDate, another.birthDate)
        && Objects.equals(birthYear, another.birthYear)
        && Objects.equals(birthMunicipality, another.birthMunicipality)
        && Objects.equals(birthPostalCode, another.birthPostalCode)
        && Objects.equals(birthCountryCode, another.birthCountryCode)
        && Objects.equals(birthCountryName, another.birthCountryName)
        && Objects.equals(street, another.street)
        && Objects.equals(houseNumber, another.houseNumber)
        && Objects.equals(boxNumber, another.boxNumber)
        && Objects.equals(postalCode, another.postalCode)
        && Objects.equals(municipality, another.municipality)
        && Objects.equals(countryCode, another.countryCode)
        && Objects.equals(mIDType, another.mIDType);
  }

  /**
   * Computes a hash code from attributes: {@code lastName}, {@code firstName}, {@code nationalityCountryCode}, {@code gender}, {@code birthDate}, {@code birthYear}, {@code birthMunicipality}, {@code birthPostalCode}, {@code birthCountryCode}, {@code birthCountryName}, {@code street}, {@code houseNumber}, {@code boxNumber}, {@code postalCode}, {@code municipality}, {@code countryCode}, {@code mIDType}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(lastName);
    h += (h << 5) + Objects.hashCode(firstName);
    h += (h << 5) + Objects.hashCode(nationalityCountryCode);
    h += (h << 5) + Objects.hashCode(gender);
    h += (h << 5) + Objects.hashCode(birthDate);
    h += (h << 5) + Objects.hashCode(birthYear);
    h += (h << 5) + Objects.hashCode(birthMunicipality);
    h += (h << 5) + Objects.hashCode(birthPostalCode);
    h += (h << 5) + Objects.hashCode(birthCountryCode);
    h += (h << 5) + Objects.hashCode(birthCountryName);
    h += (h << 5) + Objects.hashCode(street);
    h += (h << 5) + Objects.hashCode(houseNumber);
    h += (h << 5) + Objects.hashCode(boxNumber);
    h += (h << 5) + Objects.hashCode(postalCode);
    h += (h << 5) + Objects.hashCode(municipality);
    h += (h << 5) + Objects.hashCode(countryCode);
    h += (h << 5) + Objects.hashCode(mIDType);
    return h;
  }

  /**
   * Prints the immutable value {@code RegisterNationalRegistryPersonRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "RegisterNationalRegistryPersonRequest{"
        + "lastName=" + lastName
        + ", firstName=" + firstName
        + ", nationalityCountryCode=" + nationalityCountryCode
        + ", gender=" + gender
        + ", birthDate=" + birthDate
        + ", birthYear=" + birthYear
        + ", birthMunicipality=" + birthMunicipality
        + ", birthPostalCode=" + birthPostalCode
        + ", birthCountryCode=" + birthCountryCode
        + ", birthCountryName=" + birthCountryName
        + ", street=" + street
        + ", houseNumber=" + houseNumber
        + ", boxNumber=" + boxNumber
        + ", postalCode=" + postalCode
        + ", municipality=" + municipality
        + ", countryCode=" + countryCode
        + ", mIDType=" + mIDType
        + "}";
  }

  @Generated(from = "RegisterNationalRegistryPersonRequest", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements RegisterNationalRegistryPersonRequest {
    @Nullable String lastName;
    @Nullable String firstName;
    @Nullable String nationalityCountryCode;
    @Nullable Gender gender;
    @Nullable String birthDate;
    @Nullable String birthYear;
    @Nullable String birthMunicipality;
    @Nullable String birthPostalCode;
    @Nullable String birthCountryCode;
    @Nullable String birthCountryName;
    @Nullable String street;
    @Nullable String houseNumber;
    @Nullable String boxNumber;
    @Nullable String postalCode;
    @Nullable String municipality;
    @Nullable String countryCode;
    @Nullable MIDType mIDType;
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }
    @JsonProperty("nationalityCountryCode")
    public void setNationalityCountryCode(String nationalityCountryCode) {
      this.nationalityCountryCode = nationalityCountryCode;
    }
    @JsonProperty("gender")
    public void setGender(Gender gender) {
      this.gender = gender;
    }
    @JsonProperty("birthDate")
    public void setBirthDate(String birthDate) {
      this.birthDate = birthDate;
    }
    @JsonProperty("birthYear")
    public void setBirthYear(String birthYear) {
      this.birthYear = birthYear;
    }
    @JsonProperty("birthMunicipality")
    public void setBirthMunicipality(String birthMunicipality) {
      this.birthMunicipality = birthMunicipality;
    }
    @JsonProperty("birthPostalCode")
    public void setBirthPostalCode(String birthPostalCode) {
      this.birthPostalCode = birthPostalCode;
    }
    @JsonProperty("birthCountryCode")
    public void setBirthCountryCode(String birthCountryCode) {
      this.birthCountryCode = birthCountryCode;
    }
    @JsonProperty("birthCountryName")
    public void setBirthCountryName(String birthCountryName) {
      this.birthCountryName = birthCountryName;
    }
    @JsonProperty("street")
    public void setStreet(String street) {
      this.street = street;
    }
    @JsonProperty("houseNumber")
    public void setHouseNumber(String houseNumber) {
      this.houseNumber = houseNumber;
    }
    @JsonProperty("boxNumber")
    public void setBoxNumber(String boxNumber) {
      this.boxNumber = boxNumber;
    }
    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
      this.postalCode = postalCode;
    }
    @JsonProperty("municipality")
    public void setMunicipality(String municipality) {
      this.municipality = municipality;
    }
    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
    }
    @JsonProperty("mIDType")
    public void setMIDType(MIDType mIDType) {
      this.mIDType = mIDType;
    }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getNationalityCountryCode() { throw new UnsupportedOperationException(); }
    @Override
    public Gender getGender() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthDate() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthYear() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthMunicipality() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthPostalCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthCountryCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getBirthCountryName() { throw new UnsupportedOperationException(); }
    @Override
    public String getStreet() { throw new UnsupportedOperationException(); }
    @Override
    public String getHouseNumber() { throw new UnsupportedOperationException(); }
    @Override
    public String getBoxNumber() { throw new UnsupportedOperationException(); }
    @Override
    public String getPostalCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getMunicipality() { throw new UnsupportedOperationException(); }
    @Override
    public String getCountryCode() { throw new UnsupportedOperationException(); }
    @Override
    public MIDType getMIDType() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableRegisterNationalRegistryPersonRequest fromJson(Json json) {
    ImmutableRegisterNationalRegistryPersonRequest.Builder builder = ImmutableRegisterNationalRegistryPersonRequest.builder();
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.nationalityCountryCode != null) {
      builder.nationalityCountryCode(json.nationalityCountryCode);
    }
    if (json.gender != null) {
      builder.gender(json.gender);
    }
    if (json.birthDate != null) {
      builder.birthDate(json.birthDate);
    }
    if (json.birthYear != null) {
      builder.birthYear(json.birthYear);
    }
    if (json.birthMunicipality != null) {
      builder.birthMunicipality(json.birthMunicipality);
    }
    if (json.birthPostalCode != null) {
      builder.birthPostalCode(json.birthPostalCode);
    }
    if (json.birthCountryCode != null) {
      builder.birthCountryCode(json.birthCountryCode);
    }
    if (json.birthCountryName != null) {
      builder.birthCountryName(json.birthCountryName);
    }
    if (json.street != null) {
      builder.street(json.street);
    }
    if (json.houseNumber != null) {
      builder.houseNumber(json.houseNumber);
    }
    if (json.boxNumber != null) {
      builder.boxNumber(json.boxNumber);
    }
    if (json.postalCode != null) {
      builder.postalCode(json.postalCode);
    }
    if (json.municipality != null) {
      builder.municipality(json.municipality);
    }
    if (json.countryCode != null) {
      builder.countryCode(json.countryCode);
    }
    if (json.mIDType != null) {
      builder.mIDType(json.mIDType);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link RegisterNationalRegistryPersonRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable RegisterNationalRegistryPersonRequest instance
   */
  public static ImmutableRegisterNationalRegistryPersonRequest copyOf(RegisterNationalRegistryPersonRequest instance) {
    if (instance instanceof ImmutableRegisterNationalRegistryPersonRequest) {
      return (ImmutableRegisterNationalRegistryPersonRequest) instance;
    }
    return ImmutableRegisterNationalRegistryPersonRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableRegisterNationalRegistryPersonRequest ImmutableRegisterNationalRegistryPersonRequest}.
   * <pre>
   * ImmutableRegisterNationalRegistryPersonRequest.builder()
   *    .lastName(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getLastName() lastName}
   *    .firstName(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getFirstName() firstName}
   *    .nationalityCountryCode(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getNationalityCountryCode() nationalityCountryCode}
   *    .gender(be.seldetor.emr.common.enums.Gender | null) // nullable {@link RegisterNationalRegistryPersonRequest#getGender() gender}
   *    .birthDate(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBirthDate() birthDate}
   *    .birthYear(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBirthYear() birthYear}
   *    .birthMunicipality(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBirthMunicipality() birthMunicipality}
   *    .birthPostalCode(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBirthPostalCode() birthPostalCode}
   *    .birthCountryCode(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBirthCountryCode() birthCountryCode}
   *    .birthCountryName(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBirthCountryName() birthCountryName}
   *    .street(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getStreet() street}
   *    .houseNumber(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getHouseNumber() houseNumber}
   *    .boxNumber(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getBoxNumber() boxNumber}
   *    .postalCode(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getPostalCode() postalCode}
   *    .municipality(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getMunicipality() municipality}
   *    .countryCode(String | null) // nullable {@link RegisterNationalRegistryPersonRequest#getCountryCode() countryCode}
   *    .mIDType(be.seldetor.emr.common.dto.feature.nationalregistery.register.MIDType | null) // nullable {@link RegisterNationalRegistryPersonRequest#getMIDType() mIDType}
   *    .build();
   * </pre>
   * @return A new ImmutableRegisterNationalRegistryPersonRequest builder
   */
  public static ImmutableRegisterNationalRegistryPersonRequest.Builder builder() {
    return new ImmutableRegisterNationalRegistryPersonRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableRegisterNationalRegistryPersonRequest ImmutableRegisterNationalRegistryPersonRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "RegisterNationalRegistryPersonRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String lastName;
    private @Nullable String firstName;
    private @Nullable String nationalityCountryCode;
    private @Nullable Gender gender;
    private @Nullable String birthDate;
    private @Nullable String birthYear;
    private @Nullable String birthMunicipality;
    private @Nullable String birthPostalCode;
    private @Nullable String birthCountryCode;
    private @Nullable String birthCountryName;
    private @Nullable String street;
    private @Nullable String houseNumber;
    private @Nullable String boxNumber;
    private @Nullable String postalCode;
    private @Nullable String municipality;
    private @Nullable String countryCode;
    private @Nullable MIDType mIDType;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code RegisterNationalRegistryPersonRequest} instance.
     * Attribute values will be replaced with those from the given instance.
     * Null values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(RegisterNationalRegistryPersonRequest instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String lastNameValue = instance.getLastName();
      if (lastNameValue != null) {
        lastName(lastNameValue);
      }
      @Nullable String firstNameValue = instance.getFirstName();
      if (firstNameValue != null) {
        firstName(firstNameValue);
      }
      @Nullable String nationalityCountryCodeValue = instance.getNationalityCountryCode();
      if (nationalityCountryCodeValue != null) {
        nationalityCountryCode(nationalityCountryCodeValue);
      }
      @Nullable Gender genderValue = instance.getGender();
      if (genderValue != null) {
        gender(genderValue);
      }
      @Nullable String birthDateValue = instance.getBirthDate();
      if (birthDateValue != null) {
        birthDate(birthDateValue);
      }
      @Nullable String birthYearValue = instance.getBirthYear();
      if (birthYearValue != null) {
        birthYear(birthYearValue);
      }
      @Nullable String birthMunicipalityValue = instance.getBirthMunicipality();
      if (birthMunicipalityValue != null) {
        birthMunicipality(birthMunicipalityValue);
      }
      @Nullable String birthPostalCodeValue = instance.getBirthPostalCode();
      if (birthPostalCodeValue != null) {
        birthPostalCode(birthPostalCodeValue);
      }
      @Nullable String birthCountryCodeValue = instance.getBirthCountryCode();
      if (birthCountryCodeValue != null) {
        birthCountryCode(birthCountryCodeValue);
      }
      @Nullable String birthCountryNameValue = instance.getBirthCountryName();
      if (birthCountryNameValue != null) {
        birthCountryName(birthCountryNameValue);
      }
      @Nullable String streetValue = instance.getStreet();
      if (streetValue != null) {
        street(streetValue);
      }
      @Nullable String houseNumberValue = instance.getHouseNumber();
      if (houseNumberValue != null) {
        houseNumber(houseNumberValue);
      }
      @Nullable String boxNumberValue = instance.getBoxNumber();
      if (boxNumberValue != null) {
        boxNumber(boxNumberValue);
      }
      @Nullable String postalCodeValue = instance.getPostalCode();
      if (postalCodeValue != null) {
        postalCode(postalCodeValue);
      }
      @Nullable String municipalityValue = instance.getMunicipality();
      if (municipalityValue != null) {
        municipality(municipalityValue);
      }
      @Nullable String countryCodeValue = instance.getCountryCode();
      if (countryCodeValue != null) {
        countryCode(countryCodeValue);
      }
      @Nullable MIDType mIDTypeValue = instance.getMIDType();
      if (mIDTypeValue != null) {
        mIDType(mIDTypeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getLastName() lastName} attribute.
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
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getFirstName() firstName} attribute.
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
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getNationalityCountryCode() nationalityCountryCode} attribute.
     * @param nationalityCountryCode The value for nationalityCountryCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nationalityCountryCode")
    @CanIgnoreReturnValue 
    public final Builder nationalityCountryCode(String nationalityCountryCode) {
      this.nationalityCountryCode = nationalityCountryCode;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getGender() gender} attribute.
     * @param gender The value for gender
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("gender")
    @CanIgnoreReturnValue 
    public final Builder gender(Gender gender) {
      this.gender = gender;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBirthDate() birthDate} attribute.
     * @param birthDate The value for birthDate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthDate")
    @CanIgnoreReturnValue 
    public final Builder birthDate(String birthDate) {
      this.birthDate = birthDate;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBirthYear() birthYear} attribute.
     * @param birthYear The value for birthYear
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthYear")
    @CanIgnoreReturnValue 
    public final Builder birthYear(String birthYear) {
      this.birthYear = birthYear;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBirthMunicipality() birthMunicipality} attribute.
     * @param birthMunicipality The value for birthMunicipality
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthMunicipality")
    @CanIgnoreReturnValue 
    public final Builder birthMunicipality(String birthMunicipality) {
      this.birthMunicipality = birthMunicipality;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBirthPostalCode() birthPostalCode} attribute.
     * @param birthPostalCode The value for birthPostalCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthPostalCode")
    @CanIgnoreReturnValue 
    public final Builder birthPostalCode(String birthPostalCode) {
      this.birthPostalCode = birthPostalCode;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBirthCountryCode() birthCountryCode} attribute.
     * @param birthCountryCode The value for birthCountryCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthCountryCode")
    @CanIgnoreReturnValue 
    public final Builder birthCountryCode(String birthCountryCode) {
      this.birthCountryCode = birthCountryCode;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBirthCountryName() birthCountryName} attribute.
     * @param birthCountryName The value for birthCountryName
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthCountryName")
    @CanIgnoreReturnValue 
    public final Builder birthCountryName(String birthCountryName) {
      this.birthCountryName = birthCountryName;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getStreet() street} attribute.
     * @param street The value for street
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("street")
    @CanIgnoreReturnValue 
    public final Builder street(String street) {
      this.street = street;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getHouseNumber() houseNumber} attribute.
     * @param houseNumber The value for houseNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("houseNumber")
    @CanIgnoreReturnValue 
    public final Builder houseNumber(String houseNumber) {
      this.houseNumber = houseNumber;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getBoxNumber() boxNumber} attribute.
     * @param boxNumber The value for boxNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("boxNumber")
    @CanIgnoreReturnValue 
    public final Builder boxNumber(String boxNumber) {
      this.boxNumber = boxNumber;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getPostalCode() postalCode} attribute.
     * @param postalCode The value for postalCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("postalCode")
    @CanIgnoreReturnValue 
    public final Builder postalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getMunicipality() municipality} attribute.
     * @param municipality The value for municipality
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("municipality")
    @CanIgnoreReturnValue 
    public final Builder municipality(String municipality) {
      this.municipality = municipality;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getCountryCode() countryCode} attribute.
     * @param countryCode The value for countryCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("countryCode")
    @CanIgnoreReturnValue 
    public final Builder countryCode(String countryCode) {
      this.countryCode = countryCode;
      return this;
    }

    /**
     * Initializes the value for the {@link RegisterNationalRegistryPersonRequest#getMIDType() mIDType} attribute.
     * @param mIDType The value for mIDType
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mIDType")
    @CanIgnoreReturnValue 
    public final Builder mIDType(MIDType mIDType) {
      this.mIDType = mIDType;
      return this;
    }

    /**
     * Builds a new {@link ImmutableRegisterNationalRegistryPersonRequest ImmutableRegisterNationalRegistryPersonRequest}.
     * @return An immutable instance of RegisterNationalRegistryPersonRequest
     */
    public ImmutableRegisterNationalRegistryPersonRequest build() {
      return new ImmutableRegisterNationalRegistryPersonRequest(
          lastName,
          firstName,
          nationalityCountryCode,
          gender,
          birthDate,
          birthYear,
          birthMunicipality,
          birthPostalCode,
          birthCountryCode,
          birthCountryName,
          street,
          houseNumber,
          boxNumber,
          postalCode,
          municipality,
          countryCode,
          mIDType);
    }
  }
}
