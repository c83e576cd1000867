/*
 * Immutable request that starts a bulk import for one named center and its calendars.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public interface InitializeBulkImportRequest {
    String getCenterName();
    boolean getEnableCenterWebsite();
    List<BulkImportCalendarRequest> getCalendars();
}
