package be.seldetor.commons.core.objectstore;

import be.seldetor.commons.core.context.Tenant;

import org.apache.commons.lang3.Validate;

/**
 * Strategy that determines the path under which a given entry in the objectStore will be stored
 *
 */
@FunctionalInterface
public interface ObjectStorePathStrategy {

    /**
     * Returns the storage key for an id; the stores use it to turn an ObjectStoreId into a path.
     */
    String getPath(ObjectStoreId id);

    /**
     * Puts the whole object at <uuid>/original and a suffixed variant at <uuid>/_<suffix>; for
     * example suffix "thumb" gives <uuid>/_thumb.
     */
    static ObjectStorePathStrategy suffixNesting() {
        return id -> {
            final String nestedKey =
                    id.getSuffix()
                      .map(suffixValue -> "_".concat(suffixValue))
                      .orElse("original");
            return id.getUuid()
                     .toString()
                     .concat("/")
                     .concat(nestedKey);
        };
    }

    /**
     * Same layout under a folder named after the tenant id, giving <tenantId>/<uuid>/original; the
     * tenant id is read once, when the strategy is built.
     */
    static ObjectStorePathStrategy suffixNestingForTenant(final Tenant tenant) {
        final var delegate = ObjectStorePathStrategy.suffixNesting();
        final var tenantFolder = tenant.getId()
                                       .asString();
        return id -> tenantFolder.concat("/")
                                 .concat(delegate.getPath(id));
    }

    /**
     * Spreads objects over two folder levels built from the uuid's leading characters; for example
     * 3f2a9c01-... becomes 3f/2a/3f2a9c01-....
     */
    static ObjectStorePathStrategy defaultPathStrategy() {
        return id -> {
            final String filename = id.getUuid()
                                      .toString();
            final String char1And2 = filename.substring(0, 2);
            final String char3And4 = filename.substring(2, 4);
            return String.format("%s/%s/%s", char1And2, char3And4, filename);
        };
    }

    /**
     * Adds a folder in front of the default layout, as in <folderName>/3f/2a/<uuid>; a blank
     * folder name fails when the strategy is built, not on use.
     */
    static ObjectStorePathStrategy folderNesting(final String folderName) {
        Validate.notBlank(folderName);
        final ObjectStorePathStrategy delegate = defaultPathStrategy();
        return objectStoreId -> String.format("%s/%s", folderName, delegate.getPath(objectStoreId));
    }

    /**
     * Stores each uuid as a single <uuid>.zip, and a suffix names a member inside it. For example,
     * folder "docs" and suffix "page1" give docs/3f/2a/<uuid>.zip/page1, and no suffix gives
     * docs/3f/2a/<uuid>.zip. The folder characters are taken from the filename, but since it
     * starts with the uuid they match the default layout.
     */
    static ObjectStorePathStrategy zipNesting(final String folderName) {
        Validate.notBlank(folderName);
        return (final ObjectStoreId objectStoreId) -> {
            final String filename = objectStoreId.getUuid()
                                                 .toString() + ".zip";
            final String char1And2 = filename.substring(0, 2);
            final String char3And4 = filename.substring(2, 4);
            final String basePath = String.format("%s/%s/%s", char1And2, char3And4, filename);
            String pathInZip =
                    objectStoreId.getSuffix()
                                 .map(s -> basePath.concat("/")
                                                   .concat(s))
                                 .orElse(basePath);
            return String.format("%s/%s", folderName, pathInZip);
        };
    }

}
