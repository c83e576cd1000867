/*
 * One mandate: who gave it, who receives it, when it was registered, the dates it is valid, and
 * the access types it grants. Jackson deserializes it through the generated ImmutableMandateEntry
 * and skips unknown fields.
 */
package be.seldetor.emr.common.dto.mandate;

import be.seldetor.commons.core.immutables.RestClientModel;
import be.seldetor.emr.common.mandate.MandateAccessType;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@RestClientModel
@JsonDeserialize(as = ImmutableMandateEntry.class)
@JsonIgnoreProperties(ignoreUnknown = true)
public interface MandateEntry {

    String getId();

    LocalDateTime getRegistrationDate();

    String getCredential();

    CorilusPerson getGiver();

    MandateReceiver getReceiver();

    LocalDate getValidFrom();

    /**
     * Empty means no end date is set. validFrom, by contrast, is not optional.
     */
    Optional<LocalDate> getValidUntil();

    List<MandateAccessType> getMandateAccessTypes();
}
