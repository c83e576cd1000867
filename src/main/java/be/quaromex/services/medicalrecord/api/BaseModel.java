/*
 * Shared contract for resource models: a version, optional identity and audit stamps, a resource
 * type worked out at runtime, and contained elements that default to none.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.bundle.BaseElement;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.time.Instant;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@JsonTypeInfo(use = JsonTypeInfo.Id.NONE)
public interface BaseModel extends BaseElement {
    Integer getVersion();
    Optional<UUID> getResourceId();
    Optional<Instant> getCreatedOn();
    Optional<String> getCreatedBy();
    Optional<Instant> getUpdatedOn();
    Optional<String> getUpdatedBy();

    @Value.Default
    default String getResourceType() {
        // Uses the simple name of the first interface the concrete class declares, so a class
        // declared implements Foo, Bar reports Foo.
        return this.getClass().getInterfaces()[0].getSimpleName();
    }

    @Value.Default
    default Optional<List<BaseElement>> getContained() {
        return Optional.empty();
    }
}
