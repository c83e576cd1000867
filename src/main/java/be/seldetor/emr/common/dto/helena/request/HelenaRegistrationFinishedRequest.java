/*
 * Carries a session key and an inss value in a request that JAXB binds to XML under
 * HelenaRegistrationFinishedRequest; unknown JSON properties are skipped on reading.
 */
package be.seldetor.emr.common.dto.helena.request;

import be.seldetor.emr.common.dto.helena.response.HelenaSessionKey;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlRootElement;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@XmlRootElement(name = "HelenaRegistrationFinishedRequest")
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaRegistrationFinishedRequest implements HelenaSessionRequest {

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

  /**
   * Field values alone do not decide equality: a HelenaPatientIdRequest with the same key and inss
   * is still unequal because the classes differ.
   */
  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    HelenaRegistrationFinishedRequest that = (HelenaRegistrationFinishedRequest) o;

    return new EqualsBuilder().append(sessionKey, that.sessionKey).append(inss, that.inss).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(sessionKey).append(inss).toHashCode();
  }

  /**
   * Every field, the session key included, goes into the text, since no field names are passed for
   * exclusion.
   */
  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
