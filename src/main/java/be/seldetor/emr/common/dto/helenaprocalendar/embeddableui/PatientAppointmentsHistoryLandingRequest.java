/*
 * Defines the appointments-history request, which Jackson reads as the generated immutable class
 * under the type name PATIENT_APPOINTMENTS_HISTORY.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.annotation.JsonTypeName;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePatientAppointmentsHistoryLandingRequest.class)
@JsonTypeName("PATIENT_APPOINTMENTS_HISTORY")
public interface PatientAppointmentsHistoryLandingRequest extends LandingRequest {

    /**
     * Required and non-null: the builder rejects null, and build() throws if it is unset.
     */
    Long getPatientId();

}
