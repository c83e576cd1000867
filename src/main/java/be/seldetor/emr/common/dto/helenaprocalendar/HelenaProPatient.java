/*
 * Patient record in the calendar. Id, names, email and phone are required, while birthdate,
 * status, language and SSIN may be absent.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.LocalDate;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProPatient.class)
public interface HelenaProPatient {
    Integer getId();

    String getLastName();

    String getFirstName();

    String getEmail();

    String getPhoneNumber();

    Optional<LocalDate> getBirthdate();

    Optional<String> getStatus();

    Optional<String> getLanguage();

    Optional<String> getSsin();
}
