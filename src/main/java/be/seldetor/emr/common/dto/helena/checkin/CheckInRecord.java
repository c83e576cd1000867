/*
 * One check-in entry with an id, a timestamp and optional identification and contact details.
 * Empty detail objects in the JSON arrive here as null.
 */
package be.seldetor.emr.common.dto.helena.checkin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.time.OffsetDateTime;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInRecord {
  @Setter
  @Getter
  private String id;
  @Setter
  @Getter
  private OffsetDateTime checkedInAt;
  /**
   * With EmptyObjectAsNullDeserializer, a JSON {} gives null rather than a details object whose
   * fields are all null, so callers test for null instead of checking each field.
   */
  @Setter
  @Getter
  @JsonDeserialize(using = EmptyObjectAsNullDeserializer.class)
  private CheckInPatientIdentificationDetails patientIdentificationDetails;
  @Setter
  @Getter
  @JsonDeserialize(using = EmptyObjectAsNullDeserializer.class)
  private CheckInPatientContactDetails patientContactDetails;

  /**
   * Both nested detail objects are left out, so the output shows only id and checkedInAt.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this, "patientIdentificationDetails", "patientContactDetails");
  }
}
