/*
 * Bridge request to open one patient's appointment history; it carries only the nested patient and
 * a type defaulting to PATIENT_APPOINTMENTS_HISTORY.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaBridgePatientAppointmentsHistoryLandingRequest.class)
@JsonTypeName("PATIENT_APPOINTMENTS_HISTORY")
public interface HelenaBridgePatientAppointmentsHistoryLandingRequest extends HelenaBridgeLandingRequest {

    @Override
    @Value.Default
    default LandingType getType() {
        return LandingType.PATIENT_APPOINTMENTS_HISTORY;
    }

    /**
     * Not optional, so building an instance without a patient fails.
     */
    HelenaBridgePatientRequest getPatient();

}
