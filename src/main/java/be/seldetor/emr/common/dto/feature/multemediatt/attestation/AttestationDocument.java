/*
 * Ties one generated Document to the AttestationDestination it belongs to and that destination's
 * CommunicationStatus. All three attributes are required.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationDocument.class)
public interface AttestationDocument {
    Document getDocument();

    CommunicationStatus getStatus();

    AttestationDestination getDestination();
}
