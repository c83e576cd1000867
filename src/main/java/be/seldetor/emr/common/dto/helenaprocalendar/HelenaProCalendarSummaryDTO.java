/*
 * Short form of a calendar holding only its id and name.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProCalendarSummaryDTO.class)
public interface HelenaProCalendarSummaryDTO {
    Integer getId();

    String getName();
}
