/*
 * Binds one coded XML element to a Java object through JAXB: the element's character content maps
 * to value, and its S, SV, SL, DN and L attributes map to the other fields. With field access,
 * JAXB reads and writes the fields directly, so the "en" fallback in getL reaches Java callers and
 * the toString, equals and hashCode paths but never the marshalled XML. Those three paths visit
 * the six properties in one fixed order through jvnet strategy objects, pairing each getter result
 * with a flag saying whether the underlying field is set. Instances are plain mutable beans with
 * no synchronisation.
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
 * <p>Java class for CD-HEADING complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-HEADING", propOrder = {
    "value"
})
public class CDHEADING
    implements Equals, HashCode, ToString
{

    // Character content of the element; it is the only name in propOrder because attributes take
    // no part in element ordering. It is null until set or unmarshalled, and no getter default
    // replaces it.
    @XmlValue
    protected String value;
    // Typed as CDHEADINGschemes, so only that type's values can be stored. The required flag is
    // mapping metadata only: nothing here rejects null, and a null field is left out when
    // marshalling.
    @XmlAttribute(name = "S", required = true)
    protected CDHEADINGschemes s;
    // Required in the mapping like S, yet it has no getter default, so an unset SV stays null for
    // callers and in the XML.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute with no default; getSL returns null while it is unset.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional attribute with no default, and it is omitted from the XML while null.
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter collapses whitespace on unmarshal, trimming the ends and turning
    // inner runs into one space, so an attribute written as "  nl  " is stored as "nl". The
    // language schema type is recorded only as mapping metadata; the code itself checks nothing.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return
     *     possible object is
     *     {@link CDHEADINGschemes }
     *     
     */
    public CDHEADINGschemes getS() {
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDHEADINGschemes }
     *     
     */
    public void setS(CDHEADINGschemes value) {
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
        // The fallback "en" is returned but never stored. The field stays null, so L is still
        // absent from the XML and the equals and hashCode flags still report it unset. Calling
        // setL(null) restores this state.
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

    // Renders through the shared JAXBToStringStrategy with a null locator, which marks this object
    // as the root of the rendering; the text itself depends entirely on that strategy.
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
        // The strategy writes the opening and closing around the fields. A parent that renders
        // this object as a nested field can call appendFields alone and supply its own framing.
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
            // Each block sends the getter result together with a flag taken from the raw field, so
            // an unset l arrives as "en" with the flag false, and the strategy decides how to show
            // it.
            String theValue;
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (null != this.value));
        }
        {
            CDHEADINGschemes theS;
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

    // Null and objects of any other runtime class are rejected first, so even a subclass instance
    // never equals a CDHEADING; the identity shortcut comes only after that check. The properties
    // are then compared in declaration order, returning false at the first difference.
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDHEADING that = ((CDHEADING) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            // LocatorUtils.property derives a child locator naming the property on each side,
            // which lets the strategy report where a mismatch lies. The two flags tell it whether
            // each side's field was actually set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (null != this.value), (null != that.value))) {
                return false;
            }
        }
        {
            CDHEADINGschemes lhsS;
            lhsS = this.getS();
            CDHEADINGschemes rhsS;
            rhsS = that.getS();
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
            // Both sides are read through getL, so an unset l compares as "en". Whether that
            // matches an explicit "en" depends on how the strategy weighs the differing set flags.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (null != this.l), (null != that.l))) {
                return false;
            }
        }
        return true;
    }

    // Runs the locator-based comparison with the shared JAXBEqualsStrategy and no locators, so
    // plain equals and strategy-driven equality give the same answer.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts from 1 and feeds each property into the strategy along with the running code, in the
    // same order as equals, so moving a block changes every resulting hash. It uses the same
    // getter values and set flags as equals, so two objects with identical fields and flags always
    // produce the same code.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (null != this.value));
        }
        {
            CDHEADINGschemes theS;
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

    // Delegates with the shared JAXBHashCodeStrategy and a null root locator, matching the
    // strategy pairing used by equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
