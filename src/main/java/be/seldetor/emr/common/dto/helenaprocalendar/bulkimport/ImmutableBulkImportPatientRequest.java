package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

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
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

@Generated(from = "BulkImportPatientRequest", generator = "Immutables")
@Immutable
@ParametersAreNonnullByDefault
@CheckReturnValue
public final class ImmutableBulkImportPatientRequest implements BulkImportPatientRequest {
  private final String integratedId;
  private final String firstName;
  private final String lastName;
  private final @Nullable String email;
  private final @Nullable String phoneNumber;
  private final @Nullable LocalDate birthdate;
  private final @Nullable String address;
  private final @Nullable String status;
  private final @Nullable String languageCode;
  private final @Nullable String ssin;

  private ImmutableBulkImportPatientRequest(
      String integratedId,
      String firstName,
      String lastName,
      @Nullable String email,
      @Nullable String phoneNumber,
      @Nullable LocalDate birthdate,
      @Nullable String address,
      @Nullable String status,
      @Nullable String languageCode,
      @Nullable String ssin) {
    this.integratedId = integratedId;
    this.firstName = firstName;
    this.lastName = lastName;
    this.email = email;
    this.phoneNumber = phoneNumber;
    this.birthdate = birthdate;
    this.address = address;
    this.status = status;
    this.languageCode = languageCode;
    this.ssin = ssin;
  }

  /**
   * @return The value of the {@code integratedId} attribute
   */
  @Override
  public String getIntegratedId() {
    return integratedId;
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
   * @return The value of the {@code email} attribute
   */
  @Override
  public Optional<String> getEmail() {
    return Optional.ofNullable(email);
  }

  /**
   * @return The value of the {@code phoneNumber} attribute
   */
  @Override
  public Optional<String> getPhoneNumber() {
    return Optional.ofNullable(phoneNumber);
  }

  /**
   * @return The value of the {@code birthdate} attribute
   */
  @Override
  public Optional<LocalDate> getBirthdate() {
    return Optional.ofNullable(birthdate);
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @Override
  public Optional<String> getAddress() {
    return Optional.ofNullable(address);
  }

  /**
   * @return The value of the {@code status} attribute
   */
  @Override
  public Optional<String> getStatus() {
    return Optional.ofNullable(status);
  }

  /**
   * @return The value of the {@code languageCode} attribute
   */
  @Override
  public Optional<String> getLanguageCode() {
    return Optional.ofNullable(languageCode);
  }

  /**
   * @return The value of the {@code ssin} attribute
   */
  @Override
  public Optional<String> getSsin() {
    return Optional.ofNullable(ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportPatientRequest#getIntegratedId() integratedId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withIntegratedId(String value) {
    String newValue = Objects.requireNonNull(value, "integratedId");
    if (this.integratedId.equals(newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        newValue,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportPatientRequest#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withFirstName(String value) {
    String newValue = Objects.requireNonNull(value, "firstName");
    if (this.firstName.equals(newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        newValue,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link BulkImportPatientRequest#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withLastName(String value) {
    String newValue = Objects.requireNonNull(value, "lastName");
    if (this.lastName.equals(newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        newValue,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getEmail() email} attribute.
   * @param value The value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (Objects.equals(this.email, newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        newValue,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getEmail() email} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withEmail(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.email, value)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        value,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getPhoneNumber() phoneNumber} attribute.
   * @param value The value for phoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withPhoneNumber(String value) {
    String newValue = Objects.requireNonNull(value, "phoneNumber");
    if (Objects.equals(this.phoneNumber, newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        newValue,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getPhoneNumber() phoneNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for phoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withPhoneNumber(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.phoneNumber, value)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        value,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getBirthdate() birthdate} attribute.
   * @param value The value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withBirthdate(LocalDate value) {
    LocalDate newValue = Objects.requireNonNull(value, "birthdate");
    if (this.birthdate == newValue) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        newValue,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getBirthdate() birthdate} attribute.
   * A reference check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withBirthdate(Optional<? extends LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.birthdate == value) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        value,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getAddress() address} attribute.
   * @param value The value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withAddress(String value) {
    String newValue = Objects.requireNonNull(value, "address");
    if (Objects.equals(this.address, newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        newValue,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getAddress() address} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withAddress(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.address, value)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        value,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getStatus() status} attribute.
   * @param value The value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withStatus(String value) {
    String newValue = Objects.requireNonNull(value, "status");
    if (Objects.equals(this.status, newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        newValue,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getStatus() status} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withStatus(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        value,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getLanguageCode() languageCode} attribute.
   * @param value The value for languageCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withLanguageCode(String value) {
    String newValue = Objects.requireNonNull(value, "languageCode");
    if (Objects.equals(this.languageCode, newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        newValue,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getLanguageCode() languageCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for languageCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withLanguageCode(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.languageCode, value)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        value,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link BulkImportPatientRequest#getSsin() ssin} attribute.
   * @param value The value for ssin
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withSsin(String value) {
    String newValue = Objects.requireNonNull(value, "ssin");
    if (Objects.equals(this.ssin, newValue)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link BulkImportPatientRequest#getSsin() ssin} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param optional A value for ssin
   * @return A modified copy of {@code this} object
   */
  public final ImmutableBulkImportPatientRequest withSsin(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableBulkImportPatientRequest(
        this.integratedId,
        this.firstName,
        this.lastName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableBulkImportPatientRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableBulkImportPatientRequest
        && equalTo(0, (ImmutableBulkImportPatientRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableBulkImportPatientRequest another) {
    return integratedId.equals(another.integratedId)
        && firstName.equals(another.firstName)
        && lastName.equals(another.lastName)
        && Objects.equals(email, another.email)
        && Objects.equals(phoneNumber, another.phoneNumber)
        && Objects.equals(birthdate, another.birthdate)
        && Objects.equals(address, another.address)
        && Objects.equals(status, another.status)
        && Objects.equals(languageCode, another.languageCode)
        && Objects.equals(ssin, another.ssin);
  }

  /**
   * Computes a hash code from attributes: {@code integratedId}, {@code firstName}, {@code lastName}, {@code email}, {@code phoneNumber}, {@code birthdate}, {@code address}, {@code status}, {@code languageCode}, {@code ssin}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + integratedId.hashCode();
    h += (h << 5) + firstName.hashCode();
    h += (h << 5) + lastName.hashCode();
    h += (h << 5) + Objects.hashCode(email);
    h += (h << 5) + Objects.hashCode(phoneNumber);
    h += (h << 5) + Objects.hashCode(birthdate);
    h += (h << 5) + Objects.hashCode(address);
    h += (h << 5) + Objects.hashCode(status);
    h += (h << 5) + Objects.hashCode(languageCode);
    h += (h << 5) + Objects.hashCode(ssin);
    return h;
  }

  /**
   * Prints the immutable value {@code BulkImportPatientRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("BulkImportPatientRequest")
        .omitNullValues()
        .add("integratedId", integratedId)
        .add("firstName", firstName)
        .add("lastName", lastName)
        .add("email", email)
        .add("phoneNumber", phoneNumber)
        .add("birthdate", birthdate)
        .add("address", address)
        .add("status", status)
        .add("languageCode", languageCode)
        .add("ssin", ssin)
        .toString();
  }

  /**
   * Creates an immutable copy of a {@link BulkImportPatientRequest} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable BulkImportPatientRequest instance
   */
  public static ImmutableBulkImportPatientRequest copyOf(BulkImportPatientRequest instance) {
    if (instance instanceof ImmutableBulkImportPatientRequest) {
      return (ImmutableBulkImportPatientRequest) instance;
    }
    return ImmutableBulkImportPatientRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableBulkImportPatientRequest ImmutableBulkImportPatientRequest}.
   * <pre>
   * ImmutableBulkImportPatientRequest.builder()
   *    .integratedId(String) // required {@link BulkImportPatientRequest#getIntegratedId() integratedId}
   *    .firstName(String) // required {@link BulkImportPatientRequest#getFirstName() firstName}
   *    .lastName(String) // required {@link BulkImportPatientRequest#getLastName() lastName}
   *    .email(String) // optional {@link BulkImportPatientRequest#getEmail() email}
   *    .phoneNumber(String) // optional {@link BulkImportPatientRequest#getPhoneNumber() phoneNumber}
   *    .birthdate(LocalDate | Optional[LocalDate]) // optional {@link BulkImportPatientRequest#getBirthdate() birthdate}
   *    .address(String) // optional {@link BulkImportPatientRequest#getAddress() address}
   *    .status(String) // optional {@link BulkImportPatientRequest#getStatus() status}
   *    .languageCode(String) // optional {@link BulkImportPatientRequest#getLanguageCode() languageCode}
   *    .ssin(String) // optional {@link BulkImportPatientRequest#getSsin() ssin}
   *    .build();
   * </pre>
   * @return A new ImmutableBulkImportPatientRequest builder
   */
  public static ImmutableBulkImportPatientRequest.Builder builder() {
    return new ImmutableBulkImportPatientRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableBulkImportPatientRequest ImmutableBulkImportPatientRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "BulkImportPatientRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private static final long INIT_BIT_INTEGRATED_ID = 0x1L;
    private static final long INIT_BIT_FIRST_NAME = 0x2L;
    private static final long INIT_BIT_LAST_NAME = 0x4L;
    private long initBits = 0x7L;

    private @Nullable String integratedId;
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable String email;
    private @Nullable String phoneNumber;
    private @Nullable LocalDate birthdate;
    private @Nullable String address;
    private @Nullable String status;
    private @Nullable String languageCode;
    private @Nullable String ssin;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code BulkImportPatientRequest} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(BulkImportPatientRequest instance) {
      Objects.requireNonNull(instance, "instance");
      integratedId(instance.getIntegratedId());
      firstName(instance.getFirstName());
      lastName(instance.getLastName());
      Optional<String> emailOptional = instance.getEmail();
      if (emailOptional.isPresent()) {
        email(emailOptional);
      }
      Optional<String> phoneNumberOptional = instance.getPhoneNumber();
      if (phoneNumberOptional.isPresent()) {
        phoneNumber(phoneNumberOptional);
      }
      Optional<LocalDate> birthdateOptional = instance.getBirthdate();
      if (birthdateOptional.isPresent()) {
        birthdate(birthdateOptional);
      }
      Optional<String> addressOptional = instance.getAddress();
      if (addressOptional.isPresent()) {
        address(addressOptional);
      }
      Optional<String> statusOptional = instance.getStatus();
      if (statusOptional.isPresent()) {
        status(statusOptional);
      }
      Optional<String> languageCodeOptional = instance.getLanguageCode();
      if (languageCodeOptional.isPresent()) {
        languageCode(languageCodeOptional);
      }
      Optional<String> ssinOptional = instance.getSsin();
      if (ssinOptional.isPresent()) {
        ssin(ssinOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportPatientRequest#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder integratedId(String integratedId) {
      this.integratedId = Objects.requireNonNull(integratedId, "integratedId");
      initBits &= ~INIT_BIT_INTEGRATED_ID;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportPatientRequest#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      initBits &= ~INIT_BIT_FIRST_NAME;
      return this;
    }

    /**
     * Initializes the value for the {@link BulkImportPatientRequest#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      initBits &= ~INIT_BIT_LAST_NAME;
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder email(Optional<String> email) {
      this.email = email.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getPhoneNumber() phoneNumber} to phoneNumber.
     * @param phoneNumber The value for phoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = Objects.requireNonNull(phoneNumber, "phoneNumber");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getPhoneNumber() phoneNumber} to phoneNumber.
     * @param phoneNumber The value for phoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(Optional<String> phoneNumber) {
      this.phoneNumber = phoneNumber.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getBirthdate() birthdate} to birthdate.
     * @param birthdate The value for birthdate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder birthdate(LocalDate birthdate) {
      this.birthdate = Objects.requireNonNull(birthdate, "birthdate");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getBirthdate() birthdate} to birthdate.
     * @param birthdate The value for birthdate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder birthdate(Optional<? extends LocalDate> birthdate) {
      this.birthdate = birthdate.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(String address) {
      this.address = Objects.requireNonNull(address, "address");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(Optional<String> address) {
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(String status) {
      this.status = Objects.requireNonNull(status, "status");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(Optional<String> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getLanguageCode() languageCode} to languageCode.
     * @param languageCode The value for languageCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder languageCode(String languageCode) {
      this.languageCode = Objects.requireNonNull(languageCode, "languageCode");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getLanguageCode() languageCode} to languageCode.
     * @param languageCode The value for languageCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder languageCode(Optional<String> languageCode) {
      this.languageCode = languageCode.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getSsin() ssin} to ssin.
     * @param ssin The value for ssin
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ssin(String ssin) {
      this.ssin = Objects.requireNonNull(ssin, "ssin");
      return this;
    }

    /**
     * Initializes the optional value {@link BulkImportPatientRequest#getSsin() ssin} to ssin.
     * @param ssin The value for ssin
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ssin(Optional<String> ssin) {
      this.ssin = ssin.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableBulkImportPatientRequest ImmutableBulkImportPatientRequest}.
     * @return An immutable instance of BulkImportPatientRequest
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    public ImmutableBulkImportPatientRequest build() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
      return new ImmutableBulkImportPatientRequest(integratedId, firstName, lastName, email, phoneNumber, birthdate, address, status, languageCode, ssin);
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if ((initBits & INIT_BIT_INTEGRATED_ID) != 0) attributes.add("integratedId");
      if ((initBits & INIT_BIT_FIRST_NAME) != 0) attributes.add("firstName");
      if ((initBits & INIT_BIT_LAST_NAME) != 0) attributes.add("lastName");
      return "Cannot build BulkImportPatientRequest, some of required attributes are not set " + attributes;
    }
  }
}
