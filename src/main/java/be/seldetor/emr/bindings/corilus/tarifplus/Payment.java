/*
 * Holds how one tarification is paid: who bears the cost, optional third-party and
 * co-payment-payer ids, three surcharge switches and the co-payment percentage. JAXB binds these
 * as XML attributes, and Jackson binds them as JSON. With field access, JAXB reads and writes the
 * fields directly. Jackson goes through the getters and setters and skips unknown properties
 * instead of failing. equals and hashCode use the same seven fields, so two instances with equal
 * values collapse into one entry in hash sets and maps.
 */
package be.seldetor.emr.bindings.corilus.tarifplus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Objects;

@XmlRootElement(name = "Payment")
@XmlAccessorType(XmlAccessType.FIELD)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Payment {

    /**
     * The enum is written through its Adapter rather than by constant name. required only marks
     * the attribute in a generated schema and is not checked when reading.
     */
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(AtTheExpenseOf.Adapter.class)
    private AtTheExpenseOf atTheExpenseOf;

    @XmlAttribute
    private Long thirdPartyId; // the mutuality/ziekenfonds id

    /**
     * The three flags are primitives: an absent attribute leaves them false, and they are always
     * written, never omitted.
     */
    @XmlAttribute(required = true)
    private boolean maxAllowedFees;  //MFG/MAHT

    @XmlAttribute(required = true)
    private boolean transportAllowance;  //TVT

    @XmlAttribute(required = true)
    private boolean otherSurcharges; //OA / AO

    @XmlAttribute       // Optional
    private Long coPaymentPaidByExternalId;

    /**
     * Boxed, so it can be null despite required; hasCoPayment treats null the same as zero.
     */
    @XmlAttribute(required = true)
    private Long percentageCoPayment;

    public AtTheExpenseOf getAtTheExpenseOf() {
        return atTheExpenseOf;
    }

    public void setAtTheExpenseOf(final AtTheExpenseOf atTheExpenseOf) {
        this.atTheExpenseOf = atTheExpenseOf;
    }

    public Long getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(final Long thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public boolean getMaxAllowedFees() {
        return maxAllowedFees;
    }

    public void setMaxAllowedFees(final boolean maxAllowedFees) {
        this.maxAllowedFees = maxAllowedFees;
    }

    public boolean getTransportAllowance() {
        return transportAllowance;
    }

    public void setTransportAllowance(final boolean transportAllowance) {
        this.transportAllowance = transportAllowance;
    }

    public boolean getOtherSurcharges() {
        return otherSurcharges;
    }

    public void setOtherSurcharges(final boolean otherSurcharges) {
        this.otherSurcharges = otherSurcharges;
    }

    public Long getCoPaymentPaidByExternalId() {
        return coPaymentPaidByExternalId;
    }

    public void setCoPaymentPaidByExternalId(final Long coPaymentPaidByExternalId) {
        this.coPaymentPaidByExternalId = coPaymentPaidByExternalId;
    }

    public Long getPercentageCoPayment() {
        return percentageCoPayment;
    }

    public void setPercentageCoPayment(final Long percentageCoPayment) {
        this.percentageCoPayment = percentageCoPayment;
    }

    /**
     * True only for a positive percentage: 20 gives true, while null, 0 or a negative value give
     * false.
     */
    public boolean hasCoPayment() {
        return percentageCoPayment != null && percentageCoPayment > 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Payment payment = (Payment) o;
        // atTheExpenseOf is compared with == because enum constants are singletons. The boxed
        // fields use Objects.equals, so two nulls count as equal.
        return maxAllowedFees == payment.maxAllowedFees && transportAllowance == payment.transportAllowance &&
                otherSurcharges == payment.otherSurcharges && atTheExpenseOf == payment.atTheExpenseOf &&
                Objects.equals(thirdPartyId, payment.thirdPartyId) &&
                Objects.equals(coPaymentPaidByExternalId, payment.coPaymentPaidByExternalId) &&
                Objects.equals(percentageCoPayment, payment.percentageCoPayment);
    }

    @Override
    public int hashCode() {
        return Objects.hash(atTheExpenseOf, thirdPartyId, maxAllowedFees, transportAllowance, otherSurcharges,
                coPaymentPaidByExternalId, percentageCoPayment);
    }
}
