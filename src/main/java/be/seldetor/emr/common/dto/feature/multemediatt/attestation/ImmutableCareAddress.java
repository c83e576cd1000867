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

/**
 * Immutable implementation of {@link CareAddress}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableCareAddress.builder()}.
 */
@Generated(from = "CareAddress", generator = "Immutables")
@ParametersAreNonnullByDefault
@Immutable
@CheckReturnValue
public final class ImmutableCareAddress implements CareAddress {
  private final Address address;
  private final @Nullable String mobileNumber;
  private final @Nullable String email;

  private ImmutableCareAddress(
      Address address,
      @Nullable String mobileNumber,
      @Nullable String email) {
    this.address = address;
    this.mobileNumber = mobileNumber;
    this.email = email;
  }

  /**
   * @return The value of the {@code address} attribute
   */
  @JsonProperty("address")
  @Override
  public Address getAddress() {
    return address;
  }

  /**
   * @return The value of the {@code mobileNumber} attribute
   */
  @JsonProperty("mobileNumber")
  @Override
  public Optional<String> getMobileNumber() {
    return Optional.ofNullable(mobileNumber);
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
   * Copy the current immutable object by setting a value for the {@link CareAddress#getAddress() address} attribute.
   * A value strict equality check (identity), is used to determine whether to set the attribute value to the new one.
   * @param value A new value for address
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableCareAddress withAddress(Address value) {
    if (this.address == value) return this;
    return new ImmutableCareAddress(value, this.mobileNumber, this.email);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CareAddress#getMobileNumber() mobileNumber} attribute.
   * @param value The value for mobileNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCareAddress withMobileNumber(String value) {
    String newValue = Objects.requireNonNull(value, "mobileNumber");
    if (Objects.equals(this.mobileNumber, newValue)) return this;
    return new ImmutableCareAddress(this.address, newValue, this.email);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareAddress#getMobileNumber() mobileNumber} attribute.
   * An equality check is used on inner value to determine whether the value should be changed.
   * @param optional A value for mobileNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCareAddress withMobileNumber(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.mobileNumber, value)) return this;
    return new ImmutableCareAddress(this.address, value, this.email);
  }

  /**
   * Copy the current immutable object by setting a <i>present</i> value for the optional {@link CareAddress#getEmail() email} attribute.
   * @param value The value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCareAddress withEmail(String value) {
    String newValue = Objects.requireNonNull(value, "email");
    if (Objects.equals(this.email, newValue)) return this;
    return new ImmutableCareAddress(this.address, this.mobileNumber, newValue);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link CareAddress#getEmail() email} attribute.
   * An equality check is used on inner value to determine whether the value should be changed.
   * @param optional A value for email
   * @return A modified copy of {@code this} object
   */
  public final ImmutableCareAddress withEmail(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.email, value)) return this;
    return new ImmutableCareAddress(this.address, this.mobileNumber, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableCareAddress} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableCareAddress
        && equalTo(0, (ImmutableCareAddress) another);
  }

  private boolean equalTo(int synthetic, ImmutableCareAddress another) {
    return Objects.equals(address, another.address)
        && Objects.equals(mobileNumber, another.mobileNumber)
        && Objects.equals(email, another.email);
  }

  /**
   * Computes a hash code from attributes: {@code address}, {@code mobileNumber}, {@code email}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(address);
    h += (h << 5) + Objects.hashCode(mobileNumber);
    h += (h << 5) + Objects.hashCode(email);
    return h;
  }

  /**
   * Prints the immutable value {@code CareAddress} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("CareAddress{");
    if (address != null) {
      builder.append("address=").append(address);
    }
    if (mobileNumber != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("mobileNumber=").append(mobileNumber);
    }
    if (email != null) {
      if (builder.length() > 12) builder.append(", ");
      builder.append("email=").append(email);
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
  @Generated(from = "CareAddress", generator = "Immutables")
  static final class Json implements CareAddress {
    @Nullable Address address;
    @Nullable Optional<String> mobileNumber = Optional.empty();
    @Nullable Optional<String> email = Optional.empty();
    @JsonProperty("address")
    public void setAddress(Address address) {
      this.address = address;
    }
    @JsonProperty("mobileNumber")
    public void setMobileNumber(Optional<String> mobileNumber) {
      this.mobileNumber = mobileNumber;
    }
    @JsonProperty("email")
    public void setEmail(Optional<String> email) {
      this.email = email;
    }
    @Override
    public Address getAddress() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getMobileNumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getEmail() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableCareAddress fromJson(Json json) {
    Builder builder = ImmutableCareAddress.builder();
    if (json.address != null) {
      builder.address(json.address);
    }
    if (json.mobileNumber != null) {
      builder.mobileNumber(json.mobileNumber);
    }
    if (json.email != null) {
      builder.email(json.email);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link CareAddress} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable CareAddress instance
   */
  public static ImmutableCareAddress copyOf(CareAddress instance) {
    if (instance instanceof ImmutableCareAddress) {
      return (ImmutableCareAddress) instance;
    }
    return ImmutableCareAddress.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableCareAddress ImmutableCareAddress}.
   * <pre>
   * ImmutableCareAddress.builder()
   *    .address(be.seldetor.emr.common.dto.feature.multemediatt.attestation.Address) // optional {@link CareAddress#getAddress() address}
   *    .mobileNumber(String) // optional {@link CareAddress#getMobileNumber() mobileNumber}
   *    .email(String) // optional {@link CareAddress#getEmail() email}
   *    .build();
   * </pre>
   * @return A new ImmutableCareAddress builder
   */
  public static ImmutableCareAddress.Builder builder() {
    return new ImmutableCareAddress.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableCareAddress ImmutableCareAddress}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "CareAddress", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable Address address;
    private @Nullable String mobileNumber;
    private @Nullable String email;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code CareAddress} instance.
     * Regular attribute values will be replaced with the non-null values from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(CareAddress instance) {
      Objects.requireNonNull(instance, "instance");
      Address addressValue = instance.getAddress();
      if (addressValue != null) {
        address(addressValue);
      }
      Optional<String> mobileNumberOptional = instance.getMobileNumber();
      if (mobileNumberOptional.isPresent()) {
        mobileNumber(mobileNumberOptional);
      }
      Optional<String> emailOptional = instance.getEmail();
      if (emailOptional.isPresent()) {
        email(emailOptional);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link CareAddress#getAddress() address} attribute.
     * @param address The value for address 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("address")
    @CanIgnoreReturnValue
    public final Builder address(Address address) {
      this.address = address;
      return this;
    }

    /**
     * Initializes the optional value {@link CareAddress#getMobileNumber() mobileNumber} to mobileNumber.
     * @param mobileNumber The value for mobileNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder mobileNumber(String mobileNumber) {
      this.mobileNumber = Objects.requireNonNull(mobileNumber, "mobileNumber");
      return this;
    }

    /**
     * Initializes the optional value {@link CareAddress#getMobileNumber() mobileNumber} to mobileNumber.
     * @param mobileNumber The value for mobileNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("mobileNumber")
    @CanIgnoreReturnValue
    public final Builder mobileNumber(Optional<String> mobileNumber) {
      this.mobileNumber = mobileNumber.orElse(null);
      return this;
    }

    /**
     * Initializes the optional value {@link CareAddress#getEmail() email} to email.
     * @param email The value for email
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder email(String email) {
      this.email = Objects.requireNonNull(email, "email");
      return this;
    }

    /**
     * Initializes the optional value {@link CareAddress#getEmail() email} to email.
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
     * Builds a new {@link ImmutableCareAddress ImmutableCareAddress}.
     * @return An immutable instance of CareAddress
     */
    public ImmutableCareAddress build() {
      return new ImmutableCareAddress(address, mobileNumber, email);
    }
  }
}
