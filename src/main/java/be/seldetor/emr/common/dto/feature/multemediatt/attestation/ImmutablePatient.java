package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.time.LocalDate;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "Patient", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutablePatient implements Patient {
  private final String ssin;
  private final Gender gender;
  private final String firstName;
  private final String lastName;
  private final LocalDate dateOfBirth;
  private final String phoneNumber;
  private final @Nullable String contactPhoneNumber;

  private ImmutablePatient(
      String ssin,
      Gender gender,
      String firstName,
      String lastName,
      LocalDate dateOfBirth,
      String phoneNumber,
      @Nullable String contactPhoneNumber) {
    this.ssin = ssin;
    this.gender = gender;
    this.firstName = firstName;
    this.lastName = lastName;
    this.dateOfBirth = dateOfBirth;
    this.phoneNumber = phoneNumber;
    this.contactPhoneNumber = contactPhoneNumber;
  }

  /**
   * @return The value of the {@code ssin} attribute
   */
  @JsonProperty("ssin")
  @Override
  public String getSsin() {
    return ssin;
  }

  /**
   * @return The value of the {@code gender} attribute
   */
  @JsonProperty("gender")
  @Override
  public Gender getGender() {
    return gender;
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
   * @return The value of the {@code dateOfBirth} attribute
   */
  @JsonProperty("dateOfBirth")
  @Override
  public LocalDate getDateOfBirth() {
    return dateOfBirth;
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
   * @return The value of the {@code contactPhoneNumber} attribute
   */
  @JsonProperty("contactPhoneNumber")
  @Override
  public Optional<String> getContactPhoneNumber() {
    return Optional.ofNullable(contactPhoneNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Patient#getSsin() ssin} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatient withSsin(String value) {
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutablePatient(
        value,
        this.gender,
        this.firstName,
        this.lastName,
        this.dateOfBirth,
        this.phoneNumber,
        this.contactPhoneNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Patient#getGender() gender} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for gender
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatient withGender(Gender value) {
    if (this.gender == value) return this;
    return new ImmutablePatient(
        this.ssin,
        value,
        this.firstName,
        this.lastName,
        this.dateOfBirth,
        this.phoneNumber,
        this.contactPhoneNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Patient#getFirstName() firstName} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatient withFirstName(String value) {
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutablePatient(
        this.ssin,
        this.gender,
        value,
        this.lastName,
        this.dateOfBirth,
        this.phoneNumber,
        this.contactPhoneNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Patient#getLastName() lastName} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatient withLastName(String value) {
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutablePatient(
        this.ssin,
        this.gender,
        this.firstName,
        value,
        this.dateOfBirth,
        this.phoneNumber,
        this.contactPhoneNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Patient#getDateOfBirth() dateOfBirth} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for dateOfBirth
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatient withDateOfBirth(LocalDate value) {
    if (this.dateOfBirth == value) return this;
    return new ImmutablePatient(
        this.ssin,
        this.gender,
        this.firstName,
        this.lastName,
        value,
        this.phoneNumber,
        this.contactPhoneNumber);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Patient#getPhoneNumber() phoneNumber} attribute.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for phoneNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePatient withPhoneNumber(String value) {
    if (Objects.equals(this.phoneNumber, value)) return this;
    return new ImmutablePatient(
        this.ssin,
        this.gender,
        this.firstName,
        this.lastName,
        this.dateOfBirth,
        value,
        this.contactPhoneNumber);
  }

  /**
   * Copy the current immutable object with {@code contactPhoneNumber} set to {@code value}.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for contactPhoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePatient withContactPhoneNumber(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "contactPhoneNumber");
    if (Objects.equals(this.contactPhoneNumber, newValue)) return this;
    return new ImmutablePatient(
        this.ssin,
        this.gender,
        this.firstName,
        this.lastName,
        this.dateOfBirth,
        this.phoneNumber,
        newValue);
  }

  /**
   * Copy the current immutable object with {@code contactPhoneNumber} set to the content of {@code optional}.
   * A value strict equality check is used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for contactPhoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePatient withContactPhoneNumber(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.contactPhoneNumber, value)) return this;
    return new ImmutablePatient(
        this.ssin,
        this.gender,
        this.firstName,
        this.lastName,
        this.dateOfBirth,
        this.phoneNumber,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePatient} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePatient
        && equalTo(0, (ImmutablePatient) another);
  }

  private boolean equalTo(int synthetic, ImmutablePatient another) {
    return Objects.equals(ssin, another.ssin)
        && Objects.equals(gender, another.gender)
        && Objects.equals(firstName, another.firstName)
        && Objects.equals(lastName, another.lastName)
        && Objects.equals(dateOfBirth, another.dateOfBirth)
        && Objects.equals(phoneNumber, another.phoneNumber)
        && Objects.equals(contactPhoneNumber, another.contactPhoneNumber);
  }

  /**
   * Computes a hash code from attributes: {@code ssin}, {@code gender}, {@code firstName}, {@code lastName}, {@code dateOfBirth}, {@code phoneNumber}, {@code contactPhoneNumber}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(ssin);
    h += (h << 5) + Objects.hashCode(gender);
    h += (h << 5) + Objects.hashCode(firstName);
    h += (h << 5) + Objects.hashCode(lastName);
    h += (h << 5) + Objects.hashCode(dateOfBirth);
    h += (h << 5) + Objects.hashCode(phoneNumber);
    h += (h << 5) + Objects.hashCode(contactPhoneNumber);
    return h;
  }

  /**
   * Prints the immutable value {@code Patient} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Patient{");
    if (ssin != null) {
      builder.append("ssin=").append(ssin);
    }
    if (gender != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("gender=").append(gender);
    }
    if (firstName != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("firstName=").append(firstName);
    }
    if (lastName != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("lastName=").append(lastName);
    }
    if (dateOfBirth != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("dateOfBirth=").append(dateOfBirth);
    }
    if (phoneNumber != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("phoneNumber=").append(phoneNumber);
    }
    if (contactPhoneNumber != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("contactPhoneNumber=").append(contactPhoneNumber);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility=JsonAutoDetect.Visibility.NONE)
  @Generated(from = "Patient", generator = "Immutables")
  static final class Json implements Patient {
    @Nullable String ssin;
    @Nullable Gender gender;
    @Nullable String firstName;
    @Nullable String lastName;
    @Nullable LocalDate dateOfBirth;
    @Nullable String phoneNumber;
    @Nullable Optional<String> contactPhoneNumber = Optional.empty();
    @JsonProperty("ssin")
    public void setSsin(String ssin) {
      this.ssin = ssin;
    }
    @JsonProperty("gender")
    public void setGender(Gender gender) {
      this.gender = gender;
    }
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }
    @JsonProperty("dateOfBirth")
    public void setDateOfBirth(LocalDate dateOfBirth) {
      this.dateOfBirth = dateOfBirth;
    }
    @JsonProperty("phoneNumber")
    public void setPhoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
    }
    @JsonProperty("contactPhoneNumber")
    public void setContactPhoneNumber(Optional<String> contactPhoneNumber) {
      this.contactPhoneNumber = contactPhoneNumber;
    }
    @Override
    public String getSsin() { throw new UnsupportedOperationException(); }
    @Override
    public Gender getGender() { throw new UnsupportedOperationException(); }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public LocalDate getDateOfBirth() { throw new UnsupportedOperationException(); }
    @Override
    public String getPhoneNumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getContactPhoneNumber() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable instance of Patient
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutablePatient fromJson(Json json) {
    Builder builder = ImmutablePatient.builder();
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    if (json.gender != null) {
      builder.gender(json.gender);
    }
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.dateOfBirth != null) {
      builder.dateOfBirth(json.dateOfBirth);
    }
    if (json.phoneNumber != null) {
      builder.phoneNumber(json.phoneNumber);
    }
    if (json.contactPhoneNumber != null) {
      builder.contactPhoneNumber(json.contactPhoneNumber);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Patient} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Patient instance
   */
  public static ImmutablePatient copyOf(Patient instance) {
    if (instance instanceof ImmutablePatient) {
      return (ImmutablePatient) instance;
    }
    return ImmutablePatient.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePatient ImmutablePatient}.
   * @return A new ImmutablePatient builder
   */
  public static ImmutablePatient.Builder builder() {
    return new ImmutablePatient.Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePatient ImmutablePatient}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Patient", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String ssin;
    private @Nullable Gender gender;
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable LocalDate dateOfBirth;
    private @Nullable String phoneNumber;
    private @Nullable String contactPhoneNumber;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Patient} instance.
     * Non-null attribute values will replace those in this builder.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(Patient instance) {
      Objects.requireNonNull(instance, "instance");
      String ssinValue = instance.getSsin();
      if (ssinValue != null) {
        ssin(ssinValue);
      }
      Gender genderValue = instance.getGender();
      if (genderValue != null) {
        gender(genderValue);
      }
      String firstNameValue = instance.getFirstName();
      if (firstNameValue != null) {
        firstName(firstNameValue);
      }
      String lastNameValue = instance.getLastName();
      if (lastNameValue != null) {
        lastName(lastNameValue);
      }
      LocalDate dateOfBirthValue = instance.getDateOfBirth();
      if (dateOfBirthValue != null) {
        dateOfBirth(dateOfBirthValue);
      }
      String phoneNumberValue = instance.getPhoneNumber();
      if (phoneNumberValue != null) {
        phoneNumber(phoneNumberValue);
      }
      Optional<String> contactPhoneNumberOptional = instance.getContactPhoneNumber();
      if (contactPhoneNumberOptional.isPresent()) {
        contactPhoneNumber(contactPhoneNumberOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Patient#getSsin() ssin} attribute.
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
     * Initializes the value for the {@link Patient#getGender() gender} attribute.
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
     * Initializes the value for the {@link Patient#getFirstName() firstName} attribute.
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
     * Initializes the value for the {@link Patient#getLastName() lastName} attribute.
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
     * Initializes the value for the {@link Patient#getDateOfBirth() dateOfBirth} attribute.
     * @param dateOfBirth The value for dateOfBirth
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("dateOfBirth")
    @CanIgnoreReturnValue
    public final Builder dateOfBirth(LocalDate dateOfBirth) {
      this.dateOfBirth = dateOfBirth;
      return this;
    }

    /**
     * Initializes the value for the {@link Patient#getPhoneNumber() phoneNumber} attribute.
     * @param phoneNumber The value for phoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("phoneNumber")
    @CanIgnoreReturnValue
    public final Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = phoneNumber;
      return this;
    }

    /**
     * Initializes the optional value {@link Patient#getContactPhoneNumber() contactPhoneNumber} to contactPhoneNumber.
     * @param contactPhoneNumber The value for contactPhoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder contactPhoneNumber(String contactPhoneNumber) {
      this.contactPhoneNumber = Objects.requireNonNull(contactPhoneNumber, "contactPhoneNumber");
      return this;
    }

    /**
     * Initializes the optional value {@link Patient#getContactPhoneNumber() contactPhoneNumber} to contactPhoneNumber.
     * @param contactPhoneNumber The value for contactPhoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("contactPhoneNumber")
    @CanIgnoreReturnValue
    public final Builder contactPhoneNumber(Optional<String> contactPhoneNumber) {
      this.contactPhoneNumber = contactPhoneNumber.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutablePatient ImmutablePatient}.
     * @return An immutable instance of Patient
     */
    public ImmutablePatient build() {
      return new ImmutablePatient(
          ssin,
          gender,
          firstName,
          lastName,
          dateOfBirth,
          phoneNumber,
          contactPhoneNumber);
    }
  }
}
