/*
 * Binds one coded value of the CD-BVT-CONSERVATIONDELAY type for JAXB: the element text maps to
 * value, and the S, SV, SL, DN and L attributes map to the string fields. The getters for S and L
 * supply defaults when their fields are null. Every rendering, comparison and hash method reads
 * fields through those getters, so the defaults take part in output and equality. toString,
 * equals(Object) and hashCode() each fetch a shared JAXB strategy and delegate to the
 * locator-aware overloads with null locators. Those overloads walk the six fields in one fixed
 * order: value, s, sv, sl, dn, l.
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
 * <p>
 * Java class for CD-BVT-CONSERVATIONDELAY complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BVT-CONSERVATIONDELAY", propOrder = {
        "value"
})
public class CDBVTCONSERVATIONDELAY implements Equals, HashCode, ToString {

    // Holds the element's text content, unmarshalled into a CDBVTCONSERVATIONDELAYvalues; it is
    // the only entry in propOrder because every other field is an attribute.
    @XmlValue
    protected CDBVTCONSERVATIONDELAYvalues value;
    // Schema-required S attribute; while this field is null, getS() reports the type name instead,
    // so an object built in code still shows a scheme.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Schema-required SV attribute with no fallback: getSV() returns null until it is set or
    // unmarshalled.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // L attribute typed as xs:language; on unmarshal, CollapsedStringAdapter trims surrounding
    // whitespace and collapses inner runs to single spaces, and getL() reports "en" while the
    // field is null.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link CDBVTCONSERVATIONDELAYvalues }
     */
    public CDBVTCONSERVATIONDELAYvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link CDBVTCONSERVATIONDELAYvalues }
     */
    public void setValue(CDBVTCONSERVATIONDELAYvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        // Falls back to the type name while s is null: a fresh object returns
        // "CD-BVT-CONSERVATIONDELAY", after setS("X") it returns "X", and setS(null) brings the
        // fallback back.
        if (s == null) {
            return "CD-BVT-CONSERVATIONDELAY";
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
        // Passing null does not remove the reported scheme; getS() returns the type-name default
        // again.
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
        // Same fallback pattern as getS(): a null field reads as "en", so this getter never
        // returns null.
        if (l == null) {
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
        // Stores the string exactly as given; the adapter's whitespace collapsing happens only
        // during JAXB unmarshalling, not in this setter.
        this.l = value;
    }

    public String toString() {
        // Creates a fresh buffer and passes a null locator, so this object is rendered as the
        // root.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Start, fields and end must stay in this order so that the strategy's opening and closing
        // output surround the field list.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBVTCONSERVATIONDELAYvalues theValue;
            // Each field is read through its getter, so the defaults for s and l are printed; the
            // last argument tells the strategy whether the raw field was actually set.
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value != null));
        }
        {
            String theS;
            theS = this.getS();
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
            // For an unset l, this passes "en" as the value and false as the set flag.
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null, or any other runtime class including a subclass, compares unequal; this check runs
        // before the identity test, which only skips the field walk.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDBVTCONSERVATIONDELAY that = ((CDBVTCONSERVATIONDELAY) object);
        {
            CDBVTCONSERVATIONDELAYvalues lhsValue;
            // Both sides are read through getters, while the set flags come from the raw fields,
            // so the strategy sees the effective value and whether it was explicitly assigned.
            lhsValue = this.getValue();
            CDBVTCONSERVATIONDELAYvalues rhsValue;
            rhsValue = that.getValue();
            // The first field that fails the strategy's comparison returns false; later fields are
            // not examined.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // If s is unset on one side and set to "CD-BVT-CONSERVATIONDELAY" on the other, the
            // values match but the flags differ (false vs true); the strategy decides the result
            // from those inputs.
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
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l != null), (that.l != null))) {
                return false;
            }
        }
        // Reached only when all six fields have passed the strategy's comparison.
        return true;
    }

    public boolean equals(Object object) {
        // Top-level entry point: uses the shared JAXB equals strategy with null locators on both
        // sides.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeded with 1; each step feeds the running hash back into the strategy, so the result
        // depends on field order, and reordering these blocks would change every hash.
        int currentHashCode = 1;
        {
            CDBVTCONSERVATIONDELAYvalues theValue;
            theValue = this.getValue();
            // Hashes the same effective values and set flags that equals compares; a field added
            // to one method must also be added to the other.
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
            // l is folded in last, so its effective value ("en" when unset) is the final input to
            // the hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Uses the shared JAXB hash strategy and a null locator, matching how equals(Object)
        // starts its comparison.
        return this.hashCode(null, strategy);
    }

}
