/*
 * Describes a request to open the calendar on a list of calendar ids, with an optional date and an
 * optional numeric patient id; Jackson reads it into the generated immutable class.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableCalendarLandingRequest.class)
@JsonTypeName("OPEN_CALENDAR")
public interface CalendarLandingRequest extends LandingRequest {

    /**
     * A JSON body without this field gives an empty list, not null.
     */
    List<Long> getCalendarIds();

    Optional<LocalDate> getDate();

    Optional<Long> getPatientId();

}
