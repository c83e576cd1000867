/*
 * Binds the CD-ACTS-NURSING XML complex type. The element's text content maps to a
 * CDACTSNURSINGvalues value, and its S, SV, SL, DN and L attributes map to string fields. With
 * field access, JAXB reads and writes the fields directly, so the fallbacks in getS and getL never
 * reach the marshalled XML; they only affect callers and the toString, equals and hashCode
 * methods, which all read through the getters. Those three methods walk the same six properties in
 * the same order, giving the strategy both the getter result and a flag saying whether the backing
 * field is non-null. The no-argument toString, equals and hashCode fetch the shared JAXB strategy
 * instances and start with null locators.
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
 * <p>Java class for CD-ACTS-NURSING complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ACTS-NURSING", propOrder = {
    "value"
})
public class CDACTSNURSING
    implements Equals, HashCode, ToString
{

    // Element text content, not a child element; it is typed as CDACTSNURSINGvalues, so
    // unmarshalling maps the text onto that type.
    @XmlValue
    protected CDACTSNURSINGvalues value;
    // Required by the schema on the XML side only; nothing here rejects a null, and getS
    // substitutes the type name when the field is unset.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Also required by the schema, but unlike s it has no fallback, so getSV can return null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // CollapsedStringAdapter trims and collapses whitespace when converting to and from XML, so "
    // en  " read from XML becomes "en"; a value passed to setL is stored exactly as given.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link CDACTSNURSINGvalues }
     *     
     */
    public CDACTSNURSINGvalues getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link CDACTSNURSINGvalues }
     *     
     */
    public void setValue(CDACTSNURSINGvalues value) {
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
        // A null field means the attribute was absent or cleared, and the type name is returned
        // instead, so equals and hashCode still see "CD-ACTS-NURSING".
        if (s == null) {
            return "CD-ACTS-NURSING";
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
        // Passing null clears the field, after which getS falls back to the type name again.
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
        // No default here: the result is null whenever the attribute was absent.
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
        // Same fallback pattern as getS: an unset language reads as "en", but the field stays null
        // and so nothing is written on marshalling.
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
        // Passing null brings back the "en" fallback in getL.
        this.l = value;
    }

    /**
     * Generates a String representation of the contents of this type.
     * 
     */
    @Override
    public String toString() {
        // Feeds the shared strategy and a null root locator into append, which writes into a fresh
        // buffer, so the output describes this object alone.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /**
     * Appends a String representation of the contents of this type to the given StringBuilder.
     * 
     */
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // appendStart and appendEnd bracket the field list that appendFields writes; the strategy
        // decides the delimiters, and the same buffer is returned so calls can chain.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each block reads a property through its getter, so s and l show their fallbacks, and passes
    // field != null so the strategy knows whether the value was actually set; a fresh object
    // reports s as "CD-ACTS-NURSING" with the flag false. The braces scope each local so the same
    // pattern repeats without name clashes.
    @Override
    @SuppressWarnings({
        "unused"
    })
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDACTSNURSINGvalues theValue;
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

    /**
     * Compares all properties of this type with those of the given object, using the given strategy.
     * 
     */
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Uses getClass equality rather than instanceof, so an instance of a subclass never equals
        // this class. The null and class test runs before the identity shortcut, which only saves
        // the per-property walk.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDACTSNURSING that = ((CDACTSNURSING) object);
        {
            CDACTSNURSINGvalues lhsValue;
            lhsValue = this.getValue();
            CDACTSNURSINGvalues rhsValue;
            rhsValue = that.getValue();
            // LocatorUtils.property builds a child locator named after the property, so the
            // strategy can report where a mismatch sits; the first property that differs ends the
            // walk with false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS;
            lhsS = this.getS();
            String rhsS;
            rhsS = that.getS();
            // Compared through getS, so a null s and an explicit "CD-ACTS-NURSING" give equal
            // values; the two set-flags are passed as well, and how much they count is up to the
            // strategy.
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
        // Delegates with null locators and the shared JAXB strategy, so equals(Object) and
        // hashCode() cover the same properties the same way.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    /**
     * Computes a hash code over all properties of this type, using the given strategy.
     * 
     */
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and passes the running code through the strategy once per property, in the
        // fixed order value, s, sv, sl, dn, l; reordering these blocks changes every hash value.
        // Any property compared in equals must also be folded in here, or equal objects could hash
        // differently.
        int currentHashCode = 1;
        {
            CDACTSNURSINGvalues theValue;
            theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS;
            theS = this.getS();
            // Hashes the getS result, so the fallback name and an explicitly set identical name
            // contribute the same value.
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
        // Uses the same shared strategy and null locator as equals(Object), keeping hash codes
        // aligned for objects that compare equal.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
