/*
 * Represents a CD-BVT-LATERALITY coded value for JAXB: the element text binds to value, and the S,
 * SV, SL, DN and L attributes bind to string fields. getS() and getL() return defaults while their
 * fields are null. The string, equality and hash methods read through those getters, so defaults
 * affect each result. The parameterless toString, equals(Object) and hashCode() take a shared JAXB
 * strategy and forward to overloads that accept locators, passing null. Those overloads handle
 * value, s, sv, sl, dn and l in that fixed sequence.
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
 * Java class for CD-BVT-LATERALITY complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BVT-LATERALITY", propOrder = {
        "value"
})
public class CDBVTLATERALITY implements Equals, HashCode, ToString {

    // Element text content, unmarshalled into a CDBVTLATERALITYvalues; it is the only propOrder
    // entry because all other fields are attributes.
    @XmlValue
    protected CDBVTLATERALITYvalues value;
    // Schema-required S attribute; getS() turns a null field into the type name, so callers always
    // get a scheme string.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Schema-required SV attribute; no fallback, so getSV() may return null on an object built in
    // code.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // L attribute of type xs:language; on unmarshal, CollapsedStringAdapter trims and collapses
    // whitespace, and getL() returns "en" while the field is null.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link CDBVTLATERALITYvalues }
     */
    public CDBVTLATERALITYvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link CDBVTLATERALITYvalues }
     */
    public void setValue(CDBVTLATERALITYvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        // Returns the type name while s is null: new instance → "CD-BVT-LATERALITY", after
        // setS("Z") → "Z", after setS(null) → "CD-BVT-LATERALITY" again.
        if (s == null) {
            return "CD-BVT-LATERALITY";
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
        // Setting null reverts getS() to the type-name default rather than to null.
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
        // A null l is reported as "en"; any stored value, even an empty string, is returned
        // unchanged.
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
        // Stored verbatim; the adapter's whitespace handling runs only when JAXB unmarshals the
        // attribute.
        this.l = value;
    }

    public String toString() {
        // Starts a new buffer and passes a null locator, making this object the root of the text.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy's start and end output must wrap the fields, so these three calls keep this
        // order.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBVTLATERALITYvalues theValue;
            // Reads through getters, so the defaults for s and l appear in the text, while the
            // flag passes whether the underlying field is non-null.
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
            // With l unset, this appends "en" and passes false as the flag.
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Other runtime classes, subclasses included, and null are unequal; this test precedes the
        // identity check.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDBVTLATERALITY that = ((CDBVTLATERALITY) object);
        {
            CDBVTLATERALITYvalues lhsValue;
            // Each side's getter supplies the effective value, and the raw field supplies the
            // presence flag, and the strategy receives both.
            lhsValue = this.getValue();
            CDBVTLATERALITYvalues rhsValue;
            rhsValue = that.getValue();
            // Returns false on the first field the strategy rejects; later fields are not
            // compared.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // If one side leaves s null and the other sets "CD-BVT-LATERALITY", the values are
            // equal but the flags are false and true; the strategy weighs both.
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
        // Reached only after all six fields have passed.
        return true;
    }

    public boolean equals(Object object) {
        // Standard equals entry point: shared JAXB equals strategy, null locators.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seed 1, then each call combines the running hash with the next field, so the order of
        // these blocks determines the result.
        int currentHashCode = 1;
        {
            CDBVTLATERALITYvalues theValue;
            theValue = this.getValue();
            // Uses the same effective values and set flags as equals; adding or dropping a field
            // here must be matched there.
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
            // l is hashed last, with "en" standing in when the field is null.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Shared JAXB hash strategy and a null locator, matching equals(Object).
        return this.hashCode(null, strategy);
    }

}
