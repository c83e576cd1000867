/*
 * Binds a coded XML element whose text content is typed as CDCARENETPERSONALPARTvalues instead of
 * a plain string, and whose S, SV, DN and L attributes are strings. Reads go through getters that
 * supply defaults: the element's code name for S and "en" for L. toString, equals and hashCode are
 * built on the jvnet strategy interfaces and visit the same five properties in one fixed order.
 * Each one uses the defaulted getter values, together with a flag saying whether the underlying
 * field was really set. The plain Object overrides exist only to supply the shared JAXB strategy
 * and a null root locator.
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-CARENET-PERSONAL-PART", propOrder = {
        "value"
})
public class CDCARENETPERSONALPART
        implements Equals, HashCode, ToString {

    // The element's text, converted to CDCARENETPERSONALPARTvalues by JAXB. How a given text maps
    // to that type is decided by the type itself. FIELD access binds this field directly.
    @XmlValue
    protected CDCARENETPERSONALPARTvalues value;
    // Required S attribute in the mapping. It is left null when absent, and getS covers that case
    // on reads only.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required SV attribute. It has no fallback, so a missing value stays null through getSV and
    // in every comparison.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Optional L attribute, typed as an XML language. When reading, the adapter trims and
    // collapses whitespace, so "  fr " becomes "fr".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link CDCARENETPERSONALPARTvalues }
     */
    public CDCARENETPERSONALPARTvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link CDCARENETPERSONALPARTvalues }
     */
    public void setValue(CDCARENETPERSONALPARTvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        // A null field yields the code name "CD-CARENET-PERSONAL-PART" to callers, yet the field
        // is not changed. Since marshalling reads fields, no S is written until setS is called.
        if (s == null) {
            return "CD-CARENET-PERSONAL-PART";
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
        // A missing language is reported as "en" everywhere the getter is used, which includes
        // equality, hashing and text output. The stored field remains null.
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
        this.l = value;
    }

    // Describes this object as a root, with a null locator, using the shared JAXB text strategy
    // and a fresh builder.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Delegates the body to appendFields between the strategy's opening and closing output. It
    // returns the passed buffer so a parent can chain into one builder.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Emits value, s, sv, dn and l in that order. Values come from the getters, so defaults are
    // printed, and each comes with a flag saying whether the field itself was set.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDCARENETPERSONALPARTvalues theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value != null));
        }
        {
            String theS = this.getS();
            strategy.appendField(locator, this, "s", buffer, theS, (this.s != null));
        }
        {
            String theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv != null));
        }
        {
            String theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn != null));
        }
        {
            String theL = this.getL();
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        return buffer;
    }

    // Walks the five properties in the same order as hashCode and returns false at the first
    // difference the strategy reports. Defaults from getS and getL take part, so unset S on both
    // sides compares equal.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires the exact same runtime class, so subclasses never match. The identity check
        // comes second, which means a null argument returns false first.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDCARENETPERSONALPART that = ((CDCARENETPERSONALPART) object);
        {
            CDCARENETPERSONALPARTvalues lhsValue = this.getValue();
            CDCARENETPERSONALPARTvalues rhsValue = that.getValue();
            // For the typed value, the equality test is left to the strategy, which receives both
            // objects, their property locators and whether each field was set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS = this.getS();
            String rhsS = that.getS();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s != null), (that.s != null))) {
                return false;
            }
        }
        {
            String lhsSV = this.getSV();
            String rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv != null), (that.sv != null))) {
                return false;
            }
        }
        {
            String lhsDN = this.getDN();
            String rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn != null), (that.dn != null))) {
                return false;
            }
        }
        {
            String lhsL = this.getL();
            String rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l != null), (that.l != null))) {
                return false;
            }
        }
        return true;
    }

    // Object.equals entry point: it calls the locator-aware form with the shared JAXB strategy and
    // null locators.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Seeds with 1 and folds each property into the running hash through the strategy, in the same
    // order equals uses. Two objects that equals accepts therefore give the strategy identical
    // input sequences.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDCARENETPERSONALPARTvalues theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value != null));
        }
        {
            String theS = this.getS();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s != null));
        }
        {
            String theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv != null));
        }
        {
            String theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn != null));
        }
        {
            String theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    // Object.hashCode entry point, using the shared JAXB hash strategy and no locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
