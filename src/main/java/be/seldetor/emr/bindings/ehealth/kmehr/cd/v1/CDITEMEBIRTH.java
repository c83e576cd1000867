/*
 * Holds one coded XML element of type CD-ITEM-EBIRTH: JAXB maps the element text to value and the
 * S, SV, SL, DN and L attributes to strings. Reading goes through getters, and getS and getL hand
 * back a fallback whenever their field is null. The three object methods share one pattern: each
 * builds locators per property and hands the effective value, plus whether the field is set, to a
 * JAXB plugin strategy, always in the order value, S, SV, SL, DN, L.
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
 * Because access is by field, the marshaller sees only what was stored; the getter fallbacks are
 * invisible in the written XML, and a null attribute field is omitted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ITEM-EBIRTH", propOrder = {
    "value"
})
public class CDITEMEBIRTH implements Equals, HashCode, ToString
{
    // The element's text content, held as CDITEMEBIRTHvalues rather than a raw string.
    @XmlValue
    protected CDITEMEBIRTHvalues value;
    // Required in the mapping but starts null; getS covers the gap for readers only.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Required too, with no fallback in getSV.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    // Optional, no fallback; null when absent.
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // Incoming whitespace is collapsed by the adapter, so a value padded with spaces or newlines
    // is trimmed.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;
    
    public CDITEMEBIRTHvalues getValue() {
        return this.value;
    }
    
    public void setValue(final CDITEMEBIRTHvalues value) {
        this.value = value;
    }
    
    // For a new instance this yields "CD-ITEM-EBIRTH"; once setS("X") runs it yields "X".
    public String getS() {
        if (this.s == null) {
            return "CD-ITEM-EBIRTH";
        }
        return this.s;
    }
    
    // Stored unchecked; null brings back the fallback.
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
    
    // Falls back to "en" when L was never read or set.
    public String getL() {
        if (this.l == null) {
            return "en";
        }
        return this.l;
    }
    
    public void setL(final String value) {
        this.l = value;
    }
    
    // A null locator marks this object as the top of the printed structure.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        this.append(null, buffer, strategy);
        return buffer.toString();
    }
    
    // Builds the text as start marker, fields, end marker, and returns the caller's own buffer.
    @Override
    public StringBuilder append(final ObjectLocator locator, final StringBuilder buffer, final ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        this.appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }
    
    // Fallbacks are printed as values, but the set-flag lets the strategy know that s or l was not
    // actually stored.
    @Override
    public StringBuilder appendFields(final ObjectLocator locator, final StringBuilder buffer, final ToStringStrategy strategy) {
        final CDITEMEBIRTHvalues theValue = this.getValue();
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
    
    // Must stay in step with hashCode: a property compared here but not hashed, or the reverse,
    // breaks the equals and hashCode contract.
    @Override
    public boolean equals(final ObjectLocator thisLocator, final ObjectLocator thatLocator, final Object object, final EqualsStrategy strategy) {
        // Comparing exact classes rules out equality with subclasses and keeps the check
        // symmetric.
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        // Same-instance shortcut; reached only after the class test.
        if (this == object) {
            return true;
        }
        final CDITEMEBIRTH that = (CDITEMEBIRTH)object;
        final CDITEMEBIRTHvalues lhsValue = this.getValue();
        final CDITEMEBIRTHvalues rhsValue = that.getValue();
        // Each property gets its own locator pair so the strategy can pinpoint where two objects
        // differ.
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
        // The final property needs no early exit.
        return strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, this.l != null, that.l != null);
    }
    
    // Entry point for ordinary equality, using the shared JAXB strategy and no locators.
    @Override
    public boolean equals(final Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return this.equals(null, null, object, strategy);
    }
    
    // Seeded with 1, each property updates the running hash in the same order equals walks them;
    // adding a field means adding it here, in equals and in appendFields.
    @Override
    public int hashCode(final ObjectLocator locator, final HashCodeStrategy strategy) {
        int currentHashCode = 1;
        final CDITEMEBIRTHvalues theValue = this.getValue();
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
    
    // Ordinary hashing via the shared JAXB hash strategy.
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }
}
