package be.seldetor.commons.core.healthpages.location;

import be.seldetor.commons.core.domain.identifier.HealthcareProfileId;
import be.seldetor.commons.core.healthpages.contact.Address;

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

@Immutable
@Generated(from = "Location", generator = "Immutables")
@ParametersAreNonnullByDefault
@CheckReturnValue
public final class InputLocation implements Location {
    private final HealthcareProfileId profileId;
    private final String name;
    private final LocationAttributeSet attributes;
    private final Address address;

    private InputLocation(HealthcareProfileId profileId, String name, LocationAttributeSet attributes, Address address) {
        this.profileId = profileId;
        this.name = name;
        this.attributes = attributes;
        this.address = address;
    }

    @Override
    @JsonProperty("profileId")
    public HealthcareProfileId getProfileId() {
        return profileId;
    }

    @Override
    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @Override
    @JsonProperty("attributes")
    public LocationAttributeSet getAttributes() {
        return attributes;
    }

    @Override
    @JsonProperty("address")
    public Address getAddress() {
        return address;
    }

    public final InputLocation withProfileId(HealthcareProfileId value) {
        if (this.profileId == value) return this;
        return new InputLocation(value, this.name, this.attributes, this.address);
    }

    public final InputLocation withName(String value) {
        if (Objects.equals(this.name, value)) return this;
        return new InputLocation(this.profileId, value, this.attributes, this.address);
    }

    public final InputLocation withAttributes(LocationAttributeSet value) {
        if (this.attributes == value) return this;
        return new InputLocation(this.profileId, this.name, value, this.address);
    }

    public final InputLocation withAddress(Address value) {
        if (this.address == value) return this;
        return new InputLocation(this.profileId, this.name, this.attributes, value);
    }

    @Override
    public boolean equals(@Nullable Object another) {
        if (this == another) return true;
        return another instanceof InputLocation
                && equalsByValue((InputLocation) another);
    }

    private boolean equalsByValue(InputLocation another) {
        return Objects.equals(profileId, another.profileId)
                && Objects.equals(name, another.name)
                && Objects.equals(attributes, another.attributes)
                && Objects.equals(address, another.address);
    }

    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(profileId);
        h += (h << 5) + Objects.hashCode(name);
        h += (h << 5) + Objects.hashCode(attributes);
        h += (h << 5) + Objects.hashCode(address);
        return h;
    }

    @Override
    public String toString() {
        return "Location{" +
                "profileId=" + profileId +
                ", name=" + name +
                ", attributes=" + attributes +
                ", address=" + address +
                "}";
    }

    /**
     * Holder that collects the JSON properties during deserialization.
     */
    @Deprecated
    @JsonDeserialize
    @Generated(from = "Location", generator = "Immutables")
    static final class Json implements Location {
        @JsonIgnore
        @Nullable HealthcareProfileId _profileId;
        @JsonIgnore
        @Nullable String _name;
        @JsonIgnore
        @Nullable LocationAttributeSet _attributes;
        @JsonIgnore
        @Nullable Address _address;

        @JsonProperty("profileId")
        public void setProfileId(HealthcareProfileId profileId) {
            this._profileId = profileId;
        }

        @JsonProperty("name")
        public void setName(String name) {
            this._name = name;
        }

        @JsonProperty("attributes")
        public void setAttributes(LocationAttributeSet attributes) {
            this._attributes = attributes;
        }

        @JsonProperty("address")
        public void setAddress(Address address) {
            this._address = address;
        }

        @Override
        public HealthcareProfileId getProfileId() { throw new UnsupportedOperationException(); }

        @Override
        public String getName() { throw new UnsupportedOperationException(); }

        @Override
        public LocationAttributeSet getAttributes() { throw new UnsupportedOperationException(); }

        @Override
        public Address getAddress() { throw new UnsupportedOperationException(); }
    }

    /**
     * Builds an instance from the properties collected by Jackson.
     * @param json The deserialized holder
     * @return An immutable instance of Location
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static InputLocation fromJson(Json json) {
        Builder builder = InputLocation.builder();
        if (json._profileId != null) {
            builder.profileId(json._profileId);
        }
        if (json._name != null) {
            builder.name(json._name);
        }
        if (json._attributes != null) {
            builder.attributes(json._attributes);
        }
        if (json._address != null) {
            builder.address(json._address);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link Location} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     * @param instance The instance to copy
     * @return A copied immutable Location instance
     */
    public static InputLocation copyOf(Location instance) {
        if (instance instanceof InputLocation) {
            return (InputLocation) instance;
        }
        return InputLocation.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link InputLocation InputLocation}.
     * <pre>
     * InputLocation.builder()
     *    .profileId(be.seldetor.commons.core.domain.identifier.HealthcareProfileId | null) // nullable {@link Location#getProfileId() profileId}
     *    .name(String | null) // nullable {@link Location#getName() name}
     *    .attributes(be.seldetor.commons.core.healthpages.location.LocationAttributeSet | null) // nullable {@link Location#getAttributes() attributes}
     *    .address(be.seldetor.commons.core.healthpages.contact.Address | null) // nullable {@link Location#getAddress() address}
     *    .build();
     * </pre>
     * @return A new InputLocation builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link InputLocation InputLocation}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "Location", generator = "Immutables")
    public static final class Builder {
        private @Nullable HealthcareProfileId profileId;
        private @Nullable String name;
        private @Nullable LocationAttributeSet attributes;
        private @Nullable Address address;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code be.seldetor.commons.core.healthpages.location.Location} instance.
         * Regular attribute values will be replaced with those from the given instance.
         * Absent optional values will not replace present values.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        @CanIgnoreReturnValue 
        public final Builder from(Location instance) {
            Objects.requireNonNull(instance, "instance");
            HealthcareProfileId profileIdValue = instance.getProfileId();
            if (profileIdValue != null) {
                profileId(profileIdValue);
            }
            String nameValue = instance.getName();
            if (nameValue != null) {
                name(nameValue);
            }
            LocationAttributeSet attributesValue = instance.getAttributes();
            if (attributesValue != null) {
                attributes(attributesValue);
            }
            Address addressValue = instance.getAddress();
            if (addressValue != null) {
                address(addressValue);
            }
            return this;
        }

        /**
         * Initializes the value for the {@link Location#getProfileId() profileId} attribute.
         * @param profileId The value for profileId, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("profileId")
        @CanIgnoreReturnValue 
        public final Builder profileId(HealthcareProfileId profileId) {
            this.profileId = profileId;
            return this;
        }

        /**
         * Initializes the value for the {@link Location#getName() name} attribute.
         * @param name The value for name, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("name")
        @CanIgnoreReturnValue 
        public final Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Initializes the value for the {@link Location#getAttributes() attributes} attribute.
         * @param attributes The value for attributes, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("attributes")
        @CanIgnoreReturnValue 
        public final Builder attributes(LocationAttributeSet attributes) {
            this.attributes = attributes;
            return this;
        }

        /**
         * Initializes the value for the {@link Location#getAddress() address} attribute.
         * @param address The value for address, can be {@code null}
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("address")
        @CanIgnoreReturnValue 
        public final Builder address(Address address) {
            this.address = address;
            return this;
        }

        /**
         * Builds a new {@link InputLocation InputLocation}.
         * @return An immutable instance of Location
         */
        public InputLocation build() {
            return new InputLocation(profileId, name, attributes, address);
        }
    }
}
