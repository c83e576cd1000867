/*
 * Bundles a session key, a patient id and a HelenaDocument into one request. JAXB binds it to XML
 * under the root element HelenaPrescriptionRequest rather than the class name. equals and hashCode
 * take the same three fields in the same order, so the two stay consistent, and the document part
 * is compared through its own equals.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaPrescriptionRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaDocumentRequest implements HelenaSessionRequest {

  private HelenaSessionKey sessionKey;
  private String patientId;
  private HelenaDocument helenaDocument;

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

  public HelenaDocument getHelenaDocument() {
    return helenaDocument;
  }

  public void setHelenaDocument(final HelenaDocument helenaDocument) {
    this.helenaDocument = helenaDocument;
  }

  /**
   * Two requests are equal only if they are of exactly the same class and all three fields match;
   * two null fields count as equal.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaDocumentRequest that = (HelenaDocumentRequest) o;

    return new EqualsBuilder().append(sessionKey, that.sessionKey).append(patientId, that.patientId).append(helenaDocument, that.helenaDocument).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(sessionKey).append(patientId).append(helenaDocument).toHashCode();
  }

  /**
   * Prints every field by reflection, since no names are excluded.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
