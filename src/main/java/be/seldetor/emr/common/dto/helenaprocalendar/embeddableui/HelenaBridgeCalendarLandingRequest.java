/*
 * Bridge form of the open-calendar request, with the same calendar ids and optional date. Here the
 * patient is an optional nested request, and the landing type is an attribute.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaBridgeCalendarLandingRequest.class)
@JsonTypeName("OPEN_CALENDAR")
public interface HelenaBridgeCalendarLandingRequest extends HelenaBridgeLandingRequest {

    /**
     * The type defaults to OPEN_CALENDAR whenever neither the builder nor the JSON sets it.
     */
    @Override
    @Value.Default
    default LandingType getType() {
        return LandingType.OPEN_CALENDAR;
    }

    List<Long> getCalendarIds();

    Optional<LocalDate> getDate();

    Optional<HelenaBridgePatientRequest> getPatient();

}
