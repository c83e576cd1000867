/*
 * Points at a domain entity by UUID and resource type, optionally pinned to a version. equals and
 * hashCode use only the UUID and type. toString builds a path-like text from the type, the UUID
 * and, when present, the version.
 */
package be.quaromex.services.medicalrecord.api.datatype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

/**
 * Reference Type of a domain object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize
public class DomainReferenceType {

    private UUID reference;
    private ResourceType type;
    private Integer version;

    /**
     * Leaves every field null so the object can be filled through setters, as during
     * deserialization.
     */
    public DomainReferenceType() {
    }

    /**
     * Constructs a domain reference, include domain entity uuid and domain entity type.
     *
     * @param reference domain entity uuid
     * @param type domain entity type
     */
    public DomainReferenceType(final UUID reference, final ResourceType type) {
        // Leaves version null, so getVersion returns empty until setVersion is called.
        this.reference = reference;
        this.type = type;
    }

    /**
     * Get domain entity uuid.
     *
     * @return Domain entity uuid
     */
    public UUID getReference() {
        return reference;
    }

    /**
     * Sets domain entity uuid.
     *
     * @param reference Domain entity uuid
     */
    public void setReference(final UUID reference) {
        this.reference = reference;
    }

    /**
     * Gets domain entity type.
     *
     * @return Domain entity type
     */
    public ResourceType getType() {
        return type;
    }

    /**
     * Sets domain entity type.
     *
     * @param type Domain entity type
     */
    public void setType(final ResourceType type) {
        this.type = type;
    }

    /**
     * Gets version number of the referenced entity
     *
     * @return Optional version number
     */
    public Optional<Integer> getVersion() {
        return Optional.ofNullable(version);
    }

    /**
     * Sets version number of the referenced entity
     *
     * @param version version number
     */
    public void setVersion(final Integer version) {
        this.version = version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        final DomainReferenceType that = (DomainReferenceType) o;

        // The version is not compared: two references with the same UUID and type but versions 1
        // and 2 are equal and hash alike. The type is compared with ==, that is, by identity.
        return Objects.equals(reference, that.reference) &&
                type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(reference, type);
    }

    @Override
    public String toString() {
        // Calls getType().getType(), so type must be set or this throws NullPointerException; a
        // null reference prints as "null". With version 3 the result is the type's text, "/", the
        // UUID, then "/3"; without a version that last part is left off.
        final StringBuilder stringBuilder = new StringBuilder().append(getType().getType()).append("/").append(getReference());

        getVersion().ifPresent(version -> stringBuilder.append("/").append(version));

        return stringBuilder.toString();
    }
}
