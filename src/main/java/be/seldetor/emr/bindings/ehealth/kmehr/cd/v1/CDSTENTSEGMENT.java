/*
 * Binds an XML element of schema type CD-STENT-SEGMENT, holding a CDSTENTSEGMENTvalues as its text
 * content and the attributes S, SV, SL, DN and L as strings. Marshalling touches the fields
 * directly, while Java callers use getters, of which those for S and L return defaults instead of
 * null. toString, equals and hashCode share one pattern: the six properties in declaration order,
 * each passed to a jvnet JAXB strategy as its getter value and a was-set flag. The plain overrides
 * obtain a default strategy and begin at a null locator, so no configuration is needed first.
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
 * With field access, JAXB marshals what the fields hold, so a null S or L is omitted from the XML
 * even though the getters return defaults; propOrder covers only value because the others are
 * attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-STENT-SEGMENT", propOrder = {
    "value"
})
public class CDSTENTSEGMENT implements Equals, HashCode, ToString
{
    // Becomes the element's text; once XmlValue is used, every other property here must stay an
    // attribute.
    @XmlValue
    protected CDSTENTSEGMENTvalues value;
    // Required in the schema but not enforced in Java; while null, getS returns the type name.
    @XmlAttribute(name = "S", required
             = true)
    protected String s;
    // Required and without a fallback, so getSV may return null on an object built in code.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional; null stands for an absent attribute.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional, with its getter returning whatever is stored.
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter trims the attribute text and turns each inner whitespace run into a
    // single space before it is stored, so " nl " arrives as "nl".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Obtient la valeur de la propri√©t√© value.
     *
     * @return possible object is
     * {@link CDSTENTSEGMENTvalues }
     *
     */
    public CDSTENTSEGMENTvalues getValue() {
        return value;
    }

    /**
     * D√©finit la valeur de la propri√©t√© value.
     *
     * @param value allowed object is
     * {@link CDSTENTSEGMENTvalues }
     *
     */
    public void setValue(CDSTENTSEGMENTvalues value) {
        this.value = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© s.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getS() {
        // Substitutes the type name for null without writing it back, so the set flags still show
        // the attribute as unset.
        if (s == null) {
            return "CD-STENT-SEGMENT";
        } else {
            return s;
        }
    }

    /**
     * D√©finit la valeur de la propri√©t√© s.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setS(String value) {
        this.s = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© sv.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSV() {
        return sv;
    }

    /**
     * D√©finit la valeur de la propri√©t√© sv.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSV(String value) {
        this.sv = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© sl.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getSL() {
        return sl;
    }

    /**
     * D√©finit la valeur de la propri√©t√© sl.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setSL(String value) {
        this.sl = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© dn.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getDN() {
        return dn;
    }

    /**
     * D√©finit la valeur de la propri√©t√© dn.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setDN(String value) {
        this.dn = value;
    }

    /**
     * Obtient la valeur de la propri√©t√© l.
     *
     * @return possible object is
     * {@link String }
     *
     */
    public String getL() {
        // Null reads as "en" but the field is left null, so the difference between unset and
        // explicit "en" survives in the flags.
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    /**
     * D√©finit la valeur de la propri√©t√© l.
     *
     * @param value allowed object is
     * {@link String }
     *
     */
    public void setL(String value) {
        this.l = value;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // Passing a null locator treats this object as the top of the property path.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The field list must be written between the start and end markers; nested callers reuse
        // this with their own locator and shared buffer.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDSTENTSEGMENTvalues theValue;
            theValue = this.getValue();
            // Getter value plus raw-field null test for each property: an unset s is printed as
            // "CD-STENT-SEGMENT" with flag false, so the strategy can mark it as a default.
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
            String theSL;
            theSL = this.getSL();
            strategy.appendField(locator, this, "sl", buffer, theSL, (this.sl != null));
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
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Exact runtime class equality is required, so subclasses never match; testing null first
        // keeps getClass from running on null.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity check comes after the class test, which has already ruled out null.
        if (this == object) {
            return true;
        }
        final CDSTENTSEGMENT that = ((CDSTENTSEGMENT) object);
        {
            CDSTENTSEGMENTvalues lhsValue;
            lhsValue = this.getValue();
            CDSTENTSEGMENTvalues rhsValue;
            rhsValue = that.getValue();
            // Each property is compared in declaration order with an early false on mismatch;
            // because getters are compared, null and an explicit default look the same except for
            // the flags, so the strategy settles that case.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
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
        // Reached only when all six comparisons succeeded.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // A top-level call, so both locators are null and the strategy comes from
        // JAXBEqualsStrategy.getInstance.
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and folds in one property per block in the equals order; changing that order
        // changes every resulting hash.
        int currentHashCode = 1;
        {
            CDSTENTSEGMENTvalues theValue;
            theValue = this.getValue();
            // Hashes getter values as equals compares them, so an unset L contributes "en"; the
            // set flag is handed to the strategy too.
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

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Entry point matching equals(Object): the default strategy and a null root locator.
        return this.hashCode(null, strategy);
    }

}
