/*
 * Immutable value grouping appointments, named by their integrated ids, into one recurrence on a
 * calendar, with optional infinite-recurrence settings.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface BulkImportRecurrenceRequest {
  String getCalendarIntegratedId();

  List<String> getLinkedAppointmentIntegratedIds();

  Optional<InfiniteRecurrenceRequest> getInfiniteRecurrence();
}
