/*
 * Extends Diagnosis with a primitive createEpisode flag and an optional current contact id.
 * Jackson reads it into ImmutableAttestationDiagnosis.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.diagnosis.Diagnosis;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationDiagnosis.class)
public interface AttestationDiagnosis extends Diagnosis {
    boolean isCreateEpisode();

    Optional<Long> getCurrentContactId();
}
