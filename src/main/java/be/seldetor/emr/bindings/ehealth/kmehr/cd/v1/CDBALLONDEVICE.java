/*
 * Binds an XML element whose text content is a CDBALLONDEVICEvalues value and whose attributes S,
 * SV, SL, DN and L are stored as strings, for JAXB field-level mapping. getS and getL replace a
 * null field with the fixed values CD-BALLON-DEVICE and en; every other getter returns its field
 * directly. The printing, equality and hashing methods read the six properties through those
 * getters, always in the order value, s, sv, sl, dn, l. With each property they pass whether the
 * raw field was non-null, so a defaulted value can be told apart from an explicit one.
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
 * Java class for CD-BALLON-DEVICE complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CD-BALLON-DEVICE">
 *   &lt;simpleContent>
 *     &lt;extension base="CD-BALLON-DEVICE-values">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-BALLON-DEVICE" />
 *       &lt;attribute name="SV" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="SL" type="{http://www.w3.org/2001/XMLSchema}string" />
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
@XmlType(name = "CD-BALLON-DEVICE", propOrder = {
    "value"
})
public class CDBALLONDEVICE
    implements Equals, HashCode, ToString
{

    // JAXB converts the element text into CDBALLONDEVICEvalues and stores it here. The field stays
    // null when nothing was read or set.
    @XmlValue
    protected CDBALLONDEVICEvalues value;
    // Null until set. Read through getS, which supplies CD-BALLON-DEVICE in that case.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // No fallback exists for SV; getSV returns null while it is unset.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute without a default; null omits it.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional attribute; null means absent.
    @XmlAttribute(name = "DN")
    protected String dn;
    // The adapter trims and collapses whitespace on unmarshal, so " en " is kept as "en". Null
    // makes getL answer en.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     */
    public CDBALLONDEVICEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(CDBALLONDEVICEvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     */
    public String getS() {
        // The fallback applies only when the field is null. Any other stored string is returned
        // exactly as set.
        if (s == null) {
            return "CD-BALLON-DEVICE";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     * 
     */
    public void setS(String value) {
        // Storing null clears the attribute, so getS answers CD-BALLON-DEVICE again.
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
     * Gets the value of the sl property.
     * 
     */
    public String getSL() {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     * 
     */
    public void setSL(String value) {
        this.sl = value;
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
        // Same rule as getS: null becomes en, and a stored value is returned untouched.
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
        // Null clears it, and getL falls back to en.
        this.l = value;
    }

    // Creates a new buffer and starts printing at the root, marked by the null locator, with the
    // shared JAXBToStringStrategy.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Emits the strategy's start marker, then the fields, then the end marker. The returned buffer
    // lets a parent keep appending.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBALLONDEVICEvalues theValue;
            theValue = this.getValue();
            // The typed value is passed as an object, so its text form comes from
            // CDBALLONDEVICEvalues through the strategy.
            strategy.appendField(locator, this, "value", buffer, theValue,        value != null);
        }
        {
            String theS;
            theS = this.getS();
            // An unset S prints as CD-BALLON-DEVICE from the getter, while the false flag shows
            // that the field itself was empty.
            strategy.appendField(locator, this, "s", buffer, theS,        s != null);
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV,        sv != null);
        }
        {
            String theSL;
            theSL = this.getSL();
            // Without a default, an unset SL appears as null with its flag false.
            strategy.appendField(locator, this, "sl", buffer, theSL,        sl != null);
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN,        dn != null);
        }
        {
            String theL;
            theL = this.getL();
            // Like S, an unset L prints its default en, with the flag false.
            strategy.appendField(locator, this, "l", buffer, theL,        l != null);
        }
        return buffer;
    }

    // Checks the six properties in declaration order and rejects at the first difference the
    // strategy reports.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null and any object of another runtime class, subclasses included, are unequal before
        // any field is read.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // The same reference is equal without comparing fields.
        if (this == object) {
            return true;
        }
        final CDBALLONDEVICE that = ((CDBALLONDEVICE) object);
        {
            CDBALLONDEVICEvalues lhsValue;
            lhsValue = this.getValue();
            CDBALLONDEVICEvalues rhsValue;
            rhsValue = that.getValue();
            // Comparing the CDBALLONDEVICEvalues objects is delegated to the strategy, along with
            // whether each side's value was set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue,            (value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Getter values are compared. An absent S and an explicit CD-BALLON-DEVICE therefore
            // offer the same string, and only the set flags differ.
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
            String lhsSL;
            lhsSL = this.getSL();
            String rhsSL;
            rhsSL = that.getSL();
            // SL is compared exactly as stored, null included, because getSL adds no default.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sl", lhsSL), LocatorUtils.property(thatLocator, "sl", rhsSL), lhsSL, rhsSL,            (sl != null), (that.sl != null))) {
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
        // Every property matched.
        return true;
    }

    // Uses null root locators and the shared JAXBEqualsStrategy for each comparison.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1, and each property's hash is combined into the running total in the same
        // order equals uses, so reordering alters every hash.
        int currentHashCode = 1;
        {
            CDBALLONDEVICEvalues theValue;
            theValue = this.getValue();
            // The strategy hashes the CDBALLONDEVICEvalues object, or uses the unset flag when
            // value is null.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue,            (value != null));
        }
        {
            String theS;
            theS = this.getS();
            // Hashes the defaulted S, the same string equals compares.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS,            (s != null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV,            (sv != null));
        }
        {
            String theSL;
            theSL = this.getSL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL,            (sl != null));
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
        // The combined hash after value, s, sv, sl, dn and l.
        return currentHashCode;
    }

    // Mirrors the no-argument equals, so objects that compare equal under the matching JAXB
    // strategies get equal hashes.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
