/*
 * Immutable request body that names, by UUID, the attestation resource whose communications are
 * asked for.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.communication;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.UUID;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCommunicationOverviewRequest.class)
public interface CommunicationOverviewRequest {
    /**
     * If the JSON lacks this field, the built instance holds null here.
     */
    UUID getAttestationResourceId();
}
