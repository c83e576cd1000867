package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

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

@Generated(from = "Caregiver", generator = "Immutables")
@Immutable
@CheckReturnValue
@ParametersAreNonnullByDefault
public final class ImmutableCaregiver implements Caregiver {
  private final String firstName;
  private final String lastName;
  private final String ssin;
  private final String nihii;
  private final @Nullable String phoneNumber;
  private final @Nullable String email;
  private final @Nullable Address address;

  private ImmutableCaregiver(
      String firstName,
      String lastName,
      String ssin,
      String nihii,
      @Nullable String phoneNumber,
      @Nullable String email,
      @Nullable Address address) {
    this.firstName = firstName;
    this.lastName = lastName;
    this.ssin = ssin;
    this.nihii = nihii;
    this.phoneNumber = phoneNumber;
    this.email = email;
    this.address = address;
  }

  /**
   * GIVEN NAME
   */
  @Override
  @JsonProperty("firstName")
  public String getFirstName() {
    return firstName;
  }

  /**
   * FAMILY NAME
   */
  @Override
  @JsonProperty("lastName")
  public String getLastName() {
    return lastName;
  }

  /**
   * SOCIALSECURITY
   */
  @Override
  @JsonProperty("ssin")
  public String getSsin() {
    return ssin;
  }

  /**
   * NIHII
   */
  @Override
  @JsonProperty("nihii")
  public String getNihii() {
    return nihii;
  }

  /**
   * PHONE NUMBER
   */
  @Override
  @JsonProperty("phoneNumber")
  public Optional<String> getPhoneNumber() {
    return Optional.ofNullable(phoneNumber);
  }

  /**
   * E-MAIL-ADDRESS
   */
  @Override
  @JsonProperty("email")
  public Optional<String> getEmail() {
    return Optional.ofNullable(email);
  }

  /**
   * ADDRESS
   */
  @Override
  @JsonProperty("address")
  public Optional<Address> getAddress() {
    return Optional.ofNullable(address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Caregiver#getFirstName() firstName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for firstName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCaregiver withFirstName(String value) {
    if (Objects.equals(this.firstName, value)) return this;
    return new ImmutableCaregiver(value, this.lastName, this.ssin, this.nihii, this.phoneNumber, this.email, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Caregiver#getLastName() lastName} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for lastName
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCaregiver withLastName(String value) {
    if (Objects.equals(this.lastName, value)) return this;
    return new ImmutableCaregiver(this.firstName, value, this.ssin, this.nihii, this.phoneNumber, this.email, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Caregiver#getSsin() ssin} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for ssin
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCaregiver withSsin(String value) {
    if (Objects.equals(this.ssin, value)) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, value, this.nihii, this.phoneNumber, this.email, this.address);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Caregiver#getNihii() nihii} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for nihii
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCaregiver withNihii(String value) {
    if (Objects.equals(this.nihii, value)) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, value, this.phoneNumber, this.email, this.address);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Caregiver#getPhoneNumber() phoneNumber} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for phoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCaregiver withPhoneNumber(String value) {
    String newValue = Objects.requireNonNull(value, "phoneNumber");
    if (Objects.equals(this.phoneNumber, newValue)) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, this.nihii, newValue, this.email, this.address);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Caregiver#getPhoneNumber() phoneNumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for phoneNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCaregiver withPhoneNumber(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.phoneNumber, value)) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, this.nihii, value, this.email, this.address);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Caregiver#getEmail() email} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCaregiver withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (Objects.equals(this.email, newValue)) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, this.nihii, this.phoneNumber, newValue, this.address);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Caregiver#getEmail() email} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCaregiver withEmail(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.email, value)) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, this.nihii, this.phoneNumber, value, this.address);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Caregiver#getAddress() address} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCaregiver withAddress(Address value) {
    Address newValue = Objects.requireNonNull(value, "address");
    if (this.address == newValue) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, this.nihii, this.phoneNumber, this.email, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Caregiver#getAddress() address} attribute.
   * A shallow reference equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for address
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCaregiver withAddress(Optional<? extends Address> optional) {
    @Nullable Address value = optional.orElse(null);
    if (this.address == value) return this;
    return new ImmutableCaregiver(this.firstName, this.lastName, this.ssin, this.nihii, this.phoneNumber, this.email, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCaregiver} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCaregiver
        && equalTo(0, (ImmutableCaregiver) another);
  }

  private boolean equalTo(int synthetic, ImmutableCaregiver another) {
    return Objects.equals(firstName, another.firstName)
        && Objects.equals(lastName, another.lastName)
        && Objects.equals(ssin, another.ssin)
        && Objects.equals(nihii, another.nihii)
        && Objects.equals(phoneNumber, another.phoneNumber)
        && Objects.equals(email, another.email)
        && Objects.equals(address, another.address);
  }

  /**
   * Computes a hash code from attributes: {@code firstName}, {@code lastName}, {@code ssin}, {@code nihii}, {@code phoneNumber}, {@code email}, {@code address}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(firstName);
    h += (h << 5) + Objects.hashCode(lastName);
    h += (h << 5) + Objects.hashCode(ssin);
    h += (h << 5) + Objects.hashCode(nihii);
    h += (h << 5) + Objects.hashCode(phoneNumber);
    h += (h << 5) + Objects.hashCode(email);
    h += (h << 5) + Objects.hashCode(address);
    return h;
  }

  /**
   * Prints the immutable value {@code Caregiver} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Caregiver{");
    if (firstName != null) {
      builder.append("firstName=").append(firstName);
    }
    if (lastName != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("lastName=").append(lastName);
    }
    if (ssin != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("ssin=").append(ssin);
    }
    if (nihii != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("nihii=").append(nihii);
    }
    if (phoneNumber != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("phoneNumber=").append(phoneNumber);
    }
    if (email != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("email=").append(email);
    }
    if (address != null) {
      if (builder.length() > 10) builder.append(", ");
      builder.append("address=").append(address);
    }
    return builder.append("}").toString();
  }

  /**
   * Utility type used to correctly read immutable object from JSON representation.
   * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Generated(from = "Caregiver", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Caregiver {
    @Nullable String firstName;
    @Nullable String lastName;
    @Nullable String ssin;
    @Nullable String nihii;
    @Nullable Optional<String> phoneNumber = Optional.empty();
    @Nullable Optional<String> email = Optional.empty();
    @Nullable Optional<Address> address = Optional.empty();
    @JsonProperty("firstName")
    public void setFirstName(String firstName) {
      this.firstName = firstName;
    }
    @JsonProperty("lastName")
    public void setLastName(String lastName) {
      this.lastName = lastName;
    }
    @JsonProperty("ssin")
    public void setSsin(String ssin) {
      this.ssin = ssin;
    }
    @JsonProperty("nihii")
    public void setNihii(String nihii) {
      this.nihii = nihii;
    }
    @JsonProperty("phoneNumber")
    public void setPhoneNumber(Optional<String> phoneNumber) {
      this.phoneNumber = phoneNumber;
    }
    @JsonProperty("email")
    public void setEmail(Optional<String> email) {
      this.email = email;
    }
    @JsonProperty("address")
    public void setAddress(Optional<Address> address) {
      this.address = address;
    }
    @Override
    public String getFirstName() { throw new UnsupportedOperationException(); }
    @Override
    public String getLastName() { throw new UnsupportedOperationException(); }
    @Override
    public String getSsin() { throw new UnsupportedOperationException(); }
    @Override
    public String getNihii() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getPhoneNumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getEmail() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<Address> getAddress() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCaregiver fromJson(Json json) {
    Builder builder = ImmutableCaregiver.builder();
    if (json.firstName != null) {
      builder.firstName(json.firstName);
    }
    if (json.lastName != null) {
      builder.lastName(json.lastName);
    }
    if (json.ssin != null) {
      builder.ssin(json.ssin);
    }
    if (json.nihii != null) {
      builder.nihii(json.nihii);
    }
    if (json.phoneNumber != null) {
      builder.phoneNumber(json.phoneNumber);
    }
    if (json.email != null) {
      builder.email(json.email);
    }
    if (json.address != null) {
      builder.address(json.address);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link Caregiver} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Caregiver instance
   */
  public static ImmutableCaregiver copyOf(Caregiver instance) {
    if (instance instanceof ImmutableCaregiver) {
      return (ImmutableCaregiver) instance;
    }
    return ImmutableCaregiver.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCaregiver ImmutableCaregiver}.
   * @return A new ImmutableCaregiver builder
   */
  public static ImmutableCaregiver.Builder builder() {
    return new ImmutableCaregiver.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCaregiver ImmutableCaregiver}.
   */
  @Generated(from = "Caregiver", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String firstName;
    private @Nullable String lastName;
    private @Nullable String ssin;
    private @Nullable String nihii;
    private @Nullable String phoneNumber;
    private @Nullable String email;
    private @Nullable Address address;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Caregiver} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Caregiver instance) {
      Objects.requireNonNull(instance, "instance");
      String firstNameValue = instance.getFirstName();
      if (firstNameValue != null) {
        firstName(firstNameValue);
      }
      String lastNameValue = instance.getLastName();
      if (lastNameValue != null) {
        lastName(lastNameValue);
      }
      String ssinValue = instance.getSsin();
      if (ssinValue != null) {
        ssin(ssinValue);
      }
      String nihiiValue = instance.getNihii();
      if (nihiiValue != null) {
        nihii(nihiiValue);
      }
      Optional<String> phoneNumberOptional = instance.getPhoneNumber();
      if (phoneNumberOptional.isPresent()) {
        phoneNumber(phoneNumberOptional);
      }
      Optional<String> emailOptional = instance.getEmail();
      if (emailOptional.isPresent()) {
        email(emailOptional);
      }
      Optional<Address> addressOptional = instance.getAddress();
      if (addressOptional.isPresent()) {
        address(addressOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Caregiver#getFirstName() firstName} attribute.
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
     * Initializes the value for the {@link Caregiver#getLastName() lastName} attribute.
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
     * Initializes the value for the {@link Caregiver#getSsin() ssin} attribute.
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
     * Initializes the value for the {@link Caregiver#getNihii() nihii} attribute.
     * @param nihii The value for nihii 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("nihii")
    @CanIgnoreReturnValue 
    public final Builder nihii(String nihii) {
      this.nihii = nihii;
      return this;
    }

    /**
     * Initializes the optional value {@link Caregiver#getPhoneNumber() phoneNumber} to phoneNumber.
     * @param phoneNumber The value for phoneNumber
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(String phoneNumber) {
      this.phoneNumber = Objects.requireNonNull(phoneNumber, "phoneNumber");
      return this;
    }

    /**
     * Initializes the optional value {@link Caregiver#getPhoneNumber() phoneNumber} to phoneNumber.
     * @param phoneNumber The value for phoneNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("phoneNumber")
    @CanIgnoreReturnValue 
    public final Builder phoneNumber(Optional<String> phoneNumber) {
      this.phoneNumber = phoneNumber.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link Caregiver#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      return this;
    }

    /**
     * Initializes the optional value {@link Caregiver#getEmail() email} to email.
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
     * Initializes the optional value {@link Caregiver#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder address(Address address) {
      this.address = Objects.requireNonNull(address, "address");
      return this;
    }

    /**
     * Initializes the optional value {@link Caregiver#getAddress() address} to address.
     * @param address The value for address
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("address")
    @CanIgnoreReturnValue 
    public final Builder address(Optional<? extends Address> address) {
      this.address = address.orElse(null);
      return this;
    }

    /**
     * Builds a new {@link ImmutableCaregiver ImmutableCaregiver}.
     * @return An immutable instance of Caregiver
     */
    public ImmutableCaregiver build() {
      return new ImmutableCaregiver(firstName, lastName, ssin, nihii, phoneNumber, email, address);
    }
  }
}
