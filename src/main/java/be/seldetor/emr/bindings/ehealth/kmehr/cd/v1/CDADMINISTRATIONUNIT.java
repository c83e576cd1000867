/*
 * Binds the CD-ADMINISTRATIONUNIT XML complex type. The element's text is a string value and its
 * S, SV, DN and L attributes are string fields; unlike the other bindings shown, it has no SL
 * attribute. getS falls back to the type name and getL to "en" when their fields are null, but
 * with field access JAXB marshals only what was actually set. toString, equals and hashCode read
 * the five properties through the getters in the order value, s, sv, dn, l, passing each field's
 * non-null state alongside. Their no-argument forms supply the shared JAXB strategy with null
 * locators.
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
 * <p>Java class for CD-ADMINISTRATIONUNIT complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ADMINISTRATIONUNIT", propOrder = {
    "value"
})
public class CDADMINISTRATIONUNIT
    implements Equals, HashCode, ToString
{

    // Element text content as a plain String, with no adapter applied.
    @XmlValue
    protected String value;
    // Required by the schema; when the attribute is absent, getS supplies the type name instead of
    // null.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required by the schema but with no fallback, so getSV may return null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Whitespace is collapsed only when converting to or from XML; setL does not normalise what it
    // is given.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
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
        // For example, a freshly constructed instance returns "CD-ADMINISTRATIONUNIT" here, while
        // the field and the marshalled S attribute both stay absent.
        if (s == null) {
            return "CD-ADMINISTRATIONUNIT";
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
        // Passing null brings back the type-name fallback in getS.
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
        // No fallback: the result is null until the attribute is read from XML or set.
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
        // Falls back to "en" the same way, leaving the field itself null.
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
        // Passing null restores the "en" fallback in getL.
        this.l = value;
    }

    /**
     * Generates a String representation of the contents of this type.
     * 
     */
    @Override
    public String toString() {
        // Builds the text in a fresh buffer from a null root locator, using the shared JAXB
        // strategy.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Appends a String representation of the contents of this type to the given StringBuilder.
     * 
     */
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy brackets the properties appended by appendFields; the buffer passed in is
        // the one returned.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Only five blocks, since this type has no sl. Each pairs the getter value with whether the
    // field is set, so s shows the type name even when it was never assigned.
    @Override
    @SuppressWarnings({
        "unused"
    })
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theValue;
            theValue = this.getValue();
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

    /**
     * Compares all properties of this type with those of the given object, using the given strategy.
     * 
     */
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A subclass instance never compares equal because of the exact class test; the identity
        // shortcut afterwards only avoids the property walk.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDADMINISTRATIONUNIT that = ((CDADMINISTRATIONUNIT) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            // Each property gets a child locator under its name, and the first mismatch returns
            // false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Read through getS, so an object with s unset and another with s set to
            // "CD-ADMINISTRATIONUNIT" produce the same values; only the set-flags differ, and the
            // strategy decides what that means.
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
        // Reached only after all five properties matched.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // Shared strategy and null locators, the same ones hashCode() uses, so both methods work
        // over identical properties.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    /**
     * Computes a hash code over all properties of this type, using the given strategy.
     * 
     */
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and threads the code through the strategy in the order value, s, sv, dn, l;
        // changing that order or leaving out a property compared in equals breaks the agreement
        // between the two methods.
        int currentHashCode = 1;
        {
            String theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // The fallback type name from getS is hashed when s is null, matching how equals sees
            // it.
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

    @Override
    public int hashCode() {
        // Same strategy and null locator as equals(Object), so equal instances produce equal hash
        // codes.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
