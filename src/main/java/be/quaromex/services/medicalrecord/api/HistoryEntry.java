/*
 * One recorded change to a resource of type ResourceModel, read from JSON into the generated
 * InputHistoryEntry: the resource state, when and by whom it changed, and the kind of change.
 */
package be.quaromex.services.medicalrecord.api;

import be.quaromex.services.medicalrecord.api.datatype.HistoryChangeType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.Instant;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@Value.Style(typeImmutable = "Input*",
        depluralize = true,
        jdkOnly = true,
        // Detect accessors by their is and get prefixes
        get = {"is*", "get*"},
        // Disable validation
        validationMethod = Value.Style.ValidationMethod.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonDeserialize(as = InputHistoryEntry.class)
public interface HistoryEntry<ResourceModel extends BaseModel> {
    // Optional, so an entry can carry no resource at all, while the three attributes below are
    // plain values.
    Optional<ResourceModel> getResource();
    Instant getChangedOn();
    String getChangedBy();
    HistoryChangeType getChangeType();
}
