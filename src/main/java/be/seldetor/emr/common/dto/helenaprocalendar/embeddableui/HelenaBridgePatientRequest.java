/*
 * Identifies a patient for the bridge requests by a String id and an integratedId flag; both must
 * be set to build it.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.embeddableui;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaBridgePatientRequest.class)
public interface HelenaBridgePatientRequest {

    String getPatientId();

    boolean getIntegratedId();

}
