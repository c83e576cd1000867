/*
 * Per-patient outcome of a bulk upsert. The optional error is present when that patient failed.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Optional;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableHelenaProUpdatedPatient.class)
public interface HelenaProUpdatedPatient {
    Integer getId();
    Optional<String> getIntegratedId();
    Optional<BulkPatientError> getError();
}
