/*
 * Binds an XML element whose text content is a CDAUTONOMYvalues value and whose attributes S, SV,
 * SL, DN and L are held as strings, so that JAXB can map it field by field. The getters for S and
 * L return the fixed values CD-AUTONOMY and en when their field is null; the others return what is
 * stored. toString, equals and hashCode read every field through these getters in the order value,
 * s, sv, sl, dn, l. Each also hands its strategy a flag that tells a truly set field from a
 * defaulted one.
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
 * Java class for CD-AUTONOMY complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="CD-AUTONOMY">
 *   &lt;simpleContent>
 *     &lt;extension base="CD-AUTONOMY-values">
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-AUTONOMY" />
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
@XmlType(name = "CD-AUTONOMY", propOrder = {
    "value"
})
public class CDAUTONOMY
    implements Equals, HashCode, ToString
{

    // Text content converted to CDAUTONOMYvalues by JAXB. It stays null until unmarshalled or set,
    // and it has no default.
    @XmlValue
    protected CDAUTONOMYvalues value;
    // Null until set. getS substitutes CD-AUTONOMY, so callers reading through the getter never
    // see null.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // No default applies; getSV returns whatever is stored, including null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute with no fallback in its getter; null leaves it out of the XML.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional attribute; null means it is omitted.
    @XmlAttribute(name = "DN")
    protected String dn;
    // JAXB trims and whitespace-collapses this attribute on unmarshal, so " en " becomes "en".
    // Null lets getL report en.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     */
    public CDAUTONOMYvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     */
    public void setValue(CDAUTONOMYvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     */
    public String getS() {
        // Only a null field triggers the fallback. A stored value that differs from CD-AUTONOMY is
        // returned as it is.
        if (s == null) {
            return "CD-AUTONOMY";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     * 
     */
    public void setS(String value) {
        // A null argument clears the field, and getS reverts to CD-AUTONOMY.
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
        // Mirrors getS: null gives en, and anything stored is returned unchanged.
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
        // Null clears the field, and getL reverts to en.
        this.l = value;
    }

    // Builds a new buffer and prints from the root, signalled by the null locator, using the
    // shared JAXBToStringStrategy.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // The order is start marker, fields, end marker. Returning the buffer lets an enclosing object
    // keep appending to it.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDAUTONOMYvalues theValue;
            theValue = this.getValue();
            // The typed value is handed to the strategy as an object, so how it prints depends on
            // CDAUTONOMYvalues itself.
            strategy.appendField(locator, this, "value", buffer, theValue,        value != null);
        }
        {
            String theS;
            theS = this.getS();
            // Prints the getter's result, CD-AUTONOMY when unset, while the flag records whether s
            // was really stored.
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
            // SL has no default, so when unset both the value and the flag reflect absence.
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
            strategy.appendField(locator, this, "l", buffer, theL,        l != null);
        }
        return buffer;
    }

    // Walks the six properties in declaration order and returns false as soon as the strategy
    // reports a difference.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The classes must match exactly, so a subclass never equals this type; a null argument is
        // rejected first.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // Identical references return true without comparing any fields.
        if (this == object) {
            return true;
        }
        final CDAUTONOMY that = ((CDAUTONOMY) object);
        {
            CDAUTONOMYvalues lhsValue;
            lhsValue = this.getValue();
            CDAUTONOMYvalues rhsValue;
            rhsValue = that.getValue();
            // The comparison of CDAUTONOMYvalues objects is left to the strategy, together with
            // per-side flags saying whether value was set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue,            (value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Getter values are compared, so an unset S on one side and an explicit CD-AUTONOMY on
            // the other present the same string. Only the flags differ.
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
            // SL is compared as stored, because getSL applies no default.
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
        // Reached only when all six properties passed.
        return true;
    }

    // Plain entry point: null root locators and the shared JAXBEqualsStrategy.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts from 1, and each property's hash is combined in the same order that equals uses.
        // Changing the order changes the results.
        int currentHashCode = 1;
        {
            CDAUTONOMYvalues theValue;
            theValue = this.getValue();
            // The value's hash comes from the strategy applied to the CDAUTONOMYvalues object, or
            // from the unset flag when it is null.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue,            (value != null));
        }
        {
            String theS;
            theS = this.getS();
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
        // The result after folding in value, s, sv, sl, dn and l.
        return currentHashCode;
    }

    // Delegates to the shared JAXBHashCodeStrategy with a null root locator, matching how equals
    // is set up.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
