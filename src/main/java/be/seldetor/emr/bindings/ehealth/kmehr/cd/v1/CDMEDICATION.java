/*
 * Binds the KMEHR CD-MEDICATION code element for JAXB. The element's text is a String value, S is
 * typed as CDMEDICATIONschemes, and SV, SL, DN and L are plain strings, all read and written by
 * JAXB through the fields. No getter supplies a default, so each getter returns its field exactly
 * as stored. toString, equals and hashCode visit the six properties in the same order, passing
 * each value with a flag for whether it is non-null. A property added to the class has to be added
 * to all three to keep equals and hashCode in agreement.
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
 * <p>Java class for CD-MEDICATION complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-MEDICATION", propOrder = {
    "value"
})
public class CDMEDICATION implements Equals, HashCode, ToString
{

    // Text content of the element, filled by JAXB through the field because of FIELD access.
    @XmlValue
    protected String value;
    // The S attribute is held as CDMEDICATIONschemes rather than free text, so JAXB maps the
    // attribute text to that type when reading XML. Although marked required, it may still be null
    // on a new or partly built object.
    @XmlAttribute(name = "S", required = true)
    protected CDMEDICATIONschemes s;
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional SL attribute. It sits between SV and DN in every structural method below.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // On unmarshal, surrounding whitespace is removed and inner whitespace runs are collapsed to
    // single spaces, as for an xs:language value.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return possible object is {@link CDMEDICATIONschemes }
     * 
     */
    public CDMEDICATIONschemes getS()
    {
        // No default is substituted, so an unset S reads as null despite being required. Callers
        // must handle null.
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value allowed object is {@link CDMEDICATIONschemes }
     * 
     */
    public void setS(CDMEDICATIONschemes value)
    {
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSV()
    {
        return sv;
    }

    /**
     * Sets the value of the sv property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSV(String value)
    {
        this.sv = value;
    }

    /**
     * Gets the value of the sl property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSL()
    {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSL(String value)
    {
        this.sl = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDN()
    {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDN(String value)
    {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getL()
    {
        // There is no fallback language: null here means the attribute was absent or never set.
        return l;
    }

    /**
     * Sets the value of the l property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setL(String value)
    {
        this.l = value;
    }

    /**
     * 
     * @return
     *     one line representation of this class
     */
    public String toString() {
        // Renders with the shared strategy and a null locator; the output layout is chosen by the
        // strategy.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * 
     * @param locator
     *     a thread locator or null
     * @param buffer
     *     a non-null string builder
     * @param strategy
     *     the ToString strategy to use
     * @return
     *     the string builder passed into this method
     */
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy writes opening and closing markers around the fields from appendFields. The
        // caller's buffer is returned so enclosing objects can nest this output.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    /**
     * 
     * @param locator
     *     a thread locator or null
     * @param buffer
     *     a non-null string builder
     * @param strategy
     *     the ToString strategy to use
     * @return
     *     the string builder passed into this method
     */
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            // No getter here substitutes a default, so the value passed and its presence flag
            // always agree: the flag is false exactly when the value is null.
            String theValue;
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            CDMEDICATIONschemes theS;
            theS = this.getS();
            // The scheme is handed to the strategy as an object rather than as text, so its
            // rendering depends on how the strategy formats that type.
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

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Rejects null and any class other than exactly CDMEDICATION before casting, so the cast
        // cannot throw. The identity check only runs afterwards.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDMEDICATION that = ((CDMEDICATION) object);
        {
            String lhsValue;
            // Each property is compared in declaration order, and the method returns false at the
            // first one the strategy finds unequal. The locators carry the property name.
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            CDMEDICATIONschemes lhsS;
            // Schemes are compared as objects through the strategy, so two instances match only if
            // their S values are equal by that comparison, with null on both sides counted by the
            // flags.
            lhsS = this.getS();
            CDMEDICATIONschemes rhsS;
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
            String lhsSL;
            // SL takes part in equality, so two codes differing only in SL are unequal.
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
            // With no "en" fallback, a null language and an explicit "en" present different values
            // here, unlike a getter that supplies a default.
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Plain equality with the library's shared strategy and null locators. hashCode() uses the
        // matching hash strategy in the same way.
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeded with 1, the hash folds in value, s, sv, sl, dn and l in that order, so moving a
        // block changes every result. If only value is set, the other five properties each enter
        // as null with their flag false.
        int currentHashCode = 1;
        {
            String theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            CDMEDICATIONschemes theS;
            theS = this.getS();
            // The scheme object's own hash handling by the strategy decides its contribution, so
            // it must stay consistent with how equals compares it.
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

    public int hashCode() {
        // Uses the shared hash strategy and no locator, mirroring equals(Object) so the two stay
        // aligned.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
