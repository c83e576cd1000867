/*
 * Binds an XML element whose text content is held as a CDREFSCOPEvalues and whose four attributes
 * are strings, read and written by JAXB directly through the fields. The value-based equals,
 * hashCode and toString obtain default strategies and walk value, S, SV, DN and L in a fixed order
 * through the getters. Because of that, the on-read fallbacks in getS and getL affect comparison,
 * hashing and printing, while the marshalled XML reflects only what the fields hold. Setters
 * perform no checks.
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
 * <p>Java class for CD-REFSCOPE complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="CD-REFSCOPE">
 *   <simpleContent>
 *     <extension base="<http://www.ehealth.belrarex.be/standards/kmehr/cd/1.0>CD-REFSCOPEvalues">
 *       <attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="SV" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="DN" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       <attribute name="L" type="{http://www.w3.org/2001/XMLSchema}language" />
 *     </extension>
 *   </simpleContent>
 * </complexType>
 * }</pre>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-REFSCOPE", propOrder = {
    "value"
})
@SuppressWarnings({
    "all"
})
public class CDREFSCOPE
    implements Equals, HashCode, ToString
{

    // Holds the element's text content; it is null until it is set or unmarshalled, and it has no
    // fallback.
    @XmlValue
    protected CDREFSCOPEvalues value;
    // Declared required for binding only; the class accepts and keeps null, and getS covers that
    // case on read.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // SV has no fallback: getSV passes null straight through.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // The CollapsedStringAdapter trims L and reduces inner whitespace runs to single spaces in
    // both directions of conversion.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link CDREFSCOPEvalues }
     *     
     */
    public CDREFSCOPEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link CDREFSCOPEvalues }
     *     
     */
    public void setValue(CDREFSCOPEvalues value) {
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
        // A null field reads as the constant "CD-REFSCOPE", which is never stored, so the field
        // remains null and an unset instance still marshals no S attribute.
        if (s == null) {
            return "CD-REFSCOPE";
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
     */
    public String getL() {
        // L falls back to "en" the same way, on read only.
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
        this.l = value;
    }

    public String toString() {
        // A null locator starts the printed path at this object.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        // Properties are written between the strategy's start and end markers, all into the buffer
        // passed in, which is then returned.
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDREFSCOPEvalues theValue;
            theValue = this.getValue();
            // The set flag is taken from the field, not from the getter, so the strategy can tell
            // a real value from a fallback.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // For example, a fresh instance prints "CD-REFSCOPE" for s with the flag false.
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
        // Rejects null before calling getClass, and requires the exact same class, so subclass
        // instances never compare equal and symmetry holds.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity check only skips the field comparisons when an object is compared with
        // itself.
        if (this == object) {
            return true;
        }
        final CDREFSCOPE that = ((CDREFSCOPE) object);
        {
            CDREFSCOPEvalues lhsValue;
            lhsValue = this.getValue();
            CDREFSCOPEvalues rhsValue;
            rhsValue = that.getValue();
            // Each comparison carries property-named locators for both sides; the first mismatch
            // returns false at once.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Getter values carry the fallbacks, so an unset S and an explicit "CD-REFSCOPE"
            // compare equal strings with different set flags, leaving the verdict to the strategy.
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
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // All five properties matched.
        return true;
    }

    public boolean equals(Object object) {
        // Uses the default equals strategy with null locators.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and folds the properties in the same order as equals; adding a property to
        // one method but not the other can break the rule that equal objects hash alike.
        int currentHashCode = 1;
        {
            CDREFSCOPEvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // The hash uses getS, so the fallback constant contributes when the field is unset,
            // consistent with equals.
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
        // Uses the default hash strategy with a null root locator, matching equals(Object).
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
