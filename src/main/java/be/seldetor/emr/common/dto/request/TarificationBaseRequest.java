/*
 * Adds the tarification session id to the inherited application session key, forming the base for
 * requests that act on one existing session.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationBaseRequest")
public class TarificationBaseRequest extends TarificationBaseApplicationRequest
{
  @XmlElement(required = true)
  private String tarificationSessionId;

  public String getTarificationSessionId()
  {
    return tarificationSessionId;
  }

  public void setTarificationSessionId(final String tarificationSessionId)
  {
    this.tarificationSessionId = tarificationSessionId;
  }
}
