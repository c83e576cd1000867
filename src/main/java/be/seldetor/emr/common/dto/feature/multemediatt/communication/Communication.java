/*
 * Immutable JSON value for one communication about an attestation: its destination, document type
 * and status, plus an optional error message and document. Jackson deserializes it as
 * ImmutableCommunication, which is built through its builder.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.communication;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.AttestationDestination;
import be.seldetor.emr.common.dto.feature.multemediatt.attestation.Document;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;
import be.seldetor.emr.common.enums.mult.emediatt.DocumentType;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCommunication.class)
public interface Communication {
    AttestationDestination getDestination();

    DocumentType getDocumentType();

    CommunicationStatus getStatus();

    /**
     * Empty when no error message was given. The builder stores the absent case as null, and this
     * accessor wraps it back into an Optional.
     */
    Optional<String> getErrorMessage();

    Optional<Document> getDocument();
}
