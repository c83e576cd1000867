/*
 * Closes a tarification session with its payment: the amount paid and the payment method travel as
 * XML attributes on the root element, while the inherited key and session id are child elements.
 */
package be.seldetor.emr.common.dto.request;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "TarificationFinishSessionRequest")
public class TarificationFinishSessionRequest extends TarificationBaseRequest
{
  @XmlAttribute(required = true)
  private Double payedAmount;
  @XmlAttribute(required = true)
  private String paymentMethod;
  /**
   * Not annotated, so JAXB's default access binds it through the isEAttest and setEAttest pair;
   * when absent it stays false.
   */
  private boolean eAttest;

  public Double getPayedAmount()
  {
    return payedAmount;
  }

  public void setPayedAmount(final Double payedAmount)
  {
    this.payedAmount = payedAmount;
  }

  public String getPaymentMethod()
  {
    return paymentMethod;
  }

  public void setPaymentMethod(final String paymentMethod)
  {
    this.paymentMethod = paymentMethod;
  }

  public boolean isEAttest()
  {
    return eAttest;
  }

  public void setEAttest(final boolean eAttest)
  {
    this.eAttest = eAttest;
  }
}
