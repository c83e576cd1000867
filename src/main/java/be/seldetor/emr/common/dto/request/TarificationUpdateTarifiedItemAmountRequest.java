/*
 * Sets a new amount on one tarified item in a session; the amount and item id are XML attributes,
 * while the inherited key and session id are child elements.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationUpdateTarifiedItemAmountRequest")
public class TarificationUpdateTarifiedItemAmountRequest extends TarificationBaseRequest
{
  /**
   * Boxed, so an absent attribute leaves it null.
   */
  @XmlAttribute(required = true)
  private Double amount;
  @XmlAttribute(required = true)
  private String tarifiedItemId;

  public Double getAmount()
  {
    return amount;
  }

  public void setAmount(final Double amount)
  {
    this.amount = amount;
  }

  public String getTarifiedItemId()
  {
    return tarifiedItemId;
  }

  public void setTarifiedItemId(final String tarifiedItemId)
  {
    this.tarifiedItemId = tarifiedItemId;
  }
}
