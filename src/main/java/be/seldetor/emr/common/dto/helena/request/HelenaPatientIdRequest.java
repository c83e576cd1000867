/*
 * Pairs a session key with one inss value in a single request. JAXB binds it to XML under the root
 * element HelenaPatientIdRequest, and unknown JSON properties are ignored. It holds the same
 * fields as HelenaRegistrationFinishedRequest but never equals one, because equals compares exact
 * classes.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaPatientIdRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaPatientIdRequest implements HelenaSessionRequest {

  private HelenaSessionKey sessionKey;
  private String inss;

  @Override
  public HelenaSessionKey getSessionKey() {
    return sessionKey;
  }

  @Override
  public void setSessionKey(final HelenaSessionKey sessionKey) {
    this.sessionKey = sessionKey;
  }

  public String getInss() {
    return inss;
  }

  public void setInss(final String inss) {
    this.inss = inss;
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaPatientIdRequest request = (HelenaPatientIdRequest) o;

    return new EqualsBuilder().append(sessionKey, request.sessionKey).append(inss, request.inss).isEquals();
  }

  @Override
  public int hashCode() {
    // Built from the same two fields in the same order as equals, with 17 and 37 as the builder's
    // seed and multiplier, so equal requests hash alike.
    return new HashCodeBuilder(17, 37).append(sessionKey).append(inss).toHashCode();
  }

  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
