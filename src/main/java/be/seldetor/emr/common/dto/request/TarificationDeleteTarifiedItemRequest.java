/*
 * Identifies one tarified item to delete within a session, combining the inherited key and session
 * id with the item id as a required child element.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationDeleteTarifiedItemRequest")
public class TarificationDeleteTarifiedItemRequest extends TarificationBaseRequest
{
  @XmlElement(required = true)
  private String tarifiedItemId;

  public String getTarifiedItemId()
  {
    return tarifiedItemId;
  }

  public void setTarifiedItemId(final String tarifiedItemId)
  {
    this.tarifiedItemId = tarifiedItemId;
  }
}
