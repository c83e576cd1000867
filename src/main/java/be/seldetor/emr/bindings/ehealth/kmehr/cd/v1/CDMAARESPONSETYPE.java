/*
 * Maps a KMEHR CD-MAA-RESPONSETYPE code element for JAXB. The element's text goes to value, and
 * its S, SV, DN and L attributes go to the string fields. JAXB reads and writes these fields
 * directly. The getters for s and l supply defaults when the field is null. toString, equals and
 * hashCode read each property through its getter and also give the strategy a flag saying whether
 * the raw field was set. All three walk the same five properties in the same order, so a property
 * added to one must be added to the others to keep equals and hashCode consistent.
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
 * <p>Java class for CD-MAA-RESPONSETYPE complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-MAA-RESPONSETYPE", propOrder = {
    "value"
})
public class CDMAARESPONSETYPE implements Equals, HashCode, ToString
{

    // Holds the element's text content. With FIELD access JAXB fills and reads this field by
    // reflection, so setValue is not on the unmarshalling path.
    @XmlValue
    protected CDMAARESPONSETYPEvalues value;
    // Marked required for the schema, but nothing here enforces it: setS accepts null. A null
    // field is left out of the marshalled XML even though getS reports a default for it.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // When XML is read, CollapsedStringAdapter trims the attribute text and collapses inner
    // whitespace runs to single spaces, which suits the xs:language type declared below.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link CDMAARESPONSETYPEvalues }
     * 
     */
    public CDMAARESPONSETYPEvalues getValue()
    {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link CDMAARESPONSETYPEvalues }
     * 
     */
    public void setValue(CDMAARESPONSETYPEvalues value)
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
        // A null field yields the type's own code name instead, so callers never get null here,
        // although the field itself stays null until set.
        if (s == null) {
            return "CD-MAA-RESPONSETYPE";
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
        // Falls back to "en" when no language was given. The default lives only in this getter, so
        // the marshalled XML still has no L attribute.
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

    /**
     * 
     * @return
     *     one line representation of this class
     */
    public String toString() {
        // Uses the library's shared strategy and a null locator, so the text carries no path
        // context; the layout is decided entirely by the strategy.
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
        // The strategy brackets the field list with its start and end markers, and appendFields
        // writes the fields between them. The same buffer is returned so a parent object can nest
        // this output inside its own.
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
            // Each block passes two things: the getter's value for display, and whether the raw
            // field is non-null. For s and l these can disagree, because a null field is shown
            // with its default while its flag reports it as unset.
            CDMAARESPONSETYPEvalues theValue;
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
        // The class check runs before the cast, so null, another type, or even a subclass is
        // reported unequal instead of throwing ClassCastException. The identity shortcut only
        // follows it.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDMAARESPONSETYPE that = ((CDMAARESPONSETYPE) object);
        {
            CDMAARESPONSETYPEvalues lhsValue;
            // Properties are compared in declaration order, and the first mismatch returns false
            // at once. Each locator records the property name so the strategy can report where the
            // objects differ.
            lhsValue = this.getValue();
            CDMAARESPONSETYPEvalues rhsValue;
            rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            // Both sides are read through getS. An unset s and one explicitly set to
            // "CD-MAA-RESPONSETYPE" therefore hand the strategy equal values, and only their
            // presence flags differ.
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
            // Same pattern as s: a missing language and an explicit "en" produce equal values
            // here, told apart only by the flags.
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
        // Delegates with null locators and the shared equals strategy. hashCode() below mirrors
        // this with the matching hash strategy, so both use the same property set.
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts from 1 and folds in each property in the order value, s, sv, dn, l, so reordering
        // these blocks changes every hash. An instance with every field null still feeds
        // "CD-MAA-RESPONSETYPE" for s and "en" for l, because the getters supply them.
        int currentHashCode = 1;
        {
            CDMAARESPONSETYPEvalues theValue;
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
        // Uses the shared strategy with no locator, matching equals(Object).
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
