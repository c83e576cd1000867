/*
 * Maps a coded XML element for JAXB: the element text is bound to a CDMSMEDICATIONTYPEvalues
 * value, and the S, SV, SL, DN and L attributes are kept as strings. JAXB reads and writes the
 * fields directly, while the public getters for s and l return fixed defaults when their field is
 * null. toString, equals and hashCode go through those getters in one order (value, s, sv, sl, dn,
 * l). Each also tells the strategy whether the raw field was set, so a default can be told apart
 * from an explicit value.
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
 * Java class for CD-MS-MEDICATIONTYPE complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-MS-MEDICATIONTYPE", propOrder = {
        "value"
})
public class CDMSMEDICATIONTYPE
        implements Equals, HashCode, ToString
{

    // The text content is typed as CDMSMEDICATIONTYPEvalues, so JAXB converts it through that
    // type's own XML mapping when reading or writing.
    @XmlValue
    protected CDMSMEDICATIONTYPEvalues value;
    // Required in the schema but left null until supplied; getS then answers with a fixed name
    // instead.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required in the schema, but getSV has no fallback, so a fresh instance or a document without
    // the attribute yields null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional and without a default, so getSL may return null.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // On unmarshal, CollapsedStringAdapter strips leading and trailing whitespace and folds inner
    // runs into one space, so " de " becomes "de"; the schema types the attribute as xs:language.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return
     *         possible object is
     *         {@link CDMSMEDICATIONTYPEvalues }
     */
    public CDMSMEDICATIONTYPEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *              allowed object is
     *              {@link CDMSMEDICATIONTYPEvalues }
     */
    public void setValue(CDMSMEDICATIONTYPEvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getS() {
        // Whether s was never set or was cleared with setS(null), this getter returns the fixed
        // name below and never null.
        if (s == null) {
            return "CD-MS-MEDICATIONTYPE";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     *
     * @param value
     *              allowed object is
     *              {@link String }
     */
    public void setS(String value) {
        // A null argument does not blank the name; getS reverts to its default.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getSV() {
        // No fallback here, unlike getS.
        return sv;
    }

    /**
     * Sets the value of the sv property.
     *
     * @param value
     *              allowed object is
     *              {@link String }
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the sl property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getSL() {
        // Returns null whenever the SL attribute was absent, since no default applies.
        return sl;
    }

    /**
     * Sets the value of the sl property.
     *
     * @param value
     *              allowed object is
     *              {@link String }
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Gets the value of the dn property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     *
     * @param value
     *              allowed object is
     *              {@link String }
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getL() {
        // A null field reads as "en", so an element with no L attribute and one with L="en" are
        // indistinguishable through this getter.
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
     *              allowed object is
     *              {@link String }
     */
    public void setL(String value) {
        this.l = value;
    }

    // Creates a new buffer for each call and renders with the shared JAXB strategy, with a null
    // locator because this object is the top of the output.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Brackets the field list with the strategy's start and end markers and hands back the
    // caller's buffer, which allows nested rendering.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // The order here matches equals and hashCode; the presence flag lets the strategy tell that a
    // shown s or l came from a default.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDMSMEDICATIONTYPEvalues theValue;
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

    // Compares the properties in the same order hashCode folds them and returns false at the first
    // difference; the locators only name each property path for the strategy.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // An exact class match is required, so an instance of a subclass never equals an instance
        // of this class, in either direction.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity test comes after the null check, so it never sees a null argument.
        if (this == object) {
            return true;
        }
        final CDMSMEDICATIONTYPE that = ((CDMSMEDICATIONTYPE) object);
        {
            CDMSMEDICATIONTYPEvalues lhsValue;
            lhsValue = this.getValue();
            CDMSMEDICATIONTYPEvalues rhsValue;
            rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            // Reading through getS means a null s and an s set to the default name give equal
            // values; only the presence flags differ between them.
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
            // Either side may be null, since getSL supplies no default.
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
        return true;
    }

    // Null locators and the shared JAXB equals strategy, matching the JAXB hash strategy used by
    // hashCode().
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Begins at 1 and passes the running hash through every property in the equals order; keeping
    // the two lists identical is what guarantees equal objects get equal hashes.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDMSMEDICATIONTYPEvalues theValue;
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

    // Uses a null locator, since this object is the root being hashed.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
