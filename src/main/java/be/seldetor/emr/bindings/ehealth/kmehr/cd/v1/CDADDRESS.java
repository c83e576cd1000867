/*
 * Binds the CD-ADDRESS XML complex type. The element's text is held as a plain string and its S,
 * SV, SL, DN and L attributes as fields, with S typed as CDADDRESSschemes rather than String.
 * Field access means JAXB marshals the fields themselves, so the "en" fallback in getL is visible
 * only to callers and to toString, equals and hashCode. Those three methods visit value, s, sv,
 * sl, dn and l in that order, reading each through its getter and also passing whether the field
 * is non-null. The argument-free toString, equals and hashCode supply the shared JAXB strategy and
 * null locators.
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
 * <p>Java class for CD-ADDRESS complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ADDRESS", propOrder = {
    "value"
})
public class CDADDRESS
    implements Equals, HashCode, ToString
{

    // Element text content stored as a String; no whitespace adapter is applied to it, unlike the
    // L attribute.
    @XmlValue
    protected String value;
    // Typed as CDADDRESSschemes, so unmarshalling maps the attribute text onto that type. Unlike
    // the string-typed S in CDACTSNURSING, getS has no fallback and returns null when the
    // attribute is absent.
    @XmlAttribute(name = "S", required = true)
    protected CDADDRESSschemes s;
    // Required by the schema only; nothing here enforces it, and getSV returns null when it is
    // unset.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter collapses whitespace when reading and writing XML, so " nl " becomes
    // "nl"; setL stores its argument unchanged.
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
     *     {@link CDADDRESSschemes }
     *     
     */
    public CDADDRESSschemes getS() {
        // Returns null when S was absent, so callers must handle that case themselves because no
        // default is supplied.
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDADDRESSschemes }
     *     
     */
    public void setS(CDADDRESSschemes value) {
        // Accepts null, which leaves the attribute unset for marshalling and makes getS return
        // null.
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
     * Gets the value of the sl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSL() {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSL(String value) {
        this.sl = value;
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
        // An unset language reads as "en", but the field itself stays null, so equals and hashCode
        // see "en" together with a set-flag of false.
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
        // Uses a fresh buffer and a null root locator, so the text describes only this object and
        // its properties.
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
        // The strategy writes the opening and closing markers around the properties added by
        // appendFields; the same buffer is returned so calls can chain.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends value, s, sv, sl, dn and l in that order, pairing each getter result with a field !=
    // null flag. A fresh object therefore reports l as "en" with the flag false, and s as null.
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
            CDADDRESSschemes theS;
            theS = this.getS();
            strategy.appendField(locator, this, "s", buffer, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv!= null));
        }
        {
            String theSL;
            theSL = this.getSL();
            strategy.appendField(locator, this, "sl", buffer, theSL, (this.sl!= null));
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
        // An exact runtime class match is required, so subclasses never compare equal; the
        // identity check after it only skips the property walk.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDADDRESS that = ((CDADDRESS) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            // A child locator per property lets the strategy name the path of a mismatch; the
            // first unequal property returns false right away.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            CDADDRESSschemes lhsS;
            lhsS = this.getS();
            CDADDRESSschemes rhsS;
            rhsS = that.getS();
            // The CDADDRESSschemes values are handed to the strategy as objects together with
            // their set-flags.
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
            String lhsSL;
            lhsSL = this.getSL();
            String rhsSL;
            rhsSL = that.getSL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sl", lhsSL), LocatorUtils.property(thatLocator, "sl", rhsSL), lhsSL, rhsSL, (this.sl!= null), (that.sl!= null))) {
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
            // Read through getL, so an unset language and an explicit "en" yield equal values; the
            // differing set-flags also reach the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Reached only when every property passed the strategy's comparison.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // Uses the shared strategy and null locators, pairing with hashCode() so both cover the
        // same six properties.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    /**
     * Computes a hash code over all properties of this type, using the given strategy.
     * 
     */
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeded with 1, the code passes through the strategy once per property, in the same order
        // as equals; any reordering changes the resulting values, and every property compared in
        // equals must also feed in here.
        int currentHashCode = 1;
        {
            String theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            CDADDRESSschemes theS;
            theS = this.getS();
            // The scheme value is hashed by the strategy as an object, null when S was never set.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv!= null));
        }
        {
            String theSL;
            theSL = this.getSL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL, (this.sl!= null));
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
        // Matches equals(Object) in both strategy and locator, so objects that compare equal get
        // the same hash.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
