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

@ParametersAreNonnullByDefault
@Generated(from = "Address", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class ImmutableAddress implements Address {
  private final String street;
  private final String houseNumber;
  private final @Nullable String postboxNumber;
  private final String city;
  private final String zipCode;
  private final String countryCode;

  private ImmutableAddress(
      String street,
      String houseNumber,
      @Nullable String postboxNumber,
      String city,
      String zipCode,
      String countryCode) {
    this.street = street;
    this.houseNumber = houseNumber;
    this.postboxNumber = postboxNumber;
    this.city = city;
    this.zipCode = zipCode;
    this.countryCode = countryCode;
  }

  /**
   * Returns the value of the {@code street} attribute
   */
  @JsonProperty("street")
  @Override
  public String getStreet() {
    return street;
  }

  /**
   * Returns the value of the {@code houseNumber} attribute
   */
  @JsonProperty("houseNumber")
  @Override
  public String getHouseNumber() {
    return houseNumber;
  }

  /**
   * Returns the optional value of the {@code postboxNumber} attribute
   * @return An {@link java.util.Optional Optional} with the value if it is set, or an empty {@code Optional} if it is absent
   */
  @JsonProperty("postboxNumber")
  @Override
  public Optional<String> getPostboxNumber() {
    return Optional.ofNullable(postboxNumber);
  }

  /**
   * Returns the value of the {@code city} attribute
   */
  @JsonProperty("city")
  @Override
  public String getCity() {
    return city;
  }

  /**
   * Returns the value of the {@code zipCode} attribute
   */
  @JsonProperty("zipCode")
  @Override
  public String getZipCode() {
    return zipCode;
  }

  /**
   * Returns the value of the {@code countryCode} attribute
   */
  @JsonProperty("countryCode")
  @Override
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Address#getStreet() street} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for street
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddress withStreet(String value) {
    if (Objects.equals(this.street, value)) return this;
    return new ImmutableAddress(
        value,
        this.houseNumber,
        this.postboxNumber,
        this.city,
        this.zipCode,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Address#getHouseNumber() houseNumber} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for houseNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddress withHouseNumber(String value) {
    if (Objects.equals(this.houseNumber, value)) return this;
    return new ImmutableAddress(
        this.street,
        value,
        this.postboxNumber,
        this.city,
        this.zipCode,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a present value for the optional {@link Address#getPostboxNumber() postboxNumber} attribute.
   * @param value The value for postboxNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddress withPostboxNumber(String value) {
    @Nullable String newValue = Objects.requireNonNull(value, "postboxNumber");
    if (Objects.equals(this.postboxNumber, newValue)) return this;
    return new ImmutableAddress(this.street, this.houseNumber, newValue, this.city, this.zipCode, this.countryCode);
  }

  /**
   * Copy the current immutable object by setting an optional value for the {@link Address#getPostboxNumber() postboxNumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for postboxNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutableAddress withPostboxNumber(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.postboxNumber, value)) return this;
    return new ImmutableAddress(this.street, this.houseNumber, value, this.city, this.zipCode, this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Address#getCity() city} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for city
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddress withCity(String value) {
    if (Objects.equals(this.city, value)) return this;
    return new ImmutableAddress(this.street, this.houseNumber, this.postboxNumber, value, this.zipCode, this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Address#getZipCode() zipCode} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for zipCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddress withZipCode(String value) {
    if (Objects.equals(this.zipCode, value)) return this;
    return new ImmutableAddress(this.street, this.houseNumber, this.postboxNumber, this.city, value, this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link Address#getCountryCode() countryCode} attribute.
   * An equals check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countryCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddress withCountryCode(String value) {
    if (Objects.equals(this.countryCode, value)) return this;
    return new ImmutableAddress(this.street, this.houseNumber, this.postboxNumber, this.city, this.zipCode, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddress} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddress
        && equalTo(0, (ImmutableAddress) another);
  }

  private boolean equalTo(int synthetic, ImmutableAddress another) {
    return Objects.equals(street, another.street)
        && Objects.equals(houseNumber, another.houseNumber)
        && Objects.equals(postboxNumber, another.postboxNumber)
        && Objects.equals(city, another.city)
        && Objects.equals(zipCode, another.zipCode)
        && Objects.equals(countryCode, another.countryCode);
  }

  /**
   * Computes a hash code from attributes: {@code street}, {@code houseNumber}, {@code postboxNumber}, {@code city}, {@code zipCode}, {@code countryCode}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(street);
    h += (h << 5) + Objects.hashCode(houseNumber);
    h += (h << 5) + Objects.hashCode(postboxNumber);
    h += (h << 5) + Objects.hashCode(city);
    h += (h << 5) + Objects.hashCode(zipCode);
    h += (h << 5) + Objects.hashCode(countryCode);
    return h;
  }

  /**
   * Prints the immutable value {@code Address} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Address{");
    if (street != null) {
      builder.append("street=").append(street);
    }
    if (houseNumber != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("houseNumber=").append(houseNumber);
    }
    if (postboxNumber != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("postboxNumber=").append(postboxNumber);
    }
    if (city != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("city=").append(city);
    }
    if (zipCode != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("zipCode=").append(zipCode);
    }
    if (countryCode != null) {
      if (builder.length() > 8) builder.append(", ");
      builder.append("countryCode=").append(countryCode);
    }
    return builder.append("}").toString();
  }

  /**
   * Creates an immutable copy of a {@link Address} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable Address instance
   */
  public static ImmutableAddress copyOf(Address instance) {
    if (instance instanceof ImmutableAddress) {
      return (ImmutableAddress) instance;
    }
    return ImmutableAddress.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddress ImmutableAddress}.
   * <pre>
   * ImmutableAddress.builder()
   *    .street(String) // {@link Address#getStreet() street}
   *    .houseNumber(String) // {@link Address#getHouseNumber() houseNumber}
   *    .postboxNumber(String) // optional {@link Address#getPostboxNumber() postboxNumber}
   *    .city(String) // {@link Address#getCity() city}
   *    .zipCode(String) // {@link Address#getZipCode() zipCode}
   *    .countryCode(String) // {@link Address#getCountryCode() countryCode}
   *    .build();
   * </pre>
   * @return A new ImmutableAddress builder
   */
  public static ImmutableAddress.Builder builder() {
    return new ImmutableAddress.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAddress ImmutableAddress}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "Address", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String street;
    private @Nullable String houseNumber;
    private @Nullable String postboxNumber;
    private @Nullable String city;
    private @Nullable String zipCode;
    private @Nullable String countryCode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code Address} instance.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(Address instance) {
      Objects.requireNonNull(instance, "instance");
      @Nullable String streetValue = instance.getStreet();
      if (streetValue != null) {
        street(streetValue);
      }
      @Nullable String houseNumberValue = instance.getHouseNumber();
      if (houseNumberValue != null) {
        houseNumber(houseNumberValue);
      }
      Optional<String> postboxNumberOptional = instance.getPostboxNumber();
      if (postboxNumberOptional.isPresent()) {
        postboxNumber(postboxNumberOptional);
      }
      @Nullable String cityValue = instance.getCity();
      if (cityValue != null) {
        city(cityValue);
      }
      @Nullable String zipCodeValue = instance.getZipCode();
      if (zipCodeValue != null) {
        zipCode(zipCodeValue);
      }
      @Nullable String countryCodeValue = instance.getCountryCode();
      if (countryCodeValue != null) {
        countryCode(countryCodeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getStreet() street} attribute.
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
     * Initializes the value for the {@link Address#getHouseNumber() houseNumber} attribute.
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
     * Initializes the optional value {@link Address#getPostboxNumber() postboxNumber} to postboxNumber.
     * @param postboxNumber The value for postboxNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder postboxNumber(String postboxNumber) {
      this.postboxNumber = Objects.requireNonNull(postboxNumber, "postboxNumber");
      return this;
    }

    /**
     * Initializes the optional value {@link Address#getPostboxNumber() postboxNumber} to postboxNumber.
     * @param postboxNumber The value for postboxNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("postboxNumber")
    @CanIgnoreReturnValue 
    public final Builder postboxNumber(Optional<String> postboxNumber) {
      this.postboxNumber = postboxNumber.orElse(null);
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getCity() city} attribute.
     * @param city The value for city
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("city")
    @CanIgnoreReturnValue 
    public final Builder city(String city) {
      this.city = city;
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getZipCode() zipCode} attribute.
     * @param zipCode The value for zipCode
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("zipCode")
    @CanIgnoreReturnValue 
    public final Builder zipCode(String zipCode) {
      this.zipCode = zipCode;
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getCountryCode() countryCode} attribute.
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
     * Builds a new {@link ImmutableAddress ImmutableAddress}.
     * @return An immutable instance of Address
     */
    public ImmutableAddress build() {
      return new ImmutableAddress(
          street,
          houseNumber,
          postboxNumber,
          city,
          zipCode,
          countryCode);
    }
  }

  /**
   * JSON-bindable data structure for {@link Address}.
   * <p>
   * Use the immutable implementation by default instead of this one.
   * <p>
   * Use the builder to create immutable instances: {@code ImmutableAddress.builder()}.
   */
  @Generated(from = "Address", generator = "Immutables")
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  static final class Json implements Address {
    @Nullable String street;
    @Nullable String houseNumber;
    @Nullable Optional<String> postboxNumber = Optional.empty();
    @Nullable String city;
    @Nullable String zipCode;
    @Nullable String countryCode;
    @JsonProperty("street")
    public void setStreet(String street) {
      this.street = street;
    }
    @JsonProperty("houseNumber")
    public void setHouseNumber(String houseNumber) {
      this.houseNumber = houseNumber;
    }
    @JsonProperty("postboxNumber")
    public void setPostboxNumber(Optional<String> postboxNumber) {
      this.postboxNumber = postboxNumber;
    }
    @JsonProperty("city")
    public void setCity(String city) {
      this.city = city;
    }
    @JsonProperty("zipCode")
    public void setZipCode(String zipCode) {
      this.zipCode = zipCode;
    }
    @JsonProperty("countryCode")
    public void setCountryCode(String countryCode) {
      this.countryCode = countryCode;
    }
    @Override
    public String getStreet() { throw new UnsupportedOperationException(); }
    @Override
    public String getHouseNumber() { throw new UnsupportedOperationException(); }
    @Override
    public Optional<String> getPostboxNumber() { throw new UnsupportedOperationException(); }
    @Override
    public String getCity() { throw new UnsupportedOperationException(); }
    @Override
    public String getZipCode() { throw new UnsupportedOperationException(); }
    @Override
    public String getCountryCode() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for JSON binding purpose only
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAddress fromJson(Json json) {
    ImmutableAddress.Builder builder = ImmutableAddress.builder();
    if (json.street != null) {
      builder.street(json.street);
    }
    if (json.houseNumber != null) {
      builder.houseNumber(json.houseNumber);
    }
    if (json.postboxNumber != null) {
      builder.postboxNumber(json.postboxNumber);
    }
    if (json.city != null) {
      builder.city(json.city);
    }
    if (json.zipCode != null) {
      builder.zipCode(json.zipCode);
    }
    if (json.countryCode != null) {
      builder.countryCode(json.countryCode);
    }
    return builder.build();
  }
}
