package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.common.base.MoreObjects;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "HelenaProPatient", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.concurrent.Immutable
@CheckReturnValue
public final class ImmutableHelenaProPatient implements HelenaProPatient {
  private final Integer id;
  private final String lastName;
  private final String firstName;
  private final String email;
  private final String phoneNumber;
  private final @Nullable LocalDate birthdate;
  private final @Nullable String status;
  private final @Nullable String language;
  private final @Nullable String ssin;

  private ImmutableHelenaProPatient(
      Integer id,
      String lastName,
      String firstName,
      String email,
      String phoneNumber,
      @Nullable LocalDate birthdate,
      @Nullable String status,
      @Nullable String language,
      @Nullable String ssin) {
    this.id = id;
    this.lastName = lastName;
    this.firstName = firstName;
    this.email = email;
    this.phoneNumber = phoneNumber;
    this.birthdate = birthdate;
    this.status = status;
    this.language = language;
    this.ssin = ssin;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @JsonProperty("id")
  @Override
  public Integer getId() {
    return id;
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
   * @return The value of the {@code firstName} attribute
   */
  @JsonProperty("firstName")
  @Override
  public String getFirstName() {
    return firstName;
  }

  /**
   * @return The value of the {@code email} attribute
   */
  @JsonProperty("email")
  @Override
  public String getEmail() {
    return email;
  }

  /**
   * @return The value of the {@code phoneNumber} attribute
   */
  @JsonProperty("phoneNumber")
  @Override
  public String getPhoneNumber() {
    return phoneNumber;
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
   * @return The value of the {@code status} attribute
   */
  @JsonProperty("status")
  @Override
  public Optional<String> getStatus() {
    return Optional.ofNullable(status);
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
   * @return The value of the {@code ssin} attribute
   */
  @JsonProperty("ssin")
  @Override
  public Optional<String> getSsin() {
    return Optional.ofNullable(ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProPatient#getId() id} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for id
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProPatient withId(Integer value) {
    Integer newValue = Objects.requireNonNull(value, "id");
    if (this.id.equals(newValue)) return this;
    return new ImmutableHelenaProPatient(
        newValue,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProPatient#getLastName() lastName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProPatient withLastName(String value) {
    String newValue = Objects.requireNonNull(value, "lastName");
    if (this.lastName.equals(newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        newValue,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProPatient#getFirstName() firstName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProPatient withFirstName(String value) {
    String newValue = Objects.requireNonNull(value, "firstName");
    if (this.firstName.equals(newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        newValue,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProPatient#getEmail() email} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProPatient withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (this.email.equals(newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        newValue,
        this.phoneNumber,
        this.birthdate,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link HelenaProPatient#getPhoneNumber() phoneNumber} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for phoneNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableHelenaProPatient withPhoneNumber(String value) {
    String newValue = Objects.requireNonNull(value, "phoneNumber");
    if (this.phoneNumber.equals(newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        newValue,
        this.birthdate,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaProPatient#getBirthdate() birthdate} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withBirthdate(LocalDate value) {
    @Nullable LocalDate newValue = Objects.requireNonNull(value, "birthdate");
    if (this.birthdate == newValue) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        newValue,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProPatient#getBirthdate() birthdate} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withBirthdate(Optional<? extends LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.birthdate == value) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        value,
        this.status,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaProPatient#getStatus() status} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withStatus(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "status");
    if (Objects.equals(this.status, newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        newValue,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProPatient#getStatus() status} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withStatus(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        value,
        this.language,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaProPatient#getLanguage() language} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for language
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withLanguage(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "language");
    if (Objects.equals(this.language, newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        newValue,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProPatient#getLanguage() language} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for language
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withLanguage(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.language, value)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        value,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link HelenaProPatient#getSsin() ssin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for ssin
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withSsin(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "ssin");
    if (Objects.equals(this.ssin, newValue)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        this.language,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link HelenaProPatient#getSsin() ssin} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for ssin
   * @return A modified copy of {@code this} object
   */
  public final ImmutableHelenaProPatient withSsin(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableHelenaProPatient(
        this.id,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.status,
        this.language,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableHelenaProPatient} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableHelenaProPatient
        && equalTo(0, (ImmutableHelenaProPatient) another);
  }

  private boolean equalTo(int synthetic, ImmutableHelenaProPatient another) {
    return id.equals(another.id)
        && lastName.equals(another.lastName)
        && firstName.equals(another.firstName)
        && email.equals(another.email)
        && phoneNumber.equals(another.phoneNumber)
        && Objects.equals(birthdate, another.birthdate)
        && Objects.equals(status, another.status)
        && Objects.equals(language, another.language)
        && Objects.equals(ssin, another.ssin);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code lastName}, {@code firstName}, {@code email}, {@code phoneNumber}, {@code birthdate}, {@code status}, {@code language}, {@code ssin}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + id.hashCode();
    h += (h << 5) + lastName.hashCode();
    h += (h << 5) + firstName.hashCode();
    h += (h << 5) + email.hashCode();
    h += (h << 5) + phoneNumber.hashCode();
    h += (h << 5) + Objects.hashCode(birthdate);
    h += (h << 5) + Objects.hashCode(status);
    h += (h << 5) + Objects.hashCode(language);
    h += (h << 5) + Objects.hashCode(ssin);
    return h;
  }

  /**
   * Prints the immutable value {@code HelenaProPatient} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("HelenaProPatient")
        .omitNullValues()
        .add("id", id)
        .add("lastName", lastName)
        .add("firstName", firstName)
        .add("email", email)
        .add("phoneNumber", phoneNumber)
        .add("birthdate", birthdate)
        .add("status", status)
        .add("language", language)
        .add("ssin", ssin)
        .toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "HelenaProPatient", generator = "Immutables")
  static final class Json implements HelenaProPatient {
    @Nullable Integer id;
    @Nullable String lastName;
    @Nullable String firstName;
    @Nullable String email;
    @Nullable String phoneNumber;
    @Nullable Optional<LocalDate> birthdate = Optional.empty();
    @Nullable Optional<String> status = Optional.empty();
    @Nullable Optional<String> language = Optional.empty();
    @Nullable Optional<String> ssin = Optional.empty();
    @JsonProperty("id")
    public void setId(Integer id) {
      this.id = id;
    }
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }
    @JsonProperty("email")
    public void setEmail(String email) {
      this.email = email;
    }
    @JsonProperty("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
    }
    @JsonProperty("birthdate")
    public void setBirthdate(Optional<LocalDate> birthdate) {
      this.birthdate = birthdate;
    }
    @JsonProperty("status")
    public void setStatus(Optional<String> status) {
      this.status = status;
    }
    @JsonProperty("language")
    public void setLanguage(Optional<String> language) {
      this.language = language;
    }
    @JsonProperty("ssin")
    public void setSsin(Optional<String> ssin) {
      this.ssin = ssin;
    }
    @Override
    public Integer getId() { throw new UnsupportedOperationException(); }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public String getPhoneNumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<LocalDate> getBirthdate() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getStatus() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getLanguage() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getSsin() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableHelenaProPatient fromJson(Json json) {
    ImmutableHelenaProPatient.Builder builder = ImmutableHelenaProPatient.builder();
    if (json.id != null) {
      builder.id(json.id);
    }
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.email != null) {
      builder.email(json.email);
    }
    if (json.phoneNumber != null) {
      builder.phoneNumber(json.phoneNumber);
    }
    if (json.birthdate != null) {
      builder.birthdate(json.birthdate);
    }
    if (json.status != null) {
      builder.status(json.status);
    }
    if (json.language != null) {
      builder.language(json.language);
    }
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link HelenaProPatient} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable HelenaProPatient instance
   */
  public static ImmutableHelenaProPatient copyOf(HelenaProPatient instance) {
    if (instance instanceof ImmutableHelenaProPatient) {
      return (ImmutableHelenaProPatient) instance;
    }
    return ImmutableHelenaProPatient.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableHelenaProPatient ImmutableHelenaProPatient}.
   * <pre>
   * ImmutableHelenaProPatient.builder()
   *    .id(Integer) // required {@link HelenaProPatient#getId() id}
   *    .lastName(String) // required {@link HelenaProPatient#getLastName() lastName}
   *    .firstName(String) // required {@link HelenaProPatient#getFirstName() firstName}
   *    .email(String) // required {@link HelenaProPatient#getEmail() email}
   *    .phoneNumber(String) // required {@link HelenaProPatient#getPhoneNumber() phoneNumber}
   *    .birthdate(Optional&amp;lt;LocalDate&amp;gt; | LocalDate) // optional {@link HelenaProPatient#getBirthdate() birthdate}
   *    .status(Optional&amp;lt;String&amp;gt; | String) // optional {@link HelenaProPatient#getStatus() status}
   *    .language(Optional&amp;lt;String&amp;gt; | String) // optional {@link HelenaProPatient#getLanguage() language}
   *    .ssin(Optional&amp;lt;String&amp;gt; | String) // optional {@link HelenaProPatient#getSsin() ssin}
   *    .build();
   * </pre>
   * @return A new ImmutableHelenaProPatient builder
   */
  public static ImmutableHelenaProPatient.Builder builder() {
    return new ImmutableHelenaProPatient.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableHelenaProPatient ImmutableHelenaProPatient}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "HelenaProPatient", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_ID = 0x1L;
    private static final long INIT_BIT_LAST_NAME = 0x2L;
    private static final long INIT_BIT_FIRST_NAME = 0x4L;
    private static final long INIT_BIT_EMAIL = 0x8L;
    private static final long INIT_BIT_PHONE_NUMBER = 0x10L;
    private long initBits = 0x1fL;

    private @Nullable Integer id;
    private @Nullable String lastName;
    private @Nullable String firstName;
    private @Nullable String email;
    private @Nullable String phoneNumber;
    private @Nullable LocalDate birthdate;
    private @Nullable String status;
    private @Nullable String language;
    private @Nullable String ssin;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code HelenaProPatient} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(HelenaProPatient instance) {
      Objects.requireNonNull(instance, "instance");
      id(instance.getId());
      lastName(instance.getLastName());
      firstName(instance.getFirstName());
      email(instance.getEmail());
      phoneNumber(instance.getPhoneNumber());
      Optional<LocalDate> birthdateOptional = instance.getBirthdate();
      if (birthdateOptional.isPresent()) {
        birthdate(birthdateOptional);
      }
      Optional<String> statusOptional = instance.getStatus();
      if (statusOptional.isPresent()) {
        status(statusOptional);
      }
      Optional<String> languageOptional = instance.getLanguage();
      if (languageOptional.isPresent()) {
        language(languageOptional);
      }
      Optional<String> ssinOptional = instance.getSsin();
      if (ssinOptional.isPresent()) {
        ssin(ssinOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProPatient#getId() id} attribute.
     * @param id The value for id 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("id")
    @CanIgnoreReturnValue 
    public final Builder id(Integer id) {
      this.id = Objects.requireNonNull(id, "id");
      initBits &= ~INIT_BIT_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProPatient#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("lastName")
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~INIT_BIT_LAST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProPatient#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("firstName")
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProPatient#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("email")
    @CanIgnoreReturnValue 
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      initBits &= ~INIT_BIT_EMAIL;
      return this;
    }

    /**
     * Initializes the value for the {@link HelenaProPatient#getPhoneNumber() phoneNumber} attribute.
     * @param phoneNumber The value for phoneNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("phoneNumber")
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = Objects.requireNonNull(phoneNumber, "phoneNumber");
      initBits &= ~INIT_BIT_PHONE_NUMBER;
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProPatient#getBirthdate() birthdate} to birthdate.
     * @param birthdate The value for birthdate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder birthdate(LocalDate birthdate) {
      this.birthdate = Objects.requireNonNull(birthdate, "birthdate");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProPatient#getBirthdate() birthdate} to birthdate.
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
     * Initializes the optional value {@link HelenaProPatient#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(String status) {
      this.status = Objects.requireNonNull(status, "status");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProPatient#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("status")
    @CanIgnoreReturnValue 
    public final Builder status(Optional<String> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProPatient#getLanguage() language} to language.
     * @param language The value for language
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder language(String language) {
      this.language = Objects.requireNonNull(language, "language");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProPatient#getLanguage() language} to language.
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
     * Initializes the optional value {@link HelenaProPatient#getSsin() ssin} to ssin.
     * @param ssin The value for ssin
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ssin(String ssin) {
      this.ssin = Objects.requireNonNull(ssin, "ssin");
      return this;
    }

    /**
     * Initializes the optional value {@link HelenaProPatient#getSsin() ssin} to ssin.
     * @param ssin The value for ssin
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("ssin")
    @CanIgnoreReturnValue 
    public final Builder ssin(Optional<String> ssin) {
      this.ssin = ssin.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableHelenaProPatient ImmutableHelenaProPatient}.
     * @return An immutable instance of HelenaProPatient
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableHelenaProPatient build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableHelenaProPatient(
          id,
          lastName,
          firstName,
          email,
          phoneNumber,
          birthdate,
          status,
          language,
          ssin);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_ID) != 0) attributes.add("id");
      if ((initBits & INIT_BIT_LAST_NAME) != 0) attributes.add("lastName");
      if ((initBits & INIT_BIT_FIRST_NAME) != 0) attributes.add("firstName");
      if ((initBits & INIT_BIT_EMAIL) != 0) attributes.add("email");
      if ((initBits & INIT_BIT_PHONE_NUMBER) != 0) attributes.add("phoneNumber");
      return "Cannot build HelenaProPatient, some of required attributes are not set " + attributes;
    }
  }
}
