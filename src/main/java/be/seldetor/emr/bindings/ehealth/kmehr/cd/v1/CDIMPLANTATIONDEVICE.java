/*
 * Maps a coded XML element onto a JAXB bean: its text is held as a CDIMPLANTATIONDEVICEvalues, and
 * its S, SV, SL, DN and L attributes are plain strings. getS falls back to
 * "CD-IMPLANTATION-DEVICE" and getL to "en" when the fields are null. Because JAXB works on the
 * fields, an unset S or L is instead left out of the marshalled XML. The rendering, equality and
 * hashing methods share one traversal order over the six properties and hand each getter result to
 * a jvnet strategy, together with a flag showing whether the raw field was set.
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
 * <p>Java class for CD-IMPLANTATION-DEVICE complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-IMPLANTATION-DEVICE", propOrder = {
    "value"
})
public class CDIMPLANTATIONDEVICE
    implements Equals, HashCode, ToString
{

    // Character content of the element, typed as CDIMPLANTATIONDEVICEvalues. It is the only
    // propOrder entry, since attributes are unordered, and it has no fallback in its getter.
    @XmlValue
    protected CDIMPLANTATIONDEVICEvalues value;
    // Marked required, yet nothing here enforces it: the field may stay null, in which case
    // marshalling writes no S even though getS reports a name.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required in the mapping and with no fallback, so it is null while unset, both for callers
    // and in output.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute; getSL passes null through unchanged.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional attribute; getDN passes null through unchanged.
    @XmlAttribute(name = "DN")
    protected String dn;
    // Trimmed and whitespace-collapsed on unmarshal by CollapsedStringAdapter, so " de  " arrives
    // as "de". The language schema type is mapping metadata only, with no validation in this
    // class.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDIMPLANTATIONDEVICEvalues }
     *     
     */
    public CDIMPLANTATIONDEVICEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDIMPLANTATIONDEVICEvalues }
     *     
     */
    public void setValue(CDIMPLANTATIONDEVICEvalues value) {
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
        // A null s yields the constant "CD-IMPLANTATION-DEVICE" for callers without assigning it.
        // The raw field is untouched, so the set flags in equals and hashCode still read false,
        // and setS(null) returns the object to this fallback.
        if (s == null) {
            return "CD-IMPLANTATION-DEVICE";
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
        // Read-only fallback of "en" for an unset L; setL(null) brings it back.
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

    // Root rendering: a null locator and the shared JAXBToStringStrategy, which alone decides the
    // output format.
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
        // The strategy frames the fields. Keeping appendFields separate lets an enclosing object
        // list these fields inside its own frame.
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
            CDIMPLANTATIONDEVICEvalues theValue;
            theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (null != this.value));
        }
        {
            // An unset s is rendered with its fallback name but flagged false, so the strategy can
            // tell it apart from one set explicitly.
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
        // Fails on null or a different runtime class before the identity test, so a subclass
        // instance never counts as equal. The remaining blocks compare one property each, in
        // declaration order, and return false at the first difference.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDIMPLANTATIONDEVICE that = ((CDIMPLANTATIONDEVICE) object);
        {
            CDIMPLANTATIONDEVICEvalues lhsValue;
            lhsValue = this.getValue();
            CDIMPLANTATIONDEVICEvalues rhsValue;
            rhsValue = that.getValue();
            // Child locators from LocatorUtils.property tag each side with the property name for
            // reporting a mismatch. The flags show whether each field was really set, since the
            // getters can hide a null.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (null != this.value), (null != that.value))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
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
            // Compared via getL on both sides, so a null l is treated as "en" here, with the
            // differing set flags left for the strategy to weigh.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (null != this.l), (null != that.l))) {
                return false;
            }
        }
        return true;
    }

    // Uses the shared JAXBEqualsStrategy and null locators, so ordinary equals runs the same
    // comparison as the strategy-driven form.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Seeds the code with 1 and lets the strategy fold in each property in the order used by
    // equals. Each step depends on the previous code, so swapping blocks changes every hash.
    // Identical getter values and set flags always give the same code.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDIMPLANTATIONDEVICEvalues theValue;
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

    // Shared JAXBHashCodeStrategy with a null root locator, mirroring the default used by
    // equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
