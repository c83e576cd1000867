/*
 * Result of a bulk upsert: an overall error flag plus one entry per patient. Both values are
 * required.
 */
package be.seldetor.emr.common.dto.helenaprocalendar;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.List;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableBulkUpsertPatientsResponse.class)
public interface BulkUpsertPatientsResponse {
    boolean getError();
    List<HelenaProUpdatedPatient> getPatients();
}
