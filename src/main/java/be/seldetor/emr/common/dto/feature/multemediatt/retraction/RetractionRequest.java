/*
 * Asks to retract an attestation by its UUID, carrying a language and a PatientConfirmation.
 * Jackson deserializes it as ImmutableRetractionRequest.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.retraction;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.PatientConfirmation;
import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.UUID;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableRetractionRequest.class)
public interface RetractionRequest {

    Language getLanguage();

    UUID getAttestationResourceId();

    /**
     * If this field is absent from the JSON, it stays null in the built value, since the builder
     * never checks it.
     */
    PatientConfirmation getPatientConfirmation();

}
