/*
 * Maps one XML element of type CD-DRUG-ROUTE to Java and back. JAXB reads and writes the fields
 * directly: the element text goes to value, and the attributes S, SV, DN and L go to four string
 * fields. Two getters supply defaults when their field is null, so S and L never read as null,
 * while value, SV and DN can. Text rendering, equality and hashing all walk the same five
 * properties in the same order. Each one passes its getter result to a jvnet strategy, together
 * with a flag saying whether the field behind it was actually set.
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
 * <p>Java class for CD-DRUG-ROUTE complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-DRUG-ROUTE", propOrder = {
    "value"
})
public class CDDRUGROUTE implements Equals, HashCode, ToString
{

    // Holds the element's text content. Because this property is the XmlValue, the type has no
    // child elements, and propOrder lists only this property.
    @XmlValue
    protected String value;
    // S is marked required in the schema but can still be null in memory; when it is, getS reports
    // the type name instead.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // SV is required as well, but it has no fallback, so getSV returns null until it is set or
    // unmarshalled.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Holds the language attribute. On unmarshal the collapsed-string adapter trims leading and
    // trailing whitespace and folds inner runs into one space, so " nl " is stored as "nl".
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
     * @return possible object is {@link String }
     *
     */
    public String getS()
    {
        // A null field means the attribute was absent. The type name is returned as the default,
        // but the field itself stays null, so marshalling still leaves S out and the set-flags
        // used below can tell the two cases apart.
        if (s == null) {
            return "CD-DRUG-ROUTE";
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
        // L follows the same fallback pattern: "en" is reported when the attribute is absent, and
        // it is never written into the field.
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
        // Entry point for text rendering. It starts a fresh buffer with a null locator, so this
        // object is the root of any path the strategy reports.
        ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        // The strategy writes the opening and closing parts around the property list, so it
        // controls the overall format while appendFields supplies only the properties.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        {
            String theValue;
            theValue = this.getValue();
            // Each property passes the getter result, defaults included, plus a flag taken from
            // the raw field. For example, an unset S reaches the strategy as "CD-DRUG-ROUTE" with
            // the flag false.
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
        // Returns the same buffer it was given, so an enclosing object's renderer can keep
        // appending to it.
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        // The exact-class check runs before the identity test, so an instance of a subclass never
        // equals a CDDRUGROUTE, even when every property matches.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The cast cannot fail, because the check above has just shown that both objects have the
        // same class.
        final CDDRUGROUTE that = ((CDDRUGROUTE) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            // Each comparison extends both locators with the property name and value. The first
            // property that differs ends the method with false, so the later properties are not
            // compared.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value != null), (that.value != null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Defaults count here. An unset S on one side and an explicit "CD-DRUG-ROUTE" on the
            // other reach the strategy as equal strings and differ only in their set-flags.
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
        // Reached only when all five properties have passed, in the order value, S, SV, DN, L.
        return true;
    }

    @Override
    public boolean equals(Object object)
    {
        // Plain equals delegates with null locators and the shared JAXB strategy, so hash-based
        // collections apply the same rules as the locator-aware form.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {
        // The hash starts at 1, and each property is folded into the running value in the fixed
        // order below. The properties and getters are the same ones equals uses, so reordering
        // these blocks changes every hash value.
        int currentHashCode = 1;
        {
            String theValue;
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
        return currentHashCode;
    }

    @Override
    public int hashCode()
    {
        // Uses the shared JAXB hash strategy with a null root locator, mirroring equals(Object).
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return hashCode(null, strategy);
    }

}
