/*
 * Immutable contact person with a numeric local id. Names, SSIN, sex and relation are required
 * plain strings, and the phone number is optional. This type does no validation on any of them.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationContactPerson.class)
public interface AttestationContactPerson {
    Long getLocalId();

    String getFirstName();

    String getLastName();

    String getSsin();

    String getSex();

    String getRelation();

    Optional<String> getPhoneNumber();
}
