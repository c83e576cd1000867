/*
 * Request body pairing the destination list with the AttestationDetails to send. The list defaults
 * to empty and is copied into an immutable list on build.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCreateAttestationRequest.class)
public interface CreateAttestationRequest {
    List<AttestationDestination> getDestinations();

    AttestationDetails getAttestationDetails();
}
