/*
 * Links a user id to a calendar id. Both are required wrapper values.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProCalendarDTO.class)
public interface HelenaProCalendarDTO {

    Long getUserID();

    Integer getCalendarId();
}
