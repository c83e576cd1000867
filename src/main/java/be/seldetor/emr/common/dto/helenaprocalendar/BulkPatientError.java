/*
 * Describes why one patient in a bulk upsert failed. Every field is Optional, so any of them may
 * be absent in JSON.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableBulkPatientError.class)
public interface BulkPatientError {
    Optional<String> getErrorUniqueId();
    Optional<String> getMessage();
    Optional<String> getTimeStamp();

    Optional<Integer> getStatus();
}
