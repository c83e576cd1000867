/*
 * Carries one extension as a definition URI plus an optional value and value type, both held as
 * strings. The URI getter returns the raw field, while the value and type come back through
 * Optional. equals and hashCode use only the URI and the value.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;

/**
 * Base extension Type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class ExtensionTypeVO {

    private String uri;
    private String extensionValue;
    private String extensionType;

    /**
     * Leaves all three fields null so the object can be built through setters or filled by
     * deserialization.
     */
    public ExtensionTypeVO() {}

    /**
     * Stores the three arguments as given, nulls included, so an extension that only defines other
     * extensions can pass null for the value and type.
     */
    public ExtensionTypeVO(final String uri, final String extensionValue, final String extensionType) {
        this.uri = uri;
        this.extensionValue = extensionValue;
        this.extensionType = extensionType;
    }

    /**
     * Get uri of the extension definition.
     *
     * @return uri of the extension definition
     */
    public String getUri() {
        return uri;
    }

    /**
     * Set uri of the extension definition.
     *
     * @param uri uri of the extension definition
     */
    public void setUri(final String uri) {
        this.uri = uri;
    }

    /**
     * Get the extension value, can be none, for extension that defines extensions.
     *
     * @return Optional extension value
     */
    public Optional<String> getExtensionValue() {
        return Optional.ofNullable(extensionValue);
    }

    /**
     * Set the extension value, empty if the extension defines extensions only.
     *
     * @param value value
     */
    public void setExtensionValue(final String value) {
        this.extensionValue = value;
    }

    /**
     * Get the extension type, can be none, for extension that defines extensions.
     *
     * @return Optional extension type
     */
    public Optional<String> getExtensionType() {
        return Optional.ofNullable(extensionType);
    }

    /**
     * Set the extension type, empty if the extension defines extensions only.
     *
     * @param type type
     */
    public void setExtensionType(final String type) {
        this.extensionType = type;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final ExtensionTypeVO that = (ExtensionTypeVO) o;

        // extensionType is not compared: two extensions with the same URI and value "5" but types
        // "integer" and "string" are equal and share a hash code.
        return Objects.equals(extensionValue, that.extensionValue) &&
                Objects.equals(uri, that.uri);
    }

    @Override
    public int hashCode() {
        // Hashes only uri and extensionValue, matching the fields that equals compares.
        return Objects.hash(uri, extensionValue);
    }
}
