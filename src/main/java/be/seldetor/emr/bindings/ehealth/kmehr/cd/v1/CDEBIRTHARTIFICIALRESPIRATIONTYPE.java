/*
 * Maps one XML element of type CD-EBIRTH-ARTIFICIALRESPIRATIONTYPE between XML and Java. The
 * element text is bound to a CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues field, not a raw string, and
 * the attributes S, SV, DN and L become string fields that JAXB fills directly through field
 * access. The getters for S and L report fixed defaults when their attribute is absent; the other
 * getters return the stored field as it is. toString, equals and hashCode all visit value, S, SV,
 * DN and L in that order. Each step hands a jvnet strategy both the getter result and whether the
 * field itself is non-null.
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
 * <p>Java class for CD-EBIRTH-ARTIFICIALRESPIRATIONTYPE complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-EBIRTH-ARTIFICIALRESPIRATIONTYPE", propOrder = {
    "value"
})
public class CDEBIRTHARTIFICIALRESPIRATIONTYPE implements Equals, HashCode, ToString
{

    // The element's text content, bound through XmlValue to
    // CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues. Its conversion from and to text is defined by that
    // type, not by this class.
    @XmlValue
    protected CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues value;
    // S is required by the schema, yet the field is null whenever the attribute was missing or
    // never set. getS covers that case with the type name.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // SV has no default; callers that need it must handle a null result from getSV.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Language attribute. The collapsed-string adapter trims and collapses whitespace when
    // reading, so a padded value such as " fr " is stored as "fr".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is {@link CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues }
     *
     */
    public CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is {@link CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues }
     *
     */
    public void setValue(CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues value)
    {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getS()
    {
        // The default type name is only returned, never assigned, so the field keeps recording
        // whether S was actually present. Marshalling a fresh instance therefore writes no S
        // attribute.
        if (s == null) {
            return "CD-EBIRTH-ARTIFICIALRESPIRATIONTYPE";
        } else {
            return s;
        }
    }

    /**
     * Sets the value of the s property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setS(String value)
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
        // The same pattern applies to L: an absent attribute reads as "en", and the field stays
        // null.
        if (l == null) {
            return "en";
        } else {
            return l;
        }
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

    @Override
    public String toString()
    {
        // Builds the string with the shared JAXB strategy. The null locator marks this object as
        // the root of the rendering.
        ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        // appendFields runs between the strategy's opening and closing output; the opening and
        // closing parts belong to the strategy, and this class supplies only the properties.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        {
            CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues theValue;
            theValue = this.getValue();
            // The typed value goes to the strategy as an object, so its rendering depends on how
            // the strategy prints CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues. The flag is false when
            // no value was set.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value != null));
        }
        {
            String theS;
            theS = this.getS();
            // The getter result is rendered, so an unset S still shows
            // "CD-EBIRTH-ARTIFICIALRESPIRATIONTYPE", while the false flag records that the field
            // was null.
            strategy.appendField(locator, this, "s", buffer, theS, (this.s != null));
        }
        {
            String theSV;
            theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv != null));
        }
        {
            String theDN;
            theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn != null));
        }
        {
            String theL;
            theL = this.getL();
            strategy.appendField(locator, this, "l", buffer, theL, (this.l != null));
        }
        // Returns the buffer it received, which lets an enclosing object's renderer continue
        // appending.
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        // Objects of different runtime classes are never equal, even subclasses with identical
        // properties. A null argument also returns false before any cast is attempted.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The earlier class check guarantees this cast succeeds.
        final CDEBIRTHARTIFICIALRESPIRATIONTYPE that = ((CDEBIRTHARTIFICIALRESPIRATIONTYPE) object);
        {
            CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues lhsValue;
            lhsValue = this.getValue();
            CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues rhsValue;
            rhsValue = that.getValue();
            // The typed values are compared through the strategy, with locators extended by the
            // property name. Any mismatch stops the method at once with false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Because getters are compared, defaults take part: a missing S and an explicit
            // "CD-EBIRTH-ARTIFICIALRESPIRATIONTYPE" arrive as the same string with different
            // set-flags, and the strategy decides the outcome.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s != null), (that.s != null))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv != null), (that.sv != null))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn != null), (that.dn != null))) {
                return false;
            }
        }
        {
            String lhsL;
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l != null), (that.l != null))) {
                return false;
            }
        }
        // Reached only after value, S, SV, DN and L have all matched.
        return true;
    }

    @Override
    public boolean equals(Object object)
    {
        // Delegates to the locator form with null locators and the shared JAXB strategy, so
        // collections use the same comparison rules.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {
        // The hash is seeded with 1, and each property in turn combines its getter result with the
        // running hash. equals compares the same properties through the same getters, and moving a
        // block changes the result.
        int currentHashCode = 1;
        {
            CDEBIRTHARTIFICIALRESPIRATIONTYPEvalues theValue;
            theValue = this.getValue();
            // A null value still contributes, through the strategy, together with a false
            // set-flag.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value != null));
        }
        {
            String theS;
            theS = this.getS();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s != null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv != null));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn != null));
        }
        {
            String theL;
            theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l != null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode()
    {
        // Uses the shared JAXB hash strategy and a null root locator, matching equals(Object).
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return hashCode(null, strategy);
    }

}
