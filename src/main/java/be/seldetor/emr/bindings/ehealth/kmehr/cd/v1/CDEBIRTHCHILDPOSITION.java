/*
 * Binds one coded XML element: its text content goes in value, and its S, SV, DN and L attributes
 * go in plain string fields that JAXB reads and writes directly. When S or L is unset, the getters
 * return the schema's fixed values, but the fields stay null. toString, equals and hashCode all
 * work through jvnet strategy objects. For each property they pass the getter's result plus a flag
 * saying whether the raw field was set, and all three visit the properties in the same order:
 * value, s, sv, dn, l.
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
 * <p>Java class for CD-EBIRTH-CHILDPOSITION complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CD-EBIRTH-CHILDPOSITION">
 *   &lt;simpleContent>
 *     &lt;extension base="CD-EBIRTH-CHILDPOSITIONvalues">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-EBIRTH-CHILDPOSITION" />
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
@XmlType(name = "CD-EBIRTH-CHILDPOSITION", propOrder = {
  "value"
})

public class CDEBIRTHCHILDPOSITION
    implements Equals, HashCode, ToString
{

    // Element text content. With FIELD access JAXB reads and writes this field directly, and it
    // stays null until a setter or unmarshalling assigns it.
    @XmlValue
    protected CDEBIRTHCHILDPOSITIONvalues value;
    // Code-system attribute, where null means absent. getS then reports the fixed name instead of
    // null, but JAXB reads the field, so S is left out of marshalled output while this stays null.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // The schema requires this attribute, but no default is supplied, so getSV returns null until
    // a value is set or unmarshalled.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute with no default; null simply means the attribute is absent.
    @XmlAttribute(name = "DN")
    protected String dn;
    // On unmarshalling, the collapsing adapter trims leading and trailing whitespace and squeezes
    // inner runs to a single space, so an L of " en " arrives as "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDEBIRTHCHILDPOSITIONvalues }
     *     
     */
    public CDEBIRTHCHILDPOSITIONvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDEBIRTHCHILDPOSITIONvalues }
     *     
     */
    public void setValue(CDEBIRTHCHILDPOSITIONvalues value) {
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
        // Falls back to the fixed code-system name when s is null, so callers never see null here.
        // Only the raw field shows whether the attribute was really present.
        if (s == null) {
            return "CD-EBIRTH-CHILDPOSITION";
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
        // Passing null clears the attribute, and getS goes back to reporting the fixed name.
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
        // Same fallback rule as getS: an unset l reads as "en". Only null triggers the default, so
        // an empty string is returned as it is.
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
        // Passing null drops L from marshalled output and makes getL report "en" again.
        this.l = value;
    }

    public String toString() {
        // Formats from the root, with a null locator and the shared JAXB to-string strategy.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy writes the opening and closing markers, and appendFields writes only the
        // field entries between them.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDEBIRTHCHILDPOSITIONvalues theValue;
            theValue = this.getValue();
            // Each entry gets the getter value, so defaults show up, and a flag from the raw
            // field, so the strategy can still tell an unset S or L from one set explicitly.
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
        // The exact class test means a subclass instance never equals an instance of this class. A
        // null argument returns false before any cast is attempted.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Comes after the class test and lets the same object skip all field comparisons.
        if (this == object) {
            return true;
        }
        final CDEBIRTHCHILDPOSITION that = ((CDEBIRTHCHILDPOSITION) object);
        {
            CDEBIRTHCHILDPOSITIONvalues lhsValue;
            lhsValue = this.getValue();
            CDEBIRTHCHILDPOSITIONvalues rhsValue;
            rhsValue = that.getValue();
            // Each property is compared through the strategy, with locators naming the property.
            // The first mismatch returns false without checking the remaining properties.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Compares getS results, so an unset s and one set to the fixed name give the same
            // string. Both presence flags are passed as well, leaving it to the strategy whether
            // that difference counts.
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
        // Reached only when all five properties matched.
        return true;
    }

    public boolean equals(Object object) {
        // Root comparison with the shared JAXB equals strategy and null locators on both sides.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and folds in value, s, sv, dn and l in that order. It reads the same getters
        // and flags as equals, so objects that compare equal also hash alike; changing the order
        // changes every hash value.
        int currentHashCode = 1;
        {
            CDEBIRTHCHILDPOSITIONvalues theValue;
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
