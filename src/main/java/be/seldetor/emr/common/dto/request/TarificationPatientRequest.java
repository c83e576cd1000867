/*
 * Base for requests scoped to a patient rather than a session: it adds a required patient id to
 * the inherited key, and the export and tarified-items requests extend it.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationPatientRequest")
public class TarificationPatientRequest extends TarificationBaseApplicationRequest
{
  @XmlElement(required = true)
  private Long patientId;

  public Long getPatientId()
  {
    return patientId;
  }

  public void setPatientId(final Long patientId)
  {
    this.patientId = patientId;
  }
}
