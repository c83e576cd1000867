/*
 * Carries one coded XML element between XML and Java: the element text sits in value, and the S,
 * SV, DN and L attributes sit in string fields that JAXB fills and reads directly. getS and getL
 * substitute the schema's fixed values when their fields are null, so readers see defaults while
 * the fields still record absence. toString, equals and hashCode delegate to jvnet strategies.
 * Each receives every property as a getter value paired with a field-was-set flag, in the fixed
 * order value, s, sv, dn, l.
 */
package be.seldetor.emr.bindings.ehealth.kmehr.cd.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.XmlValue;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 * <p>Java class for CD-EBIRTH-DELIVERYWAY complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CD-EBIRTH-DELIVERYWAY">
 *   &lt;simpleContent>
 *     &lt;extension base="CD-EBIRTH-DELIVERYWAYvalues">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-EBIRTH-DELIVERYWAY" />
 *       &lt;attribute name="SV" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DN" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="L" type="{http://www.w3.org/2001/XMLSchema}language" fixed="en" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-EBIRTH-DELIVERYWAY", propOrder = {
  "value"
})

public class CDEBIRTHDELIVERYWAY
    implements Equals, HashCode, ToString
{

    // Element text content, accessed directly by JAXB under FIELD access. It stays null until set
    // or unmarshalled.
    @XmlValue
    protected CDEBIRTHDELIVERYWAYvalues value;
    // Code-system attribute, null when absent. Although getS fills in the fixed name, marshalling
    // uses this field, so S is not written while it is null.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // The schema requires this attribute, but getSV has no fallback and returns null while it is
    // unset.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute with no default.
    @XmlAttribute(name = "DN")
    protected String dn;
    // Incoming values are whitespace-collapsed on unmarshalling: ends trimmed, inner runs reduced
    // to one space, so " en " becomes "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDEBIRTHDELIVERYWAYvalues }
     *     
     */
    public CDEBIRTHDELIVERYWAYvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDEBIRTHDELIVERYWAYvalues }
     *     
     */
    public void setValue(CDEBIRTHDELIVERYWAYvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        // Substitutes the fixed code-system name for a null field, so this getter never returns
        // null. Only the field reveals whether S was actually given.
        if (s == null) {
            return "CD-EBIRTH-DELIVERYWAY";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        // Setting null clears the attribute and restores the getS fallback.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSV() {
        // Returns the field as it is; there is no default for SV.
        return sv;
    }

    /**
     * Sets the value of the sv property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL() {
        // Reads as "en" whenever l is null. An explicitly set empty string is not replaced, since
        // only null triggers the default.
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    /**
     * Sets the value of the l property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL(String value) {
        // Null omits L from marshalled output, and getL reports "en" again.
        this.l = value;
    }

    public String toString() {
        // Root formatting with the shared JAXB to-string strategy and a null locator.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Markers at start and end come from the strategy, and appendFields fills in only the
        // property entries between them.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDEBIRTHDELIVERYWAYvalues theValue;
            theValue = this.getValue();
            // The getter value makes defaults visible, while the flag from the raw field lets the
            // strategy tell an unset S or L from an explicit one.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            strategy.appendField(locator, this, "s", buffer, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv!= null));
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn!= null));
        }
        {
            String theL;
            theL = this.getL();
            strategy.appendField(locator, this, "l", buffer, theL, (this.l!= null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The exact class match keeps subclass instances from ever being equal to this class. Null
        // is rejected before the cast below.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Skips all property comparisons when comparing an object with itself.
        if (this == object) {
            return true;
        }
        final CDEBIRTHDELIVERYWAY that = ((CDEBIRTHDELIVERYWAY) object);
        {
            CDEBIRTHDELIVERYWAYvalues lhsValue;
            lhsValue = this.getValue();
            CDEBIRTHDELIVERYWAYvalues rhsValue;
            rhsValue = that.getValue();
            // Properties are compared one at a time through the strategy, with locators naming
            // each property, and the method returns false at the first mismatch.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Both sides go through getS, so an absent S equals one set to the fixed name as
            // strings. The presence flags travel along, and the strategy decides whether that
            // difference matters.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s!= null), (that.s!= null))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv!= null), (that.sv!= null))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn!= null), (that.dn!= null))) {
                return false;
            }
        }
        {
            String lhsL;
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Every property compared equal.
        return true;
    }

    public boolean equals(Object object) {
        // Uses the shared JAXB equals strategy, with null locators at the root.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeds the hash with 1, then folds in value, s, sv, dn and l in turn. It uses the same
        // getters and flags as equals, so equal objects share a hash, and changing the order
        // changes all hash values.
        int currentHashCode = 1;
        {
            CDEBIRTHDELIVERYWAYvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv!= null));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn!= null));
        }
        {
            String theL;
            theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l!= null));
        }
        return currentHashCode;
    }

    public int hashCode() {
        // Root call with the shared JAXB hash strategy and no locator.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
