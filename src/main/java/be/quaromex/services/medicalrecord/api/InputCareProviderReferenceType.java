package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.ResourceType;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Generated;

/**
 * Immutable implementation of {@link CareProviderReferenceType}.
 * <p>
 * Use the builder to create immutable instances:
 * {@code InputCareProviderReferenceType.builder()}.
 */
@Generated(from = "CareProviderReferenceType", generator = "Immutables")
@JsonIgnoreProperties(ignoreUnknown = true)
public final class InputCareProviderReferenceType implements CareProviderReferenceType {
    private final UUID reference;
    private final Integer version;
    private final ResourceType type;
    private final Map<String, String> identifier;
    private final String display;

    private InputCareProviderReferenceType(
            UUID reference,
            Integer version,
            ResourceType type,
            Map<String, String> identifier,
            String display) {
        this.reference = reference;
        this.version = version;
        this.type = type;
        this.identifier = identifier;
        this.display = display;
    }

    /**
     * @return The value of the {@code reference} attribute
     */
    @JsonProperty("reference")
    @Override
    public Optional<UUID> getReference() {
        return Optional.ofNullable(reference);
    }

    /**
     * @return The value of the {@code version} attribute
     */
    @JsonProperty("version")
    @Override
    public Optional<Integer> getVersion() {
        return Optional.ofNullable(version);
    }

    /**
     * @return The value of the {@code type} attribute
     */
    @JsonProperty("type")
    @Override
    public ResourceType getType() {
        return type;
    }

    /**
     * @return The value of the {@code identifier} attribute
     */
    @JsonProperty("identifier")
    @Override
    public Optional<Map<String, String>> getIdentifier() {
        return Optional.ofNullable(identifier);
    }

    /**
     * @return The value of the {@code display} attribute
     */
    @JsonProperty("display")
    @Override
    public Optional<String> getDisplay() {
        return Optional.ofNullable(display);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CareProviderReferenceType#getReference() reference} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for reference
     * @return A modified copy of the {@code this} object
     */
    public final InputCareProviderReferenceType withReference(UUID value) {
        UUID newValue = Objects.requireNonNull(value, "reference");
        if (this.reference == newValue) return this;
        return new InputCareProviderReferenceType(newValue, this.version, this.type, this.identifier, this.display);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link CareProviderReferenceType#getReference() reference} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for reference
     * @return A modified copy of {@code this} object
     */
    public final InputCareProviderReferenceType withReference(Optional<? extends UUID> optional) {
        UUID value = optional.orElse(null);
        if (this.reference == value) return this;
        return new InputCareProviderReferenceType(value, this.version, this.type, this.identifier, this.display);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CareProviderReferenceType#getVersion() version} attribute.
     * A value equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for version
     * @return A modified copy of the {@code this} object
     */
    public final InputCareProviderReferenceType withVersion(int value) {
        Integer newValue = value;
        if (Objects.equals(this.version, newValue)) return this;
        return new InputCareProviderReferenceType(this.reference, newValue, this.type, this.identifier, this.display);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link CareProviderReferenceType#getVersion() version} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for version
     * @return A modified copy of {@code this} object
     */
    public final InputCareProviderReferenceType withVersion(Optional<Integer> optional) {
        Integer value = optional.orElse(null);
        if (Objects.equals(this.version, value)) return this;
        return new InputCareProviderReferenceType(this.reference, value, this.type, this.identifier, this.display);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CareProviderReferenceType#getType() type} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for type
     * @return A modified copy of the {@code this} object
     */
    public final InputCareProviderReferenceType withType(ResourceType value) {
        if (this.type == value) return this;
        return new InputCareProviderReferenceType(this.reference, this.version, value, this.identifier, this.display);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CareProviderReferenceType#getIdentifier() identifier} attribute.
     * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for identifier
     * @return A modified copy of the {@code this} object
     */
    public final InputCareProviderReferenceType withIdentifier(Map<String, String> value) {
        Map<String, String> newValue = Objects.requireNonNull(value, "identifier");
        if (this.identifier == newValue) return this;
        return new InputCareProviderReferenceType(this.reference, this.version, this.type, newValue, this.display);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link CareProviderReferenceType#getIdentifier() identifier} attribute.
     * A shallow reference equality check is used on unboxed optional value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for identifier
     * @return A modified copy of {@code this} object
     */
    public final InputCareProviderReferenceType withIdentifier(Optional<? extends Map<String, String>> optional) {
        Map<String, String> value = optional.orElse(null);
        if (this.identifier == value) return this;
        return new InputCareProviderReferenceType(this.reference, this.version, this.type, value, this.display);
    }

    /**
     * Copy the current immutable object by setting a value for the {@link CareProviderReferenceType#getDisplay() display} attribute.
     * A value equals check is used to prevent copying of the same value by returning {@code this}.
     *
     * @param value A new value for display
     * @return A modified copy of the {@code this} object
     */
    public final InputCareProviderReferenceType withDisplay(String value) {
        String newValue = Objects.requireNonNull(value, "display");
        if (Objects.equals(this.display, newValue)) return this;
        return new InputCareProviderReferenceType(this.reference, this.version, this.type, this.identifier, newValue);
    }

    /**
     * Copy the current immutable object with an optional value for the {@link CareProviderReferenceType#getDisplay() display} attribute.
     * An equality check is used on inner value to prevent copying of the same value by returning {@code this}.
     *
     * @param optional A value for display
     * @return A modified copy of {@code this} object
     */
    public final InputCareProviderReferenceType withDisplay(Optional<String> optional) {
        String value = optional.orElse(null);
        if (Objects.equals(this.display, value)) return this;
        return new InputCareProviderReferenceType(this.reference, this.version, this.type, this.identifier, value);
    }

    /**
     * This instance is equal to all instances of {@code InputCareProviderReferenceType} that have equal attribute values.
     *
     * @return {@code true} if {@code this} is equal to {@code another} instance
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) return true;
        return another instanceof InputCareProviderReferenceType
                && equalTo(0, (InputCareProviderReferenceType) another);
    }

    private boolean equalTo(int synthetic, InputCareProviderReferenceType another) {
        return Objects.equals(reference, another.reference)
                && Objects.equals(version, another.version)
                && Objects.equals(type, another.type)
                && Objects.equals(identifier, another.identifier)
                && Objects.equals(display, another.display);
    }

    /**
     * Computes a hash code from attributes: {@code reference}, {@code version}, {@code type}, {@code identifier}, {@code display}.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        int h = 5381;
        h += (h << 5) + Objects.hashCode(reference);
        h += (h << 5) + Objects.hashCode(version);
        h += (h << 5) + Objects.hashCode(type);
        h += (h << 5) + Objects.hashCode(identifier);
        h += (h << 5) + Objects.hashCode(display);
        return h;
    }

    /**
     * Prints the immutable value {@code CareProviderReferenceType} with attribute values.
     *
     * @return A string representation of the value
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("CareProviderReferenceType{");
        if (reference != null) {
            builder.append("reference=").append(reference);
        }
        if (version != null) {
            if (builder.length() > 26) builder.append(", ");
            builder.append("version=").append(version);
        }
        if (type != null) {
            if (builder.length() > 26) builder.append(", ");
            builder.append("type=").append(type);
        }
        if (identifier != null) {
            if (builder.length() > 26) builder.append(", ");
            builder.append("identifier=").append(identifier);
        }
        if (display != null) {
            if (builder.length() > 26) builder.append(", ");
            builder.append("display=").append(display);
        }
        return builder.append("}").toString();
    }

    /**
     * Utility type used to correctly read immutable object from JSON representation.
     * @deprecated Do not use this type directly, it exists only for the <em>Jackson</em>
     */
    @Deprecated
    @JsonDeserialize
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE)
    @Generated(from = "CareProviderReferenceType", generator = "Immutables")
    static final class Json implements CareProviderReferenceType {
        Optional<UUID> reference = Optional.empty();
        Optional<Integer> version = Optional.empty();
        ResourceType type;
        Optional<Map<String, String>> identifier = Optional.empty();
        Optional<String> display = Optional.empty();

        @JsonProperty("reference")
        public void setReference(Optional<UUID> reference) {
            this.reference = reference;
        }

        @JsonProperty("version")
        public void setVersion(Optional<Integer> version) {
            this.version = version;
        }

        @JsonProperty("type")
        public void setType(ResourceType type) {
            this.type = type;
        }

        @JsonProperty("identifier")
        public void setIdentifier(Optional<Map<String, String>> identifier) {
            this.identifier = identifier;
        }

        @JsonProperty("display")
        public void setDisplay(Optional<String> display) {
            this.display = display;
        }

        @Override
        public Optional<UUID> getReference() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<Integer> getVersion() { throw new UnsupportedOperationException(); }
        @Override
        public ResourceType getType() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<Map<String, String>> getIdentifier() { throw new UnsupportedOperationException(); }
        @Override
        public Optional<String> getDisplay() { throw new UnsupportedOperationException(); }
    }

    /**
     * @param json A JSON-bindable data structure
     * @return An immutable value type
     * @deprecated Do not use this method directly, it exists only for the <em>Jackson</em>
     */
    @Deprecated
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    static InputCareProviderReferenceType fromJson(Json json) {
        Builder builder = InputCareProviderReferenceType.builder();
        if (json.reference != null) {
            builder.reference(json.reference);
        }
        if (json.version != null) {
            builder.version(json.version);
        }
        if (json.type != null) {
            builder.type(json.type);
        }
        if (json.identifier != null) {
            builder.identifier(json.identifier);
        }
        if (json.display != null) {
            builder.display(json.display);
        }
        return builder.build();
    }

    /**
     * Creates an immutable copy of a {@link CareProviderReferenceType} value.
     * Uses accessors to get values to initialize the new immutable instance.
     * If an instance is already immutable, it is returned as is.
     *
     * @param instance The instance to copy
     * @return A copied immutable InputCareProviderReferenceType instance
     */
    public static InputCareProviderReferenceType copyOf(CareProviderReferenceType instance) {
        if (instance instanceof InputCareProviderReferenceType) {
            return (InputCareProviderReferenceType) instance;
        }
        return InputCareProviderReferenceType.builder()
                .from(instance)
                .build();
    }

    /**
     * Creates a builder for {@link InputCareProviderReferenceType InputCareProviderReferenceType}.
     * @return A new InputCareProviderReferenceType builder
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builds instances of type {@link InputCareProviderReferenceType InputCareProviderReferenceType}.
     * Initialize attributes and then invoke the {@link #build()} method to create an
     * immutable instance.
     * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
     * but instead used immediately to create instances.</em>
     */
    @Generated(from = "CareProviderReferenceType", generator = "Immutables")
    public static final class Builder {
        private UUID reference;
        private Integer version;
        private ResourceType type;
        private Map<String, String> identifier;
        private String display;

        private Builder() {
        }

        /**
         * Fill a builder with attribute values from the provided {@code CareProviderReferenceType} instance.
         * @param instance The instance from which to copy values
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder from(CareProviderReferenceType instance) {
            Objects.requireNonNull(instance, "instance");
            Optional<UUID> referenceOptional = instance.getReference();
            if (referenceOptional.isPresent()) reference(referenceOptional);
            Optional<Integer> versionOptional = instance.getVersion();
            if (versionOptional.isPresent()) version(versionOptional);
            ResourceType typeValue = instance.getType();
            if (typeValue != null) type(typeValue);
            Optional<Map<String, String>> identifierOptional = instance.getIdentifier();
            if (identifierOptional.isPresent()) identifier(identifierOptional);
            Optional<String> displayOptional = instance.getDisplay();
            if (displayOptional.isPresent()) display(displayOptional);
            return this;
        }

        /**
         * Initializes the value for the {@link CareProviderReferenceType#getReference() reference} attribute.
         * @param reference The value for reference
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder reference(UUID reference) {
            this.reference = Objects.requireNonNull(reference, "reference");
            return this;
        }

        /**
         * Initializes the optional value {@link CareProviderReferenceType#getReference() reference} to reference.
         * @param reference The value for reference
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("reference")
        public final Builder reference(Optional<? extends UUID> reference) {
            this.reference = reference.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CareProviderReferenceType#getVersion() version} attribute.
         * @param version The value for version
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder version(int version) {
            this.version = version;
            return this;
        }

        /**
         * Initializes the optional value {@link CareProviderReferenceType#getVersion() version} to version.
         * @param version The value for version
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("version")
        public final Builder version(Optional<Integer> version) {
            this.version = version.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CareProviderReferenceType#getType() type} attribute.
         * @param type The value for type
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("type")
        public final Builder type(ResourceType type) {
            this.type = type;
            return this;
        }

        /**
         * Initializes the value for the {@link CareProviderReferenceType#getIdentifier() identifier} attribute.
         * @param identifier The value for identifier
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder identifier(Map<String, String> identifier) {
            this.identifier = Objects.requireNonNull(identifier, "identifier");
            return this;
        }

        /**
         * Initializes the optional value {@link CareProviderReferenceType#getIdentifier() identifier} to identifier.
         * @param identifier The value for identifier
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("identifier")
        public final Builder identifier(Optional<? extends Map<String, String>> identifier) {
            this.identifier = identifier.orElse(null);
            return this;
        }

        /**
         * Initializes the value for the {@link CareProviderReferenceType#getDisplay() display} attribute.
         * @param display The value for display
         * @return {@code this} builder for use in a chained invocation
         */
        public final Builder display(String display) {
            this.display = Objects.requireNonNull(display, "display");
            return this;
        }

        /**
         * Initializes the optional value {@link CareProviderReferenceType#getDisplay() display} to display.
         * @param display The value for display
         * @return {@code this} builder for use in a chained invocation
         */
        @JsonProperty("display")
        public final Builder display(Optional<String> display) {
            this.display = display.orElse(null);
            return this;
        }

        /**
         * Builds a new {@link InputCareProviderReferenceType InputCareProviderReferenceType}.
         *
         * @return An immutable instance of CareProviderReferenceType
         */
        public InputCareProviderReferenceType build() {
            return new InputCareProviderReferenceType(reference, version, type, identifier, display);
        }
    }
}
