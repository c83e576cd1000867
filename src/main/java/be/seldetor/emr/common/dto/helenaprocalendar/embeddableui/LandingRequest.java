/*
 * Jackson picks the concrete class from the JSON "type" property: "PATIENT_APPOINTMENTS_HISTORY"
 * yields ImmutablePatientAppointmentsHistoryLandingRequest, and "OPEN_CALENDAR" yields
 * ImmutableCalendarLandingRequest.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        property = "type"
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = ImmutablePatientAppointmentsHistoryLandingRequest.class, name = "PATIENT_APPOINTMENTS_HISTORY"),
        @JsonSubTypes.Type(value = ImmutableCalendarLandingRequest.class, name = "OPEN_CALENDAR")
})
public interface LandingRequest {
}
