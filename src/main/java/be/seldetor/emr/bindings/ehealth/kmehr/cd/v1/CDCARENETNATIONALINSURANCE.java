/*
 * Maps one coded XML element to a Java object through JAXB. The element's text becomes value, and
 * its S, SV, DN and L attributes become the four string fields. getS and getL hand back fixed
 * defaults when their fields are null. The toString, equals and hashCode methods all read through
 * those getters, so the defaults show up in text, in comparison and in hashing. Each of these
 * methods also tells the jvnet strategy objects whether the raw field was really set. The three
 * Object overrides only pick the shared JAXB strategy and a null root locator, then call the
 * locator-aware versions.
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
@XmlType(name = "CD-CARENET-NATIONAL-INSURANCE", propOrder = {
        "value"
})
public class CDCARENETNATIONALINSURANCE
        implements Equals, HashCode, ToString {

    // Holds the element's text content. With FIELD access, JAXB reads and writes this field
    // directly, so no getter logic runs during marshalling or unmarshalling.
    @XmlValue
    protected String value;
    // S attribute, marked required in the mapping. A null here means it was absent on input or
    // never set, and only getS then makes up a value.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // SV attribute, also required in the mapping. Unlike S, it has no fallback, so getSV returns
    // null when the attribute is unset.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // L attribute. When reading, CollapsedStringAdapter trims leading and trailing whitespace and
    // folds inner whitespace runs into one space, so "  en  " arrives as "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getS() {
        // An unset S reads as the type's own code name, but only through this getter. The field
        // stays null, so marshalling, which reads fields, writes no S attribute unless setS was
        // called.
        if (s == null) {
            return "CD-CARENET-NATIONAL-INSURANCE";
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
        // The language falls back the same way: an unset L reads as "en" here and therefore in
        // equals, hashCode and toString, while the field itself keeps null.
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

    // Uses the shared JAXB text strategy with a null locator, so this object is described as the
    // root rather than as a property of some parent.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field list in the strategy's start and end markers. It returns the same buffer so
    // a containing object can append this one into its own builder.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each block passes the getter's result, so the defaults for s and l appear in the text. It
    // also passes a flag that tells the strategy whether the backing field was actually set.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theValue = this.getValue();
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

    // Compares property by property in the order value, s, sv, dn, l and returns false at the
    // first mismatch. Because the getters are used, an unset S is compared as the default code
    // name.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The exact-class test means an instance of a subclass is never equal to this one. Since
        // it runs before the identity check, a null argument returns false at once.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDCARENETNATIONALINSURANCE that = ((CDCARENETNATIONALINSURANCE) object);
        {
            String lhsValue = this.getValue();
            String rhsValue = that.getValue();
            // The locators carry the property path for the strategy's use, and the two booleans
            // report whether each side's raw field was set.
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

    // Object.equals entry point: it delegates to the locator-aware version with the shared JAXB
    // strategy and null root locators.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and passes the running hash through the strategy once per property, in the same
    // order that equals compares them. Objects that equals accepts therefore feed identical inputs
    // in identical order.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theValue = this.getValue();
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

    // Object.hashCode entry point, using the shared JAXB hash strategy with no locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
