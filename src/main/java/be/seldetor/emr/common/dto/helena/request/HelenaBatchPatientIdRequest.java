/*
 * Carries a session key and a list of inss values for one batch lookup. JAXB binds it to XML under
 * the root element HelenaBatchPatientIdRequest, and Jackson skips unknown properties when reading
 * JSON. Equality, hashing and text output all cover both fields, so two requests match only when
 * their keys are equal and their lists hold the same values in the same order.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaBatchPatientIdRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaBatchPatientIdRequest implements HelenaSessionRequest {

  private HelenaSessionKey sessionKey;
  private List<String> inss;

  @Override
  public HelenaSessionKey getSessionKey() {
    return sessionKey;
  }

  @Override
  public void setSessionKey(final HelenaSessionKey sessionKey) {
    this.sessionKey = sessionKey;
  }

  public List<String> getInss() {
    return inss;
  }

  public void setInss(final List<String> inss) {
    this.inss = inss;
  }

  /**
   * getClass() is compared rather than using instanceof, so an instance of a subclass never equals
   * an instance of this class.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaBatchPatientIdRequest request = (HelenaBatchPatientIdRequest) o;

    return new EqualsBuilder().append(sessionKey, request.sessionKey).append(inss, request.inss).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(sessionKey).append(inss).toHashCode();
  }

  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
