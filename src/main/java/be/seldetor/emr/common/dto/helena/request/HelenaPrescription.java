/*
 * Pairs a prescription id with an optional PDF byte array. The pdf field is marked deprecated for
 * removal, so code that reads it should expect it to go away. The class has no session key and
 * does not implement HelenaSessionRequest.
 */
package be.seldetor.emr.common.dto.helena.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HelenaPrescription {

  private Long prescriptionId;
  @Deprecated(since = "5.4", forRemoval = true)
  private byte[] pdf;

  public Long getPrescriptionId() {
    return prescriptionId;
  }

  public void setPrescriptionId(final Long prescriptionId) {
    this.prescriptionId = prescriptionId;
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

    HelenaPrescription that = (HelenaPrescription) o;

    // The pdf arrays are compared by content, and the hash uses the content as well, so byte
    // arrays with equal contents count as equal.
    return new EqualsBuilder().append(prescriptionId, that.prescriptionId).append(pdf, that.pdf).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).append(prescriptionId).append(pdf).toHashCode();
  }

  @Override
  public String toString() {
    return ReflectionToStringBuilder.toStringExclude(this);
  }

}
