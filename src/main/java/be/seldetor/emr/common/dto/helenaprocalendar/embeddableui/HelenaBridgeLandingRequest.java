/*
 * A request that the Helena bridge page lands on. Its type names the landing, and Jackson picks
 * the concrete class from that "type" property.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        @JsonSubTypes.Type(value = ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.class, name = "PATIENT_APPOINTMENTS_HISTORY"),
        @JsonSubTypes.Type(value = ImmutableHelenaBridgeCalendarLandingRequest.class, name = "OPEN_CALENDAR")
})
public interface HelenaBridgeLandingRequest {

    LandingType getType();
}
