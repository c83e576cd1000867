/*
 * Lifecycle states of a bulk import; Jackson reads and writes each constant as its lowercase name,
 * such as "running".
 */
package be.seldetor.emr.common.dto.helenaprocalendar.bulkimport;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum BulkImportStatus {
  @JsonProperty("ready")
  READY,

  @JsonProperty("running")
  RUNNING,

  @JsonProperty("completed")
  COMPLETED,

  @JsonProperty("failed")
  FAILED
}
