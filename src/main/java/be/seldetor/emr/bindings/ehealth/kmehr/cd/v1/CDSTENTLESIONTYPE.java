/*
 * Binds an XML element of schema type CD-STENT-LESIONTYPE: its text content becomes a
 * CDSTENTLESIONTYPEvalues and its attributes S, SV, SL, DN and L become string fields. JAXB works
 * on the fields directly, while Java code reads them through getters, and the getters for S and L
 * substitute defaults for null. String rendering, equality and hashing each pass over the same six
 * properties in a fixed order through jvnet JAXB strategy objects. Each receives the getter value
 * together with a flag telling whether the underlying field holds anything. The no-argument
 * overrides pick a default strategy and a null locator, so callers need nothing else.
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
 * Field-level access means marshalling reads the raw fields, not the getters, so the S and L
 * defaults stay on the Java side; propOrder names only value since the rest are attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-STENT-LESIONTYPE", propOrder = {
    "value"
})
public class CDSTENTLESIONTYPE implements Equals, HashCode, ToString
{
    // Text content of the element; because XmlValue is used, JAXB accepts the remaining properties
    // only as attributes.
    @XmlValue
    protected CDSTENTLESIONTYPEvalues value;
    // Marked required, but the field may still be null in memory, and getS then answers with the
    // type name.
    @XmlAttribute(name = "S", required
             = true)
    protected String s;
    // Required and without a fallback, so getSV yields null until something sets it.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional; a missing attribute stays null.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional, returned as stored with no default.
    @XmlAttribute(name = "DN")
    protected String dn;
    // Incoming text passes through CollapsedStringAdapter, which trims it and reduces inner
    // whitespace runs to one space, so " fr " is stored as "fr".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Obtient la valeur de la propri√©t√© value.
     *
     * @return possible object is
     * {@link CDSTENTLESIONTYPEvalues }
     *
     */
    public CDSTENTLESIONTYPEvalues getValue() {
        return value;
    }

    /**
     * D√©finit la valeur de la propri√©t√© value.
     *
     * @param value allowed object is
     * {@link CDSTENTLESIONTYPEvalues }
     *
     */
    public void setValue(CDSTENTLESIONTYPEvalues value) {
        this.value = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© s.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getS() {
        // An unset field yields the type name while the field stays null, which keeps the set flag
        // false in the strategy calls below.
        if (s == null) {
            return "CD-STENT-LESIONTYPE";
        } else {
            return s;
        }
    }

    /**
     * D√©finit la valeur de la propri√©t√© s.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setS(String value) {
        this.s = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© sv.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSV() {
        return sv;
    }

    /**
     * D√©finit la valeur de la propri√©t√© sv.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© sl.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSL() {
        return sl;
    }

    /**
     * D√©finit la valeur de la propri√©t√© sl.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dn.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDN() {
        return dn;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dn.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© l.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getL() {
        // An unset language reads as "en"; nothing is stored, so setting "en" explicitly is still
        // distinguishable through the set flag.
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    /**
     * D√©finit la valeur de la propri√©t√© l.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setL(String value) {
        this.l = value;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator makes this object the root of the property path in the output.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // appendFields has to run between the start and end markers; enclosing objects reuse this
        // method with their own locator and buffer.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDSTENTLESIONTYPEvalues theValue;
            theValue = this.getValue();
            // The getter value and a raw-field null test go together, so a default is shown but
            // flagged as unset; for example, an unset l appears as "en" with flag false.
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
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Only the exact same runtime class can match, so subclasses are always unequal; the null
        // test precedes getClass so it never runs on null.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Identity is checked after the class test, which has already ruled out null.
        if (this == object) {
            return true;
        }
        final CDSTENTLESIONTYPE that = ((CDSTENTLESIONTYPE) object);
        {
            CDSTENTLESIONTYPEvalues lhsValue;
            lhsValue = this.getValue();
            CDSTENTLESIONTYPEvalues rhsValue;
            rhsValue = that.getValue();
            // Properties are checked in declaration order and the first failure returns false;
            // since getters are compared, an unset l and an explicit "en" have equal values and
            // differ only in their flags, so the strategy decides.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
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
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Reached only once every property has passed.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Top-level comparison, hence null locators for both sides; the strategy comes from
        // JAXBEqualsStrategy.getInstance.
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeded with 1 and updated per property in the same order as equals, so the block order
        // is part of the hash result.
        int currentHashCode = 1;
        {
            CDSTENTLESIONTYPEvalues theValue;
            theValue = this.getValue();
            // Getter values are hashed, matching equals, so an unset S contributes
            // "CD-STENT-LESIONTYPE"; the set flag goes to the strategy as well.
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
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Mirrors equals(Object): default strategy with a null root locator.
        return this.hashCode(null, strategy);
    }

}
