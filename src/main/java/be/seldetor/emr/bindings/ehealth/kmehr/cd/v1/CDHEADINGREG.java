/*
 * Binds a coded XML element whose character content is held as a CDHEADINGREGvalues, with S, SV,
 * SL, DN and L carried as attributes. Two getters supply fallbacks without storing them: getS
 * yields "CD-HEADING-REG" and getL yields "en" when their fields are null. JAXB uses field access,
 * so those fallbacks never reach the marshalled XML, where a null S is simply omitted even though
 * it is marked required. toString, equals and hashCode all run the six properties in the same
 * order through jvnet strategies, each time pairing the getter result with whether the raw field
 * is set.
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
 * <p>Java class for CD-HEADING-REG complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-HEADING-REG", propOrder = {
    "value"
})
public class CDHEADINGREG
    implements Equals, HashCode, ToString
{

    // Element text, held as a CDHEADINGREGvalues rather than a plain String. It has no getter
    // default and stays null until set or unmarshalled.
    @XmlValue
    protected CDHEADINGREGvalues value;
    // Stays null unless set or read from the XML, even though getS reports a fallback. The
    // required flag is mapping metadata, so a null field is omitted rather than refused when
    // marshalling.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required in the mapping but with no fallback anywhere, so an unset SV is null for callers
    // and absent in output.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional; it has no fallback and is returned as null while unset.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional; it has no fallback and is omitted from the XML while null.
    @XmlAttribute(name = "DN")
    protected String dn;
    // Whitespace is collapsed on unmarshal by CollapsedStringAdapter: a value read as " fr " is
    // stored as "fr", and inner runs of spaces shrink to one. The language schema type adds no
    // check in this class.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDHEADINGREGvalues }
     *     
     */
    public CDHEADINGREGvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDHEADINGREGvalues }
     *     
     */
    public void setValue(CDHEADINGREGvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        // Reports the type's own name when no S was set, without writing it back. The field
        // remains null, so the XML still lacks S and the equality and hash flags still mark it
        // unset. For example, a fresh object returns "CD-HEADING-REG" here while s is null.
        if (s == null) {
            return "CD-HEADING-REG";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSV() {
        return sv;
    }

    /**
     * Sets the value of the sv property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the sl property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSL() {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL() {
        // Same pattern as getS: "en" is a read-only fallback, and the field keeps its null.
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
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL(String value) {
        this.l = value;
    }

    // Uses the shared JAXBToStringStrategy with a null locator, so this object is treated as the
    // root; the output format belongs to the strategy.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Appends fields to a string representation.
     * 
     * @param locator
     *     the locator of the parent object, or null if this object is the root
     * @param buffer
     *     the destination of the string representation
     * @return
     *     the buffer that was passed into this method
     */
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Framing is kept apart from the field list, so a parent rendering this as a nested field
        // can call appendFields directly and add its own start and end.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    /**
     * Appends fields to a string representation managed by a strategy.
     * 
     * @param locator
     *     the locator of the parent object, or null if this object is the root
     * @param buffer
     *     the destination of the string representation
     * @return
     *     the buffer that was passed into this method
     */
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDHEADINGREGvalues theValue;
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (null != this.value));
        }
        {
            // For s, the rendered value is the fallback "CD-HEADING-REG" when unset, while the
            // flag passed with it is false, letting the strategy tell a default from an explicit
            // value.
            String theS;
            theS = this.getS();
            strategy.appendField(locator, this, "s", buffer, theS, (null != this.s));
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (null != this.sv));
        }
        {
            String theSL;
            theSL = this.getSL();
            strategy.appendField(locator, this, "sl", buffer, theSL, (null != this.sl));
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (null != this.dn));
        }
        {
            String theL;
            theL = this.getL();
            strategy.appendField(locator, this, "l", buffer, theL, (null != this.l));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null and any other runtime class fail before the identity shortcut, so subclass
        // instances are never equal to this type. The blocks below then compare property by
        // property, and the first mismatch returns false.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDHEADINGREG that = ((CDHEADINGREG) object);
        {
            CDHEADINGREGvalues lhsValue;
            lhsValue = this.getValue();
            CDHEADINGREGvalues rhsValue;
            rhsValue = that.getValue();
            // Each side gets a child locator from LocatorUtils.property naming the property, so
            // the strategy can say where a difference lies. The flags report whether each raw
            // field was set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (null != this.value), (null != that.value))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Both sides are read through getS, so two objects with s unset compare as
            // "CD-HEADING-REG". An object holding that string explicitly differs only in its set
            // flag, and the strategy decides what that means.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (null != this.s), (null != that.s))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (null != this.sv), (null != that.sv))) {
                return false;
            }
        }
        {
            String lhsSL;
            lhsSL = this.getSL();
            String rhsSL;
            rhsSL = that.getSL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sl", lhsSL), LocatorUtils.property(thatLocator, "sl", rhsSL), lhsSL, rhsSL, (null != this.sl), (null != that.sl))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (null != this.dn), (null != that.dn))) {
                return false;
            }
        }
        {
            String lhsL;
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (null != this.l), (null != that.l))) {
                return false;
            }
        }
        return true;
    }

    // Wraps the locator-based comparison with the shared JAXBEqualsStrategy and null locators, so
    // both equality entry points agree.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts at 1, and each block hands the running code and the next property to the strategy in
    // the same order as equals, so reordering blocks alters every hash. The getter values and set
    // flags match those equals uses, so two objects with identical fields always hash alike.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDHEADINGREGvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (null != this.value));
        }
        {
            String theS;
            theS = this.getS();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (null != this.s));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (null != this.sv));
        }
        {
            String theSL;
            theSL = this.getSL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL, (null != this.sl));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (null != this.dn));
        }
        {
            String theL;
            theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (null != this.l));
        }
        return currentHashCode;
    }

    // Uses the shared JAXBHashCodeStrategy with a null root locator, paired with the default
    // strategy in equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
