/*
 * Combines a session key, a patient id and a HelenaExportPatientRecordsRequest into one request
 * that JAXB binds to XML under HelenaSumehrRequest. equals and hashCode reach into the nested
 * export request, whose reflection-based equality compares all its flags and id lists. Two
 * requests therefore differ when any id list differs.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaSumehrRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaSumehrRequest implements HelenaSessionRequest {

  private HelenaSessionKey sessionKey;
  private String patientId;
  /**
   * No default is created here, unlike the id lists inside it, so getExportRequest returns null
   * until setExportRequest is called.
   */
  private HelenaExportPatientRecordsRequest exportRequest;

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

  public HelenaExportPatientRecordsRequest getExportRequest() {
    return exportRequest;
  }

  public void setExportRequest(final HelenaExportPatientRecordsRequest exportRequest) {
    this.exportRequest = exportRequest;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaSumehrRequest that = (HelenaSumehrRequest) o;

    return new EqualsBuilder().append(sessionKey, that.sessionKey).append(patientId, that.patientId).append(exportRequest, that.exportRequest).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(sessionKey).append(patientId).append(exportRequest).toHashCode();
  }

  @Override
  public String toString() {
    // Prints fields by reflection, and the nested export request appears through its own toString.
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
