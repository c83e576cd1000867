/*
 * The patient's identity and contact details for an attestation, as an Immutables value type that
 * Jackson reads into ImmutablePatient.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Gender;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutablePatient.class)
@RestClientModel
public interface Patient {

    String getSsin();

    Gender getGender();

    String getFirstName();

    String getLastName();

    LocalDate getDateOfBirth();

    String getPhoneNumber();

    /**
     * This is the only attribute declared Optional, so it alone may be left empty.
     */
    Optional<String> getContactPhoneNumber();

}
