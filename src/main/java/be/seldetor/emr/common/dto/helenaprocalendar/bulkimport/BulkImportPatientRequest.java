/*
 * Immutable value describing a patient to import; only the integrated id and both names are
 * required, and every other field may be absent.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import java.time.LocalDate;
import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
public interface BulkImportPatientRequest {

  String getIntegratedId();

  String getFirstName();

  String getLastName();

  Optional<String> getEmail();

  Optional<String> getPhoneNumber();

  Optional<LocalDate> getBirthdate();

  Optional<String> getAddress();

  Optional<String> getStatus();

  Optional<String> getLanguageCode();

  Optional<String> getSsin();
}
