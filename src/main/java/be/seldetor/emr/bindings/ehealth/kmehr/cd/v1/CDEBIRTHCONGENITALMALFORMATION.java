/*
 * Maps one coded XML element: the text content is held in value, and the S, SV, DN and L
 * attributes are held in string fields that JAXB accesses directly. The getters for S and L return
 * the schema's fixed values when those fields are null, while the other getters return the fields
 * as they are. Formatting, equality and hashing all go through jvnet strategy objects. Each
 * property is passed as its getter's value together with a flag telling whether the underlying
 * field was set, always in the order value, s, sv, dn, l.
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
 * <p>Java class for CD-EBIRTH-CONGENITALMALFORMATION complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType name="CD-EBIRTH-CONGENITALMALFORMATION">
 *   &lt;simpleContent>
 *     &lt;extension base="CD-EBIRTH-CONGENITALMALFORMATIONvalues">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-EBIRTH-CONGENITALMALFORMATION" />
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
@XmlType(name = "CD-EBIRTH-CONGENITALMALFORMATION", propOrder = {
  "value"
})

public class CDEBIRTHCONGENITALMALFORMATION
    implements Equals, HashCode, ToString
{

    // Holds the element's text content. It is null until a setter or unmarshalling assigns it, and
    // JAXB uses the field rather than the accessors.
    @XmlValue
    protected CDEBIRTHCONGENITALMALFORMATIONvalues value;
    // Code-system attribute, kept null when absent. getS hides that null behind the fixed name,
    // but marshalling reads this field, so a null here omits S from the output.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Marked required by the schema, yet there is no fallback, so getSV can return null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute without a default; a null field means it is not present.
    @XmlAttribute(name = "DN")
    protected String dn;
    // When unmarshalling, whitespace is collapsed: leading and trailing spaces are removed and
    // inner runs become one space, so " en " is stored as "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDEBIRTHCONGENITALMALFORMATIONvalues }
     *     
     */
    public CDEBIRTHCONGENITALMALFORMATIONvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDEBIRTHCONGENITALMALFORMATIONvalues }
     *     
     */
    public void setValue(CDEBIRTHCONGENITALMALFORMATIONvalues value) {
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
        // Returns the fixed code-system name whenever s is null, so the result is never null.
        // Presence of the real attribute can only be seen from the field.
        if (s == null) {
            return "CD-EBIRTH-CONGENITALMALFORMATION";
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
        // A null argument clears the attribute, and the getS fallback applies again.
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
        // No default here, unlike getS and getL.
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
        // An unset l reads as "en". Only null triggers this, so an empty string set explicitly
        // comes back unchanged.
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
        // Null removes L from marshalled output and makes getL report "en" again.
        this.l = value;
    }

    public String toString() {
        // Uses the shared JAXB to-string strategy and starts at the root with a null locator.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy supplies the surrounding start and end markers, while appendFields adds
        // only the property entries.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDEBIRTHCONGENITALMALFORMATIONvalues theValue;
            theValue = this.getValue();
            // Every property entry carries the getter result, which includes defaults, and a
            // presence flag from the raw field. That lets the strategy distinguish unset from
            // explicitly set.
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
        // Requires the exact same class, so subclass instances never compare equal. A null
        // argument is rejected before any cast.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Identity shortcut, taken only after the class test has passed.
        if (this == object) {
            return true;
        }
        final CDEBIRTHCONGENITALMALFORMATION that = ((CDEBIRTHCONGENITALMALFORMATION) object);
        {
            CDEBIRTHCONGENITALMALFORMATIONvalues lhsValue;
            lhsValue = this.getValue();
            CDEBIRTHCONGENITALMALFORMATIONvalues rhsValue;
            rhsValue = that.getValue();
            // Comparison runs property by property through the strategy, with locators naming each
            // property, and stops at the first difference.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // getS values are compared, so an absent S and one set to the fixed name produce the
            // same string. The presence flags are also passed, and the strategy decides whether
            // that difference matters.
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
        // All five properties matched.
        return true;
    }

    public boolean equals(Object object) {
        // Delegates to the locator-based overload with null locators and the shared JAXB equals
        // strategy.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Begins at 1 and combines value, s, sv, dn and l in the same order and with the same
        // getters and flags as equals, so equal objects yield equal hashes. Reordering the blocks
        // would change every hash value.
        int currentHashCode = 1;
        {
            CDEBIRTHCONGENITALMALFORMATIONvalues theValue;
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
