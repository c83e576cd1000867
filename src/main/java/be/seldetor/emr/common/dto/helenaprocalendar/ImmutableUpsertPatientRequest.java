package be.seldetor.emr.common.dto.helenaprocalendar;

import com.google.common.base.MoreObjects;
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

@Generated(from = "UpsertPatientRequest", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableUpsertPatientRequest
    implements UpsertPatientRequest {
  private final @Nullable Integer id;
  private final @Nullable String integratedId;
  private final @Nullable String lastName;
  private final @Nullable String firstName;
  private final @Nullable String email;
  private final @Nullable String phoneNumber;
  private final @Nullable LocalDate birthdate;
  private final @Nullable String address;
  private final @Nullable String status;
  private final @Nullable String languageCode;
  private final @Nullable String ssin;

  private ImmutableUpsertPatientRequest(
      @Nullable Integer id,
      @Nullable String integratedId,
      @Nullable String lastName,
      @Nullable String firstName,
      @Nullable String email,
      @Nullable String phoneNumber,
      @Nullable LocalDate birthdate,
      @Nullable String address,
      @Nullable String status,
      @Nullable String languageCode,
      @Nullable String ssin) {
    this.id = id;
    this.integratedId = integratedId;
    this.lastName = lastName;
    this.firstName = firstName;
    this.email = email;
    this.phoneNumber = phoneNumber;
    this.birthdate = birthdate;
    this.address = address;
    this.status = status;
    this.languageCode = languageCode;
    this.ssin = ssin;
  }

  /**
   * @return The value of the {@code id} attribute
   */
  @Override
  public Optional<Integer> getId() {
    return Optional.ofNullable(id);
  }

  /**
   * @return The value of the {@code integratedId} attribute
   */
  @Override
  public Optional<String> getIntegratedId() {
    return Optional.ofNullable(integratedId);
  }

  /**
   * @return The value of the {@code lastName} attribute
   */
  @Override
  public Optional<String> getLastName() {
    return Optional.ofNullable(lastName);
  }

  /**
   * @return The value of the {@code firstName} attribute
   */
  @Override
  public Optional<String> getFirstName() {
    return Optional.ofNullable(firstName);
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
   * Copy the current immutable object by setting a present value for the optional {@link UpsertPatientRequest#getId() id} attribute.
   * @param value The value for id
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withId(int value) {
    @Nullable Integer newValue = value;
    if (Objects.equals(this.id, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        newValue,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getId() id} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for id
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withId(Optional<Integer> optional) {
    @Nullable Integer value = optional.orElse(null);
    if (Objects.equals(this.id, value)) return this;
    return new ImmutableUpsertPatientRequest(
        value,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getIntegratedId() integratedId} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for integratedId
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withIntegratedId(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "integratedId");
    if (Objects.equals(this.integratedId, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        newValue,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getIntegratedId() integratedId} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for integratedId
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withIntegratedId(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.integratedId, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        value,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getLastName() lastName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withLastName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "lastName");
    if (Objects.equals(this.lastName, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        newValue,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getLastName() lastName} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for lastName
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withLastName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        value,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getFirstName() firstName} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withFirstName(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "firstName");
    if (Objects.equals(this.firstName, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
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
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getFirstName() firstName} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for firstName
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withFirstName(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        value,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getEmail() email} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for email
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withEmail(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "email");
    if (Objects.equals(this.email, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        newValue,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getEmail() email} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withEmail(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.email, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        value,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getPhoneNumber() phoneNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for phoneNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withPhoneNumber(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "phoneNumber");
    if (Objects.equals(this.phoneNumber, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        newValue,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getPhoneNumber() phoneNumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for phoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withPhoneNumber(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.phoneNumber, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        value,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getBirthdate() birthdate} attribute.
   * A reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for birthdate
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withBirthdate(LocalDate value) {
    @Nullable LocalDate newValue = Objects.requireNonNull(value, "birthdate");
    if (this.birthdate == newValue) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        newValue,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getBirthdate() birthdate} attribute.
   * A reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for birthdate
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withBirthdate(Optional<? extends LocalDate> optional) {
    @Nullable LocalDate value = optional.orElse(null);
    if (this.birthdate == value) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        value,
        this.address,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getAddress() address} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for address
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withAddress(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "address");
    if (Objects.equals(this.address, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        newValue,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getAddress() address} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withAddress(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.address, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        value,
        this.status,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getStatus() status} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for status
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withStatus(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "status");
    if (Objects.equals(this.status, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        newValue,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getStatus() status} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for status
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withStatus(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.status, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        value,
        this.languageCode,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getLanguageCode() languageCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for languageCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withLanguageCode(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "languageCode");
    if (Objects.equals(this.languageCode, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        newValue,
        this.ssin);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getLanguageCode() languageCode} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for languageCode
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withLanguageCode(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.languageCode, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        value,
        this.ssin);
  }

  /**
   * Copy the current immutable object by setting a <i>non-null</i> value of the {@link UpsertPatientRequest#getSsin() ssin} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableUpsertPatientRequest withSsin(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "ssin");
    if (Objects.equals(this.ssin, newValue)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        newValue);
  }

  /**
   * Copy the current immutable object with an optional value for the {@link UpsertPatientRequest#getSsin() ssin} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for ssin
   * @return A modified copy of {@code this} object
   */
  public final ImmutableUpsertPatientRequest withSsin(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableUpsertPatientRequest(
        this.id,
        this.integratedId,
        this.lastName,
        this.firstName,
        this.email,
        this.phoneNumber,
        this.birthdate,
        this.address,
        this.status,
        this.languageCode,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableUpsertPatientRequest} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableUpsertPatientRequest
        && equalTo(0, (ImmutableUpsertPatientRequest) another);
  }

  private boolean equalTo(int synthetic, ImmutableUpsertPatientRequest another) {
    return Objects.equals(id, another.id)
        && Objects.equals(integratedId, another.integratedId)
        && Objects.equals(lastName, another.lastName)
        && Objects.equals(firstName, another.firstName)
        && Objects.equals(email, another.email)
        && Objects.equals(phoneNumber, another.phoneNumber)
        && Objects.equals(birthdate, another.birthdate)
        && Objects.equals(address, another.address)
        && Objects.equals(status, another.status)
        && Objects.equals(languageCode, another.languageCode)
        && Objects.equals(ssin, another.ssin);
  }

  /**
   * Computes a hash code from attributes: {@code id}, {@code integratedId}, {@code lastName}, {@code firstName}, {@code email}, {@code phoneNumber}, {@code birthdate}, {@code address}, {@code status}, {@code languageCode}, {@code ssin}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(id);
    h += (h << 5) + Objects.hashCode(integratedId);
    h += (h << 5) + Objects.hashCode(lastName);
    h += (h << 5) + Objects.hashCode(firstName);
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
   * Prints the immutable value {@code UpsertPatientRequest} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("UpsertPatientRequest")
        .omitNullValues()
        .add("id", id)
        .add("integratedId", integratedId)
        .add("lastName", lastName)
        .add("firstName", firstName)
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
   * Create a copy of the provided instance. Instance can be of type {@link UpsertPatientRequest UpsertPatientRequest}. Any nulls in provided instance will trigger NullPointerException.
   * @param instance The instance to copy
   * @return A copied immutable UpsertPatientRequest instance
   */
  public static ImmutableUpsertPatientRequest copyOf(UpsertPatientRequest instance) {
    if (instance instanceof ImmutableUpsertPatientRequest) {
      return (ImmutableUpsertPatientRequest) instance;
    }
    return ImmutableUpsertPatientRequest.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableUpsertPatientRequest ImmutableUpsertPatientRequest}.
   * <pre>
   * ImmutableUpsertPatientRequest.builder()
   *    .id(Integer | Optional[Integer]) // optional {@link UpsertPatientRequest#getId() id}
   *    .integratedId(String | Optional[String]) // optional {@link UpsertPatientRequest#getIntegratedId() integratedId}
   *    .lastName(String | Optional[String]) // optional {@link UpsertPatientRequest#getLastName() lastName}
   *    .firstName(String | Optional[String]) // optional {@link UpsertPatientRequest#getFirstName() firstName}
   *    .email(String | Optional[String]) // optional {@link UpsertPatientRequest#getEmail() email}
   *    .phoneNumber(String | Optional[String]) // optional {@link UpsertPatientRequest#getPhoneNumber() phoneNumber}
   *    .birthdate(java.time.LocalDate | Optional[java.time.LocalDate]) // optional {@link UpsertPatientRequest#getBirthdate() birthdate}
   *    .address(String | Optional[String]) // optional {@link UpsertPatientRequest#getAddress() address}
   *    .status(String | Optional[String]) // optional {@link UpsertPatientRequest#getStatus() status}
   *    .languageCode(String | Optional[String]) // optional {@link UpsertPatientRequest#getLanguageCode() languageCode}
   *    .ssin(String | Optional[String]) // optional {@link UpsertPatientRequest#getSsin() ssin}
   *    .build();
   * </pre>
   * @return A new ImmutableUpsertPatientRequest builder
   */
  public static ImmutableUpsertPatientRequest.Builder builder() {
    return new ImmutableUpsertPatientRequest.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableUpsertPatientRequest ImmutableUpsertPatientRequest}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "UpsertPatientRequest", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Integer id;
    private @Nullable String integratedId;
    private @Nullable String lastName;
    private @Nullable String firstName;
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
     * Fill a builder with attribute values from the provided {@code UpsertPatientRequest} instance. Regular attribute values will be replaced with those from the given instance. Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(UpsertPatientRequest instance) {
      Objects.requireNonNull(instance, "instance");
      Optional<Integer> idOptional = instance.getId();
      if (idOptional.isPresent()) {
        id(idOptional);
      }
      Optional<String> integratedIdOptional = instance.getIntegratedId();
      if (integratedIdOptional.isPresent()) {
        integratedId(integratedIdOptional);
      }
      Optional<String> lastNameOptional = instance.getLastName();
      if (lastNameOptional.isPresent()) {
        lastName(lastNameOptional);
      }
      Optional<String> firstNameOptional = instance.getFirstName();
      if (firstNameOptional.isPresent()) {
        firstName(firstNameOptional);
      }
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
     * Initializes the value for the {@link UpsertPatientRequest#getId() id} attribute.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder id(int id) {
      this.id = id;
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getId() id} to id.
     * @param id The value for id
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder id(Optional<Integer> id) {
      this.id = id.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getIntegratedId() integratedId} attribute.
     * @param integratedId The value for integratedId 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder integratedId(String integratedId) {
      this.integratedId = Objects.requireNonNull(integratedId, "integratedId");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getIntegratedId() integratedId} to integratedId.
     * @param integratedId The value for integratedId
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder integratedId(Optional<String> integratedId) {
      this.integratedId = integratedId.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getLastName() lastName} attribute.
     * @param lastName The value for lastName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(String lastName) {
      this.lastName = Objects.requireNonNull(lastName, "lastName");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getLastName() lastName} to lastName.
     * @param lastName The value for lastName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder lastName(Optional<String> lastName) {
      this.lastName = lastName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getFirstName() firstName} attribute.
     * @param firstName The value for firstName 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(String firstName) {
      this.firstName = Objects.requireNonNull(firstName, "firstName");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getFirstName() firstName} to firstName.
     * @param firstName The value for firstName
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder firstName(Optional<String> firstName) {
      this.firstName = firstName.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getEmail() email} attribute.
     * @param email The value for email 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder email(Optional<String> email) {
      this.email = email.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getPhoneNumber() phoneNumber} attribute.
     * @param phoneNumber The value for phoneNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = Objects.requireNonNull(phoneNumber, "phoneNumber");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getPhoneNumber() phoneNumber} to phoneNumber.
     * @param phoneNumber The value for phoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(Optional<String> phoneNumber) {
      this.phoneNumber = phoneNumber.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getBirthdate() birthdate} attribute.
     * @param birthdate The value for birthdate 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder birthdate(LocalDate birthdate) {
      this.birthdate = Objects.requireNonNull(birthdate, "birthdate");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getBirthdate() birthdate} to birthdate.
     * @param birthdate The value for birthdate
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder birthdate(Optional<? extends LocalDate> birthdate) {
      this.birthdate = birthdate.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getAddress() address} attribute.
     * @param address The value for address 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(String address) {
      this.address = Objects.requireNonNull(address, "address");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(Optional<String> address) {
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getStatus() status} attribute.
     * @param status The value for status 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(String status) {
      this.status = Objects.requireNonNull(status, "status");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getStatus() status} to status.
     * @param status The value for status
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder status(Optional<String> status) {
      this.status = status.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getLanguageCode() languageCode} attribute.
     * @param languageCode The value for languageCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder languageCode(String languageCode) {
      this.languageCode = Objects.requireNonNull(languageCode, "languageCode");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getLanguageCode() languageCode} to languageCode.
     * @param languageCode The value for languageCode
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder languageCode(Optional<String> languageCode) {
      this.languageCode = languageCode.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link UpsertPatientRequest#getSsin() ssin} attribute.
     * @param ssin The value for ssin 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ssin(String ssin) {
      this.ssin = Objects.requireNonNull(ssin, "ssin");
      return this;
    }

    /**
     * Initializes the optional value {@link UpsertPatientRequest#getSsin() ssin} to ssin.
     * @param ssin The value for ssin
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder ssin(Optional<String> ssin) {
      this.ssin = ssin.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableUpsertPatientRequest ImmutableUpsertPatientRequest}.
     * @return An immutable instance of UpsertPatientRequest
     */
    public ImmutableUpsertPatientRequest build() {
      return new ImmutableUpsertPatientRequest(
          id,
          integratedId,
          lastName,
          firstName,
          email,
          phoneNumber,
          birthdate,
          address,
          status,
          languageCode,
          ssin);
    }
  }
}
