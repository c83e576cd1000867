/*
 * Maps a coded XML element for JAXB: the element text is bound to a CDMSADAPTATIONvalues value,
 * and the S, SV, SL, DN and L attributes are held as strings. Fields are accessed directly for
 * marshalling, while the getters for s and l supply fixed defaults when their field is null.
 * Rendering, equality and hashing all read properties through those getters in one shared order
 * (value, s, sv, sl, dn, l). Each of them also tells the strategy whether the underlying field was
 * actually set.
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
 * Java class for CD-MS-ADAPTATION complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-MS-ADAPTATION", propOrder = {
        "value"
})
public class CDMSADAPTATION
        implements Equals, HashCode, ToString
{

    // The text content is not a plain String, so JAXB converts it through CDMSADAPTATIONvalues'
    // own XML mapping on both unmarshal and marshal.
    @XmlValue
    protected CDMSADAPTATIONvalues value;
    // Required by the schema, but the field itself is null until set; getS substitutes a fixed
    // name in that case.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required by the schema, but getSV has no fallback, so a missing attribute or a fresh
    // instance reads back as null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional, with no default, so getSL can return null.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter trims and folds whitespace on unmarshal, so " nl " arrives as "nl";
    // the schema types the attribute as xs:language.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return
     *         possible object is
     *         {@link CDMSADAPTATIONvalues }
     */
    public CDMSADAPTATIONvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *              allowed object is
     *              {@link CDMSADAPTATIONvalues }
     */
    public void setValue(CDMSADAPTATIONvalues value) {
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
        // A null field, whether never set or cleared through setS(null), yields the fixed name
        // below, so callers never see null from this getter.
        if (s == null) {
            return "CD-MS-ADAPTATION";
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
        // Passing null here brings back the default from getS rather than an empty name.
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
        // Unlike getS, no fallback is applied.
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
        // No fallback applies, so this returns null whenever the SL attribute was absent.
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
        // A null field reads as "en", so an element without L and one with L="en" give the same
        // getter result; only the raw field tells them apart.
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

    // Builds a new buffer on every call and renders through the shared JAXB strategy, passing a
    // null locator because this object is the root.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Puts the start and end markers around the field list and returns the same buffer it
    // received, so the call can be nested inside a parent's rendering.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // The six properties are appended in declaration order; the set flag for s and l can be false
    // even though their rendered text shows a default.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDMSADAPTATIONvalues theValue;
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

    // Stops at the first property the strategy reports unequal, in the same order hashCode uses;
    // the locators serve only to name the property path being compared.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires the same runtime class rather than an instanceof test, so subclass instances
        // never compare equal to this class.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut follows the null check, so it never sees a null argument.
        if (this == object) {
            return true;
        }
        final CDMSADAPTATION that = ((CDMSADAPTATION) object);
        {
            CDMSADAPTATIONvalues lhsValue;
            lhsValue = this.getValue();
            CDMSADAPTATIONvalues rhsValue;
            rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            // Because getS is read, a null s and an s holding the default name produce equal
            // values here; only the presence flags differ.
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
            // Both sides may be null here, since getSL has no default.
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

    // Null locators and the shared JAXB equals strategy, which pairs with the JAXB hash strategy
    // in hashCode().
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and folds each property into the running value in the same order as equals; any
    // field added to one method must be added to the other, or equal objects could hash
    // differently.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDMSADAPTATIONvalues theValue;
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

    // Passes a null locator because this object is the root being hashed.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
