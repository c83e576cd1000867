/*
 * Caregiver identity. First name, last name, SSIN and NIHII are required strings, while phone,
 * email and Address are Optionals that default to empty.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableCaregiver.class)
public interface Caregiver {
    String getFirstName();

    String getLastName();

    String getSsin();

    String getNihii();

    Optional<String> getPhoneNumber();

    Optional<String> getEmail();

    Optional<Address> getAddress();
}
