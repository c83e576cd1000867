/*
 * Mutable Jackson bean holding the identity data captured for one check-in, which Jackson fills
 * through the Lombok setters.
 */
package be.seldetor.emr.common.dto.helena.checkin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.LocalDate;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * Unknown JSON fields are skipped, so extra fields in a payload do not fail deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckInPatientIdentificationDetails {
  @Setter
  @Getter
  private CheckInDocumentType documentType;
  @Setter
  @Getter
  private String ssin;
  @Setter
  @Getter
  private LocalDate birthDate;
  @Setter
  @Getter
  private String documentNumber;
  @Setter
  @Getter
  private List<String> givenNames;
  @Setter
  @Getter
  private String lastName;
  @Setter
  @Getter
  private String photo;

  /**
   * The output keeps only documentType and documentNumber, so logging this object leaves out the
   * SSIN, birth date, photo, given names and last name.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this, "ssin", "birthDate", "photo", "givenNames", "lastName");
  }
}
