/*
 * Immutable DTO holding two lists of calendar summaries and an optional primary calendar id, which
 * Jackson deserializes through its generated immutable class.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutablePrimaryCalendarConfigurationDTO.class)
@Value.Immutable
public interface PrimaryCalendarConfigurationDTO {
    List<HelenaProCalendarSummaryDTO> getCalendars();

    List<HelenaProCalendarSummaryDTO> getOrphanedCalendars();

    Optional<Integer> getPrimaryCalendarId();
}
