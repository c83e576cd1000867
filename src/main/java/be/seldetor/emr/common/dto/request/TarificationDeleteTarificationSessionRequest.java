/*
 * Deletes a whole tarification session: besides the inherited key and session id, it names the
 * patient as a required child element.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationDeleteTarificationSessionRequest")
public class TarificationDeleteTarificationSessionRequest extends TarificationBaseRequest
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
