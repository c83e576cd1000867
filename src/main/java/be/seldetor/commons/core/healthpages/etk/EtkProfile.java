/*
 * Read-only certificate profile that Jackson binds to InputEtkProfile, an immutable implementation
 * with a builder; consultationDate and active are plain values, and the other attributes read as
 * empty when unset.
 */
package be.seldetor.commons.core.healthpages.etk;

import be.seldetor.commons.core.domain.ehealth.EhealthCertificateIdentifier;
import be.seldetor.commons.core.immutables.InputRestClientModel;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.OffsetDateTime;
import java.util.Optional;
import java.util.OptionalLong;

@InputRestClientModel
@JsonDeserialize(as = InputEtkProfile.class)
public interface EtkProfile {

    OffsetDateTime getConsultationDate();

    boolean isActive();

    Optional<EhealthCertificateIdentifier> getEhealthCertificateIdentifier();

    Optional<String> getOfficialName();

    Optional<String> getSha1FingerPrint();

    Optional<OffsetDateTime> getExpirationDate();

    OptionalLong getDaysValid();

    /**
     * Raw bytes; InputEtkProfile compares and hashes them by array content.
     */
    Optional<byte[]> getEtk();

}
