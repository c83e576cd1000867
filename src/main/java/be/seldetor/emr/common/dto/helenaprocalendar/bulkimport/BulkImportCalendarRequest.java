/*
 * Immutable value describing a calendar to import: its integrated id, owner, names and whether the
 * calendar website is on.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import org.immutables.value.Value;

@Value.Immutable
public interface BulkImportCalendarRequest {
    String getIntegratedId();

    String getFirstName();

    String getLastName();

    String getOwner();

    boolean getEnableCalendarWebsite();
}
