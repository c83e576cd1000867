/*
 * Immutable single appointment to migrate, read from JSON into
 * ImmutableMigrationAppointmentRequest; attributes not wrapped in Optional are required when
 * building.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Date;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableMigrationAppointmentRequest.class)
public interface MigrationAppointmentRequest {

    /**
     * Value that MigrationRecurrenceRequest refers to in its linked appointment ids.
     */
    String getIntegratedId();

    String getUserNihii();

    Optional<UUID> getPatientResourceId();

    Date getStart();

    Date getEnd();

    String getStatus();

    Optional<String> getColor();

    Optional<String> getTitle();

    Optional<String> getNotes();

}
