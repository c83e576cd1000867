/*
 * Result of creating an attestation: the ISickLeave it concerns, a UUID resource id, the
 * AttestationStatus, a date and the generated AttestationDocuments. The confirmation is Optional
 * and so may be absent, and Jackson reads the whole result into
 * ImmutableCreateAttestationResponse.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.mult.emediatt.AttestationStatus;
import be.seldetor.emr.dto.ISickLeave;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCreateAttestationResponse.class)
public interface CreateAttestationResponse {
    ISickLeave getSickLeave();

    UUID getResourceId();

    AttestationStatus getStatus();

    LocalDate getDate();

    List<AttestationDocument> getAttestationDocuments();

    Optional<AttestationConfirmation> getConfirmation();
}
