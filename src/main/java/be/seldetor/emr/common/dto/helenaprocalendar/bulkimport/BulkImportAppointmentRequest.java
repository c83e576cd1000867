/*
 * Immutable value describing one appointment to import; its generated builder refuses to build
 * unless integratedId, calendarIntegratedId, start, stop and status are all set.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import java.time.OffsetDateTime;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface BulkImportAppointmentRequest {

  String getIntegratedId();

  String getCalendarIntegratedId();

  Optional<String> getPatientIntegratedId();

  OffsetDateTime getStart();

  OffsetDateTime getStop();

  String getStatus();

  Optional<String> getColor();

  Optional<String> getTitle();

  Optional<String> getNotes();
}
