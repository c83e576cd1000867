/*
 * Mutable query bean for check-in records, filtered by SSIN and paged by pageAfter.
 */
package be.seldetor.emr.common.dto.helena.checkin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInRecordsQueryRequest {
  public static final String QUERY_TYPE_SSIN = "ssin";

  /**
   * Defaults to "ssin", so a request built with only the constructor already has its query type
   * set.
   */
  @Setter
  @Getter
  private String queryType = QUERY_TYPE_SSIN;
  @Setter
  @Getter
  private String ssin;
  @Setter
  @Getter
  private String pageAfter;

  /**
   * This is the only constructor, so the class has no no-argument constructor.
   */
  public CheckInRecordsQueryRequest(final String ssin) {
    this.ssin = ssin;
  }

  /**
   * The SSIN is left out so the request can be logged without it.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this, "ssin");
  }
}
