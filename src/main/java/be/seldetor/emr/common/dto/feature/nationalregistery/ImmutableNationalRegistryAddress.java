package be.seldetor.emr.common.dto.feature.nationalregistery;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link NationalRegistryAddress}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code ImmutableNationalRegistryAddress.builder()}.
 */
@Generated(from = "NationalRegistryAddress", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
@Immutable
public final class ImmutableNationalRegistryAddress implements NationalRegistryAddress {
  private final String street;
  private final String houseNumber;
  private final String boxNumber;
  private final String postalCode;
  private final String municipality;
  private final String country;
  private final String countryCode;

  private ImmutableNationalRegistryAddress(
      String street,
      String houseNumber,
      String boxNumber,
      String postalCode,
      String municipality,
      String country,
      String countryCode) {
    this.street = street;
    this.houseNumber = houseNumber;
    this.boxNumber = boxNumber;
    this.postalCode = postalCode;
    this.municipality = municipality;
    this.country = country;
    this.countryCode = countryCode;
  }

  /**
   * @return The value of the {@code street} attribute
   */
  @JsonProperty("street")
  @Override
  public String getStreet() {
    return street;
  }

  /**
   * @return The value of the {@code houseNumber} attribute
   */
  @JsonProperty("houseNumber")
  @Override
  public String getHouseNumber() {
    return houseNumber;
  }

  /**
   * @return The value of the {@code boxNumber} attribute
   */
  @JsonProperty("boxNumber")
  @Override
  public String getBoxNumber() {
    return boxNumber;
  }

  /**
   * @return The value of the {@code postalCode} attribute
   */
  @JsonProperty("postalCode")
  @Override
  public String getPostalCode() {
    return postalCode;
  }

  /**
   * @return The value of the {@code municipality} attribute
   */
  @JsonProperty("municipality")
  @Override
  public String getMunicipality() {
    return municipality;
  }

  /**
   * @return The value of the {@code country} attribute
   */
  @JsonProperty("country")
  @Override
  public String getCountry() {
    return country;
  }

  /**
   * @return The value of the {@code countryCode} attribute
   */
  @JsonProperty("countryCode")
  @Override
  public String getCountryCode() {
    return countryCode;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getStreet() street} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for street
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withStreet(String value) {
    if (Objects.equals(this.street, value)) return this;
    return new ImmutableNationalRegistryAddress(
        value,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.country,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getHouseNumber() houseNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for houseNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withHouseNumber(String value) {
    if (Objects.equals(this.houseNumber, value)) return this;
    return new ImmutableNationalRegistryAddress(
        this.street,
        value,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.country,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getBoxNumber() boxNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for boxNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withBoxNumber(String value) {
    if (Objects.equals(this.boxNumber, value)) return this;
    return new ImmutableNationalRegistryAddress(
        this.street,
        this.houseNumber,
        value,
        this.postalCode,
        this.municipality,
        this.country,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getPostalCode() postalCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for postalCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withPostalCode(String value) {
    if (Objects.equals(this.postalCode, value)) return this;
    return new ImmutableNationalRegistryAddress(
        this.street,
        this.houseNumber,
        this.boxNumber,
        value,
        this.municipality,
        this.country,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getMunicipality() municipality} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for municipality
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withMunicipality(String value) {
    if (Objects.equals(this.municipality, value)) return this;
    return new ImmutableNationalRegistryAddress(
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        value,
        this.country,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getCountry() country} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for country
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withCountry(String value) {
    if (Objects.equals(this.country, value)) return this;
    return new ImmutableNationalRegistryAddress(
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        value,
        this.countryCode);
  }

  /**
   * Copy the current immutable object by setting a value for the {@link NationalRegistryAddress#getCountryCode() countryCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for countryCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableNationalRegistryAddress withCountryCode(String value) {
    if (Objects.equals(this.countryCode, value)) return this;
    return new ImmutableNationalRegistryAddress(
        this.street,
        this.houseNumber,
        this.boxNumber,
        this.postalCode,
        this.municipality,
        this.country,
        value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableNationalRegistryAddress} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableNationalRegistryAddress
        && equalTo(0, (ImmutableNationalRegistryAddress) another);
  }

  private boolean equalTo(int synthetic, ImmutableNationalRegistryAddress another) {
    return Objects.equals(street, another.street)
        && Objects.equals(houseNumber, another.houseNumber)
        && Objects.equals(boxNumber, another.boxNumber)
        && Objects.equals(postalCode, another.postalCode)
        && Objects.equals(municipality, another.municipality)
        && Objects.equals(country, another.country)
        && Objects.equals(countryCode, another.countryCode);
  }

  /**
   * Returns a hash code value for the object. This is equal to the hash code of the associated attribute values.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(street);
    h += (h << 5) + Objects.hashCode(houseNumber);
    h += (h << 5) + Objects.hashCode(boxNumber);
    h += (h << 5) + Objects.hashCode(postalCode);
    h += (h << 5) + Objects.hashCode(municipality);
    h += (h << 5) + Objects.hashCode(country);
    h += (h << 5) + Objects.hashCode(countryCode);
    return h;
  }

  /**
   * Prints the immutable value {@code NationalRegistryAddress} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "NationalRegistryAddress{"
        + "street=" + street
        + ", houseNumber=" + houseNumber
        + ", boxNumber=" + boxNumber
        + ", postalCode=" + postalCode
        + ", municipality=" + municipality
        + ", country=" + country
        + ", countryCode=" + countryCode
        + "}";
  }

  /**
   * Construct a modifiable {@code Json} instance for {@code be.seldetor.emr.common.dto.feature.nationalregistery.NationalRegistryAddress} type.
   * Allows to set all serialized properties with Json setter or rely on Jackson to inject values into copy builder or constructor.
   * Instance of Json class is accepted by special Jackson constructor.
   */
  @Deprecated
  @JsonDeserialize
  @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
  @Generated(from = "NationalRegistryAddress", generator = "Immutables")
  static final class Json implements NationalRegistryAddress {
    @Nullable String street;
    @Nullable String houseNumber;
    @Nullable String boxNumber;
    @Nullable String postalCode;
    @Nullable String municipality;
    @Nullable String country;
    @Nullable String countryCode;

    @JsonProperty("street")
    public void setStreet(String street) {
      this.street = street;
    }

    @JsonProperty("houseNumber")
    public void setHouseNumber(String houseNumber) {
      this.houseNumber = houseNumber;
    }

    @JsonProperty("boxNumber")
    public void setBoxNumber(String boxNumber) {
      this.boxNumber = boxNumber;
    }

    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
      this.postalCode = postalCode;
    }

    @JsonProperty("municipality")
    public void setMunicipality(String municipality) {
      this.municipality = municipality;
    }

    @JsonProperty("country")
    public void setCountry(String country) {
      this.country = country;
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
    public String getBoxNumber() { throw new UnsupportedOperationException(); }

    @Override
    public String getPostalCode() { throw new UnsupportedOperationException(); }

    @Override
    public String getMunicipality() { throw new UnsupportedOperationException(); }

    @Override
    public String getCountry() { throw new UnsupportedOperationException(); }

    @Override
    public String getCountryCode() { throw new UnsupportedOperationException(); }
  }

  /**
   * @param json A JSON-bindable data structure
   * @return An immutable value type
   * @deprecated Do not use this constructor, for Jackson only.
   */
  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableNationalRegistryAddress fromJson(Json json) {
    ImmutableNationalRegistryAddress.Builder builder = ImmutableNationalRegistryAddress.builder();
    if (json.street != null) {
      builder.street(json.street);
    }
    if (json.houseNumber != null) {
      builder.houseNumber(json.houseNumber);
    }
    if (json.boxNumber != null) {
      builder.boxNumber(json.boxNumber);
    }
    if (json.postalCode != null) {
      builder.postalCode(json.postalCode);
    }
    if (json.municipality != null) {
      builder.municipality(json.municipality);
    }
    if (json.country != null) {
      builder.country(json.country);
    }
    if (json.countryCode != null) {
      builder.countryCode(json.countryCode);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link NationalRegistryAddress} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable NationalRegistryAddress instance
   */
  public static ImmutableNationalRegistryAddress copyOf(NationalRegistryAddress instance) {
    if (instance instanceof ImmutableNationalRegistryAddress) {
      return (ImmutableNationalRegistryAddress) instance;
    }
    return ImmutableNationalRegistryAddress.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableNationalRegistryAddress ImmutableNationalRegistryAddress}.
   * @return A new ImmutableNationalRegistryAddress builder
   */
  public static ImmutableNationalRegistryAddress.Builder builder() {
    return new ImmutableNationalRegistryAddress.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableNationalRegistryAddress ImmutableNationalRegistryAddress}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "NationalRegistryAddress", generator = "Immutables")
  @NotThreadSafe
  public static final class Builder {
    private @Nullable String street;
    private @Nullable String houseNumber;
    private @Nullable String boxNumber;
    private @Nullable String postalCode;
    private @Nullable String municipality;
    private @Nullable String country;
    private @Nullable String countryCode;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code NationalRegistryAddress} instance.
     * Non-null attribute values will replace those already set in this builder.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue
    public final Builder from(NationalRegistryAddress instance) {
      Objects.requireNonNull(instance, "instance");
      String streetValue = instance.getStreet();
      if (streetValue != null) {
        street(streetValue);
      }
      String houseNumberValue = instance.getHouseNumber();
      if (houseNumberValue != null) {
        houseNumber(houseNumberValue);
      }
      String boxNumberValue = instance.getBoxNumber();
      if (boxNumberValue != null) {
        boxNumber(boxNumberValue);
      }
      String postalCodeValue = instance.getPostalCode();
      if (postalCodeValue != null) {
        postalCode(postalCodeValue);
      }
      String municipalityValue = instance.getMunicipality();
      if (municipalityValue != null) {
        municipality(municipalityValue);
      }
      String countryValue = instance.getCountry();
      if (countryValue != null) {
        country(countryValue);
      }
      String countryCodeValue = instance.getCountryCode();
      if (countryCodeValue != null) {
        countryCode(countryCodeValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryAddress#getStreet() street} attribute.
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
     * Initializes the value for the {@link NationalRegistryAddress#getHouseNumber() houseNumber} attribute.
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
     * Initializes the value for the {@link NationalRegistryAddress#getBoxNumber() boxNumber} attribute.
     * @param boxNumber The value for boxNumber 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("boxNumber")
    @CanIgnoreReturnValue
    public final Builder boxNumber(String boxNumber) {
      this.boxNumber = boxNumber;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryAddress#getPostalCode() postalCode} attribute.
     * @param postalCode The value for postalCode 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("postalCode")
    @CanIgnoreReturnValue
    public final Builder postalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryAddress#getMunicipality() municipality} attribute.
     * @param municipality The value for municipality 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("municipality")
    @CanIgnoreReturnValue
    public final Builder municipality(String municipality) {
      this.municipality = municipality;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryAddress#getCountry() country} attribute.
     * @param country The value for country 
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("country")
    @CanIgnoreReturnValue
    public final Builder country(String country) {
      this.country = country;
      return this;
    }

    /**
     * Initializes the value for the {@link NationalRegistryAddress#getCountryCode() countryCode} attribute.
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
     * Builds a new {@link ImmutableNationalRegistryAddress ImmutableNationalRegistryAddress}.
     * @return An immutable instance of NationalRegistryAddress
     */
    public ImmutableNationalRegistryAddress build() {
      return new ImmutableNationalRegistryAddress(
          street,
          houseNumber,
          boxNumber,
          postalCode,
          municipality,
          country,
          countryCode);
    }
  }
}
