/*
 * Binds an XML element whose text content is held as a CDQUANTITYPREFIXvalues and whose four
 * attributes are plain strings; JAXB reads and writes the fields directly through field access.
 * equals, hashCode and toString each take the library's default strategy and visit value, S, SV,
 * DN and L in that order, always through the getters. As a result, the fallbacks in getS and getL
 * take part in comparison, hashing and printing but never in marshalling. Setters store whatever
 * they are given, null included.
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
 * <p>Java class for CD-QUANTITYPREFIX complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>{@code
 * <complexType name="CD-QUANTITYPREFIX">
 *   <simpleContent>
 *     <extension base="<http://www.ehealth.belrarex.be/standards/kmehr/cd/1.0>CD-QUANTITYPREFIXvalues">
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
@XmlType(name = "CD-QUANTITYPREFIX", propOrder = {
    "value"
})
@SuppressWarnings({
    "all"
})
public class CDQUANTITYPREFIX
    implements Equals, HashCode, ToString
{

    // Holds the element's text content, and stays null until it is set or unmarshalled.
    @XmlValue
    protected CDQUANTITYPREFIXvalues value;
    // Required only in the mapping. getS hides a null field behind a fixed fallback, but JAXB
    // marshals this field, which stays null until something sets it.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // No fallback for SV: getSV returns null when it is unset.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // The adapter collapses whitespace in the L text when it is read and when it is written,
    // trimming both ends and reducing inner runs to a single space.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     *
     * @return
     *     possible object is
     *     {@link CDQUANTITYPREFIXvalues }
     *     
     */
    public CDQUANTITYPREFIXvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     *
     * @param value
     *     allowed object is
     *     {@link CDQUANTITYPREFIXvalues }
     *     
     */
    public void setValue(CDQUANTITYPREFIXvalues value) {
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
        // Until S is set or unmarshalled, callers see the constant "CD-QUANTITYPREFIX"; calling
        // setS(null) brings this fallback back, because the constant is never stored.
        if (s == null) {
            return "CD-QUANTITYPREFIX";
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
        // Same on-read pattern for L with "en"; the field keeps null, so marshalling still omits
        // the attribute.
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
        // The library's default strategy is used with a null locator, which makes this object the
        // root of the printed path.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        // The start marker, the property list and the end marker must be appended in this order
        // into the same buffer.
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDQUANTITYPREFIXvalues theValue;
            theValue = this.getValue();
            // The value has no fallback, so the printed value and the set flag always agree.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // For S they can differ: a fresh instance prints "CD-QUANTITYPREFIX" while reporting
            // the field as unset.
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
        // Null is rejected before getClass is called. Exact class equality keeps subclass
        // instances from ever matching, so equals stays symmetric.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDQUANTITYPREFIX that = ((CDQUANTITYPREFIX) object);
        {
            CDQUANTITYPREFIXvalues lhsValue;
            lhsValue = this.getValue();
            CDQUANTITYPREFIXvalues rhsValue;
            rhsValue = that.getValue();
            // Property locators let the strategy name the failing path; the first mismatch ends
            // the comparison.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // A fresh instance and one after setS("CD-QUANTITYPREFIX") give the strategy equal
            // strings but different set flags, so the outcome rests on the strategy.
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
        // Reached only when all five properties matched.
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seeded with 1 and combined in the same order as equals; both methods must cover the same
        // properties to keep the equals and hashCode contract.
        int currentHashCode = 1;
        {
            CDQUANTITYPREFIXvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // Hashes the result of getS, so the fallback constant contributes for an unset field,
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
        // Pairs with equals(Object): both use the library defaults with null locators.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
