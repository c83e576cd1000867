package be.seldetor.emr.common.dto.agendaPerson;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.common.primitives.Booleans;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link AgendaPersonDTO}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAgendaPersonDTO.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "AgendaPersonDTO", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAgendaPersonDTO implements AgendaPersonDTO {
  private final Long id;
  private final int version;
  private final @Nullable String firstname;
  private final @Nullable String familyname;
  private final @Nullable String nickname;
  private final @Nullable String street;
  private final @Nullable String housenumber;
  private final @Nullable String postboxnumber;
  private final @Nullable String zip;
  private final @Nullable String city;
  private final @Nullable String country;
  private final @Nullable String telephone;
  private final @Nullable String mobile;
  private final @Nullable String email;
  private final @Nullable LocalDate birthdate;
  private final @Nullable String language;
  private final String sex;
  private final @Nullable String nationality;
  private final @Nullable String info;
  private final @Nullable Boolean deceased;
  private final boolean active;
  private final @Nullable String remoteId;
  private final @Nullable Long patientID;

  private ImmutableAgendaPersonDTO(
      Long id,
      int version,
      @Nullable String firstname,
      @Nullable String familyname,
      @Nullable String nickname,
      @Nullable String street,
      @Nullable String housenumber,
      @Nullable String postboxnumber,
      @Nullable String zip,
      @Nullable String city,
      @Nullable String country,
      @Nullable String telephone,
      @Nullable String mobile,
      @Nullable String email,
      @Nullable LocalDate birthdate,
      @Nullable String language,
      String sex,
      @Nullable String nationality,
      @Nullable String info,
      @Nullable Boolean deceased,
      boolean active,
      @Nullable String remoteId,
      @Nullable Long patientID) {
    this.id = id;
    this.version = version;
    this.firstname = firstname;
    this.familyname = familyname;
    this.nickname = nickname;
    this.street = street;
    this.housenumber = housenumber;
    this.postboxnumber = postboxnumber;
    this.zip = zip;
    this.city = city;
    this.country = country;
    this.telephone = telephone;
    this.mobile = mobile;
    this.email = email;
    this.birthdate = birthdate;
    this.language = language;
    this.sex = sex;
    this.nationality = nationality;
    this.info = info;
    this.deceased = deceased;
    this.active = active;
    this.remoteId = remoteId;
    this.patientID = patientID;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public Long getId() {
    return id;
  }

  /**
   * @return The value of the {@code version} attribute
   */
  @JsonProperty("version")
  @Override
  public int getVersion() {
    return version;
  }

  /**
   * @return The value of the {@code firstname} attribute
   */
  @JsonProperty("firstname")
  @Override
  public Optional<String> getFirstname() {
    return Optional.ofNullable(firstname);
  }

  /**
   * @return The value of the {@code familyname} attribute
   */
  @JsonProperty("familyname")
  @Override
  public Optional<String> getFamilyname() {
    return Optional.ofNullable(familyname);
  }

  /**
   * @return The value of the {@code nickname} attribute
   */
  @JsonProperty("nickname")
  @Override
  public Optional<String> getNickname() {
    return Optional.ofNullable(nickname);
  }

  /**
   * @return The value of the {@code street} attribute
   */
  @JsonProperty("street")
  @Override
  public Optional<String> getStreet() {
    return Optional.ofNullable(street);
  }

  /**
   * @return The value of the {@code housenumber} attribute
   */
  @JsonProperty("housenumber")
  @Override
  public Optional<String> getHousenumber() {
    return Optional.ofNullable(housenumber);
  }

  /**
   * @return The value of the {@code postboxnumber} attribute
   */
  @JsonProperty("postboxnumber")
  @Override
  public Optional<String> getPostboxnumber() {
    return Optional.ofNullable(postboxnumber);
  }

  /**
   * @return The value of the {@code zip} attribute
   */
  @JsonProperty("zip")
  @Override
  public Optional<String> getZip() {
    return Optional.ofNullable(zip);
  }

  /**
   * @return The value of the {@code city} attribute
   */
  @JsonProperty("city")
  @Override
  public Optional<String> getCity() {
    return Optional.ofNullable(city);
  }

  /**
   * @return The value of the {@code country} attribute
   */
  @JsonProperty("country")
  @Override
  public Optional<String> getCountry() {
    return Optional.ofNullable(country);
  }

  /**
   * @return The value of the {@code telephone} attribute
   */
  @JsonProperty("telephone")
  @Override
  public Optional<String> getTelephone() {
    return Optional.ofNullable(telephone);
  }

  /**
   * @return The value of the {@code mobile} attribute
   */
  @JsonProperty("mobile")
  @Override
  public Optional<String> getMobile() {
    return Optional.ofNullable(mobile);
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty("email")
  @Override
  public Optional<String> getEmail() {
    return Optional.ofNullable(email);
  }

  /**
   * @return The value of the {@code birthdate} attribute
   */
  @JsonProperty("birthdate")
  @Override
  public Optional<LocalDate> getBirthdate() {
    return Optional.ofNullable(birthdate);
  }

  /**
   * @return The value of the {@code language} attribute
   */
  @JsonProperty("language")
  @Override
  public Optional<String> getLanguage() {
    return Optional.ofNullable(language);
  }

  /**
   * @return The value of the {@code sex} attribute
   */
  @JsonProperty("sex")
  @Override
  public String getSex() {
    return sex;
  }

  /**
   * @return The value of the {@code nationality} attribute
   */
  @JsonProperty("nationality")
  @Override
  public Optional<String> getNationality() {
    return Optional.ofNullable(nationality);
  }

  /**
   * @return The value of the {@code info} attribute
   */
  @JsonProperty("info")
  @Override
  public Optional<String> getInfo() {
    return Optional.ofNullable(info);
  }

  /**
   * @return The value of the {@code deceased} attribute
   */
  @JsonProperty("deceased")
  @Override
  public Optional<Boolean> getDeceased() {
    return Optional.ofNullable(deceased);
  }

  /**
   * @return The value of the {@code active} attribute
   */
  @JsonProperty("active")
  @Override
  public boolean getActive() {
    return active;
  }

  /**
   * @return The value of the {@code remoteId} attribute
   */
  @JsonProperty("remoteId")
  @Override
  public Optional<String> getRemoteId() {
    return Optional.ofNullable(remoteId);
  }

  /**
   * @return The value of the {@code patientID} attribute
   */
  @JsonProperty("patientID")
  @Override
  public Optional<Long> getPatientID() {
    return Optional.ofNullable(patientID);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgendaPersonDTO#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgendaPersonDTO withId(Long value) {
    Long newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        newValue,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgendaPersonDTO#getVersion() version} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for version
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgendaPersonDTO withVersion(int value) {
    if (this.version == value) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        value,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getFirstname() firstname} attribute.
   * @param value The value for firstname
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withFirstname(String value) {
    String newValue = Objects.requireNonNull(value, "firstname");
    if (Objects.equals(this.firstname, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        newValue,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getFirstname() firstname} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for firstname
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withFirstname(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.firstname, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        value,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getFamilyname() familyname} attribute.
   * @param value The value for familyname
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withFamilyname(String value) {
    String newValue = Objects.requireNonNull(value, "familyname");
    if (Objects.equals(this.familyname, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        newValue,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getFamilyname() familyname} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for familyname
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withFamilyname(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.familyname, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        value,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getNickname() nickname} attribute.
   * @param value The value for nickname
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withNickname(String value) {
    String newValue = Objects.requireNonNull(value, "nickname");
    if (Objects.equals(this.nickname, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        newValue,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getNickname() nickname} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for nickname
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withNickname(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.nickname, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        value,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getStreet() street} attribute.
   * @param value The value for street
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withStreet(String value) {
    String newValue = Objects.requireNonNull(value, "street");
    if (Objects.equals(this.street, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        newValue,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getStreet() street} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for street
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withStreet(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.street, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        value,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getHousenumber() housenumber} attribute.
   * @param value The value for housenumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withHousenumber(String value) {
    String newValue = Objects.requireNonNull(value, "housenumber");
    if (Objects.equals(this.housenumber, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        newValue,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getHousenumber() housenumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for housenumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withHousenumber(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.housenumber, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        value,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getPostboxnumber() postboxnumber} attribute.
   * @param value The value for postboxnumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withPostboxnumber(String value) {
    String newValue = Objects.requireNonNull(value, "postboxnumber");
    if (Objects.equals(this.postboxnumber, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        newValue,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getPostboxnumber() postboxnumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for postboxnumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withPostboxnumber(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.postboxnumber, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        value,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getZip() zip} attribute.
   * @param value The value for zip
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withZip(String value) {
    String newValue = Objects.requireNonNull(value, "zip");
    if (Objects.equals(this.zip, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        newValue,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getZip() zip} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for zip
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withZip(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.zip, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        value,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getCity() city} attribute.
   * @param value The value for city
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withCity(String value) {
    String newValue = Objects.requireNonNull(value, "city");
    if (Objects.equals(this.city, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        newValue,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getCity() city} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for city
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withCity(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.city, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        value,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getCountry() country} attribute.
   * @param value The value for country
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withCountry(String value) {
    String newValue = Objects.requireNonNull(value, "country");
    if (Objects.equals(this.country, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        newValue,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getCountry() country} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for country
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withCountry(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.country, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        value,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getTelephone() telephone} attribute.
   * @param value The value for telephone
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withTelephone(String value) {
    String newValue = Objects.requireNonNull(value, "telephone");
    if (Objects.equals(this.telephone, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        newValue,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getTelephone() telephone} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for telephone
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withTelephone(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.telephone, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        value,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getMobile() mobile} attribute.
   * @param value The value for mobile
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withMobile(String value) {
    String newValue = Objects.requireNonNull(value, "mobile");
    if (Objects.equals(this.mobile, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        newValue,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getMobile() mobile} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for mobile
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withMobile(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.mobile, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        value,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getEmail() email} attribute.
   * @param value The value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (Objects.equals(this.email, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        newValue,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getEmail() email} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withEmail(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.email, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        value,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getBirthdate() birthdate} attribute.
   * @param value The value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withBirthdate(LocalDate value) {
    LocalDate newValue = Objects.requireNonNull(value, "birthdate");
    if (this.birthdate == newValue) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        newValue,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getBirthdate() birthdate} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withBirthdate(Optional<? extends LocalDate> optional) {
    LocalDate value = optional.orElse(null);
    if (this.birthdate == value) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        value,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getLanguage() language} attribute.
   * @param value The value for language
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withLanguage(String value) {
    String newValue = Objects.requireNonNull(value, "language");
    if (Objects.equals(this.language, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        newValue,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getLanguage() language} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for language
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withLanguage(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.language, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        value,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgendaPersonDTO#getSex() sex} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for sex
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgendaPersonDTO withSex(String value) {
    String newValue = Objects.requireNonNull(value, "sex");
    if (this.sex.equals(newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        newValue,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getNationality() nationality} attribute.
   * @param value The value for nationality
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withNationality(String value) {
    String newValue = Objects.requireNonNull(value, "nationality");
    if (Objects.equals(this.nationality, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        newValue,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getNationality() nationality} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for nationality
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withNationality(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.nationality, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        value,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getInfo() info} attribute.
   * @param value The value for info
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withInfo(String value) {
    String newValue = Objects.requireNonNull(value, "info");
    if (Objects.equals(this.info, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        newValue,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getInfo() info} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for info
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withInfo(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.info, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        value,
        this.deceased,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getDeceased() deceased} attribute.
   * @param value The value for deceased
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withDeceased(boolean value) {
    Boolean newValue = value;
    if (Objects.equals(this.deceased, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        newValue,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getDeceased() deceased} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for deceased
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withDeceased(Optional<Boolean> optional) {
    Boolean value = optional.orElse(null);
    if (Objects.equals(this.deceased, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        value,
        this.active,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AgendaPersonDTO#getActive() active} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for active
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAgendaPersonDTO withActive(boolean value) {
    if (this.active == value) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        value,
        this.remoteId,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getRemoteId() remoteId} attribute.
   * @param value The value for remoteId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withRemoteId(String value) {
    String newValue = Objects.requireNonNull(value, "remoteId");
    if (Objects.equals(this.remoteId, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        newValue,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getRemoteId() remoteId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for remoteId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withRemoteId(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.remoteId, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        value,
        this.patientID);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link AgendaPersonDTO#getPatientID() patientID} attribute.
   * @param value The value for patientID
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withPatientID(long value) {
    Long newValue = value;
    if (Objects.equals(this.patientID, newValue)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link AgendaPersonDTO#getPatientID() patientID} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for patientID
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAgendaPersonDTO withPatientID(Optional<Long> optional) {
    Long value = optional.orElse(null);
    if (Objects.equals(this.patientID, value)) return this;
    return new ImmutableAgendaPersonDTO(
        this.id,
        this.version,
        this.firstname,
        this.familyname,
        this.nickname,
        this.street,
        this.housenumber,
        this.postboxnumber,
        this.zip,
        this.city,
        this.country,
        this.telephone,
        this.mobile,
        this.email,
        this.birthdate,
        this.language,
        this.sex,
        this.nationality,
        this.info,
        this.deceased,
        this.active,
        this.remoteId,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAgendaPersonDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAgendaPersonDTO
        && equalTo(0, (ImmutableAgendaPersonDTO) another);
  }

  private boolean equalTo(int synthetic, ImmutableAgendaPersonDTO another) {
    return id.equals(another.id)
        && version == another.version
        && Objects.equals(firstname, another.firstname)
        && Objects.equals(familyname, another.familyname)
        && Objects.equals(nickname, another.nickname)
        && Objects.equals(street, another.street)
        && Objects.equals(housenumber, another.housenumber)
        && Objects.equals(postboxnumber, another.postboxnumber)
        && Objects.equals(zip, another.zip)
        && Objects.equals(city, another.city)
        && Objects.equals(country, another.country)
        && Objects.equals(telephone, another.telephone)
        && Objects.equals(mobile, another.mobile)
        && Objects.equals(email, another.email)
        && Objects.equals(birthdate, another.birthdate)
        && Objects.equals(language, another.language)
        && sex.equals(another.sex)
        && Objects.equals(nationality, another.nationality)
        && Objects.equals(info, another.info)
        && Objects.equals(deceased, another.deceased)
        && active == another.active
        && Objects.equals(remoteId, another.remoteId)
        && Objects.equals(patientID, another.patientID);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code version}, {@code firstname}, {@code familyname}, {@code nickname}, {@code street}, {@code housenumber}, {@code postboxnumber}, {@code zip}, {@code city}, {@code country}, {@code telephone}, {@code mobile}, {@code email}, {@code birthdate}, {@code language}, {@code sex}, {@code nationality}, {@code info}, {@code deceased}, {@code active}, {@code remoteId}, {@code patientID}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + version;
    h += (h << 5) + Objects.hashCode(firstname);
    h += (h << 5) + Objects.hashCode(familyname);
    h += (h << 5) + Objects.hashCode(nickname);
    h += (h << 5) + Objects.hashCode(street);
    h += (h << 5) + Objects.hashCode(housenumber);
    h += (h << 5) + Objects.hashCode(postboxnumber);
    h += (h << 5) + Objects.hashCode(zip);
    h += (h << 5) + Objects.hashCode(city);
    h += (h << 5) + Objects.hashCode(country);
    h += (h << 5) + Objects.hashCode(telephone);
    h += (h << 5) + Objects.hashCode(mobile);
    h += (h << 5) + Objects.hashCode(email);
    h += (h << 5) + Objects.hashCode(birthdate);
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + sex.hashCode();
    h += (h << 5) + Objects.hashCode(nationality);
    h += (h << 5) + Objects.hashCode(info);
    h += (h << 5) + Objects.hashCode(deceased);
    h += (h << 5) + Booleans.hashCode(active);
    h += (h << 5) + Objects.hashCode(remoteId);
    h += (h << 5) + Objects.hashCode(patientID);
    return h;
  }

  /**
   * Prints the immutable value {@code AgendaPersonDTO} with attribute values.
   * Omits {@code null} attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("AgendaPersonDTO")
        .omitNullValues()
        .add("id", id)
        .add("version", version)
        .add("firstname", firstname)
        .add("familyname", familyname)
        .add("nickname", nickname)
        .add("street", street)
        .add("housenumber", housenumber)
        .add("postboxnumber", postboxnumber)
        .add("zip", zip)
        .add("city", city)
        .add("country", country)
        .add("telephone", telephone)
        .add("mobile", mobile)
        .add("email", email)
        .add("birthdate", birthdate)
        .add("language", language)
        .add("sex", sex)
        .add("nationality", nationality)
        .add("info", info)
        .add("deceased", deceased)
        .add("active", active)
        .add("remoteId", remoteId)
        .add("patientID", patientID)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation. This is
   * done reading instances of type {@code AgendaPersonDTO} values (and instances of all the sub-classes)
   * as instances of this type, which will trigger corresponding logic of immutable type
   * instantiation.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "AgendaPersonDTO", generator = "Immutables")
  static final class Json implements AgendaPersonDTO {
    @Nullable Long id;
    @Nullable Optional<String> firstname = Optional.empty();
    @Nullable Optional<String> familyname = Optional.empty();
    @Nullable Optional<String> nickname = Optional.empty();
    @Nullable Optional<String> street = Optional.empty();
    @Nullable Optional<String> housenumber = Optional.empty();
    @Nullable Optional<String> postboxnumber = Optional.empty();
    @Nullable Optional<String> zip = Optional.empty();
    @Nullable Optional<String> city = Optional.empty();
    @Nullable Optional<String> country = Optional.empty();
    @Nullable Optional<String> telephone = Optional.empty();
    @Nullable Optional<String> mobile = Optional.empty();
    @Nullable Optional<String> email = Optional.empty();
    @Nullable Optional<LocalDate> birthdate = Optional.empty();
    @Nullable Optional<String> language = Optional.empty();
    @Nullable String sex;
    @Nullable Optional<String> nationality = Optional.empty();
    @Nullable Optional<String> info = Optional.empty();
    @Nullable Optional<Boolean> deceased = Optional.empty();
    boolean active;
    boolean activeIsSet;
    @Nullable Optional<String> remoteId = Optional.empty();
    @Nullable Optional<Long> patientID = Optional.empty();
    int version;
    boolean versionIsSet;
    @JsonProperty("id")
    public void setId(Long id) {
      this.id = id;
    }
    @JsonProperty("firstname")
    public void setFirstname(Optional<String> firstname) {
      this.firstname = firstname;
    }
    @JsonProperty("familyname")
    public void setFamilyname(Optional<String> familyname) {
      this.familyname = familyname;
    }
    @JsonProperty("nickname")
    public void setNickname(Optional<String> nickname) {
      this.nickname = nickname;
    }
    @JsonProperty("street")
    public void setStreet(Optional<String> street) {
      this.street = street;
    }
    @JsonProperty("housenumber")
    public void setHousenumber(Optional<String> housenumber) {
      this.housenumber = housenumber;
    }
    @JsonProperty("postboxnumber")
    public void setPostboxnumber(Optional<String> postboxnumber) {
      this.postboxnumber = postboxnumber;
    }
    @JsonProperty("zip")
    public void setZip(Optional<String> zip) {
      this.zip = zip;
    }
    @JsonProperty("city")
    public void setCity(Optional<String> city) {
      this.city = city;
    }
    @JsonProperty("country")
    public void setCountry(Optional<String> country) {
      this.country = country;
    }
    @JsonProperty("telephone")
    public void setTelephone(Optional<String> telephone) {
      this.telephone = telephone;
    }
    @JsonProperty("mobile")
    public void setMobile(Optional<String> mobile) {
      this.mobile = mobile;
    }
    @JsonProperty("email")
    public void setEmail(Optional<String> email) {
      this.email = email;
    }
    @JsonProperty("birthdate")
    public void setBirthdate(Optional<LocalDate> birthdate) {
      this.birthdate = birthdate;
    }
    @JsonProperty("language")
    public void setLanguage(Optional<String> language) {
      this.language = language;
    }
    @JsonProperty("sex")
    public void setSex(String sex) {
      this.sex = sex;
    }
    @JsonProperty("nationality")
    public void setNationality(Optional<String> nationality) {
      this.nationality = nationality;
    }
    @JsonProperty("info")
    public void setInfo(Optional<String> info) {
      this.info = info;
    }
    @JsonProperty("deceased")
    public void setDeceased(Optional<Boolean> deceased) {
      this.deceased = deceased;
    }
    @JsonProperty("active")
    public void setActive(boolean active) {
      this.active = active;
      this.activeIsSet = true;
    }
    @JsonProperty("remoteId")
    public void setRemoteId(Optional<String> remoteId) {
      this.remoteId = remoteId;
    }
    @JsonProperty("patientID")
    public void setPatientID(Optional<Long> patientID) {
      this.patientID = patientID;
    }
    @JsonProperty("version")
    public void setVersion(int version) {
      this.version = version;
      this.versionIsSet = true;
    }
    @Override
    public Long getId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFirstname() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getFamilyname() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getNickname() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getStreet() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getHousenumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getPostboxnumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getZip() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCity() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getCountry() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getTelephone() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getMobile() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDate> getBirthdate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public String getSex() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getNationality() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getInfo() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Boolean> getDeceased() { throw new UnsupportedOperationException(); }
    @Override
    public boolean getActive() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getRemoteId() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Long> getPatientID() { throw new UnsupportedOperationException(); }
    @Override
    public int getVersion() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAgendaPersonDTO fromJson(Json json) {
    Builder builder = ImmutableAgendaPersonDTO.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.firstname != null) {
      builder.firstname(json.firstname);
    }
    if (json.familyname != null) {
      builder.familyname(json.familyname);
    }
    if (json.nickname != null) {
      builder.nickname(json.nickname);
    }
    if (json.street != null) {
      builder.street(json.street);
    }
    if (json.housenumber != null) {
      builder.housenumber(json.housenumber);
    }
    if (json.postboxnumber != null) {
      builder.postboxnumber(json.postboxnumber);
    }
    if (json.zip != null) {
      builder.zip(json.zip);
    }
    if (json.city != null) {
      builder.city(json.city);
    }
    if (json.country != null) {
      builder.country(json.country);
    }
    if (json.telephone != null) {
      builder.telephone(json.telephone);
    }
    if (json.mobile != null) {
      builder.mobile(json.mobile);
    }
    if (json.email != null) {
      builder.email(json.email);
    }
    if (json.birthdate != null) {
      builder.birthdate(json.birthdate);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.sex != null) {
      builder.sex(json.sex);
    }
    if (json.nationality != null) {
      builder.nationality(json.nationality);
    }
    if (json.info != null) {
      builder.info(json.info);
    }
    if (json.deceased != null) {
      builder.deceased(json.deceased);
    }
    if (json.activeIsSet) {
      builder.active(json.active);
    }
    if (json.remoteId != null) {
      builder.remoteId(json.remoteId);
    }
    if (json.patientID != null) {
      builder.patientID(json.patientID);
    }
    if (json.versionIsSet) {
      builder.version(json.version);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AgendaPersonDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AgendaPersonDTO instance
   */
  public static ImmutableAgendaPersonDTO copyOf(AgendaPersonDTO instance) {
    if (instance instanceof ImmutableAgendaPersonDTO) {
      return (ImmutableAgendaPersonDTO) instance;
    }
    return ImmutableAgendaPersonDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAgendaPersonDTO ImmutableAgendaPersonDTO}.
   * <pre>
   * ImmutableAgendaPersonDTO.builder()
   *    .id(Long) // required {@link AgendaPersonDTO#getId() id}
   *    .version(int) // required {@link AgendaPersonDTO#getVersion() version}
   *    .firstname(String) // optional {@link AgendaPersonDTO#getFirstname() firstname}
   *    .familyname(String) // optional {@link AgendaPersonDTO#getFamilyname() familyname}
   *    .nickname(String) // optional {@link AgendaPersonDTO#getNickname() nickname}
   *    .street(String) // optional {@link AgendaPersonDTO#getStreet() street}
   *    .housenumber(String) // optional {@link AgendaPersonDTO#getHousenumber() housenumber}
   *    .postboxnumber(String) // optional {@link AgendaPersonDTO#getPostboxnumber() postboxnumber}
   *    .zip(String) // optional {@link AgendaPersonDTO#getZip() zip}
   *    .city(String) // optional {@link AgendaPersonDTO#getCity() city}
   *    .country(String) // optional {@link AgendaPersonDTO#getCountry() country}
   *    .telephone(String) // optional {@link AgendaPersonDTO#getTelephone() telephone}
   *    .mobile(String) // optional {@link AgendaPersonDTO#getMobile() mobile}
   *    .email(String) // optional {@link AgendaPersonDTO#getEmail() email}
   *    .birthdate(LocalDate) // optional {@link AgendaPersonDTO#getBirthdate() birthdate}
   *    .language(String) // optional {@link AgendaPersonDTO#getLanguage() language}
   *    .sex(String) // required {@link AgendaPersonDTO#getSex() sex}
   *    .nationality(String) // optional {@link AgendaPersonDTO#getNationality() nationality}
   *    .info(String) // optional {@link AgendaPersonDTO#getInfo() info}
   *    .deceased(boolean) // optional {@link AgendaPersonDTO#getDeceased() deceased}
   *    .active(boolean) // required {@link AgendaPersonDTO#getActive() active}
   *    .remoteId(String) // optional {@link AgendaPersonDTO#getRemoteId() remoteId}
   *    .patientID(long) // optional {@link AgendaPersonDTO#getPatientID() patientID}
   *    .build();
   * </pre>
   * @return A new ImmutableAgendaPersonDTO builder
   */
  public static ImmutableAgendaPersonDTO.Builder builder() {
    return new ImmutableAgendaPersonDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAgendaPersonDTO ImmutableAgendaPersonDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AgendaPersonDTO", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_VERSION = 0x2L;
    private static final long INIT_BIT_SEX = 0x4L;
    private static final long INIT_BIT_ACTIVE = 0x8L;
    private long initBits = 0xfL;

    private @Nullable Long id;
    private int version;
    private @Nullable String firstname;
    private @Nullable String familyname;
    private @Nullable String nickname;
    private @Nullable String street;
    private @Nullable String housenumber;
    private @Nullable String postboxnumber;
    private @Nullable String zip;
    private @Nullable String city;
    private @Nullable String country;
    private @Nullable String telephone;
    private @Nullable String mobile;
    private @Nullable String email;
    private @Nullable LocalDate birthdate;
    private @Nullable String language;
    private @Nullable String sex;
    private @Nullable String nationality;
    private @Nullable String info;
    private @Nullable Boolean deceased;
    private boolean active;
    private @Nullable String remoteId;
    private @Nullable Long patientID;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AgendaPersonDTO} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AgendaPersonDTO instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      version(instance.getVersion());
      Optional<String> firstnameOptional = instance.getFirstname();
      if (firstnameOptional.isPresent()) {
        firstname(firstnameOptional);
      }
      Optional<String> familynameOptional = instance.getFamilyname();
      if (familynameOptional.isPresent()) {
        familyname(familynameOptional);
      }
      Optional<String> nicknameOptional = instance.getNickname();
      if (nicknameOptional.isPresent()) {
        nickname(nicknameOptional);
      }
      Optional<String> streetOptional = instance.getStreet();
      if (streetOptional.isPresent()) {
        street(streetOptional);
      }
      Optional<String> housenumberOptional = instance.getHousenumber();
      if (housenumberOptional.isPresent()) {
        housenumber(housenumberOptional);
      }
      Optional<String> postboxnumberOptional = instance.getPostboxnumber();
      if (postboxnumberOptional.isPresent()) {
        postboxnumber(postboxnumberOptional);
      }
      Optional<String> zipOptional = instance.getZip();
      if (zipOptional.isPresent()) {
        zip(zipOptional);
      }
      Optional<String> cityOptional = instance.getCity();
      if (cityOptional.isPresent()) {
        city(cityOptional);
      }
      Optional<String> countryOptional = instance.getCountry();
      if (countryOptional.isPresent()) {
        country(countryOptional);
      }
      Optional<String> telephoneOptional = instance.getTelephone();
      if (telephoneOptional.isPresent()) {
        telephone(telephoneOptional);
      }
      Optional<String> mobileOptional = instance.getMobile();
      if (mobileOptional.isPresent()) {
        mobile(mobileOptional);
      }
      Optional<String> emailOptional = instance.getEmail();
      if (emailOptional.isPresent()) {
        email(emailOptional);
      }
      Optional<LocalDate> birthdateOptional = instance.getBirthdate();
      if (birthdateOptional.isPresent()) {
        birthdate(birthdateOptional);
      }
      Optional<String> languageOptional = instance.getLanguage();
      if (languageOptional.isPresent()) {
        language(languageOptional);
      }
      sex(instance.getSex());
      Optional<String> nationalityOptional = instance.getNationality();
      if (nationalityOptional.isPresent()) {
        nationality(nationalityOptional);
      }
      Optional<String> infoOptional = instance.getInfo();
      if (infoOptional.isPresent()) {
        info(infoOptional);
      }
      Optional<Boolean> deceasedOptional = instance.getDeceased();
      if (deceasedOptional.isPresent()) {
        deceased(deceasedOptional);
      }
      active(instance.getActive());
      Optional<String> remoteIdOptional = instance.getRemoteId();
      if (remoteIdOptional.isPresent()) {
        remoteId(remoteIdOptional);
      }
      Optional<Long> patientIDOptional = instance.getPatientID();
      if (patientIDOptional.isPresent()) {
        patientID(patientIDOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AgendaPersonDTO#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(Long id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link AgendaPersonDTO#getVersion() version} attribute.
     * @param version The value for version 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("version")
    @CanIgnoreReturnValue 
    public final Builder version(int version) {
      this.version = version;
      initBits &= ~INIT_BIT_VERSION;
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getFirstname() firstname} to firstname.
     * @param firstname The value for firstname
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstname(String firstname) {
      this.firstname = Objects.requireNonNull(firstname, "firstname");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getFirstname() firstname} to firstname.
     * @param firstname The value for firstname
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("firstname")
    @CanIgnoreReturnValue 
    public final Builder firstname(Optional<String> firstname) {
      this.firstname = firstname.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getFamilyname() familyname} to familyname.
     * @param familyname The value for familyname
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder familyname(String familyname) {
      this.familyname = Objects.requireNonNull(familyname, "familyname");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getFamilyname() familyname} to familyname.
     * @param familyname The value for familyname
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("familyname")
    @CanIgnoreReturnValue 
    public final Builder familyname(Optional<String> familyname) {
      this.familyname = familyname.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getNickname() nickname} to nickname.
     * @param nickname The value for nickname
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder nickname(String nickname) {
      this.nickname = Objects.requireNonNull(nickname, "nickname");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getNickname() nickname} to nickname.
     * @param nickname The value for nickname
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nickname")
    @CanIgnoreReturnValue 
    public final Builder nickname(Optional<String> nickname) {
      this.nickname = nickname.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getStreet() street} to street.
     * @param street The value for street
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder street(String street) {
      this.street = Objects.requireNonNull(street, "street");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getStreet() street} to street.
     * @param street The value for street
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("street")
    @CanIgnoreReturnValue 
    public final Builder street(Optional<String> street) {
      this.street = street.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getHousenumber() housenumber} to housenumber.
     * @param housenumber The value for housenumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder housenumber(String housenumber) {
      this.housenumber = Objects.requireNonNull(housenumber, "housenumber");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getHousenumber() housenumber} to housenumber.
     * @param housenumber The value for housenumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("housenumber")
    @CanIgnoreReturnValue 
    public final Builder housenumber(Optional<String> housenumber) {
      this.housenumber = housenumber.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getPostboxnumber() postboxnumber} to postboxnumber.
     * @param postboxnumber The value for postboxnumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder postboxnumber(String postboxnumber) {
      this.postboxnumber = Objects.requireNonNull(postboxnumber, "postboxnumber");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getPostboxnumber() postboxnumber} to postboxnumber.
     * @param postboxnumber The value for postboxnumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("postboxnumber")
    @CanIgnoreReturnValue 
    public final Builder postboxnumber(Optional<String> postboxnumber) {
      this.postboxnumber = postboxnumber.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getZip() zip} to zip.
     * @param zip The value for zip
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder zip(String zip) {
      this.zip = Objects.requireNonNull(zip, "zip");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getZip() zip} to zip.
     * @param zip The value for zip
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("zip")
    @CanIgnoreReturnValue 
    public final Builder zip(Optional<String> zip) {
      this.zip = zip.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getCity() city} to city.
     * @param city The value for city
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder city(String city) {
      this.city = Objects.requireNonNull(city, "city");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getCity() city} to city.
     * @param city The value for city
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("city")
    @CanIgnoreReturnValue 
    public final Builder city(Optional<String> city) {
      this.city = city.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getCountry() country} to country.
     * @param country The value for country
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder country(String country) {
      this.country = Objects.requireNonNull(country, "country");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getCountry() country} to country.
     * @param country The value for country
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("country")
    @CanIgnoreReturnValue 
    public final Builder country(Optional<String> country) {
      this.country = country.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getTelephone() telephone} to telephone.
     * @param telephone The value for telephone
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder telephone(String telephone) {
      this.telephone = Objects.requireNonNull(telephone, "telephone");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getTelephone() telephone} to telephone.
     * @param telephone The value for telephone
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("telephone")
    @CanIgnoreReturnValue 
    public final Builder telephone(Optional<String> telephone) {
      this.telephone = telephone.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getMobile() mobile} to mobile.
     * @param mobile The value for mobile
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder mobile(String mobile) {
      this.mobile = Objects.requireNonNull(mobile, "mobile");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getMobile() mobile} to mobile.
     * @param mobile The value for mobile
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mobile")
    @CanIgnoreReturnValue 
    public final Builder mobile(Optional<String> mobile) {
      this.mobile = mobile.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("email")
    @CanIgnoreReturnValue 
    public final Builder email(Optional<String> email) {
      this.email = email.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getBirthdate() birthdate} to birthdate.
     * @param birthdate The value for birthdate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder birthdate(LocalDate birthdate) {
      this.birthdate = Objects.requireNonNull(birthdate, "birthdate");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getBirthdate() birthdate} to birthdate.
     * @param birthdate The value for birthdate
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("birthdate")
    @CanIgnoreReturnValue 
    public final Builder birthdate(Optional<? extends LocalDate> birthdate) {
      this.birthdate = birthdate.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getLanguage() language} to language.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder language(String language) {
      this.language = Objects.requireNonNull(language, "language");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getLanguage() language} to language.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("language")
    @CanIgnoreReturnValue 
    public final Builder language(Optional<String> language) {
      this.language = language.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AgendaPersonDTO#getSex() sex} attribute.
     * @param sex The value for sex 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("sex")
    @CanIgnoreReturnValue 
    public final Builder sex(String sex) {
      this.sex = Objects.requireNonNull(sex, "sex");
      initBits &= ~INIT_BIT_SEX;
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getNationality() nationality} to nationality.
     * @param nationality The value for nationality
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder nationality(String nationality) {
      this.nationality = Objects.requireNonNull(nationality, "nationality");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getNationality() nationality} to nationality.
     * @param nationality The value for nationality
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nationality")
    @CanIgnoreReturnValue 
    public final Builder nationality(Optional<String> nationality) {
      this.nationality = nationality.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getInfo() info} to info.
     * @param info The value for info
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder info(String info) {
      this.info = Objects.requireNonNull(info, "info");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getInfo() info} to info.
     * @param info The value for info
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("info")
    @CanIgnoreReturnValue 
    public final Builder info(Optional<String> info) {
      this.info = info.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getDeceased() deceased} to deceased.
     * @param deceased The value for deceased
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder deceased(boolean deceased) {
      this.deceased = deceased;
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getDeceased() deceased} to deceased.
     * @param deceased The value for deceased
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("deceased")
    @CanIgnoreReturnValue 
    public final Builder deceased(Optional<Boolean> deceased) {
      this.deceased = deceased.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link AgendaPersonDTO#getActive() active} attribute.
     * @param active The value for active 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("active")
    @CanIgnoreReturnValue 
    public final Builder active(boolean active) {
      this.active = active;
      initBits &= ~INIT_BIT_ACTIVE;
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getRemoteId() remoteId} to remoteId.
     * @param remoteId The value for remoteId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder remoteId(String remoteId) {
      this.remoteId = Objects.requireNonNull(remoteId, "remoteId");
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getRemoteId() remoteId} to remoteId.
     * @param remoteId The value for remoteId
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("remoteId")
    @CanIgnoreReturnValue 
    public final Builder remoteId(Optional<String> remoteId) {
      this.remoteId = remoteId.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getPatientID() patientID} to patientID.
     * @param patientID The value for patientID
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder patientID(long patientID) {
      this.patientID = patientID;
      return this;
    }

    /**
     * Initializes the optional value {@link AgendaPersonDTO#getPatientID() patientID} to patientID.
     * @param patientID The value for patientID
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("patientID")
    @CanIgnoreReturnValue 
    public final Builder patientID(Optional<Long> patientID) {
      this.patientID = patientID.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableAgendaPersonDTO ImmutableAgendaPersonDTO}.
     * @return An immutable instance of AgendaPersonDTO
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableAgendaPersonDTO build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableAgendaPersonDTO(
          id,
          version,
          firstname,
          familyname,
          nickname,
          street,
          housenumber,
          postboxnumber,
          zip,
          city,
          country,
          telephone,
          mobile,
          email,
          birthdate,
          language,
          sex,
          nationality,
          info,
          deceased,
          active,
          remoteId,
          patientID);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_VERSION) != 0) attributes.add("version");
      if ((initBits & INIT_BIT_SEX) != 0) attributes.add("sex");
      if ((initBits & INIT_BIT_ACTIVE) != 0) attributes.add("active");
      return "Cannot build AgendaPersonDTO, some of required attributes are not set " + attributes;
    }
  }
}
