/*
 * Binds a pathoperinatal_Type element through JAXB field access with three properties, pathoId,
 * begindate and count, declared with the same annotations as the matching fields of
 * PatholistFaType. toString, equals and hashCode start from fixed library strategies and null root
 * locators and walk these three properties in propOrder sequence. Instances are mutable and
 * unsynchronized, so a change to any field changes both equality and hash.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 * <p>Java class for pathoperinatal_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pathoperinatal_Type", propOrder = {
    "pathoId",
    "begindate",
    "count"
})
public class PathoperinatalType implements Equals, HashCode, ToString
{

    // Optional: with no @XmlElement it maps to a pathoId element that may be absent, in which case
    // the field stays null.
    protected String pathoId;
    // Marked required only in schema metadata; the setter accepts null. The value is a String
    // handled by DateAdapter as a schema date.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // Required count kept as BigInteger, so any integer size from the XML fits; no range check is
    // applied.
    @XmlElement(required = true)
    protected BigInteger count;

    /**
     * Gets the value of the pathoId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPathoId()
    {
        return pathoId;
    }

    /**
     * Sets the value of the pathoId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPathoId(String value)
    {
        this.pathoId = value;
    }

    /**
     * Gets the value of the begindate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBegindate()
    {
        return begindate;
    }

    /**
     * Sets the value of the begindate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBegindate(String value)
    {
        this.begindate = value;
    }

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCount()
    {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCount(BigInteger value)
    {
        this.count = value;
    }

    // Creates a new builder per call and treats this object as the root by passing a null locator.
    @Override
    public String toString()
    {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Implements the ToString contract without @Override but behaves as in PatholistFaType: start
    // marker, fields, end marker, then the caller's own buffer is returned.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends the three properties in propOrder sequence, passing a presence flag read from the
    // field beside the value read through the getter.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            strategy.appendField(locator, this, "pathoId", buffer, thePathoId, (this.pathoId!= null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            strategy.appendField(locator, this, "begindate", buffer, theBegindate, (this.begindate!= null));
        }
        {
            BigInteger theCount;
            theCount = this.getCount();
            strategy.appendField(locator, this, "count", buffer, theCount, (this.count!= null));
        }
        return buffer;
    }

    // The exact class match rejects null and subclasses before the three property comparisons; the
    // identity test only saves work.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The cast is guaranteed to succeed after the class check above.
        final PathoperinatalType that = ((PathoperinatalType) object);
        {
            String lhsPathoId;
            lhsPathoId = this.getPathoId();
            String rhsPathoId;
            rhsPathoId = that.getPathoId();
            // The child locators name the property on each side so the strategy knows where it is
            // comparing; both presence flags let it match absent against absent.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pathoId", lhsPathoId), LocatorUtils.property(thatLocator, "pathoId", rhsPathoId), lhsPathoId, rhsPathoId, (this.pathoId!= null), (that.pathoId!= null))) {
                return false;
            }
        }
        {
            String lhsBegindate;
            lhsBegindate = this.getBegindate();
            String rhsBegindate;
            rhsBegindate = that.getBegindate();
            // The dates are compared as their stored strings, so differently written text for the
            // same day counts as a mismatch.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindate", lhsBegindate), LocatorUtils.property(thatLocator, "begindate", rhsBegindate), lhsBegindate, rhsBegindate, (this.begindate!= null), (that.begindate!= null))) {
                return false;
            }
        }
        {
            BigInteger lhsCount;
            lhsCount = this.getCount();
            BigInteger rhsCount;
            rhsCount = that.getCount();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "count", lhsCount), LocatorUtils.property(thatLocator, "count", rhsCount), lhsCount, rhsCount, (this.count!= null), (that.count!= null))) {
                return false;
            }
        }
        // All three properties matched under the strategy.
        return true;
    }

    // Pairs JAXBEqualsStrategy with the JAXBHashCodeStrategy used in hashCode() so equal instances
    // hash alike.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and threads the running value through pathoId, begindate and count in that
    // order. Reordering the steps would change every hash even for identical data.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String thePathoId;
            thePathoId = this.getPathoId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathoId", thePathoId), currentHashCode, thePathoId, (this.pathoId!= null));
        }
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindate", theBegindate), currentHashCode, theBegindate, (this.begindate!= null));
        }
        {
            BigInteger theCount;
            theCount = this.getCount();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "count", theCount), currentHashCode, theCount, (this.count!= null));
        }
        return currentHashCode;
    }

    // Delegates with the library strategy and a null root locator, matching equals(Object).
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
