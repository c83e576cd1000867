package be.seldetor.commons.core.account;

import be.seldetor.commons.core.domain.Country;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

@CheckReturnValue
@Immutable
@ParametersAreNonnullByDefault
@Generated(from = "AddressDTO", generator = "Immutables")
@SuppressWarnings({"all"})
public final class ImmutableAddressDTO implements AddressDTO {
  private final String street;
  private final String houseNumber;
  private final String box;
  private final String postalCode;
  private final String city;
  private final Country country;

  private ImmutableAddressDTO(
      final String street, 
      final String houseNumber, 
      final String box, 
      final String postalCode, 
      final String city, 
      final Country country) {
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
   * @return The value of the {@code box} attribute
   */
  @JsonProperty("box")
  @Override
  public String getBox() {
    return box;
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
   * @return The value of the {@code city} attribute
   */
  @JsonProperty("city")
  @Override
  public String getCity() {
    return city;
  }

  /**
   * @return The value of the {@code country} attribute
   */
  @JsonProperty("country")
  @Override
  public Country getCountry() {
    return country;
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link AddressDTO#getStreet() street} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for street
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddressDTO withStreet(String value) {
    if (Objects.equals(this.street, value)) return this;
    return new ImmutableAddressDTO(value, this.houseNumber, this.box, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link AddressDTO#getHouseNumber() houseNumber} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for houseNumber
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddressDTO withHouseNumber(String value) {
    if (Objects.equals(this.houseNumber, value)) return this;
    return new ImmutableAddressDTO(this.street, value, this.box, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link AddressDTO#getBox() box} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for box
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddressDTO withBox(String value) {
    if (Objects.equals(this.box, value)) return this;
    return new ImmutableAddressDTO(this.street, this.houseNumber, value, this.postalCode, this.city, this.country);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link AddressDTO#getPostalCode() postalCode} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for postalCode
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddressDTO withPostalCode(String value) {
    if (Objects.equals(this.postalCode, value)) return this;
    return new ImmutableAddressDTO(this.street, this.houseNumber, this.box, value, this.city, this.country);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link AddressDTO#getCity() city} attribute.
   * An equals check used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for city
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddressDTO withCity(String value) {
    if (Objects.equals(this.city, value)) return this;
    return new ImmutableAddressDTO(this.street, this.houseNumber, this.box, this.postalCode, value, this.country);
  }

  /**
   * Copy the current immutable object by setting a <i>value</i> for the {@link AddressDTO#getCountry() country} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for country
   * @return A modified copy of the {@code this} object
   */
  public final ImmutableAddressDTO withCountry(Country value) {
    if (this.country == value) return this;
    return new ImmutableAddressDTO(this.street, this.houseNumber, this.box, this.postalCode, this.city, value);
  }

  /**
   * This instance is equal to all instances of {@code ImmutableAddressDTO} that have equal attribute values.
   * @return {@code true} if {@code this} is equal to {@code another} instance
   */
  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ImmutableAddressDTO
        && equalsByValue((ImmutableAddressDTO) another);
  }

  private boolean equalsByValue(ImmutableAddressDTO another) {
    return Objects.equals(street, another.street)
        && Objects.equals(houseNumber, another.houseNumber)
        && Objects.equals(box, another.box)
        && Objects.equals(postalCode, another.postalCode)
        && Objects.equals(city, another.city)
        && Objects.equals(country, another.country);
  }

  /**
   * Computes a hash code from attributes: {@code street}, {@code houseNumber}, {@code box}, {@code postalCode}, {@code city}, {@code country}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 5381;
    h += (h << 5) + Objects.hashCode(street);
    h += (h << 5) + Objects.hashCode(houseNumber);
    h += (h << 5) + Objects.hashCode(box);
    h += (h << 5) + Objects.hashCode(postalCode);
    h += (h << 5) + Objects.hashCode(city);
    h += (h << 5) + Objects.hashCode(country);
    return h;
  }

  /**
   * Prints the immutable value {@code AddressDTO} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return "AddressDTO{"
        + "street=" + street
        + ", houseNumber=" + houseNumber
        + ", box=" + box
        + ", postalCode=" + postalCode
        + ", city=" + city
        + ", country=" + country
        + "}";
  }

  @Deprecated
  @Generated(from = "AddressDTO", generator = "Immutables")
  @JsonDeserialize
  static final class Json implements AddressDTO {
    @JsonIgnore @Nullable String _street;
    @JsonIgnore @Nullable String _houseNumber;
    @JsonIgnore @Nullable String _box;
    @JsonIgnore @Nullable String _postalCode;
    @JsonIgnore @Nullable String _city;
    @JsonIgnore @Nullable Country _country;

    @JsonProperty("street")
    public void setStreet(String street) {
      this._street = street;
    }

    @JsonProperty("houseNumber")
    public void setHouseNumber(String houseNumber) {
      this._houseNumber = houseNumber;
    }

    @JsonProperty("box")
    public void setBox(String box) {
      this._box = box;
    }

    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
      this._postalCode = postalCode;
    }

    @JsonProperty("city")
    public void setCity(String city) {
      this._city = city;
    }

    @JsonProperty("country")
    public void setCountry(Country country) {
      this._country = country;
    }

    @Override
    public String getStreet() { throw new UnsupportedOperationException(); }

    @Override
    public String getHouseNumber() { throw new UnsupportedOperationException(); }

    @Override
    public String getBox() { throw new UnsupportedOperationException(); }

    @Override
    public String getPostalCode() { throw new UnsupportedOperationException(); }

    @Override
    public String getCity() { throw new UnsupportedOperationException(); }

    @Override
    public Country getCountry() { throw new UnsupportedOperationException(); }
  }

  @Deprecated
  @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
  static ImmutableAddressDTO fromJson(Json json) {
    Builder builder = ImmutableAddressDTO.builder();
    if (json._street != null) {
      builder.street(json._street);
    }
    if (json._houseNumber != null) {
      builder.houseNumber(json._houseNumber);
    }
    if (json._box != null) {
      builder.box(json._box);
    }
    if (json._postalCode != null) {
      builder.postalCode(json._postalCode);
    }
    if (json._city != null) {
      builder.city(json._city);
    }
    if (json._country != null) {
      builder.country(json._country);
    }
    return builder.build();
  }

  /**
   * Creates an immutable copy of a {@link AddressDTO} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable AddressDTO instance
   */
  public static ImmutableAddressDTO copyOf(AddressDTO instance) {
    if (instance instanceof ImmutableAddressDTO) {
      return (ImmutableAddressDTO) instance;
    }
    return ImmutableAddressDTO.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ImmutableAddressDTO ImmutableAddressDTO}.
   * <pre>
   * ImmutableAddressDTO.builder()
   *    .street(String) // optional {@link AddressDTO#getStreet() street}
   *    .houseNumber(String) // optional {@link AddressDTO#getHouseNumber() houseNumber}
   *    .box(String) // optional {@link AddressDTO#getBox() box}
   *    .postalCode(String) // optional {@link AddressDTO#getPostalCode() postalCode}
   *    .city(String) // optional {@link AddressDTO#getCity() city}
   *    .country(be.seldetor.commons.core.domain.Country) // optional {@link AddressDTO#getCountry() country}
   *    .build();
   * </pre>
   * @return A new ImmutableAddressDTO builder
   */
  public static ImmutableAddressDTO.Builder builder() {
    return new ImmutableAddressDTO.Builder();
  }

  /**
   * Builds instances of type {@link ImmutableAddressDTO ImmutableAddressDTO}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @Generated(from = "AddressDTO", generator = "Immutables")
  public static final class Builder {
    private @Nullable String street;
    private @Nullable String houseNumber;
    private @Nullable String box;
    private @Nullable String postalCode;
    private @Nullable String city;
    private @Nullable Country country;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AddressDTO} instance.
     * Regular attribute values will be replaced with those from the given instance.
     * Absent optional values will not replace present values.
     * @param instance The instance from which to copy values
     * @return {@code this} builder for use in a chained invocation
     */
    @CanIgnoreReturnValue 
    public final Builder from(AddressDTO instance) {
      Objects.requireNonNull(instance, "instance");
      String streetValue = instance.getStreet();
      if (streetValue != null) {
        street(streetValue);
      }
      String houseNumberValue = instance.getHouseNumber();
      if (houseNumberValue != null) {
        houseNumber(houseNumberValue);
      }
      String boxValue = instance.getBox();
      if (boxValue != null) {
        box(boxValue);
      }
      String postalCodeValue = instance.getPostalCode();
      if (postalCodeValue != null) {
        postalCode(postalCodeValue);
      }
      String cityValue = instance.getCity();
      if (cityValue != null) {
        city(cityValue);
      }
      Country countryValue = instance.getCountry();
      if (countryValue != null) {
        country(countryValue);
      }
      return this;
    }

    /**
     * Initializes the value for the {@link AddressDTO#getStreet() street} attribute.
     * @param street The value for street (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("street")
    @CanIgnoreReturnValue 
    public final Builder street(String street) {
      this.street = street;
      return this;
    }

    /**
     * Initializes the value for the {@link AddressDTO#getHouseNumber() houseNumber} attribute.
     * @param houseNumber The value for houseNumber (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("houseNumber")
    @CanIgnoreReturnValue 
    public final Builder houseNumber(String houseNumber) {
      this.houseNumber = houseNumber;
      return this;
    }

    /**
     * Initializes the value for the {@link AddressDTO#getBox() box} attribute.
     * @param box The value for box (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("box")
    @CanIgnoreReturnValue 
    public final Builder box(String box) {
      this.box = box;
      return this;
    }

    /**
     * Initializes the value for the {@link AddressDTO#getPostalCode() postalCode} attribute.
     * @param postalCode The value for postalCode (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("postalCode")
    @CanIgnoreReturnValue 
    public final Builder postalCode(String postalCode) {
      this.postalCode = postalCode;
      return this;
    }

    /**
     * Initializes the value for the {@link AddressDTO#getCity() city} attribute.
     * @param city The value for city (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("city")
    @CanIgnoreReturnValue 
    public final Builder city(String city) {
      this.city = city;
      return this;
    }

    /**
     * Initializes the value for the {@link AddressDTO#getCountry() country} attribute.
     * @param country The value for country (can be {@code null})
     * @return {@code this} builder for use in a chained invocation
     */
    @JsonProperty("country")
    @CanIgnoreReturnValue 
    public final Builder country(Country country) {
      this.country = country;
      return this;
    }

    /**
     * Builds a new {@link ImmutableAddressDTO ImmutableAddressDTO}.
     * @return An immutable instance of AddressDTO
     */
    public ImmutableAddressDTO build() {
      return new ImmutableAddressDTO(street, houseNumber, box, postalCode, city, country);
    }
  }
}
