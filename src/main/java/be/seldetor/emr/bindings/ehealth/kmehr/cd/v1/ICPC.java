/*
 * Holds one XML element of the ICPC complex type for JAXB: its text content goes in value, and the
 * attributes S, SV, DN and L go in fields of the same names. getS and getL return "ICPC" and "en"
 * when their field is null, and every other getter returns the raw field. toString, equals and
 * hashCode each fetch a shared JAXB strategy singleton and call their locator-taking overload.
 * That overload walks the five fields in the fixed order value, s, sv, dn, l. Each field is read
 * through its getter, and a flag telling whether the field itself is non-null goes with it.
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
import org.jvnet.jaxb.lang.HashCode;
import org.jvnet.jaxb.lang.ToString;

/**
 * <p>
 * ICPC complex type에 대한 Java 클래스입니다.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ICPC", propOrder = {
    "value"
})
public class ICPC
    implements Equals, HashCode, ToString
{

    // Element text content, bound directly to the field because the class uses field access;
    // attributes need no propOrder entry, so only this field is listed.
    @XmlValue
    protected String value;
    // Marked required by the schema binding, but the field can still be null in memory; getS then
    // reports "ICPC" without storing it.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required like S but without a fallback, so getSV returns null while unset.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Bound to the XML Schema language type; CollapsedStringAdapter trims surrounding whitespace
    // and collapses inner whitespace runs when unmarshalling.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * value 속성의 값을 가져옵니다.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * value 속성의 값을 설정합니다.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * s 속성의 값을 가져옵니다.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        // Only null triggers the fallback: an empty string set through setS is returned unchanged,
        // not replaced by "ICPC".
        if (s == null) {
            return "ICPC";
        } else {
            return s;
        }
    }

    /**
     * s 속성의 값을 설정합니다.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        // Passing null here makes getS report "ICPC" again.
        this.s = value;
    }

    /**
     * sv 속성의 값을 가져옵니다.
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
     * sv 속성의 값을 설정합니다.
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
     * dn 속성의 값을 가져옵니다.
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
     * dn 속성의 값을 설정합니다.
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
     * l 속성의 값을 가져옵니다.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL() {
        if (l == null) {
            // Example: with l null this returns "en"; after setL("nl") it returns "nl".
            return "en";
        } else {
            return l;
        }
    }

    /**
     * l 속성의 값을 설정합니다.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL(String value) {
        // The collapsing adapter is not involved here, so whitespace in the given value is stored
        // as given.
        this.l = value;
    }

    /**
     * Builds the string representation using the default JAXB to-string
     * strategy.
     * 
     * @see #append
     */
    @Override
    public String toString() {
        // Uses the library's shared default strategy rather than a new instance per call.
        final org.jvnet.jaxb.lang.ToStringStrategy strategy = org.jvnet.jaxb.lang.JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator marks this object as the root of the printed graph.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Appends the toString string representation. A strategy pattern is used,
     * to decouple the string representation from the string building!
     * 
     * @param locator
     *     The locator, that provides information about the current position
     *     within the JAXB object graph.
     * @param buffer
     *     The string buffer to write the string representation in.
     * @param strategy
     *     That strategy does the logic.
     */
    @Override
    public StringBuilder append(org.jvnet.jaxb.locator.ObjectLocator locator, StringBuilder buffer, org.jvnet.jaxb.lang.ToStringStrategy strategy) {
        // The strategy writes the opening and closing markers around the fields, so appendFields
        // must run between these two calls.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    /**
     * Append the state.
     */
    @Override
    public StringBuilder appendFields(org.jvnet.jaxb.locator.ObjectLocator locator, StringBuilder buffer, org.jvnet.jaxb.lang.ToStringStrategy strategy) {
        {
            String theValue;
            // Reads through the getter; for s and l below this means defaults appear in the output
            // even when the field is unset, and the final argument reports whether it really was
            // set.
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

    /**
     * This method is called by the equals method, and is used to decide if the
     * 'that' is equal to this.
     * 
     * @see #equals
     */
    @Override
    public boolean equals(org.jvnet.jaxb.locator.ObjectLocator thisLocator, org.jvnet.jaxb.locator.ObjectLocator thatLocator, Object object, org.jvnet.jaxb.lang.EqualsStrategy strategy) {
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain ICPC,
        // in either direction; null also gives false.
        if ((object == null) || (this.getClass()!= object.getClass())) {
            return false;
        }
        // Identity shortcut, checked only after the type test has passed.
        if (this == object) {
            return true;
        }
        final ICPC that = ((ICPC) object);
        {
            String lhsValue;
            lhsValue = this.getValue();
            String rhsValue;
            rhsValue = that.getValue();
            // Each field is compared through the strategy with property locators built from the
            // caller's locators, and the first mismatch ends the comparison.
            if (!strategy.equals(org.jvnet.jaxb.locator.util.LocatorUtils.property(thisLocator, "value", lhsValue), org.jvnet.jaxb.locator.util.LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            // Both sides go through getS, so an unset S is compared as "ICPC", with the presence
            // flags passed alongside for the strategy to use.
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            if (!strategy.equals(org.jvnet.jaxb.locator.util.LocatorUtils.property(thisLocator, "s", lhsS), org.jvnet.jaxb.locator.util.LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s!= null), (that.s!= null))) {
                return false;
            }
        }
        {
            String lhsSV;
            lhsSV = this.getSV();
            String rhsSV;
            rhsSV = that.getSV();
            if (!strategy.equals(org.jvnet.jaxb.locator.util.LocatorUtils.property(thisLocator, "sv", lhsSV), org.jvnet.jaxb.locator.util.LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv!= null), (that.sv!= null))) {
                return false;
            }
        }
        {
            String lhsDN;
            lhsDN = this.getDN();
            String rhsDN;
            rhsDN = that.getDN();
            if (!strategy.equals(org.jvnet.jaxb.locator.util.LocatorUtils.property(thisLocator, "dn", lhsDN), org.jvnet.jaxb.locator.util.LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn!= null), (that.dn!= null))) {
                return false;
            }
        }
        {
            String lhsL;
            // Same as S: an unset L is compared as "en".
            lhsL = this.getL();
            String rhsL;
            rhsL = that.getL();
            if (!strategy.equals(org.jvnet.jaxb.locator.util.LocatorUtils.property(thisLocator, "l", lhsL), org.jvnet.jaxb.locator.util.LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Reached only when all five fields matched.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final org.jvnet.jaxb.lang.EqualsStrategy strategy = org.jvnet.jaxb.lang.JAXBEqualsStrategy.getInstance();
        // Null locators start the comparison at the root of both objects.
        return equals(null, null, object, strategy);
    }

    /**
     * This method is called by the hashCode method, and is used to calculate
     * the hashCode.
     * 
     * @see #hashCode
     */
    @Override
    public int hashCode(org.jvnet.jaxb.locator.ObjectLocator locator, org.jvnet.jaxb.lang.HashCodeStrategy strategy) {
        // The seed of 1 is folded with each field in turn, so reordering the blocks below changes
        // every hash value.
        int currentHashCode = 1;
        {
            String theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(org.jvnet.jaxb.locator.util.LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            // Hashes the getter result, the same value equals compares, together with a presence
            // flag, keeping hashCode consistent with equals for the same strategy.
            theS = this.getS();
            currentHashCode = strategy.hashCode(org.jvnet.jaxb.locator.util.LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s!= null));
        }
        {
            String theSV;
            theSV = this.getSV();
            currentHashCode = strategy.hashCode(org.jvnet.jaxb.locator.util.LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv!= null));
        }
        {
            String theDN;
            theDN = this.getDN();
            currentHashCode = strategy.hashCode(org.jvnet.jaxb.locator.util.LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn!= null));
        }
        {
            String theL;
            theL = this.getL();
            currentHashCode = strategy.hashCode(org.jvnet.jaxb.locator.util.LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l!= null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final org.jvnet.jaxb.lang.HashCodeStrategy strategy = org.jvnet.jaxb.lang.JAXBHashCodeStrategy.getInstance();
        // Delegates with a null root locator and the shared strategy, mirroring equals(Object) so
        // equal objects get equal hashes.
        return this.hashCode(null, strategy);
    }

}
