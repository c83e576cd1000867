/*
 * Binds one coded element to Java: a CDORTHONAVCOMvalues value as the element text, plus S, SV,
 * SL, DN and L attributes held as strings. JAXB fills and reads the fields themselves, and the
 * getters for S and L add defaults only when the code reads them. The toString, equals and
 * hashCode methods each visit value, s, sv, sl, dn, l in that order through the getters. Each
 * visit passes a jvnet JAXB strategy both the value and whether the field was actually set, so all
 * three views agree on which properties count.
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
 * <p>Java class for CD-ORTHO-NAVCOM complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ORTHO-NAVCOM", propOrder = {
        "value"
})
public class CDORTHONAVCOM
        implements Equals, HashCode, ToString {

    // Element text content, bound through @XmlValue. It has no default, so getValue returns null
    // when the element was empty or never set.
    @XmlValue
    protected CDORTHONAVCOMvalues value;
    // Declared required by the schema, but nothing here checks it. JAXB marshals from this field,
    // so the "CD-ORTHO-NAVCOM" default in getS does not appear in written XML.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required SV attribute, with no getter default, unlike S and L.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional SL and DN attributes, returned exactly as stored.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // On unmarshalling, CollapsedStringAdapter trims the L text and squeezes internal whitespace
    // before it lands here. A null field stands for an absent attribute.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link CDORTHONAVCOMvalues }
     */
    public CDORTHONAVCOMvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link CDORTHONAVCOMvalues }
     */
    public void setValue(CDORTHONAVCOMvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        if (s == null) {
            // An unset S reads as the code-list name "CD-ORTHO-NAVCOM", while the field remains
            // null.
            return "CD-ORTHO-NAVCOM";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setS(String value) {
        // Storing null brings back the getS fallback on the next read.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSV() {
        return sv;
    }

    /**
     * Sets the value of the sv property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the sl property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSL() {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Gets the value of the dn property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getL() {
        if (l == null) {
            // An unset L reads as "en". For example, a fresh instance returns "en" from getL while
            // its l field is null.
            return "en";
        } else {
            return l;
        }
    }

    /**
     * Sets the value of the l property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setL(String value) {
        // Stored exactly as passed; the whitespace collapsing happens only during XML conversion.
        this.l = value;
    }

    // Creates a new buffer and uses the shared JAXBToStringStrategy with a null locator, treating
    // this object as the root of the output.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Places the field output between the strategy's start and end markers and returns the
    // caller's buffer, so nested objects can append into one shared builder.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDORTHONAVCOMvalues theValue;
            theValue = this.getValue();
            // The third value is what gets printed, and the last argument tells the strategy
            // whether the backing field was actually set.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value != null));
        }
        {
            String theS;
            theS = this.getS();
            // For an unset s this prints "CD-ORTHO-NAVCOM" with the flag false, so a strategy can
            // show it as a default.
            strategy.appendField(locator, this, "s", buffer, theS, (this.s != null));
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv != null));
        }
        {
            String theSL;
            theSL = this.getSL();
            strategy.appendField(locator, this, "sl", buffer, theSL, (this.sl != null));
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn != null));
        }
        {
            String theL;
            theL = this.getL();
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    // Checks each property in the order value, s, sv, sl, dn, l and stops with false at the first
    // difference. Each field gets its own locator path so a strategy can report where the mismatch
    // is.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // An exact class match is needed, so subclasses and null are rejected before the cast.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // The same instance is equal to itself without comparing any fields.
        if (this == object) {
            return true;
        }
        final CDORTHONAVCOM that = ((CDORTHONAVCOM) object);
        {
            CDORTHONAVCOMvalues lhsValue;
            lhsValue = this.getValue();
            CDORTHONAVCOMvalues rhsValue;
            rhsValue = that.getValue();
            // Values and set flags go to the strategy together. Whether an unset field matches an
            // explicit equal value is decided there.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Through getS, two objects that both left S unset each compare "CD-ORTHO-NAVCOM".
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s != null), (that.s != null))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv != null), (that.sv != null))) {
                return false;
            }
        }
        {
            String lhsSL;
            lhsSL = this.getSL();
            String rhsSL;
            rhsSL = that.getSL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sl", lhsSL), LocatorUtils.property(thatLocator, "sl", rhsSL), lhsSL, rhsSL, (this.sl != null), (that.sl != null))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn != null), (that.dn != null))) {
                return false;
            }
        }
        {
            String lhsL;
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            // L is compared through getL, so an unset l counts as "en" on that side.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l != null), (that.l != null))) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Plain equals uses the shared JAXBEqualsStrategy with no locators.
        return equals(null, null, object, strategy);
    }

    // Has to cover exactly the properties equals compares, in any consistent form, or equal
    // instances could hash differently.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starting value. Each strategy call below folds in one more property, so reordering the
        // blocks changes the resulting hash.
        int currentHashCode = 1;
        {
            CDORTHONAVCOMvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value != null));
        }
        {
            String theS;
            theS = this.getS();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s != null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv != null));
        }
        {
            String theSL;
            theSL = this.getSL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL, (this.sl != null));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn != null));
        }
        {
            String theL;
            theL = this.getL();
            // An unset l contributes "en" together with a false flag.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    // Uses the shared JAXBHashCodeStrategy and a null locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
