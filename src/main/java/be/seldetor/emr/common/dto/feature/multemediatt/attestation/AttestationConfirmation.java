/*
 * Confirmation holding one Document and the status per Channel of its destinations. Immutables
 * stores the destinations as an immutable copy, which is empty when none are given.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationConfirmation.class)
public interface AttestationConfirmation {
    Document getDocument();
    List<ConfirmationDestination> getDestinations();
}
