/*
 * Maps one XML element of type CD-EBIRTH-CAESAREANINDICATION between XML and Java. JAXB fills the
 * fields directly: the element text becomes a CDEBIRTHCAESAREANINDICATIONvalues, and the
 * attributes S, SV, DN and L become strings. Only S and L have defaults in their getters; value,
 * SV and DN read back exactly as stored. Rendering, equality and hashing share one pattern: for
 * each property in order, the getter result is passed to a jvnet strategy along with whether the
 * field behind it is non-null.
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
 * <p>Java class for CD-EBIRTH-CAESAREANINDICATION complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-EBIRTH-CAESAREANINDICATION", propOrder = {
    "value"
})
public class CDEBIRTHCAESAREANINDICATION implements Equals, HashCode, ToString
{

    // The element's text content, converted through CDEBIRTHCAESAREANINDICATIONvalues by JAXB.
    // Because it is an XmlValue, the element has no child elements.
    @XmlValue
    protected CDEBIRTHCAESAREANINDICATIONvalues value;
    // S is required in the schema, but the field stays null when the attribute was missing or
    // never set. getS then returns the type name.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // SV is also required but has no fallback, so it reads as null until it is set or
    // unmarshalled.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Language attribute, stored after the collapsed-string adapter has trimmed it and folded
    // inner whitespace. For example, " de " becomes "de".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return possible object is {@link CDEBIRTHCAESAREANINDICATIONvalues }
     *
     */
    public CDEBIRTHCAESAREANINDICATIONvalues getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value allowed object is {@link CDEBIRTHCAESAREANINDICATIONvalues }
     *
     */
    public void setValue(CDEBIRTHCAESAREANINDICATIONvalues value)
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
        // The default type name is returned without being stored, so the field still shows whether
        // S was supplied, and marshalling an untouched instance leaves S out.
        if (s == null) {
            return "CD-EBIRTH-CAESAREANINDICATION";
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
        // An absent L reads as "en", and the field remains null.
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
        // Renders with the shared JAXB strategy into a new buffer. The null locator makes this
        // object the root of the reported path.
        ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        // The strategy writes the opening and closing output; appendFields contributes only the
        // five properties in between.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        {
            CDEBIRTHCAESAREANINDICATIONvalues theValue;
            theValue = this.getValue();
            // The typed value is passed as an object, with a set-flag that is false when no value
            // was given. How it appears depends on the strategy.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value != null));
        }
        {
            String theS;
            theS = this.getS();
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
        // Returns the buffer it was given, so an enclosing renderer can keep appending to it.
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        // Null and any object of another runtime class, subclasses included, are rejected here,
        // before the identity check and before the cast.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The class check above guarantees this cast succeeds.
        final CDEBIRTHCAESAREANINDICATION that = ((CDEBIRTHCAESAREANINDICATION) object);
        {
            CDEBIRTHCAESAREANINDICATIONvalues lhsValue;
            lhsValue = this.getValue();
            CDEBIRTHCAESAREANINDICATIONvalues rhsValue;
            rhsValue = that.getValue();
            // Compares the typed values through the strategy, with locators extended by the
            // property name. The first mismatch returns false, and later properties are not
            // examined.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Defaults take part in the comparison: an unset S and an explicit
            // "CD-EBIRTH-CAESAREANINDICATION" reach the strategy as the same string, distinguished
            // only by their set-flags.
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
        // Reached only after all five properties have matched, in the order value, S, SV, DN, L.
        return true;
    }

    @Override
    public boolean equals(Object object)
    {
        // Delegates to the locator form with null locators and the shared JAXB strategy, so
        // ordinary collections follow the same rules.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {
        // Seeded with 1, the hash folds in each property through the strategy in the order below.
        // These are the same properties and getters equals compares, and reordering the blocks
        // changes the result.
        int currentHashCode = 1;
        {
            CDEBIRTHCAESAREANINDICATIONvalues theValue;
            theValue = this.getValue();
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
        // The final accumulated value after L has been folded in is returned unchanged.
        return currentHashCode;
    }

    @Override
    public int hashCode()
    {
        // Uses the shared JAXB hash strategy and a null root locator, mirroring equals(Object).
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return hashCode(null, strategy);
    }

}
