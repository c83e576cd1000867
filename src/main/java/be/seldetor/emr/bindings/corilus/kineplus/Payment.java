/*
 * Holds one payment record for XML binding: JAXB fills and writes the eight fields directly in the
 * propOrder sequence. atTheExpenseOf, thirdPartyId, coPaymentPaidByExternalId and
 * percentageCoPayment are references that can be null, while the four flags are primitive booleans
 * that start false and can never be absent. toString, equals and hashCode walk the fields in
 * declaration order through jvnet JAXB strategies, their no-argument forms using the default
 * strategies and null locators. A new field has to be added to propOrder and to all three walks.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigInteger;

import org.jvnet.jaxb.lang.Equals;
import org.jvnet.jaxb.lang.EqualsStrategy;
import org.jvnet.jaxb.lang.HashCode;
import org.jvnet.jaxb.lang.HashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb.lang.JAXBToStringStrategy;
import org.jvnet.jaxb.lang.ToString;
import org.jvnet.jaxb.lang.ToStringStrategy;
import org.jvnet.jaxb.locator.ObjectLocator;
import org.jvnet.jaxb.locator.util.LocatorUtils;

/**
 * FIELD access binds the fields directly, so getters and setters play no part in marshalling;
 * propOrder must name every field exactly and sets the order in which the elements are written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Payment", propOrder = {
    "atTheExpenseOf",
    "thirdPartyId",
    "maxAllowedFees",
    "transportAllowance",
    "otherSurcharges",
    "coPayment",
    "coPaymentPaidByExternalId",
    "percentageCoPayment"
})
public class Payment implements Equals, HashCode, ToString
{

    // Required in the schema sense only; it stays null until set, and the walks below test for
    // that.
    @XmlElement(required = true)
    protected BigInteger atTheExpenseOf;
    // Optional identifier; null when absent.
    protected String thirdPartyId;
    // Primitive flags: a new instance has all four false, and because they cannot hold null, an
    // absent element and an explicit false look the same to callers.
    protected boolean maxAllowedFees;
    protected boolean transportAllowance;
    protected boolean otherSurcharges;
    protected boolean coPayment;
    // Optional identifier; null when absent.
    protected String coPaymentPaidByExternalId;
    // Boxed Double, so an absent value stays null instead of reading as 0.0; this class puts no
    // range on it.
    protected Double percentageCoPayment;

    public BigInteger getAtTheExpenseOf()
    {

        return atTheExpenseOf;
    }

    public void setAtTheExpenseOf(BigInteger value)
    {

        this.atTheExpenseOf = value;
    }

    public String getThirdPartyId()
    {

        return thirdPartyId;
    }

    public void setThirdPartyId(String value)
    {

        this.thirdPartyId = value;
    }

    // Named with get rather than is; it returns the primitive, so it never yields null.
    public boolean getMaxAllowedFees()
    {

        return maxAllowedFees;
    }

    public void setMaxAllowedFees(boolean value)
    {

        this.maxAllowedFees = value;
    }

    public boolean getTransportAllowance()
    {

        return transportAllowance;
    }

    public void setTransportAllowance(boolean value)
    {

        this.transportAllowance = value;
    }

    public boolean getOtherSurcharges()
    {

        return otherSurcharges;
    }

    public void setOtherSurcharges(boolean value)
    {

        this.otherSurcharges = value;
    }

    public boolean getCoPayment()
    {

        return coPayment;
    }

    public void setCoPayment(boolean value)
    {

        this.coPayment = value;
    }

    public String getCoPaymentPaidByExternalId()
    {

        return coPaymentPaidByExternalId;
    }

    public void setCoPaymentPaidByExternalId(String value)
    {

        this.coPaymentPaidByExternalId = value;
    }

    // Returns the boxed value; unboxing a null result to double throws NullPointerException.
    public Double getPercentageCoPayment()
    {

        return percentageCoPayment;
    }

    public void setPercentageCoPayment(Double value)
    {

        this.percentageCoPayment = value;
    }

    // Builds the text with the default ToStringStrategy and a null locator; formatting is left to
    // append.
    @Override
    public String toString()
    {

        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {

        // appendStart and appendEnd bracket the field list; the same buffer is returned for
        // chaining.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {

        {
            // Reference fields pass a null test as the presence flag, so the strategy can tell
            // unset from set.
            BigInteger theAtTheExpenseOf;
            theAtTheExpenseOf = this.getAtTheExpenseOf();
            strategy.appendField(locator, this, "atTheExpenseOf", buffer, theAtTheExpenseOf, (atTheExpenseOf != null));
        }
        {
            String theThirdPartyId;
            theThirdPartyId = this.getThirdPartyId();
            strategy.appendField(locator, this, "thirdPartyId", buffer, theThirdPartyId, (thirdPartyId != null));
        }
        {
            boolean theMaxAllowedFees;
            theMaxAllowedFees = this.getMaxAllowedFees();
            // Primitive fields always pass true as the presence flag because they always hold a
            // value.
            strategy.appendField(locator, this, "maxAllowedFees", buffer, theMaxAllowedFees, true);
        }
        {
            boolean theTransportAllowance;
            theTransportAllowance = this.getTransportAllowance();
            strategy.appendField(locator, this, "transportAllowance", buffer, theTransportAllowance, true);
        }
        {
            boolean theOtherSurcharges;
            theOtherSurcharges = this.getOtherSurcharges();
            strategy.appendField(locator, this, "otherSurcharges", buffer, theOtherSurcharges, true);
        }
        {
            boolean theCoPayment;
            theCoPayment = this.getCoPayment();
            strategy.appendField(locator, this, "coPayment", buffer, theCoPayment, true);
        }
        {
            String theCoPaymentPaidByExternalId;
            theCoPaymentPaidByExternalId = this.getCoPaymentPaidByExternalId();
            strategy.appendField(locator, this, "coPaymentPaidByExternalId", buffer, theCoPaymentPaidByExternalId, (coPaymentPaidByExternalId != null));
        }
        {
            Double thePercentageCoPayment;
            thePercentageCoPayment = this.getPercentageCoPayment();
            strategy.appendField(locator, this, "percentageCoPayment", buffer, thePercentageCoPayment, (percentageCoPayment != null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {

        // Exact class match, so a subclass instance never equals a Payment; the null test precedes
        // getClass, and the identity shortcut only skips the walk.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The class check above has already matched, so this cast cannot fail.
        final Payment that = ((Payment) object);
        {
            // Fields are compared in declaration order and the first mismatch returns false; each
            // comparison gets a child locator naming the field plus both presence flags.
            BigInteger lhsAtTheExpenseOf;
            lhsAtTheExpenseOf = this.getAtTheExpenseOf();
            BigInteger rhsAtTheExpenseOf;
            rhsAtTheExpenseOf = that.getAtTheExpenseOf();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "atTheExpenseOf", lhsAtTheExpenseOf), LocatorUtils.property(thatLocator, "atTheExpenseOf", rhsAtTheExpenseOf), lhsAtTheExpenseOf, rhsAtTheExpenseOf, (atTheExpenseOf != null), (that.atTheExpenseOf != null))) {
                return false;
            }
        }
        {
            String lhsThirdPartyId;
            lhsThirdPartyId = this.getThirdPartyId();
            String rhsThirdPartyId;
            rhsThirdPartyId = that.getThirdPartyId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "thirdPartyId", lhsThirdPartyId), LocatorUtils.property(thatLocator, "thirdPartyId", rhsThirdPartyId), lhsThirdPartyId, rhsThirdPartyId, (thirdPartyId != null), (that.thirdPartyId != null))) {
                return false;
            }
        }
        {
            // The boolean flags are autoboxed for LocatorUtils and the strategy and compared with
            // both presence flags true.
            boolean lhsMaxAllowedFees;
            lhsMaxAllowedFees = this.getMaxAllowedFees();
            boolean rhsMaxAllowedFees;
            rhsMaxAllowedFees = that.getMaxAllowedFees();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "maxAllowedFees", lhsMaxAllowedFees), LocatorUtils.property(thatLocator, "maxAllowedFees", rhsMaxAllowedFees), lhsMaxAllowedFees, rhsMaxAllowedFees, true, true)) {
                return false;
            }
        }
        {
            boolean lhsTransportAllowance;
            lhsTransportAllowance = this.getTransportAllowance();
            boolean rhsTransportAllowance;
            rhsTransportAllowance = that.getTransportAllowance();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "transportAllowance", lhsTransportAllowance), LocatorUtils.property(thatLocator, "transportAllowance", rhsTransportAllowance), lhsTransportAllowance, rhsTransportAllowance, true, true)) {
                return false;
            }
        }
        {
            boolean lhsOtherSurcharges;
            lhsOtherSurcharges = this.getOtherSurcharges();
            boolean rhsOtherSurcharges;
            rhsOtherSurcharges = that.getOtherSurcharges();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "otherSurcharges", lhsOtherSurcharges), LocatorUtils.property(thatLocator, "otherSurcharges", rhsOtherSurcharges), lhsOtherSurcharges, rhsOtherSurcharges, true, true)) {
                return false;
            }
        }
        {
            // Example: two payments alike except that coPayment is true in one and false in the
            // other pass the first seven blocks and return false here.
            boolean lhsCoPayment;
            lhsCoPayment = this.getCoPayment();
            boolean rhsCoPayment;
            rhsCoPayment = that.getCoPayment();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "coPayment", lhsCoPayment), LocatorUtils.property(thatLocator, "coPayment", rhsCoPayment), lhsCoPayment, rhsCoPayment, true, true)) {
                return false;
            }
        }
        {
            String lhsCoPaymentPaidByExternalId;
            lhsCoPaymentPaidByExternalId = this.getCoPaymentPaidByExternalId();
            String rhsCoPaymentPaidByExternalId;
            rhsCoPaymentPaidByExternalId = that.getCoPaymentPaidByExternalId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "coPaymentPaidByExternalId", lhsCoPaymentPaidByExternalId), LocatorUtils.property(thatLocator, "coPaymentPaidByExternalId", rhsCoPaymentPaidByExternalId), lhsCoPaymentPaidByExternalId, rhsCoPaymentPaidByExternalId, (coPaymentPaidByExternalId != null), (that.coPaymentPaidByExternalId != null))) {
                return false;
            }
        }
        {
            // A null percentage on one side and a number on the other reach the strategy with
            // differing presence flags.
            Double lhsPercentageCoPayment;
            lhsPercentageCoPayment = this.getPercentageCoPayment();
            Double rhsPercentageCoPayment;
            rhsPercentageCoPayment = that.getPercentageCoPayment();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "percentageCoPayment", lhsPercentageCoPayment), LocatorUtils.property(thatLocator, "percentageCoPayment", rhsPercentageCoPayment), lhsPercentageCoPayment, rhsPercentageCoPayment, (percentageCoPayment != null), (that.percentageCoPayment != null))) {
                return false;
            }
        }
        // Reached only when all eight fields matched.
        return true;
    }

    // Uses the default JAXBEqualsStrategy with no locators, matching hashCode() below so equal
    // payments give equal hashes.
    @Override
    public boolean equals(Object object)
    {

        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {

        // Seeded with 1; each block folds one field into the running value in declaration order,
        // so reordering the blocks changes every hash.
        int currentHashCode = 1;
        {
            BigInteger theAtTheExpenseOf;
            theAtTheExpenseOf = this.getAtTheExpenseOf();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "atTheExpenseOf", theAtTheExpenseOf), currentHashCode, theAtTheExpenseOf, (atTheExpenseOf != null));
        }
        {
            String theThirdPartyId;
            theThirdPartyId = this.getThirdPartyId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "thirdPartyId", theThirdPartyId), currentHashCode, theThirdPartyId, (thirdPartyId != null));
        }
        {
            boolean theMaxAllowedFees;
            theMaxAllowedFees = this.getMaxAllowedFees();
            // The flags are folded with presence true, so a false flag still contributes to the
            // hash, unlike a null reference field.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "maxAllowedFees", theMaxAllowedFees), currentHashCode, theMaxAllowedFees, true);
        }
        {
            boolean theTransportAllowance;
            theTransportAllowance = this.getTransportAllowance();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "transportAllowance", theTransportAllowance), currentHashCode, theTransportAllowance, true);
        }
        {
            boolean theOtherSurcharges;
            theOtherSurcharges = this.getOtherSurcharges();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "otherSurcharges", theOtherSurcharges), currentHashCode, theOtherSurcharges, true);
        }
        {
            boolean theCoPayment;
            theCoPayment = this.getCoPayment();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "coPayment", theCoPayment), currentHashCode, theCoPayment, true);
        }
        {
            String theCoPaymentPaidByExternalId;
            theCoPaymentPaidByExternalId = this.getCoPaymentPaidByExternalId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "coPaymentPaidByExternalId", theCoPaymentPaidByExternalId), currentHashCode, theCoPaymentPaidByExternalId, (coPaymentPaidByExternalId != null));
        }
        {
            Double thePercentageCoPayment;
            thePercentageCoPayment = this.getPercentageCoPayment();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "percentageCoPayment", thePercentageCoPayment), currentHashCode, thePercentageCoPayment, (percentageCoPayment != null));
        }
        return currentHashCode;
    }

    // Pairs with equals(Object): default JAXBHashCodeStrategy, null locator, same eight fields.
    @Override
    public int hashCode()
    {

        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
