/*
 * Holds one coded value of the CD-BVT-PATIENTOPPOSITION scheme as a JAXB binding. The element text
 * is bound to the value field, and the S, SV, SL, DN and L attributes are bound to strings. JAXB
 * reads and writes the fields directly, while the getters report the fixed scheme name for S and
 * "en" for L when those fields are null. toString, equals and hashCode each visit the same six
 * properties in the same order through the getters. Each value goes to a pluggable strategy
 * together with a flag saying whether the underlying field was actually set. The no-argument forms
 * pick the JAXB default strategies and a null locator, then delegate to the locator-taking forms.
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
 * <p>Java class for CD-BVT-PATIENTOPPOSITION complex type.</p> <p>The
 * following schema fragment specifies the expected content contained within
 * this class.</p> <pre> &lt;complexType name=&quot;CD-BVT-PATIENTOPPOSITION&quot;&gt;
 * &lt;simpleContent&gt; &lt;extension base=&quot;&lt;&quot;http://www.ehealth.belrarex.be/standards/kmehr/cd/v1&quot;&gt;CD-BVT-PATIENTOPPOSITION-values&quot;&gt; &lt;attribute name=&quot;S&quot;
 * use=&quot;required&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}SCHEMES&quot; fixed=&quot;CD-BVT-PATIENTOPPOSITION&quot; /&gt;
 * &lt;attribute name=&quot;SV&quot; use=&quot;required&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}SCHEMEVERSION&quot; /&gt; &lt;attribute name=&quot;SL&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}URL&quot; /&gt;
 * &lt;attribute name=&quot;DN&quot; type=&quot;{http://www.ehealth.belrarex.be/standards/kmehr/cd/v1}DN&quot; /&gt; &lt;attribute name=&quot;L&quot; type=&quot;{http://www.w3.org/2001/XMLSchema}language&quot; default=&quot;en&quot;
 * /&gt; &lt;/extension&gt; &lt;/simpleContent&gt; &lt;/complexType&gt; </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-BVT-PATIENTOPPOSITION", propOrder = {"value"})
public class CDBVTPATIENTOPPOSITION implements Equals, HashCode, ToString {

    // Element text content, bound as the CDBVTPATIENTOPPOSITIONvalues type. It is the only entry
    // in propOrder because every other property is an attribute, and it stays null until it is set
    // or unmarshalled.
    @XmlValue
    protected CDBVTPATIENTOPPOSITIONvalues value;
    // Scheme name attribute. Access is by field, so a null here is what gets marshalled and the S
    // attribute is left out, even though getS reports the fixed name.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Scheme version attribute. It is marked required but has no default, so getSV returns null
    // until something sets it, and the setter does not reject null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // SL and DN are optional attributes with no fallback in their getters, so both stay null when
    // the XML does not carry them.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Language attribute. On unmarshalling, CollapsedStringAdapter trims it and collapses inner
    // whitespace runs, so " nl " is stored as "nl"; an absent attribute leaves it null, which getL
    // turns into "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return possible object is {@link CDBVTPATIENTOPPOSITIONvalues }
     * 
     */
    public CDBVTPATIENTOPPOSITIONvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value allowed object is {@link CDBVTPATIENTOPPOSITIONvalues }
     * 
     */
    public void setValue(CDBVTPATIENTOPPOSITIONvalues value) {
        this.value = value;
    }

    /**
     * Gets the value of the s property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getS() {
        // A null field means S was never set or was absent, so the getter reports the fixed scheme
        // name instead. The field itself stays null, so reading does not change what gets
        // marshalled.
        if (s == null) {
            return "CD-BVT-PATIENTOPPOSITION";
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
        // Nothing is checked here. Passing null brings back the fixed name seen through getS, and
        // any other string is stored as given, even one that differs from the scheme name.
        this.s = value;
    }

    /**
     * Gets the value of the sv property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getSV() {
        // Unlike S and L there is no fallback, so callers must handle null when SV was not
        // supplied.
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
        // This follows the same pattern as getS: with l null it returns "en". After setL("fr") it
        // returns "fr", and setL(null) brings back "en".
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
        // Uses the shared JAXB ToString strategy and a fresh buffer on every call, so no state is
        // kept between calls.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator makes this object the root of the description rather than a property of
        // some parent.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The start and end markers wrap the field list. appendFields writes no markers of its
        // own, so calling it alone gives only the field entries.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDBVTPATIENTOPPOSITIONvalues theValue;
            theValue = this.getValue();
            // The value comes from the getter, but the flag tests the raw field. For s and l this
            // means the strategy may receive a default string together with a false flag.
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
        // The classes must match exactly, so a subclass instance is never equal even with
        // identical fields. Null input returns false before the cast below can fail.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Identity is tested only after the class check, and an object compared with itself still
        // returns true here.
        if (this == object) {
            return true;
        }
        final CDBVTPATIENTOPPOSITION that = ((CDBVTPATIENTOPPOSITION) object);
        {
            CDBVTPATIENTOPPOSITIONvalues lhsValue;
            lhsValue = this.getValue();
            CDBVTPATIENTOPPOSITIONvalues rhsValue;
            rhsValue = that.getValue();
            // Properties are compared one at a time in declaration order, and the method returns
            // false at the first mismatch. Each side's value is passed with a locator naming the
            // property and with both set flags.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Both sides are read through getS, so a null field enters the comparison as the fixed
            // scheme name. How a null field compares with an explicitly set identical string is
            // left to the strategy, which sees both flags.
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
            // L is compared like S, so an unset l enters the comparison as "en".
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Reached only when all six properties matched.
        return true;
    }

    public boolean equals(Object object) {
        // hashCode() below folds in the same six properties through the same getters, which keeps
        // the two consistent for hash-based collections.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1, and each property is folded into the running value in the fixed
        // order value, s, sv, sl, dn, l. Reordering the blocks changes every hash produced.
        int currentHashCode = 1;
        {
            CDBVTPATIENTOPPOSITIONvalues theValue;
            theValue = this.getValue();
            // Getter values are hashed, so a null s or l contributes its default string, matching
            // how equals reads them.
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
