/*
 * Three flags for the channels that receive the patient's confirmation; in
 * ImmutablePatientConfirmation, a flag missing from the JSON stays false.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutablePatientConfirmation.class)
public interface PatientConfirmation {

    boolean getSendToPaper();
    boolean getSendToHelena();
    boolean getSendToEbox();
}
