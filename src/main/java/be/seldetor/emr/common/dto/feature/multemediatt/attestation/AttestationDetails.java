/*
 * Main content of an attestation: a timestamp, language, this package's Duration, a Reason such as
 * Accident or Illness, the contact person, a leaveDomicile flag and the caregiver. Every attribute
 * is required.
 */
package be.seldetor.emr.common.dto.feature.multemediatt.attestation;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.enums.Language;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDateTime;

import org.immutables.value.Value;

@RestClientModel
@Value.Immutable
@JsonDeserialize(as = ImmutableAttestationDetails.class)
public interface AttestationDetails {
    LocalDateTime getDateTime();

    Language getLanguage();

    Duration getDuration();

    Reason getReason();

    AttestationContactPerson getContactPerson();

    boolean isLeaveDomicile();

    Caregiver getCaregiver();
}
