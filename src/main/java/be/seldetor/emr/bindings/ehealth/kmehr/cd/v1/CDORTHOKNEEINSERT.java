/*
 * Binds one coded element to Java: its text content is a value of CDORTHOKNEEINSERTvalues, and its
 * attributes S, SV, SL, DN and L are kept as strings. JAXB reads and writes the fields directly,
 * while the getters add read-time defaults for S and L. toString, equals and hashCode walk the
 * same six properties in the same order through getters and pass jvnet JAXB strategies a flag for
 * whether each field was really set. That flag lets a strategy tell an explicit value from a
 * default the getter made up.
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
 * <p>Java class for CD-ORTHO-KNEE-INSERT complex type.</p>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ORTHO-KNEE-INSERT", propOrder = {
        "value"
})
public class CDORTHOKNEEINSERT
        implements Equals, HashCode, ToString {

    // Holds the element's text content, bound through @XmlValue. With field access, JAXB sets it
    // while unmarshalling and reads it directly while marshalling.
    @XmlValue
    protected CDORTHOKNEEINSERTvalues value;
    // The schema requires S, but nothing here enforces that. With field access, marshalling reads
    // this field and not getS, so the getter's default never reaches the XML.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required SV attribute, stored as given. Unlike S and L, it has no getter default, so getSV
    // returns null until it is unmarshalled or set.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // SL and DN are optional attributes with no defaults, so their getters return exactly what is
    // stored, null included.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter trims the L text and collapses runs of whitespace before it is stored
    // here. A null field means the attribute was absent, which getL turns into "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link CDORTHOKNEEINSERTvalues }
     */
    public CDORTHOKNEEINSERTvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link CDORTHOKNEEINSERTvalues }
     */
    public void setValue(CDORTHOKNEEINSERTvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        // When S was never set, the getter supplies the fixed code-list name instead of null. The
        // field itself stays null, so callers cannot tell a default from an explicit value through
        // this getter.
        if (s == null) {
            return "CD-ORTHO-KNEE-INSERT";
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
        // Passing null clears any explicit value, and getS then falls back to
        // "CD-ORTHO-KNEE-INSERT" again.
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
        // A missing L reads as "en". For example, after setL(null), getL() returns "en" while the
        // l field stays null.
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
        // Stored without checking or adapting; CollapsedStringAdapter applies only when JAXB
        // converts the attribute.
        this.l = value;
    }

    // Builds the text form with the shared JAXBToStringStrategy instance and a fresh buffer. It
    // starts from a null locator, so this object is treated as the root.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field output between the strategy's start and end markers and returns the same
    // buffer, so a parent object can chain several calls.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDORTHOKNEEINSERTvalues theValue;
            theValue = this.getValue();
            // The getter result is passed with a flag saying whether the field itself is set. For
            // s, a null field prints "CD-ORTHO-KNEE-INSERT", flagged as unset.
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
            // For l, a null field is reported as "en" with the flag false. This lets the strategy
            // mark the value as a default.
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    // Compares the fields in the order value, s, sv, sl, dn, l and returns false at the first one
    // the strategy rejects. Each side gets a locator path named after the field, so a strategy can
    // report where the two objects differ.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Needs the exact same runtime class, so an instance of a subclass never equals an
        // instance of this class. A null argument is rejected here before the cast below.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDORTHOKNEEINSERT that = ((CDORTHOKNEEINSERT) object);
        {
            CDORTHOKNEEINSERTvalues lhsValue;
            lhsValue = this.getValue();
            CDORTHOKNEEINSERTvalues rhsValue;
            rhsValue = that.getValue();
            // Both the getter values and the two set flags go to the strategy. Whether a default
            // matches an explicit equal value therefore depends on the strategy, not on this
            // method.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // S is compared through getS. Two objects that both left S unset each see
            // "CD-ORTHO-KNEE-INSERT" here.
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
        // Reached only when all six properties passed the strategy.
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Uses null locators because a plain equals call has no enclosing path.
        return equals(null, null, object, strategy);
    }

    // Must fold in the same properties that equals compares, or equal objects could hash
    // differently. A property added to one method needs adding to the other.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seed value; each step below passes the running total into the strategy, so the order of
        // the fields changes the result.
        int currentHashCode = 1;
        {
            CDORTHOKNEEINSERTvalues theValue;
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
            // L goes in through getL, so an unset l hashes with "en" plus a false set flag.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    // Delegates to the locator form with the shared JAXBHashCodeStrategy instance and no locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
