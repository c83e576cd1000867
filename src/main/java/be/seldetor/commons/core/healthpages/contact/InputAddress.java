package be.seldetor.commons.core.healthpages.contact;

import be.seldetor.commons.core.domain.Country;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;
import java.util.Optional;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link Address}.
 *
 * <p>This instance is value-based and immutable.
 *
 * <p>Use the builder to create immutable instances:
 * {@code InputAddress.builder()}.
 */
@ParametersAreNonnullByDefault
@Generated(from = "Address", generator = "Immutables")
@Immutable
@CheckReturnValue
public final class InputAddress implements Address {
    private final String street;
    private final String houseNumber;
    private final @Nullable String boxNumber;
    private final String postalCode;
    private final String city;
    private final Country country;

    private InputAddress(
            String street,
            String houseNumber,
            @Nullable String boxNumber,
            String postalCode,
            String city,
            Country country) {
        this.street = street;
        this.houseNumber = houseNumber;
        this.boxNumber = boxNumber;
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
     * @return The value of the {@code boxNumber} attribute
     */
    @JsonProperty("boxNumber")
    @Override
    public Optional<String> getBoxNumber() {
        return Optional.ofNullable(boxNumber);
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
     * Copy the current immutable object by setting a value for the {@link Address#getStreet() street} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for street
     * @return A modified copy of the {@code this} object
     */
    public final InputAddress withStreet(String value) {
        if (Objects.equals(this.street, value)) return this;
        return new InputAddress(value, this.houseNumber, this.boxNumber, this.postalCode, this.city, this.country);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Address#getHouseNumber() houseNumber} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for houseNumber
     * @return A modified copy of the {@code this} object
     */
    public final InputAddress withHouseNumber(String value) {
        if (Objects.equals(this.houseNumber, value)) return this;
        return new InputAddress(this.street, value, this.boxNumber, this.postalCode, this.city, this.country);
    }

    /**
     * Copy the current immutable object by setting a <i>present</i> value for the optional {@link Address#getBoxNumber() boxNumber} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     *
     * @param value The value for boxNumber
     * @return A modified copy of {@code this} object
     */
    public final InputAddress withBoxNumber(String value) {
        @Nullable String newValue = Objects.requireNonNull(value, "boxNumber");
        if (Objects.equals(this.boxNumber, newValue)) return this;
        return new InputAddress(this.street, this.houseNumber, newValue, this.postalCode, this.city, this.country);
    }

    /**
     * Copy the current immutable object by setting an optional value for the {@link Address#getBoxNumber() boxNumber} attribute.
     * An equality check is used on the unboxed value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for boxNumber
     * @return A modified copy of {@code this} object
     */
    public final InputAddress withBoxNumber(Optional<String> optional) {
        @Nullable String value = optional.orElse(null);
        if (Objects.equals(this.boxNumber, value)) return this;
        return new InputAddress(this.street, this.houseNumber, value, this.postalCode, this.city, this.country);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Address#getPostalCode() postalCode} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for postalCode
     * @return A modified copy of the {@code this} object
     */
    public final InputAddress withPostalCode(String value) {
        if (Objects.equals(this.postalCode, value)) return this;
        return new InputAddress(this.street, this.houseNumber, this.boxNumber, value, this.city, this.country);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Address#getCity() city} attribute.
     * An equals check used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for city
     * @return A modified copy of the {@code this} object
     */
    public final InputAddress withCity(String value) {
        if (Objects.equals(this.city, value)) return this;
        return new InputAddress(this.street, this.houseNumber, this.boxNumber, this.postalCode, value, this.country);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link Address#getCountry() country} attribute.
     * A reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for country
     * @return A modified copy of the {@code this} object
     */
    public final InputAddress withCountry(Country value) {
        if (this.country == value) return this;
        return new InputAddress(this.street, this.houseNumber, this.boxNumber, this.postalCode, this.city, value);
    }

    /**
     * This instance is equal to all instances of {@code InputAddress} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof InputAddress
                && equalsByValue((InputAddress) another);
    }

    private boolean equalsByValue(InputAddress another) {
        return Objects.equals(street, another.street)
                && Objects.equals(houseNumber, another.houseNumber)
                && Objects.equals(boxNumber, another.boxNumber)
                && Objects.equals(postalCode, another.postalCode)
                && Objects.equals(city, another.city)
                && Objects.equals(country, another.country);
    }

    /**
     * Computes a hash code from attributes: {@code street}, {@code houseNumber}, {@code boxNumber}, {@code postalCode}, {@code city}, {@code country}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(street);
        h += (h << 5) + Objects.hashCode(houseNumber);
        h += (h << 5) + Objects.hashCode(boxNumber);
        h += (h << 5) + Objects.hashCode(postalCode);
        h += (h << 5) + Objects.hashCode(city);
        h += (h << 5) + Objects.hashCode(country);
        return h;
    }

    /**
     * Prints the immutable value {@code Address} with attribute values.
     *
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
        if (boxNumber != null) {
            if (builder.length() > 8) builder.append(", ");
            builder.append("boxNumber=").append(boxNumber);
        }
        if (postalCode != null) {
            if (builder.length() > 8) builder.append(", ");
            builder.append("postalCode=").append(postalCode);
        }
        if (city != null) {
            if (builder.length() > 8) builder.append(", ");
            builder.append("city=").append(city);
        }
        if (country != null) {
            if (builder.length() > 8) builder.append(", ");
            builder.append("country=").append(country);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonDeserialize
    @Generated(from = "Address", generator = "Immutables")
    static final class Json implements Address {
        @JsonIgnore @Nullable String _street;
        @JsonIgnore @Nullable String _houseNumber;
        @JsonIgnore @Nullable Optional<String> _boxNumber = Optional.empty();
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

        @JsonProperty("boxNumber")
        public void setBoxNumber(Optional<String> boxNumber) {
            this._boxNumber = boxNumber;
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
        public Optional<String> getBoxNumber() { throw new UnsupportedOperationException(); }
        @Override
        public String getPostalCode() { throw new UnsupportedOperationException(); }
        @Override
        public String getCity() { throw new UnsupportedOperationException(); }
        @Override
        public Country getCountry() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>-binding infrastructure
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static InputAddress fromJson(Json json) {
        Builder builder = InputAddress.builder();
        if (json._street != null) {
            builder.street(json._street);
        }
        if (json._houseNumber != null) {
            builder.houseNumber(json._houseNumber);
        }
        if (json._boxNumber != null) {
            builder.boxNumber(json._boxNumber);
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
     * Creates an immutable copy of a {@link Address} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable Address instance
     */
    public static InputAddress copyOf(Address instance) {
        if (instance instanceof InputAddress) {
            return (InputAddress) instance;
        }
        return InputAddress.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link InputAddress InputAddress}.
     * <pre>
     * InputAddress.builder()
     *    .street(String) // Address.getStreet()
     *    .houseNumber(String) // Address.getHouseNumber()
     *    .boxNumber(String | Optional.empty()) // optional Address.getBoxNumber()
     *    .postalCode(String) // Address.getPostalCode()
     *    .city(String) // Address.getCity()
     *    .country(be.seldetor.commons.core.domain.Country) // Address.getCountry()
     *    .build();
     * </pre>
     *
     * @return A new InputAddress builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link InputAddress InputAddress}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     *
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "Address", generator = "Immutables")
    public static final class Builder {
        private @Nullable String street;
        private @Nullable String houseNumber;
        private @Nullable String boxNumber;
        private @Nullable String postalCode;
        private @Nullable String city;
        private @Nullable Country country;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code Address} instance.
         *
         * @param instance The instance from which to copy values
         * @return A reference to {@code this} builder
         */
        @CanIgnoreReturnValue
        public final Builder from(Address instance) {
            Objects.requireNonNull(instance, "instance");
            String streetValue = instance.getStreet();
            if (streetValue != null) {
                street(streetValue);
            }
            String houseNumberValue = instance.getHouseNumber();
            if (houseNumberValue != null) {
                houseNumber(houseNumberValue);
            }
            Optional<String> boxNumberOptional = instance.getBoxNumber();
            if (boxNumberOptional.isPresent()) {
                boxNumber(boxNumberOptional);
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
         * Initializes the value for the {@link Address#getStreet() street} attribute.
         *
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
         *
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
         * Initializes the optional value {@link Address#getBoxNumber() boxNumber} to boxNumber.
         *
         * @param boxNumber The value for boxNumber
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue
        public final Builder boxNumber(String boxNumber) {
            this.boxNumber = Objects.requireNonNull(boxNumber, "boxNumber");
            return this;
        }

        /**
         * Initializes the optional value {@link Address#getBoxNumber() boxNumber} to boxNumber.
         *
         * @param boxNumber The value for boxNumber
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("boxNumber")
        @CanIgnoreReturnValue
        public final Builder boxNumber(Optional<String> boxNumber) {
            this.boxNumber = boxNumber.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link Address#getPostalCode() postalCode} attribute.
         *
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
         * Initializes the value for the {@link Address#getCity() city} attribute.
         *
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
         * Initializes the value for the {@link Address#getCountry() country} attribute.
         *
         * @param country The value for country
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("country")
        @CanIgnoreReturnValue
        public final Builder country(Country country) {
            this.country = country;
            return this;
        }

        /**
         * Builds a new {@link InputAddress InputAddress}.
         *
         * @return An immutable instance of Address
         */
        public InputAddress build() {
            return new InputAddress(street, houseNumber, boxNumber, postalCode, city, country);
        }
    }
}
