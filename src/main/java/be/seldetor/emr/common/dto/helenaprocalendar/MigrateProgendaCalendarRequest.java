/*
 * Immutable request with a user email, token and center id; Jackson builds it through the
 * generated immutable class.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@JsonDeserialize(as = ImmutableMigrateProgendaCalendarRequest.class)
@Value.Immutable
public interface MigrateProgendaCalendarRequest {
    String getUserEmail();

    String getUserToken();

    String getCenterId();
}
