package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Country;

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
 * Immutable implementation of {@link Address}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableAddress.builder()}.
 * Use the static factory method to create immutable instances:
 * {@code ImmutableAddress.of()}.
 */
@ParametersAreNonnullByDefault
@CheckReturnValue
@Generated(from = "Address", generator = "Immutables")
@Immutable
public final class ImmutableAddress implements Address {
  private final String street;
  private final String houseNumber;
  private final @Nullable String box;
  private final String postalCode;
  private final String city;
  private final Country country;

  private ImmutableAddress(
      String street,
      String houseNumber,
      Optional<String> box,
      String postalCode,
      String city,
      Country country) {
    this.street = Objects.requireNonNull(street, "street");
    this.houseNumber = Objects.requireNonNull(houseNumber, "houseNumber");
    this.box = box.orElse(null);
    this.postalCode = Objects.requireNonNull(postalCode, "postalCode");
    this.city = Objects.requireNonNull(city, "city");
    this.country = Objects.requireNonNull(country, "country");
  }

  private ImmutableAddress(
      ImmutableAddress original,
      String street,
      String houseNumber,
      @Nullable String box,
      String postalCode,
      String city,
      Country country) {
    this.street = street;
    this.houseNumber = houseNumber;
    this.box = box;
    this.postalCode = postalCode;
    this.city = city;
    this.country = country;
  }

  /**
   * @return The value of the {@code street} attribute
   */
  @Override
  public String getStreet() {
    return street;
  }

  /**
   * @return The value of the {@code houseNumber} attribute
   */
  @Override
  public String getHouseNumber() {
    return houseNumber;
  }

  /**
   * @return The value of the {@code box} attribute
   */
  @Override
  public Optional<String> getBox() {
    return Optional.ofNullable(box);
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
  public String getCity() {
    return city;
  }

  /**
   * @return The value of the {@code country} attribute
   */
  @Override
  public Country getCountry() {
    return country;
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * Compares old value and new value using {@code equals}
   * @param value A new value for street
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableAddress withStreet(String value) {
    String newValue = Objects.requireNonNull(value, "street");
    if (this.street.equals(newValue)) return this;
    return new ImmutableAddress(this, newValue, this.houseNumber, this.box, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * Compares old value and new value using {@code equals}
   * @param value A new value for houseNumber
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableAddress withHouseNumber(String value) {
    String newValue = Objects.requireNonNull(value, "houseNumber");
    if (this.houseNumber.equals(newValue)) return this;
    return new ImmutableAddress(this, this.street, newValue, this.box, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object with a present value for the optional {@code box} attribute.
   * Compares old value and new value using {@code equals}
   * @param value The value for box
   * @return A modified copy or {@code this} object
   */
  public final ImmutableAddress withBox(String value) {
    String newValue = Objects.requireNonNull(value, "box");
    if (Objects.equals(this.box, newValue)) return this;
    return new ImmutableAddress(this, this.street, this.houseNumber, newValue, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object with an optional value for the {@code box} attribute.
   * Compares old value and new value using {@code equals}
   * @param optional A value for box
   * @return A modified copy or {@code this} object
   */
  public final ImmutableAddress withBox(Optional<String> optional) {
    @Nullable String value = optional.orElse(null);
    if (Objects.equals(this.box, value)) return this;
    return new ImmutableAddress(this, this.street, this.houseNumber, value, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * Compares old value and new value using {@code equals}
   * @param value A new value for postalCode
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableAddress withPostalCode(String value) {
    String newValue = Objects.requireNonNull(value, "postalCode");
    if (this.postalCode.equals(newValue)) return this;
    return new ImmutableAddress(this, this.street, this.houseNumber, this.box, newValue, this.city, this.country);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * Compares old value and new value using {@code equals}
   * @param value A new value for city
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableAddress withCity(String value) {
    String newValue = Objects.requireNonNull(value, "city");
    if (this.city.equals(newValue)) return this;
    return new ImmutableAddress(this, this.street, this.houseNumber, this.box, this.postalCode, newValue, this.country);
  }

  /**
   * Copy the current immutable object with a modified attribute.
   * Compares old value and new value using {@code ==}
   * reference equality
   * @param value A new value for country (can not be {@code null})
   * @return A modified copy or the {@code this} object
   */
  public final ImmutableAddress withCountry(Country value) {
    Country newValue = Objects.requireNonNull(value, "country");
    if (this.country == newValue) return this;
    return new ImmutableAddress(this, this.street, this.houseNumber, this.box, this.postalCode, this.city, newValue);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddress} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddress
        && equalsByValue((ImmutableAddress) another);
  }

  private boolean equalsByValue(ImmutableAddress another) {
    return street.equals(another.street)
        && houseNumber.equals(another.houseNumber)
        && Objects.equals(box, another.box)
        && postalCode.equals(another.postalCode)
        && city.equals(another.city)
        && country.equals(another.country);
  }

  /**
   * Computes a hash code from attributes: {@code street}, {@code houseNumber}, {@code box}, {@code postalCode}, {@code city}, {@code country}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + street.hashCode();
    h += (h << 5) + houseNumber.hashCode();
    h += (h << 5) + Objects.hashCode(box);
    h += (h << 5) + postalCode.hashCode();
    h += (h << 5) + city.hashCode();
    h += (h << 5) + country.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code Address} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Address{");
    builder.append("street=").append(street);
    builder.append(", ");
    builder.append("houseNumber=").append(houseNumber);
    if (box != null) {
      builder.append(", ");
      builder.append("box=").append(box);
    }
    builder.append(", ");
    builder.append("postalCode=").append(postalCode);
    builder.append(", ");
    builder.append("city=").append(city);
    builder.append(", ");
    builder.append("country=").append(country);
    return builder.append("}").toString();
  }

  /**
   * Construct a new immutable {@code Address} instance.
   * @param street The value for the {@code street} attribute
   * @param houseNumber The value for the {@code houseNumber} attribute
   * @param box The value for the {@code box} attribute
   * @param postalCode The value for the {@code postalCode} attribute
   * @param city The value for the {@code city} attribute
   * @param country The value for the {@code country} attribute
   * @return An immutable Address instance
   */
  public static ImmutableAddress of(String street, String houseNumber, Optional<String> box, String postalCode, String city, Country country) {
    return new ImmutableAddress(street, houseNumber, box, postalCode, city, country);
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
    return ((Builder) ImmutableAddress.builder())
        .street(instance.getStreet())
        .houseNumber(instance.getHouseNumber())
        .box(instance.getBox())
        .postalCode(instance.getPostalCode())
        .city(instance.getCity())
        .country(instance.getCountry())
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddress ImmutableAddress}.
   * <pre>
   * ImmutableAddress.builder()
   *    .street(String) // required {@link Address#getStreet() street}
   *    .houseNumber(String) // required {@link Address#getHouseNumber() houseNumber}
   *    .postalCode(String) // required {@link Address#getPostalCode() postalCode}
   *    .city(String) // required {@link Address#getCity() city}
   *    .country(be.seldetor.commons.core.domain.Country) // required {@link Address#getCountry() country}
   *    .box(String) // optional {@link Address#getBox() box}
   *    .build();
   * </pre>
   * @return A new ImmutableAddress builder
   */
  public static StreetBuildStage builder() {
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
  public static final class Builder implements StreetBuildStage, HouseNumberBuildStage, PostalCodeBuildStage, CityBuildStage, CountryBuildStage, BuildFinal {
    private static final long INIT_BIT_STREET = 0x1L;
    private static final long INIT_BIT_HOUSE_NUMBER = 0x2L;
    private static final long INIT_BIT_POSTAL_CODE = 0x4L;
    private static final long INIT_BIT_CITY = 0x8L;
    private static final long INIT_BIT_COUNTRY = 0x10L;
    private static final long OPT_BIT_BOX = 0x1L;
    private long initBits = 0x1f;
    private long optBits;

    private @Nullable String street;
    private @Nullable String houseNumber;
    private @Nullable String box;
    private @Nullable String postalCode;
    private @Nullable String city;
    private @Nullable Country country;

    private Builder() {
    }

    /**
     * Initializes the value for the {@link Address#getStreet() street} attribute.
     * @param street The value for street 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder street(String street) {
      checkNotIsSet(streetIsSet(), "street");
      this.street = Objects.requireNonNull(street, "street");
      initBits &= ~INIT_BIT_STREET;
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getHouseNumber() houseNumber} attribute.
     * @param houseNumber The value for houseNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder houseNumber(String houseNumber) {
      checkNotIsSet(houseNumberIsSet(), "houseNumber");
      this.houseNumber = Objects.requireNonNull(houseNumber, "houseNumber");
      initBits &= ~INIT_BIT_HOUSE_NUMBER;
      return this;
    }

    /**
     * Initializes the optional value {@link Address#getBox() box} to box.
     * @param box The value for box
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder box(String box) {
      checkNotIsSet(boxIsSet(), "box");
      this.box = Objects.requireNonNull(box, "box");
      optBits |= OPT_BIT_BOX;
      return this;
    }

    /**
     * Initializes the optional value {@link Address#getBox() box} to box.
     * @param box The value for box
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder box(Optional<String> box) {
      checkNotIsSet(boxIsSet(), "box");
      this.box = box.orElse(null);
      optBits |= OPT_BIT_BOX;
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getPostalCode() postalCode} attribute.
     * @param postalCode The value for postalCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder postalCode(String postalCode) {
      checkNotIsSet(postalCodeIsSet(), "postalCode");
      this.postalCode = Objects.requireNonNull(postalCode, "postalCode");
      initBits &= ~INIT_BIT_POSTAL_CODE;
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getCity() city} attribute.
     * @param city The value for city 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder city(String city) {
      checkNotIsSet(cityIsSet(), "city");
      this.city = Objects.requireNonNull(city, "city");
      initBits &= ~INIT_BIT_CITY;
      return this;
    }

    /**
     * Initializes the value for the {@link Address#getCountry() country} attribute.
     * @param country The value for country 
     * @return {@code this} builder for use in a chained invocation
     */
    @Override
    @CanIgnoreReturnValue 
    public final Builder country(Country country) {
      checkNotIsSet(countryIsSet(), "country");
      this.country = Objects.requireNonNull(country, "country");
      initBits &= ~INIT_BIT_COUNTRY;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAddress ImmutableAddress}.
     * @return An immutable instance of Address
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    @Override
    public ImmutableAddress build() {
      checkRequiredAttributes();
      return new ImmutableAddress(null, street, houseNumber, box, postalCode, city, country);
    }

    private boolean boxIsSet() {
      return (optBits & OPT_BIT_BOX) != 0;
    }

    private boolean streetIsSet() {
      return (initBits & INIT_BIT_STREET) == 0;
    }

    private boolean houseNumberIsSet() {
      return (initBits & INIT_BIT_HOUSE_NUMBER) == 0;
    }

    private boolean postalCodeIsSet() {
      return (initBits & INIT_BIT_POSTAL_CODE) == 0;
    }

    private boolean cityIsSet() {
      return (initBits & INIT_BIT_CITY) == 0;
    }

    private boolean countryIsSet() {
      return (initBits & INIT_BIT_COUNTRY) == 0;
    }

    private static void checkNotIsSet(boolean isSet, String name) {
      if (isSet) throw new IllegalStateException("Builder of Address is strict, attribute is already set: ".concat(name));
    }

    private void checkRequiredAttributes() {
      if (initBits != 0) {
        throw new IllegalStateException(formatRequiredAttributesMessage());
      }
    }

    private String formatRequiredAttributesMessage() {
      List<String> attributes = new ArrayList<>();
      if (!streetIsSet()) attributes.add("street");
      if (!houseNumberIsSet()) attributes.add("houseNumber");
      if (!postalCodeIsSet()) attributes.add("postalCode");
      if (!cityIsSet()) attributes.add("city");
      if (!countryIsSet()) attributes.add("country");
      return "Cannot build Address, some of required attributes are not set " + attributes;
    }
  }

  /**
   * A builder for {@link ImmutableAddress ImmutableAddress} initialization stages.
   * All instances of this interface are non-thread-safe.
   */
  @Generated(from = "Address", generator = "Immutables")
  public interface BuildStart {
    /**
     * Set a value for street attribute
     * @param street The value for street
     * @return Next stage builder
     */
    HouseNumberBuildStage street(String street);
  }

  @Generated(from = "Address", generator = "Immutables")
  public interface StreetBuildStage extends BuildStart {
  }

  /**
   * A builder for {@link ImmutableAddress ImmutableAddress} initialization stages.
   * All instances of this interface are non-thread-safe.
   */
  @Generated(from = "Address", generator = "Immutables")
  public interface HouseNumberBuildStage {
    /**
     * Set a value for houseNumber attribute
     * @param houseNumber The value for houseNumber
     * @return Next stage builder
     */
    PostalCodeBuildStage houseNumber(String houseNumber);
  }

  /**
   * A builder for {@link ImmutableAddress ImmutableAddress} initialization stages.
   * All instances of this interface are non-thread-safe.
   */
  @Generated(from = "Address", generator = "Immutables")
  public interface PostalCodeBuildStage {
    /**
     * Set a value for postalCode attribute
     * @param postalCode The value for postalCode
     * @return Next stage builder
     */
    CityBuildStage postalCode(String postalCode);
  }

  /**
   * A builder for {@link ImmutableAddress ImmutableAddress} initialization stages.
   * All instances of this interface are non-thread-safe.
   */
  @Generated(from = "Address", generator = "Immutables")
  public interface CityBuildStage {
    /**
     * Set a value for city attribute
     * @param city The value for city
     * @return Next stage builder
     */
    CountryBuildStage city(String city);
  }

  /**
   * A builder for {@link ImmutableAddress ImmutableAddress} initialization stages.
   * All instances of this interface are non-thread-safe.
   */
  @Generated(from = "Address", generator = "Immutables")
  public interface CountryBuildStage {
    /**
     * Set a value for country attribute
     * @param country The value for country
     * @return A final builder
     */
    BuildFinal country(Country country);
  }

  /**
   * A builder for {@link ImmutableAddress ImmutableAddress} initialization stages.
   * All instances of this interface are non-thread-safe.
   */
  @Generated(from = "Address", generator = "Immutables")
  public static interface BuildFinal {
    /**
     * Initializes the optional value {@link Address#getBox() box} to box.
     * @param box The value for box
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    BuildFinal box(String box);
    /**
     * Initializes the optional value {@link Address#getBox() box} to box.
     * @param box The value for box
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    BuildFinal box(Optional<String> box);
    /**
     * Builds a new {@link ImmutableAddress ImmutableAddress}.
     * @return An immutable instance of Address
     * @throws java.lang.IllegalStateException if any required attributes are missing
     */
    ImmutableAddress build();
  }
}
