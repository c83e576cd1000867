/*
 * Wraps a required Address with an optional mobile number and an optional email. Each of these
 * reads as empty, never null, when it is not given.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCareAddress.class)
public interface CareAddress {

    Address getAddress();

    Optional<String> getMobileNumber();

    Optional<String> getEmail();
}
