/*
 * Immutable identifier made of a required uuid, an optional prefix and an optional suffix. equals
 * and hashCode use only uuid and suffix, so two ids that differ only in prefix are equal and are
 * the same key in a map. toString also leaves the prefix out. None of the path strategies read the
 * prefix.
 */
package be.seldetor.commons.core.objectstore;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * Identifies an entry in the objectStore
 *
 */
public final class ObjectStoreId {

    private final UUID uuid;
    private final String prefix;
    private final String suffix;

    private ObjectStoreId(final UUID uuid, final String prefix, final String suffix) {
        // Every id has a uuid; a null uuid makes Validate.notNull throw NullPointerException.
        this.uuid = Validate.notNull(uuid);
        this.prefix = prefix;
        this.suffix = suffix;
    }

    public UUID getUuid() {
        return uuid;
    }

    public Optional<String> getPrefix() {
        return Optional.ofNullable(prefix);
    }

    public Optional<String> getSuffix() {
        return Optional.ofNullable(suffix);
    }

    public ObjectStoreId withSuffix(final String suffix) {
        // The new id keeps the uuid but not the prefix; the prefix is set to null.
        return new ObjectStoreId(uuid, null, suffix);
    }

    public static ObjectStoreId of(final UUID uuid) {
        return new ObjectStoreId(uuid, null, null);
    }

    public static ObjectStoreId of(final UUID uuid, final String suffix) {
        return new ObjectStoreId(uuid, null, suffix);
    }

    public static ObjectStoreId of(final UUID uuid, final String prefix, final String suffix) {
        return new ObjectStoreId(uuid, prefix, suffix);
    }

    public static ObjectStoreId newRandom() {
        return new ObjectStoreId(UUID.randomUUID(), null, null);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final ObjectStoreId that = (ObjectStoreId) o;
        // Prefix is deliberately not compared, matching hashCode below.
        return uuid.equals(that.uuid) && Objects.equals(suffix, that.suffix);
    }

    @Override
    public int hashCode() {
        return Objects.hash(uuid, suffix);
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append("uuid", uuid)
                                        .append("suffix", suffix)
                                        .toString();
    }
}
