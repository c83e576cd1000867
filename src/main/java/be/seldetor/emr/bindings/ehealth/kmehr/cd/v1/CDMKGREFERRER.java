/*
 * Binds a coded XML element for JAXB through direct field access: the element text goes into
 * value, and the S, SV, DN and L attributes go into matching fields. The getters for s and l
 * return fixed defaults when their field is null. toString, both equals forms and both hashCode
 * forms read every property through the getters, so a defaulted attribute takes part with its
 * default. Each of them also hands the strategy a flag saying whether the raw field was non-null,
 * so the strategy can tell an explicit value from a filled-in default.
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
 * Java class for CD-MKG-REFERRER complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-MKG-REFERRER", propOrder = {
        "value"
})
public class CDMKGREFERRER
        implements Equals, HashCode, ToString
{

    // Holds the element's text content; since the type has no child elements, propOrder lists only
    // this field.
    @XmlValue
    protected String value;
    // The schema marks this attribute required, yet the field stays null until unmarshalling or
    // setS supplies it; getS covers that gap with a fixed default.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Also required in the schema, but getSV has no default, so a fresh instance, or a document
    // that lacks the attribute, reads back null here.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // On unmarshal the CollapsedStringAdapter trims both ends and folds inner whitespace runs into
    // single spaces, so an attribute written as " fr " arrives as "fr"; the schema types it as
    // xs:language.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *              allowed object is
     *              {@link String }
     */
    public void setValue(String value) {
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
        // A null field, whether never set or cleared with setS(null), yields the code-system name
        // below, so this getter never returns null; the field itself keeps null, and the set flag
        // passed to the strategies still shows that.
        if (s == null) {
            return "CD-MKG-REFERRER";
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
        // Storing null does not leave the name empty, because getS falls back to its default
        // again.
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
        // No fallback here, unlike getS, so callers must expect null.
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
        // Same pattern as getS: a null field reads as "en", so an element with no L attribute and
        // one with L="en" give the same getter result.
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

    // Starts a fresh buffer on each call and renders with the shared JAXB strategy and no locator,
    // since this object is the root of the output.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Puts the strategy's start and end markers around the field list and returns the buffer it
    // was given, so a caller nesting this object can keep appending to it.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends in a fixed order (value, s, sv, dn, l), each with its getter result and a flag
    // saying whether the raw field is non-null; for s and l the default text appears even when
    // that flag is false.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theValue;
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

    // Walks the properties in the same order as hashCode and returns false at the first mismatch;
    // the locators only label each property path for the strategy.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Demands the exact same runtime class, so an instance of a subclass never equals an
        // instance of this class, in either direction.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut comes after the null check, which has already ruled out a null
        // argument.
        if (this == object) {
            return true;
        }
        final CDMKGREFERRER that = ((CDMKGREFERRER) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            // Because getS is used, an instance whose s is null and one whose s holds the default
            // name hand the strategy equal values; only their two set flags differ.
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

    // Uses null locators and the shared JAXB equals strategy, which pairs with the JAXB hash
    // strategy used by hashCode() below.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Seeds the hash with 1 and passes the running value through each property in the same order
    // as equals; adding a field here but not in equals, or the reverse, would break the equals and
    // hashCode contract.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theValue;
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

    // Uses a null locator because this object is the root being hashed.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
