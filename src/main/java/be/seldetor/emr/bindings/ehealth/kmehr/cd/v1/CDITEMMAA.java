/*
 * Represents a coded XML element of type CD-ITEM-MAA as a mutable bean: JAXB puts the element text
 * into value and the attributes S, SV, SL, DN and L into string fields. Getters read those fields,
 * with getS and getL substituting a fallback for null. toString, equals and hashCode delegate to
 * JAXB plugin strategies, visiting the six properties in the fixed order value, S, SV, SL, DN, L
 * and passing each one's effective value together with a flag for whether the field is actually
 * set.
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
 * JAXB binds the fields themselves here, so whatever getS or getL would substitute is not written
 * out; only stored values are marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ITEM-MAA", propOrder = {
    "value"
})
public class CDITEMMAA implements Equals, HashCode, ToString
{
    // Text content of the element, typed as CDITEMMAAvalues.
    @XmlValue
    protected CDITEMMAAvalues value;
    // Required per the mapping, but the object can exist with it null; getS then reports a
    // fallback.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required as well; getSV passes null through.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Whitespace in the incoming attribute is collapsed, trimming both ends and folding inner runs
    // to a single space.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;
    
    public CDITEMMAAvalues getValue() {
        return this.value;
    }
    
    public void setValue(final CDITEMMAAvalues value) {
        this.value = value;
    }
    
    // With s unset this returns "CD-ITEM-MAA"; after setS(null) it does so again.
    public String getS() {
        if (this.s == null) {
            return "CD-ITEM-MAA";
        }
        return this.s;
    }
    
    // No validation; any string, including null, is kept.
    public void setS(final String value) {
        this.s = value;
    }
    
    public String getSV() {
        return this.sv;
    }
    
    public void setSV(final String value) {
        this.sv = value;
    }
    
    public String getSL() {
        return this.sl;
    }
    
    public void setSL(final String value) {
        this.sl = value;
    }
    
    public String getDN() {
        return this.dn;
    }
    
    public void setDN(final String value) {
        this.dn = value;
    }
    
    // Unset L reads as "en"; setL("de") then getL() gives "de".
    public String getL() {
        if (this.l == null) {
            return "en";
        }
        return this.l;
    }
    
    public void setL(final String value) {
        this.l = value;
    }
    
    // Starts the print with no locator and the shared JAXB to-string strategy.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        this.append(null, buffer, strategy);
        return buffer.toString();
    }
    
    // Frames appendFields between the strategy's start and end output in the caller's buffer.
    @Override
    public StringBuilder append(final ObjectLocator locator, final StringBuilder buffer, final ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        this.appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }
    
    // The set-flags let the strategy distinguish a fallback such as "en" from a stored one.
    @Override
    public StringBuilder appendFields(final ObjectLocator locator, final StringBuilder buffer, final ToStringStrategy strategy) {
        final CDITEMMAAvalues theValue = this.getValue();
        strategy.appendField(locator, this, "value", buffer, theValue, this.value != null);
        final String theS = this.getS();
        strategy.appendField(locator, this, "s", buffer, theS, this.s != null);
        final String theSV = this.getSV();
        strategy.appendField(locator, this, "sv", buffer, theSV, this.sv != null);
        final String theSL = this.getSL();
        strategy.appendField(locator, this, "sl", buffer, theSL, this.sl != null);
        final String theDN = this.getDN();
        strategy.appendField(locator, this, "dn", buffer, theDN, this.dn != null);
        final String theL = this.getL();
        strategy.appendField(locator, this, "l", buffer, theL, this.l != null);
        return buffer;
    }
    
    // Returns false at the first property the strategy reports unequal; keep the properties here
    // identical to those in hashCode.
    @Override
    public boolean equals(final ObjectLocator thisLocator, final ObjectLocator thatLocator, final Object object, final EqualsStrategy strategy) {
        // A null argument or any other runtime class, subclasses included, is unequal.
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        // Identity shortcut, placed after the class test.
        if (this == object) {
            return true;
        }
        final CDITEMMAA that = (CDITEMMAA)object;
        final CDITEMMAAvalues lhsValue = this.getValue();
        final CDITEMMAAvalues rhsValue = that.getValue();
        // Both sides are read through getters, so fallbacks take part; the set-flags let the
        // strategy weigh an unset s against an explicit "CD-ITEM-MAA".
        if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, this.value != null, that.value != null)) {
            return false;
        }
        final String lhsS = this.getS();
        final String rhsS = that.getS();
        if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, this.s != null, that.s != null)) {
            return false;
        }
        final String lhsSV = this.getSV();
        final String rhsSV = that.getSV();
        if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, this.sv != null, that.sv != null)) {
            return false;
        }
        final String lhsSL = this.getSL();
        final String rhsSL = that.getSL();
        if (!strategy.equals(LocatorUtils.property(thisLocator, "sl", lhsSL), LocatorUtils.property(thatLocator, "sl", rhsSL), lhsSL, rhsSL, this.sl != null, that.sl != null)) {
            return false;
        }
        final String lhsDN = this.getDN();
        final String rhsDN = that.getDN();
        if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, this.dn != null, that.dn != null)) {
            return false;
        }
        final String lhsL = this.getL();
        final String rhsL = that.getL();
        // L is compared last and decides the result when all earlier properties match.
        return strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, this.l != null, that.l != null);
    }
    
    // Standard equality: shared JAXB strategy, null locators.
    @Override
    public boolean equals(final Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return this.equals(null, null, object, strategy);
    }
    
    // Order matters: each strategy call mixes the running value with one property, so swapping two
    // lines yields different hashes.
    @Override
    public int hashCode(final ObjectLocator locator, final HashCodeStrategy strategy) {
        // Seed value before any property is folded in.
        int currentHashCode = 1;
        final CDITEMMAAvalues theValue = this.getValue();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, this.value != null);
        final String theS = this.getS();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, this.s != null);
        final String theSV = this.getSV();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, this.sv != null);
        final String theSL = this.getSL();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sl", theSL), currentHashCode, theSL, this.sl != null);
        final String theDN = this.getDN();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, this.dn != null);
        final String theL = this.getL();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, this.l != null);
        return currentHashCode;
    }
    
    // Standard hashing via the shared JAXB hash strategy, matching equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }
}
