/*
 * Maps one coded value of the CD-BVT-CONSERVATIONMODE type to and from XML through JAXB: the
 * element text becomes value, and the S, SV, SL, DN and L attributes become string fields. getS()
 * and getL() return built-in defaults while their fields are null. Rendering, equality and hashing
 * all read through the getters, so those defaults appear in every result. The no-locator toString,
 * equals(Object) and hashCode() obtain a shared JAXB strategy and call the locator-aware overloads
 * with null locators. Those overloads visit value, s, sv, sl, dn and l in that order.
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
 * Java class for CD-BVT-CONSERVATIONMODE complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BVT-CONSERVATIONMODE", propOrder = {
        "value"
})
public class CDBVTCONSERVATIONMODE implements Equals, HashCode, ToString {

    // The element's text content, unmarshalled into a CDBVTCONSERVATIONMODEvalues; the remaining
    // fields are attributes, so this is the sole propOrder entry.
    @XmlValue
    protected CDBVTCONSERVATIONMODEvalues value;
    // Schema-required S attribute; a null field reads back through getS() as the type name, so the
    // scheme is never reported as missing.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Schema-required SV attribute; unlike S, it has no getter fallback and stays null until
    // assigned.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // L attribute of schema type language; CollapsedStringAdapter normalises its whitespace during
    // unmarshalling, and getL() substitutes "en" while it is null.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link CDBVTCONSERVATIONMODEvalues }
     */
    public CDBVTCONSERVATIONMODEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link CDBVTCONSERVATIONMODEvalues }
     */
    public void setValue(CDBVTCONSERVATIONMODEvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        // Returns the type name while s is null; for example, a new instance yields
        // "CD-BVT-CONSERVATIONMODE", setS("Y") makes it "Y", and setS(null) restores the type
        // name.
        if (s == null) {
            return "CD-BVT-CONSERVATIONMODE";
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
        // Null is accepted and simply brings back the type-name default on the next getS().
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
        // Substitutes "en" for a null field, so this getter never returns null.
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
        // Takes the value verbatim; whitespace collapsing applies only when JAXB unmarshals the
        // attribute.
        this.l = value;
    }

    public String toString() {
        // Builds into a new buffer with a null locator, so this object is treated as the root of
        // the output.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The start, fields, end sequence lets the strategy bracket the fields with its own
        // opening and closing output; reordering would break that framing.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBVTCONSERVATIONMODEvalues theValue;
            // Values go through the getters, so the s and l defaults are printed, while the flag
            // argument carries whether the raw field is non-null.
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
            // An unset l is reported as "en" with the flag set to false.
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires the exact same runtime class, so subclasses never compare equal; null is
        // rejected before the identity shortcut.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDBVTCONSERVATIONMODE that = ((CDBVTCONSERVATIONMODE) object);
        {
            CDBVTCONSERVATIONMODEvalues lhsValue;
            // Getters on both sides supply the effective values, and the raw fields supply the
            // presence flags handed to the strategy alongside them.
            lhsValue = this.getValue();
            CDBVTCONSERVATIONMODEvalues rhsValue;
            rhsValue = that.getValue();
            // Any field that fails the strategy's test returns false immediately; the rest are
            // skipped.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Example: one side with s null and the other with s set to "CD-BVT-CONSERVATIONMODE"
            // give equal values but flags false and true; the strategy decides what that means.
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
        // Reached only after every field has passed.
        return true;
    }

    public boolean equals(Object object) {
        // Entry point used by collections and callers: shared JAXB equals strategy, no locators.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and threads the running hash through each strategy call, so the field order
        // is part of the result.
        int currentHashCode = 1;
        {
            CDBVTCONSERVATIONMODEvalues theValue;
            theValue = this.getValue();
            // Hashes the same effective values and flags that equals compares; keep the two field
            // lists identical when changing either method.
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
            // l comes last, so its effective value ("en" when unset) is the final input to the
            // hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Shared JAXB hash strategy with a null locator, mirroring equals(Object).
        return this.hashCode(null, strategy);
    }

}
