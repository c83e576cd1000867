/*
 * Root of the tarification request hierarchy, holding only the TarifPlus application session key,
 * which every subclass inherits.
 */
package be.seldetor.emr.common.dto.request;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationBaseApplicationRequest")
public class TarificationBaseApplicationRequest
{
  /**
   * required = true marks the element as mandatory in a generated schema, but the setter still
   * accepts null.
   */
  @XmlElement(required = true)
  private TarifPlusApplicationSessionKey applicationSessionKey;

  public TarifPlusApplicationSessionKey getApplicationSessionKey()
  {
    return applicationSessionKey;
  }

  public void setApplicationSessionKey(final TarifPlusApplicationSessionKey applicationSessionKey)
  {
    this.applicationSessionKey = applicationSessionKey;
  }
}
