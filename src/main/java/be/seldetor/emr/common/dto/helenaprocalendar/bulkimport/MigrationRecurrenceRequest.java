/*
 * Immutable request that groups migrated appointments by their integrated ids under one user,
 * optionally with an open-ended recurrence.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableMigrationRecurrenceRequest.class)
public interface MigrationRecurrenceRequest {

    String getUserNihii();
    /**
     * Becomes an empty list when the JSON omits it.
     */
    List<String> getLinkedAppointmentIntegratedIds();
    Optional<InfiniteRecurrenceRequest> getInfiniteRecurrence();

}
