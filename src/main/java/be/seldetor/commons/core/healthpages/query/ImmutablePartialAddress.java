package be.seldetor.commons.core.healthpages.query;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link PartialAddress}.
 * <p>Use the builder to create immutable instances:
 * {@code ImmutablePartialAddress.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutablePartialAddress.of()}.
 */
@Generated(from = "PartialAddress", generator = "Immutables")
@SuppressWarnings({"all"})
@ParametersAreNonnullByDefault
@javax.annotation.Generated("org.immutables.processor.ProxyProcessor")
@CheckReturnValue
@Immutable
public final class ImmutablePartialAddress implements PartialAddress {
  private final String country;
  private final String postalCode;
  private final @Nullable String city;
  private final @Nullable String street;
  private final @Nullable String houseNumber;
  private final @Nullable String boxNumber;

  private ImmutablePartialAddress(String country, String postalCode, Optional<String> city, Optional<String> street, Optional<String> houseNumber, Optional<String> boxNumber) {
    this.country = Objects.requireNonNull(country, "country");
    this.postalCode = Objects.requireNonNull(postalCode, "postalCode");
    this.city = city.orElse(null);
    this.street = street.orElse(null);
    this.houseNumber = houseNumber.orElse(null);
    this.boxNumber = boxNumber.orElse(null);
  }

  private ImmutablePartialAddress(
      ImmutablePartialAddress original,
      String country,
      String postalCode,
      @Nullable String city,
      @Nullable String street,
      @Nullable String houseNumber,
      @Nullable String boxNumber) {
    this.country = country;
    this.postalCode = postalCode;
    this.city = city;
    this.street = street;
    this.houseNumber = houseNumber;
    this.boxNumber = boxNumber;
  }

  /**
   * @return The value of the {@code country} attribute
   */
  @Override
  public String getCountry() {
    return country;
  }

  /**
   * @return The value of the {@code postalCode} attribute
   */
  @Override
  public String getPostalCode() {
    return postalCode;
  }

  /**
   * @return The value of the {@code city} attribute
   */
  @Override
  public Optional<String> getCity() {
    return Optional.ofNullable(city);
  }

  /**
   * @return The value of the {@code street} attribute
   */
  @Override
  public Optional<String> getStreet() {
    return Optional.ofNullable(street);
  }

  /**
   * @return The value of the {@code houseNumber} attribute
   */
  @Override
  public Optional<String> getHouseNumber() {
    return Optional.ofNullable(houseNumber);
  }

  /**
   * @return The value of the {@code boxNumber} attribute
   */
  @Override
  public Optional<String> getBoxNumber() {
    return Optional.ofNullable(boxNumber);
  }

  /**
   * Copy the current immutable object with a value for the {@code country} attribute.
   * A value equality check is used to prevent copying of similar value.
   * @param value A new value for country
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePartialAddress withCountry(String value) {
    String newValue = Objects.requireNonNull(value, "country");
    if (this.country.equals(newValue)) return this;
    return new ImmutablePartialAddress(this, newValue, this.postalCode, this.city, this.street, this.houseNumber, this.boxNumber);
  }

  /**
   * Copy the current immutable object with a value for the {@code postalCode} attribute.
   * A value equality check is used to prevent copying of similar value.
   * @param value A new value for postalCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutablePartialAddress withPostalCode(String value) {
    String newValue = Objects.requireNonNull(value, "postalCode");
    if (this.postalCode.equals(newValue)) return this;
    return new ImmutablePartialAddress(this, this.country, newValue, this.city, this.street, this.houseNumber, this.boxNumber);
  }

  /**
   * Copy the current immutable object with a present value for the optional {@code city} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for city
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withCity(String value) {
    String newValue = Objects.requireNonNull(value, "city");
    if (Objects.equals(this.city, newValue)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, newValue, this.street, this.houseNumber, this.boxNumber);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code city} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for city, may be empty
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withCity(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.city, value)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, value, this.street, this.houseNumber, this.boxNumber);
  }

  /**
   * Copy the current immutable object with a present value for the optional {@code street} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for street
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withStreet(String value) {
    String newValue = Objects.requireNonNull(value, "street");
    if (Objects.equals(this.street, newValue)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, this.city, newValue, this.houseNumber, this.boxNumber);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code street} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for street, may be empty
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withStreet(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.street, value)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, this.city, value, this.houseNumber, this.boxNumber);
  }

  /**
   * Copy the current immutable object with a present value for the optional {@code houseNumber} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for houseNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withHouseNumber(String value) {
    String newValue = Objects.requireNonNull(value, "houseNumber");
    if (Objects.equals(this.houseNumber, newValue)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, this.city, this.street, newValue, this.boxNumber);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code houseNumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for houseNumber, may be empty
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withHouseNumber(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.houseNumber, value)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, this.city, this.street, value, this.boxNumber);
  }

  /**
   * Copy the current immutable object with a present value for the optional {@code boxNumber} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value The value for boxNumber
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withBoxNumber(String value) {
    String newValue = Objects.requireNonNull(value, "boxNumber");
    if (Objects.equals(this.boxNumber, newValue)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, this.city, this.street, this.houseNumber, newValue);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code boxNumber} attribute.
   * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
   * @param optional A value for boxNumber, may be empty
   * @return A modified copy of {@code this} object
   */
  public final ImmutablePartialAddress withBoxNumber(Optional<String> optional) {
    String value = optional.orElse(null);
    if (Objects.equals(this.boxNumber, value)) return this;
    return new ImmutablePartialAddress(this, this.country, this.postalCode, this.city, this.street, this.houseNumber, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutablePartialAddress} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutablePartialAddress
        && equalsByValue((ImmutablePartialAddress) another);
  }

  private boolean equalsByValue(ImmutablePartialAddress another) {
    return country.equals(another.country)
        && postalCode.equals(another.postalCode)
        && Objects.equals(city, another.city)
        && Objects.equals(street, another.street)
        && Objects.equals(houseNumber, another.houseNumber)
        && Objects.equals(boxNumber, another.boxNumber);
  }

  /**
   * Computes a hash code from attributes: {@code country}, {@code postalCode}, {@code city}, {@code street}, {@code houseNumber}, {@code boxNumber}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + country.hashCode();
    h += (h << 5) + postalCode.hashCode();
    h += (h << 5) + Objects.hashCode(city);
    h += (h << 5) + Objects.hashCode(street);
    h += (h << 5) + Objects.hashCode(houseNumber);
    h += (h << 5) + Objects.hashCode(boxNumber);
    return h;
  }

  /**
   * Prints the immutable value {@code PartialAddress} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("PartialAddress{");
    builder.append("country=").append(country);
    builder.append(", ");
    builder.append("postalCode=").append(postalCode);
    if (city != null) {
      builder.append(", ");
      builder.append("city=").append(city);
    }
    if (street != null) {
      builder.append(", ");
      builder.append("street=").append(street);
    }
    if (houseNumber != null) {
      builder.append(", ");
      builder.append("houseNumber=").append(houseNumber);
    }
    if (boxNumber != null) {
      builder.append(", ");
      builder.append("boxNumber=").append(boxNumber);
    }
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code PartialAddress} instance.
   * @param country The value for the {@code country} attribute
   * @param postalCode The value for the {@code postalCode} attribute
   * @param city The value for the {@code city} attribute
   * @param street The value for the {@code street} attribute
   * @param houseNumber The value for the {@code houseNumber} attribute
   * @param boxNumber The value for the {@code boxNumber} attribute
   * @return An immutable PartialAddress instance
   */
  public static ImmutablePartialAddress of(String country, String postalCode, Optional<String> city, Optional<String> street, Optional<String> houseNumber, Optional<String> boxNumber) {
    return new ImmutablePartialAddress(country, postalCode, city, street, houseNumber, boxNumber);
  }

  /**
   * Creates an immutable copy of a {@link PartialAddress} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable PartialAddress instance
   */
  public static ImmutablePartialAddress copyOf(PartialAddress instance) {
    if (instance instanceof ImmutablePartialAddress) {
      return (ImmutablePartialAddress) instance;
    }
    return ImmutablePartialAddress.builder()
        .country(instance.getCountry())
        .postalCode(instance.getPostalCode())
        .city(instance.getCity())
        .street(instance.getStreet())
        .houseNumber(instance.getHouseNumber())
        .boxNumber(instance.getBoxNumber())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutablePartialAddress ImmutablePartialAddress}.
   * <pre>
   * ImmutablePartialAddress.builder()
   *    .country(String) // required {@link PartialAddress#getCountry() country}
   *    .postalCode(String) // required {@link PartialAddress#getPostalCode() postalCode}
   *    .city(String) // optional {@link PartialAddress#getCity() city}
   *    .street(String) // optional {@link PartialAddress#getStreet() street}
   *    .houseNumber(String) // optional {@link PartialAddress#getHouseNumber() houseNumber}
   *    .boxNumber(String) // optional {@link PartialAddress#getBoxNumber() boxNumber}
   *    .build();
   * </pre>
   * @return A new ImmutablePartialAddress builder
   */
  public static CountryBuildStage builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ImmutablePartialAddress ImmutablePartialAddress}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "PartialAddress", generator = "Immutables")
  public static final class Builder implements CountryBuildStage, PostalCodeBuildStage, BuildFinal {
    private static final long INIT_BIT_COUNTRY = 0x1L;
    private static final long INIT_BIT_POSTAL_CODE = 0x2L;
    private static final long OPT_BIT_CITY = 0x1L;
    private static final long OPT_BIT_STREET = 0x2L;
    private static final long OPT_BIT_HOUSE_NUMBER = 0x4L;
    private static final long OPT_BIT_BOX_NUMBER = 0x8L;
    private long initBits = 0x3L;
    private long optBits;

    private @Nullable String country;
    private @Nullable String postalCode;
    private @Nullable String city;
    private @Nullable String street;
    private @Nullable String houseNumber;
    private @Nullable String boxNumber;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link PartialAddress#getCountry() country} attribute.
     * @param country The value for country 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder country(String country) {
      checkNotIsSet(countryIsSet(), "country");
      this.country = Objects.requireNonNull(country, "country");
      initBits &= ~INIT_BIT_COUNTRY;
      return this;
    }

    /**
     * Initializes the value for the {@link PartialAddress#getPostalCode() postalCode} attribute.
     * @param postalCode The value for postalCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder postalCode(String postalCode) {
      checkNotIsSet(postalCodeIsSet(), "postalCode");
      this.postalCode = Objects.requireNonNull(postalCode, "postalCode");
      initBits &= ~INIT_BIT_POSTAL_CODE;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getCity() city} to city.
     * @param city The value for city
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder city(String city) {
      checkNotIsSet(cityIsSet(), "city");
      this.city = Objects.requireNonNull(city, "city");
      optBits |= OPT_BIT_CITY;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getCity() city} to city.
     * @param city The value for city
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder city(Optional<String> city) {
      checkNotIsSet(cityIsSet(), "city");
      this.city = city.orElse(null);
      optBits |= OPT_BIT_CITY;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getStreet() street} to street.
     * @param street The value for street
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder street(String street) {
      checkNotIsSet(streetIsSet(), "street");
      this.street = Objects.requireNonNull(street, "street");
      optBits |= OPT_BIT_STREET;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getStreet() street} to street.
     * @param street The value for street
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder street(Optional<String> street) {
      checkNotIsSet(streetIsSet(), "street");
      this.street = street.orElse(null);
      optBits |= OPT_BIT_STREET;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getHouseNumber() houseNumber} to houseNumber.
     * @param houseNumber The value for houseNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder houseNumber(String houseNumber) {
      checkNotIsSet(houseNumberIsSet(), "houseNumber");
      this.houseNumber = Objects.requireNonNull(houseNumber, "houseNumber");
      optBits |= OPT_BIT_HOUSE_NUMBER;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getHouseNumber() houseNumber} to houseNumber.
     * @param houseNumber The value for houseNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder houseNumber(Optional<String> houseNumber) {
      checkNotIsSet(houseNumberIsSet(), "houseNumber");
      this.houseNumber = houseNumber.orElse(null);
      optBits |= OPT_BIT_HOUSE_NUMBER;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getBoxNumber() boxNumber} to boxNumber.
     * @param boxNumber The value for boxNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder boxNumber(String boxNumber) {
      checkNotIsSet(boxNumberIsSet(), "boxNumber");
      this.boxNumber = Objects.requireNonNull(boxNumber, "boxNumber");
      optBits |= OPT_BIT_BOX_NUMBER;
      return this;
    }

    /**
     * Initializes the optional value {@link PartialAddress#getBoxNumber() boxNumber} to boxNumber.
     * @param boxNumber The value for boxNumber
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    @Override
    public final Builder boxNumber(Optional<String> boxNumber) {
      checkNotIsSet(boxNumberIsSet(), "boxNumber");
      this.boxNumber = boxNumber.orElse(null);
      optBits |= OPT_BIT_BOX_NUMBER;
      return this;
    }

    /**
     * Builds a new {@link ImmutablePartialAddress ImmutablePartialAddress}.
     * @return An immutable instance of PartialAddress
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutablePartialAddress build() {
      checkRequiredAttributes();
      return new ImmutablePartialAddress(null, country, postalCode, city, street, houseNumber, boxNumber);
    }

    private boolean cityIsSet() {
      return (optBits & OPT_BIT_CITY) != 0;
    }

    private boolean streetIsSet() {
      return (optBits & OPT_BIT_STREET) != 0;
    }

    private boolean houseNumberIsSet() {
      return (optBits & OPT_BIT_HOUSE_NUMBER) != 0;
    }

    private boolean boxNumberIsSet() {
      return (optBits & OPT_BIT_BOX_NUMBER) != 0;
    }

    private boolean countryIsSet() {
      return (initBits & INIT_BIT_COUNTRY) == 0;
    }

    private boolean postalCodeIsSet() {
      return (initBits & INIT_BIT_POSTAL_CODE) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of PartialAddress is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!countryIsSet()) attributes.add("country");
      if (!postalCodeIsSet()) attributes.add("postalCode");
      return "Cannot build PartialAddress, some of required attributes are not set " + attributes;
    }
  }

  @Generated(from = "PartialAddress", generator = "Immutables")
  public interface BuildStart {
    PostalCodeBuildStage country(String country);
  }

  @Generated(from = "PartialAddress", generator = "Immutables")
  public interface CountryBuildStage extends BuildStart {
  }

  @Generated(from = "PartialAddress", generator = "Immutables")
  public interface PostalCodeBuildStage {
    BuildFinal postalCode(String postalCode);
  }

  @Generated(from = "PartialAddress", generator = "Immutables")
  public interface BuildFinal {
    @CanIgnoreReturnValue
    BuildFinal city(String city);

    @CanIgnoreReturnValue
    BuildFinal city(Optional<String> city);

    @CanIgnoreReturnValue
    BuildFinal street(String street);

    @CanIgnoreReturnValue
    BuildFinal street(Optional<String> street);

    @CanIgnoreReturnValue
    BuildFinal houseNumber(String houseNumber);

    @CanIgnoreReturnValue
    BuildFinal houseNumber(Optional<String> houseNumber);

    @CanIgnoreReturnValue
    BuildFinal boxNumber(String boxNumber);

    @CanIgnoreReturnValue
    BuildFinal boxNumber(Optional<String> boxNumber);

    ImmutablePartialAddress build();
  }
}
