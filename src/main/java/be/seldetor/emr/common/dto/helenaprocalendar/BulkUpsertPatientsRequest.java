/*
 * Lists the patients to create or update in one bulk call.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
public interface BulkUpsertPatientsRequest {
    List<UpsertPatientRequest> getPatients();
}
