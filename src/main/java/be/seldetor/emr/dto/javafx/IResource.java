package be.seldetor.emr.dto.javafx;

import java.util.UUID;

/**
 * Marks all classes that represent a resource in the FhirService
 */
public interface IResource {

    /**
     * Retrieve the Resource Id (if any)
     *
     * @return the resource Id when provided
     */
    UUID getResourceId();

    /**
     * Sets the Resource Id.
     *
     * @param uuid an {@link UUID} for this Resource
     */
    void setResourceId(final UUID uuid);
}
