/*
 * Wraps the list of calendars returned by a calendar query.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProCalendarResponse.class)
public interface HelenaProCalendarResponse {
    List<HelenaProCalendarEntity> getCalendars();
}
