/*
 * Binds one coded value of the CD-BVT-SAMPLETYPE scheme for JAXB. The element text maps to the
 * value field, and the S, SV, SL, DN and L attributes map to strings. Marshalling works on the
 * fields themselves, while the getters supply the fixed scheme name for a null S and "en" for a
 * null L. toString, equals and hashCode all walk the six properties in one fixed order through the
 * getters. Each value is passed to a strategy with a flag telling whether the raw field was set.
 * The parameterless overloads obtain the JAXB default strategies and delegate with null locators.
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
 * <p>Java class for CD-BVT-SAMPLETYPE complex type.</p> <p>The following
 * schema fragment specifies the expected content contained within this class.</p>
 * <pre> &lt;complexType name=&quot;CD-BVT-SAMPLETYPE&quot;&gt; &lt;simpleContent&gt; &lt;extension base=&quot;&lt;&quot;http://www.ehealth.belrarex.be/standards/kmehr/cd/v1&quot;&gt;CD-BVT-SAMPLETYPE-values&quot;&gt; &lt;attribute name=&quot;S&quot;
 * use=&quot;required&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}SCHEMES&quot; fixed=&quot;CD-BVT-SAMPLETYPE&quot; /&gt; &lt;attribute name=&quot;SV&quot; use=&quot;required&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}SCHEMEVERSION&quot; /&gt;
 * &lt;attribute name=&quot;SL&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}URL&quot; /&gt; &lt;attribute name=&quot;DN&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}DN&quot; /&gt; &lt;attribute
 * name=&quot;L&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}language&quot; default=&quot;en&quot; /&gt; &lt;/extension&gt; &lt;/simpleContent&gt; &lt;/complexType&gt; </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BVT-SAMPLETYPE", propOrder = {"value"})
public class CDBVTSAMPLETYPE implements Equals, HashCode, ToString {

    // Element text content, typed as CDBVTSAMPLETYPEvalues and listed alone in propOrder since
    // everything else is an attribute. It is null until set or unmarshalled.
    @XmlValue
    protected CDBVTSAMPLETYPEvalues value;
    // Scheme name attribute. With field access, a null here means no S attribute is written on
    // marshalling, even though getS still returns the fixed name.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Scheme version attribute, declared required but without a default. It stays null until set,
    // and the setter accepts null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // SL and DN are optional attributes, and their getters add no fallback, so absent attributes
    // read back as null.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Language attribute, whitespace-collapsed by CollapsedStringAdapter on unmarshalling (for
    // example "  de " becomes "de"). It is null when absent, and getL then reports "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link CDBVTSAMPLETYPEvalues }
     * 
     */
    public CDBVTSAMPLETYPEvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link CDBVTSAMPLETYPEvalues }
     * 
     */
    public void setValue(CDBVTSAMPLETYPEvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getS() {
        // The fixed scheme name stands in for a null field. The field is not assigned here, so
        // repeated reads never alter the marshalled form.
        if (s == null) {
            return "CD-BVT-SAMPLETYPE";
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
        // There is no validation: null restores the default seen through getS, and a string other
        // than the scheme name is kept as is.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSV() {
        // No fallback here, so a null return means SV was never supplied.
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
        // Null yields "en". For example, setL("nl") makes this return "nl", and a later setL(null)
        // makes it return "en" again.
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
        // The shared JAXB ToString strategy formats the fields, and a new buffer is built each
        // time.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator starts the description at this object as the root.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The fields are written between the strategy's start and end markers. appendFields by
        // itself emits only the field entries.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBVTSAMPLETYPEvalues theValue;
            theValue = this.getValue();
            // The getter supplies the value and the raw field check supplies the set flag, so
            // defaults for s and l arrive with a false flag.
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
        // An exact class match is required, so subclasses never compare equal. Null is rejected
        // before the cast.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut comes after the class test and still returns true for
        // self-comparison.
        if (this == object) {
            return true;
        }
        final CDBVTSAMPLETYPE that = ((CDBVTSAMPLETYPE) object);
        {
            CDBVTSAMPLETYPEvalues lhsValue;
            lhsValue = this.getValue();
            CDBVTSAMPLETYPEvalues rhsValue;
            rhsValue = that.getValue();
            // Each property is compared in turn, and the first mismatch returns false. Both
            // values, a locator per side and both set flags go to the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // getS on both sides turns a null field into the fixed scheme name before comparison.
            // The set flags are passed so the strategy can weigh explicit against defaulted
            // values.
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
            // An unset l is compared as "en", just like S with its fixed name.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // All six properties matched.
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Uses the JAXB equals strategy with null locators. hashCode() covers the same six getter
        // values, keeping equal objects consistent in hash-based collections.
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash seeds at 1 and absorbs the properties in the order value, s, sv, sl, dn, l.
        // Changing that order changes the result.
        int currentHashCode = 1;
        {
            CDBVTSAMPLETYPEvalues theValue;
            theValue = this.getValue();
            // Hashing reads getters, so defaulted s and l contribute their default strings, just
            // as equals sees them.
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
