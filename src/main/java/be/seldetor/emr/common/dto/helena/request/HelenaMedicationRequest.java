/*
 * Carries a session key, a patient id, a list of medication ids, a PDF byte array and an external
 * version string as one request. JAXB binds it to XML under HelenaMedicationRequest. equals and
 * hashCode cover all five fields, including externalVersion, whose accessors sit after toString.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaMedicationRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaMedicationRequest implements HelenaSessionRequest {

  private HelenaSessionKey sessionKey;
  private String patientId;
  private List<Long> medicationIds;
  /**
   * Held by reference: getPdf and setPdf pass the same array, so writing into it after a call
   * changes this request's equality and hash.
   */
  private byte[] pdf;
  private String externalVersion;

  @Override
  public HelenaSessionKey getSessionKey() {
    return sessionKey;
  }

  @Override
  public void setSessionKey(final HelenaSessionKey sessionKey) {
    this.sessionKey = sessionKey;
  }

  public String getPatientId() {
    return patientId;
  }

  public void setPatientId(final String patientId) {
    this.patientId = patientId;
  }

  public List<Long> getMedicationIds() {
    return medicationIds;
  }

  public void setMedicationIds(final List<Long> medicationIds) {
    this.medicationIds = medicationIds;
  }

  public byte[] getPdf() {
    return pdf;
  }

  public void setPdf(final byte[] pdf) {
    this.pdf = pdf;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaMedicationRequest that = (HelenaMedicationRequest) o;

    // EqualsBuilder compares the pdf arrays element by element, so two requests with distinct
    // arrays holding the same bytes are equal.
    return new EqualsBuilder().append(sessionKey, that.sessionKey).append(patientId, that.patientId).append(medicationIds, that.medicationIds)
        .append(pdf, that.pdf).append(externalVersion, that.externalVersion).isEquals();
  }

  @Override
  public int hashCode() {
    // The array is hashed by its contents too, matching how equals treats it.
    return new HashCodeBuilder(17, 37).append(sessionKey).append(patientId).append(medicationIds).append(pdf).append(externalVersion).toHashCode();
  }

  @Override
  public String toString() {
    // Prints all fields by reflection.
    return ReflectionToStringBuilder.toStringExclude(this);
  }

  public String getExternalVersion() {
    return externalVersion;
  }

  public void setExternalVersion(final String externalVersion) {
    this.externalVersion = externalVersion;
  }

}
