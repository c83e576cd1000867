/*
 * Records one payment as four XML attributes with capitalised names. It has no root element of its
 * own, so it is written as part of an enclosing element or wrapped explicitly.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;

import java.util.Date;

@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentRegistration {

    /**
     * Boxed: left null, the Amount attribute is omitted.
     */
    @XmlAttribute(name = "Amount")
    private Double amount;

    /**
     * Primitive, so it is 0 when never set.
     */
    @XmlAttribute(name = "PaymentMode")
    private int paymentMode;

    /**
     * Starts at 1, so a registration built without setPayer still carries a payer.
     */
    @XmlAttribute(name = "Payer")
    private int payer = 1;

    /**
     * Set to the moment of construction, so a registration created early and sent later carries
     * its creation time unless overwritten.
     */
    @XmlAttribute(name = "RegistrationDate")
    private Date registrationDate = new Date();

    public Double getAmount() {
        return amount;
    }

    public void setAmount(final Double amount) {
        this.amount = amount;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(final int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public int getPayer() {
        return payer;
    }

    public void setPayer(final int payer) {
        this.payer = payer;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(final Date registrationDate) {
        this.registrationDate = registrationDate;
    }
}
