/*
 * Immutable patient request where every attribute is optional; the generated class keeps an absent
 * value as a null field and wraps it in Optional when read.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import java.time.LocalDate;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface UpsertPatientRequest {
    Optional<Integer> getId();

    Optional<String> getIntegratedId();

    Optional<String> getLastName();

    Optional<String> getFirstName();

    Optional<String> getEmail();

    Optional<String> getPhoneNumber();

    /**
     * A date only, with no time of day or zone.
     */
    Optional<LocalDate> getBirthdate();

    Optional<String> getAddress();

    Optional<String> getStatus();

    Optional<String> getLanguageCode();

    Optional<String> getSsin();
}
