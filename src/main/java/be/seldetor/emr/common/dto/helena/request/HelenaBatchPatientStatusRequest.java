/*
 * Carries a session key and a list of patient ids for a batch status query. JAXB writes it under
 * the root element HelenaStatusRequest, which differs from the class name, and Jackson ignores
 * unknown JSON properties.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaStatusRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaBatchPatientStatusRequest implements HelenaSessionRequest {

  private HelenaSessionKey sessionKey;
  private List<String> patientIds;

  @Override
  public HelenaSessionKey getSessionKey() {
    return sessionKey;
  }

  @Override
  public void setSessionKey(final HelenaSessionKey sessionKey) {
    this.sessionKey = sessionKey;
  }

  /**
   * Returns the stored list itself, so changes a caller makes to it show up in equals and
   * hashCode.
   */
  public List<String> getPatientIds() {
    return patientIds;
  }

  public void setPatientIds(final List<String> patientIds) {
    this.patientIds = patientIds;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaBatchPatientStatusRequest that = (HelenaBatchPatientStatusRequest) o;

    return new EqualsBuilder().append(sessionKey, that.sessionKey).append(patientIds, that.patientIds).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(sessionKey).append(patientIds).toHashCode();
  }

  /**
   * toStringExclude is called with no excluded names, so every field, including the session key,
   * appears in the text.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
