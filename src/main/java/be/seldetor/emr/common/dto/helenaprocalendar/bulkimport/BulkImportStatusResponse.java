/*
 * Response carrying a bulk import's current status; Jackson builds it as the generated immutable
 * class named in the annotation.
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import org.immutables.value.Value;

@Value.Immutable
@JsonDeserialize(as = ImmutableBulkImportStatusResponse.class)
public interface BulkImportStatusResponse {
  BulkImportStatus getStatus();
}
