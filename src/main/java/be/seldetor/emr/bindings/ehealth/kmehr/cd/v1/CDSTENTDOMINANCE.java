/*
 * Binds an XML element of schema type CD-STENT-DOMINANCE whose text content is a
 * CDSTENTDOMINANCEvalues and whose attributes S, SV, SL, DN and L map to five string fields. JAXB
 * reads and writes those fields directly, while Java callers go through getters, two of which
 * supply a default when the field is null. toString, equals and hashCode all walk the same six
 * properties in the same order through jvnet JAXB strategy objects. Each property is handed over
 * as its getter result plus a flag saying whether the raw field is set. The parameterless
 * overrides fetch a default strategy and start from a null locator, so they need no setup.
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
 * FIELD access makes JAXB bind the protected fields rather than the getters, so the defaults
 * returned by getS and getL do not reach marshalled output; propOrder lists only value because
 * every other property is an attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-STENT-DOMINANCE", propOrder = {
    "value"
})
public class CDSTENTDOMINANCE implements Equals, HashCode, ToString
{
    // Element text content; with XmlValue present, JAXB allows the other properties only as
    // attributes, so a child element cannot be added to this class.
    @XmlValue
    protected CDSTENTDOMINANCEvalues value;
    // Required by the schema, yet it can still be null on the Java side, in which case getS
    // reports the type name instead.
    @XmlAttribute(name = "S", required
             = true)
    protected String s;
    // Required attribute with no getter default, so getSV returns null until it is set or
    // unmarshalled.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional attribute; null means absent and is returned unchanged.
    @XmlAttribute(name = "SL")
    protected String sl;
    // Optional like SL, with no default in its getter.
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter trims incoming text and folds inner whitespace runs to a single
    // space, so " en " arrives as "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Obtient la valeur de la propri√©t√© value.
     *
     * @return possible object is
     * {@link CDSTENTDOMINANCEvalues }
     *
     */
    public CDSTENTDOMINANCEvalues getValue() {
        return value;
    }

    /**
     * D√©finit la valeur de la propri√©t√© value.
     *
     * @param value allowed object is
     * {@link CDSTENTDOMINANCEvalues }
     *
     */
    public void setValue(CDSTENTDOMINANCEvalues value) {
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
        // Null means the attribute was never given; the field itself stays null, so the set flags
        // passed to the strategies still show it as unset.
        if (s == null) {
            return "CD-STENT-DOMINANCE";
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
        // Falls back to "en" when unset; like the S default, this lives only in the getter and is
        // never written into the field.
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
        // A null locator marks this object as the root of the printed property path.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The start and end markers wrap the field list, so appendFields must stay between them;
        // an enclosing object calls this with its own locator and buffer.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDSTENTDOMINANCEvalues theValue;
            theValue = this.getValue();
            // Each property passes the getter result plus whether the raw field is non-null, so
            // the strategy can tell a set value from a default; with s null, "CD-STENT-DOMINANCE"
            // is reported with flag false.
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
        // Requires the exact same class, so a subclass instance never equals an instance of this
        // class; null is tested first so object.getClass() is never called on null.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut runs only after the class test has already rejected null.
        if (this == object) {
            return true;
        }
        final CDSTENTDOMINANCE that = ((CDSTENTDOMINANCE) object);
        {
            CDSTENTDOMINANCEvalues lhsValue;
            lhsValue = this.getValue();
            CDSTENTDOMINANCEvalues rhsValue;
            rhsValue = that.getValue();
            // Properties are compared in declaration order and the first mismatch returns false;
            // because getter results are compared, a null s and an explicit "CD-STENT-DOMINANCE"
            // give the same values and differ only in their set flags, leaving the outcome to the
            // strategy.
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
        // Reached only when all six properties matched under the strategy.
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Both locators are null because this is a top-level comparison, and the strategy comes
        // from JAXBEqualsStrategy.getInstance.
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and folds each property into the running value in the same order equals
        // checks them, so reordering the blocks changes every hash.
        int currentHashCode = 1;
        {
            CDSTENTDOMINANCEvalues theValue;
            theValue = this.getValue();
            // Uses getter values as equals does, so an unset s hashes as its default text; the set
            // flag is passed on for the strategy to weigh.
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
        // Same entry pattern as equals(Object): the default strategy and a null root locator.
        return this.hashCode(null, strategy);
    }

}
