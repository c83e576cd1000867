/*
 * One page of check-in records plus the nextPageAfter value returned with it.
 */
package be.seldetor.emr.common.dto.helena.checkin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInRecordsQueryResponse {
  @Setter
  @Getter
  private String nextPageAfter;
  @Setter
  @Getter
  private List<CheckInRecord> records;

  /**
   * The record list is left out, so only nextPageAfter appears in the output.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this, "records");
  }
}
