/*
 * Represents one coded value of the CD-BVT-STATUS scheme as a JAXB-bound object. The element text
 * goes into the value field, and the S, SV, SL, DN and L attributes go into strings. JAXB uses the
 * fields directly, while the getters substitute the fixed scheme name for a null S and "en" for a
 * null L. toString, equals and hashCode share one traversal order over the six properties and read
 * them through the getters. Each value is handed to a strategy along with whether the raw field is
 * non-null. The no-argument methods choose JAXB default strategies and null locators before
 * delegating.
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
 * <p>Java class for CD-BVT-STATUS complex type.</p> <p>The following schema
 * fragment specifies the expected content contained within this class.</p> <pre>
 * &lt;complexType name=&quot;CD-BVT-STATUS&quot;&gt; &lt;simpleContent&gt; &lt;extension base=&quot;&lt;&quot;http://www.ehealth.belrarex.be/standards/kmehr/cd/v1&quot;&gt;CD-BVT-STATUS-values&quot;&gt; &lt;attribute name=&quot;S&quot; use=&quot;required&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}SCHEMES&quot;
 * fixed=&quot;CD-BVT-STATUS&quot; /&gt; &lt;attribute name=&quot;SV&quot; use=&quot;required&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}SCHEMEVERSION&quot; /&gt; &lt;attribute name=&quot;SL&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}URL&quot; /&gt;
 * &lt;attribute name=&quot;DN&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}DN&quot; /&gt; &lt;attribute name=&quot;L&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}language&quot; default=&quot;en&quot; /&gt; &lt;/extension&gt; &lt;/simpleContent&gt; &lt;/complexType&gt;
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BVT-STATUS", propOrder = {"value"})
public class CDBVTSTATUS implements Equals, HashCode, ToString {

    // Element text content, typed as CDBVTSTATUSvalues. It is the sole propOrder entry because the
    // rest are attributes, and it stays null until set or unmarshalled.
    @XmlValue
    protected CDBVTSTATUSvalues value;
    // Scheme name attribute. Field access means a null here omits S from marshalled output,
    // although getS reports the fixed name.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required scheme version with no default. It reads as null until set, and the setter takes
    // null without complaint.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // SL and DN are optional, and their getters return null when the attributes were absent.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Language attribute. CollapsedStringAdapter trims and collapses whitespace when
    // unmarshalling, so " en " becomes "en". It is null when absent, and getL maps that to "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link CDBVTSTATUSvalues }
     * 
     */
    public CDBVTSTATUSvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link CDBVTSTATUSvalues }
     * 
     */
    public void setValue(CDBVTSTATUSvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getS() {
        // When the field is null the fixed scheme name is returned. The field is left untouched,
        // so marshalling still sees null.
        if (s == null) {
            return "CD-BVT-STATUS";
        }
        return s;
    }

    /**
     * Sets the value of the s property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setS(String value) {
        // Stores any string unchecked. null brings back the default reported by getS.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSV() {
        // SV has no fallback, so null means it was not supplied.
        return sv;
    }

    /**
     * Sets the value of the sv property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Gets the value of the sl property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSL() {
        return sl;
    }

    /**
     * Sets the value of the sl property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Gets the value of the dn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDN() {
        return dn;
    }

    /**
     * Sets the value of the dn property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Gets the value of the l property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getL() {
        // Returns "en" for a null field. For example, setL("fr") makes it return "fr", and
        // setL(null) restores "en".
        if (l == null) {
            return "en";
        }
        return l;
    }

    /**
     * Sets the value of the l property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setL(String value) {
        this.l = value;
    }

    public String toString() {
        // A new buffer and the shared JAXB ToString strategy are used on each call.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // The null locator treats this object as the root of the output.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The start and end markers bracket the field entries. appendFields alone writes only the
        // entries.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBVTSTATUSvalues theValue;
            theValue = this.getValue();
            // The value is read through the getter and the flag through the raw field, so
            // defaulted s and l appear with a false flag.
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
        // The classes must match exactly, so subclass instances are never equal. Null returns
        // false before the cast.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The self-comparison shortcut runs only after the class check.
        if (this == object) {
            return true;
        }
        final CDBVTSTATUS that = ((CDBVTSTATUS) object);
        {
            CDBVTSTATUSvalues lhsValue;
            lhsValue = this.getValue();
            CDBVTSTATUSvalues rhsValue;
            rhsValue = that.getValue();
            // Comparison goes property by property and stops with false at the first difference.
            // Each side's value, locator and set flag is passed to the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // A null s on either side is compared as the fixed scheme name. The two set flags let
            // the strategy distinguish explicit from defaulted values.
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
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            // L follows the same rule, so an unset l is compared as "en".
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Every property matched.
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Uses the JAXB equals strategy with null locators. hashCode() covers the same getter
        // values, so equal objects stay consistent in hash-based collections.
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts from 1 and folds in the properties in the order value, s, sv, sl, dn, l.
        // Any reordering changes every hash.
        int currentHashCode = 1;
        {
            CDBVTSTATUSvalues theValue;
            theValue = this.getValue();
            // Getter values are hashed, so null s or l contributes its default string, as in
            // equals.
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
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
