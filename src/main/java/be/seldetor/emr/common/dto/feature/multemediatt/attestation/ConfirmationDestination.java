/*
 * Reports the CommunicationStatus reached on one Channel. AttestationConfirmation holds a list of
 * these.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.emr.common.enums.mult.emediatt.Channel;
import be.seldetor.emr.common.enums.mult.emediatt.CommunicationStatus;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableConfirmationDestination.class)
public interface ConfirmationDestination {
    Channel getChannel();
    CommunicationStatus getStatus();
}
