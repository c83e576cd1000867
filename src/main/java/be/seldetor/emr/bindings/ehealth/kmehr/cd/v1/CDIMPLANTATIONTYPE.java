/*
 * Maps one coded XML element whose text content is held as a CDIMPLANTATIONTYPEvalues and whose S,
 * SV, SL, DN and L attributes are held as strings. JAXB reads and writes the fields directly
 * because of field access. The getters for S and L add the schema defaults when those fields are
 * null, and leave the fields themselves null. toString, equals and hashCode each hand every
 * property, in one fixed order, to a strategy from the jaxb lang library. Each property is passed
 * as its getter result together with a flag that says whether the raw field is set.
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
 * <p>Classe Java pour CD-IMPLANTATION-TYPE complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="CD-IMPLANTATION-TYPE"&gt;
 *   &lt;simpleContent&gt;
 *     &lt;extension base="&lt;http://www.w3.org/2001/XMLSchema&gt;string"&gt;
 *       &lt;attribute name="S" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="CD-IMPLANTATION-TYPE" /&gt;
 *       &lt;attribute name="SV" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="SL" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="DN" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="L" type="{http://www.w3.org/2001/XMLSchema}language" default="en" /&gt;
 *     &lt;/extension&gt;
 *   &lt;/simpleContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-IMPLANTATION-TYPE", propOrder = {
    "value"
})
public class CDIMPLANTATIONTYPE implements Equals, HashCode, ToString
{

    // Carries the element's text content; propOrder lists only this entry because every other
    // property is an attribute, and a null here means no text was read or set.
    @XmlValue
    protected CDIMPLANTATIONTYPEvalues value;
    // Stays null until set or unmarshalled from an S attribute; getS supplies the fixed schema
    // value instead of storing it, so a null field is not written out as an attribute.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // No default exists for SV, so getSV returns null whenever the attribute was absent or never
    // set.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute with no default; null means absent, and toString, equals and hashCode all
    // treat it that way.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter trims and collapses whitespace when the value is read, so an
    // attribute written as " fr " is stored as "fr".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Obtient la propriété value.
     * 
     * @return
     *     possible object is
     *     {@link CDIMPLANTATIONTYPEvalues }
     *     
     */
    public CDIMPLANTATIONTYPEvalues getValue() {
        return value;
    }

    /**
     * Définit la valeur de la propriété value.
     * 
     * @param value
     *     allowed object is
     *     {@link CDIMPLANTATIONTYPEvalues }
     *     
     */
    public void setValue(CDIMPLANTATIONTYPEvalues value) {
        this.value = value;
    }

    /**
     * Obtient la propriété s.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getS() {
        // The default is returned but never assigned, so on a fresh instance getS() gives
        // "CD-IMPLANTATION-TYPE" while s remains null.
        if (s == null) {
            return "CD-IMPLANTATION-TYPE";
        } else {
            return s;
        }
    }

    /**
     * Définit la valeur de la propriété s.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setS(String value) {
        // Passing null clears any stored value, and getS then falls back to the default again.
        this.s = value;
    }

    /**
     * Obtient la propriété sv.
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
     * Définit la valeur de la propriété sv.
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
     * Obtient la propriété sl.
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
     * Définit la valeur de la propriété sl.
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
     * Obtient la propriété dn.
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
     * Définit la valeur de la propriété dn.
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
     * Obtient la propriété l.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getL() {
        // Same fallback as getS: with l null the result is "en", and after setL("nl") it is "nl".
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    /**
     * Définit la valeur de la propriété l.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setL(String value) {
        this.l = value;
    }

    public String toString() {
        // The library's shared strategy instance is used, and the null locator marks this object
        // as the root of the printed tree.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Start marker, fields and end marker must stay in this order; the buffer is returned so a
        // parent object can pass its own buffer in and nest this output.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDIMPLANTATIONTYPEvalues theValue;
            theValue = this.getValue();
            // The value comes from the getter, while the flag reports whether the raw field is
            // set; the strategy receives both.
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // For an unset s this passes theS = "CD-IMPLANTATION-TYPE" with the flag false, so the
            // printed text comes from the default.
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
            // As with s, an unset l is printed from the "en" fallback, with false as its presence
            // flag.
            strategy.appendField(locator, this, "l", buffer, theL, (this.l!= null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The getClass comparison makes an instance of a subclass never equal to this one; it also
        // rejects null and other types before the cast below.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Identity short-cut, taken only after the null and class checks have passed.
        if (this == object) {
            return true;
        }
        final CDIMPLANTATIONTYPE that = ((CDIMPLANTATIONTYPE) object);
        {
            CDIMPLANTATIONTYPEvalues lhsValue;
            lhsValue = this.getValue();
            CDIMPLANTATIONTYPEvalues rhsValue;
            rhsValue = that.getValue();
            // Properties are compared in the same order as in appendFields, and the first mismatch
            // returns false; each side gets its own child locator so the strategy can name the
            // property path.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Both sides are compared through their getters, so an unset S yields the fixed
            // default on that side; the two presence flags are passed so the strategy can weigh
            // whether each field was actually set.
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
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        // Reached only when all six properties passed the strategy's comparison.
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Null locators mark both objects as roots.
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1, and each step folds one more property into the running value.
        int currentHashCode = 1;
        {
            CDIMPLANTATIONTYPEvalues theValue;
            theValue = this.getValue();
            // The property order (value, s, sv, sl, dn, l) and the getter inputs match equals;
            // this keeps equal objects producing equal hashes under the paired strategies.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // Like equals, this hashes getS(), so the default takes part in the hash even when the
            // field is null.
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
        // The null locator marks the root, mirroring the no-argument equals.
        return this.hashCode(null, strategy);
    }

}
