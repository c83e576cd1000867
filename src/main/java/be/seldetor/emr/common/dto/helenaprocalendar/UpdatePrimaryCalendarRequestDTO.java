/*
 * Immutable request carrying one calendar id, which Jackson deserializes into its generated
 * immutable class.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableUpdatePrimaryCalendarRequestDTO.class)
@Value.Immutable
public interface UpdatePrimaryCalendarRequestDTO {
    Integer getCalendarId();
}
