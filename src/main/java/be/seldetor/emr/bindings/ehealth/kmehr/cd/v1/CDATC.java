/*
 * Binds an XML element whose text content is an ATC code string and whose attributes S, SV, DN and
 * L are held as plain strings, so that JAXB can read and write it field by field. The getters for
 * S and L fall back to the fixed values CD-ATC and en when their field is unset. toString, equals
 * and hashCode all read through those getters, and alongside each value they pass a flag that says
 * whether the field itself was set. All three delegate to the JAXB strategy singletons and visit
 * the fields in one fixed order: value, s, sv, dn, l.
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
 * Java class for CD-ATC complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CD-ATC">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema>string">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-ATC" />
 *       &lt;attribute name="SV" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="DN" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="L" type="{http://www.w3.org/2001/XMLSchema}language" fixed="en" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ATC", propOrder = {
    "value"
})
public class CDATC
    implements Equals, HashCode, ToString
{

    // Text content of the element. Because access is by field, JAXB writes here directly and never
    // calls setValue.
    @XmlValue
    protected String value;
    // Stays null until it is unmarshalled or set. Read it through getS, which reports the fixed
    // CD-ATC when the attribute was absent.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // getSV returns null until this field has been set or unmarshalled, because it has no default.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute; a null value leaves it out of the XML.
    @XmlAttribute(name = "DN")
    protected String dn;
    // On unmarshal the adapter trims the value and collapses runs of whitespace, so " en " is
    // stored as "en". Null means the attribute was absent, and getL then reports en.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     */
    public String getS() {
        // The default applies only to null. Any stored value is returned unchanged, even one other
        // than CD-ATC.
        if (s == null) {
            return "CD-ATC";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     * 
     */
    public void setS(String value) {
        // Passing null clears the field, and getS then reports the CD-ATC default again.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     */
    public String getSV() {
        return sv;
    }

    /**
     * Sets the value of the sv property.
     * 
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     * 
     */
    public String getL() {
        // Same defaulting as getS: null yields en, and any stored value is returned as it is.
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    /**
     * Sets the value of the l property.
     * 
     */
    public void setL(String value) {
        // Setting null restores the en default seen by getL.
        this.l = value;
    }

    // Starts a fresh buffer with a null locator, which marks this object as the root of the
    // printed tree.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field list in the strategy's start and end markers. The same builder is returned
    // so that nested objects can append into one shared buffer.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theValue;
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue,        value != null);
        }
        {
            String theS;
            theS = this.getS();
            // Passes the defaulted getter value but tests the raw field, so an unset S prints as
            // CD-ATC with its set flag false.
            strategy.appendField(locator, this, "s", buffer, theS,        s != null);
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV,        sv != null);
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN,        dn != null);
        }
        {
            String theL;
            theL = this.getL();
            // In the same way, an unset L prints as en with the flag false.
            strategy.appendField(locator, this, "l", buffer, theL,        l != null);
        }
        return buffer;
    }

    // Compares field by field in the order value, s, sv, dn, l, and stops at the first pair the
    // strategy rejects.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Runtime classes must match exactly, so a subclass instance never equals a CDATC, even
        // with identical fields.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // The identity shortcut runs after the class check. An identical reference would pass the
        // field walk anyway; this only skips it.
        if (this == object) {
            return true;
        }
        final CDATC that = ((CDATC) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            // Each property gets its own locator derived from the caller's, so a strategy that
            // reports mismatches can name the path.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue,            (value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Both sides compare getter results, so two objects that both leave S unset each
            // present CD-ATC. The raw set flags travel alongside.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS,            (s != null), (that.s != null))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV,            (sv != null), (that.sv != null))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN,            (dn != null), (that.dn != null))) {
                return false;
            }
        }
        {
            String lhsL;
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL,            (l != null), (that.l != null))) {
                return false;
            }
        }
        return true;
    }

    // Plain entry point: both root locators are null, and the shared JAXBEqualsStrategy decides
    // each field comparison.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeded with 1, then each field's hash is folded in turn. Reordering the blocks changes
        // every result.
        int currentHashCode = 1;
        {
            String theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue,            (value != null));
        }
        {
            String theS;
            theS = this.getS();
            // Hashes the defaulted getter value, the same value that equals compares.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS,            (s != null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV,            (sv != null));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN,            (dn != null));
        }
        {
            String theL;
            theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL,            (l != null));
        }
        return currentHashCode;
    }

    // Uses the same field order and getter values as equals, so objects that compare equal under
    // the matching JAXB strategies hash alike.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
