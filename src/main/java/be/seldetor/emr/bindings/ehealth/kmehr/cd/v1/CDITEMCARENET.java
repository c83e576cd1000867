/*
 * Binds one coded XML element of type CD-ITEM-CARENET to a plain object: the element's text
 * becomes value and its attributes S, SV, SL, DN and L become string fields. JAXB fills and reads
 * those fields directly, while callers go through the getters, two of which supply a fallback when
 * their field is null. toString, equals and hashCode all walk the same six properties in the same
 * order through the JAXB plugin strategies.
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
 * FIELD access means JAXB reads the fields, not the getters, so the getS and getL fallbacks never
 * reach marshalled XML, and a null s is simply left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CD-ITEM-CARENET", propOrder = {
    "value"
})
public class CDITEMCARENET implements Equals, HashCode, ToString
{
    // Element text converted to CDITEMCARENETvalues; it is the only propOrder entry because the
    // other fields are attributes.
    @XmlValue
    protected CDITEMCARENETvalues value;
    // Mapped as required, yet nothing here rejects null; read it through getS to get the fallback.
    @XmlAttribute(name = "S", required = true)
    protected String s;
    // Also required, but getSV has no fallback and can return null.
    @XmlAttribute(name = "SV", required = true)
    protected String sv;
    @XmlAttribute(name = "SL")
    protected String sl;
    @XmlAttribute(name = "DN")
    protected String dn;
    // The adapter collapses whitespace when reading XML, so " en " arrives as "en".
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;
    
    public CDITEMCARENETvalues getValue() {
        return this.value;
    }
    
    public void setValue(final CDITEMCARENETvalues value) {
        this.value = value;
    }
    
    // Returns "CD-ITEM-CARENET" while s is null, so a fresh object reports that code even though
    // the field is unset.
    public String getS() {
        if (this.s == null) {
            return "CD-ITEM-CARENET";
        }
        return this.s;
    }
    
    // Passing null restores the fallback seen by getS.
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
    
    // An unset L reads as "en"; after setL("nl") it returns "nl".
    public String getL() {
        if (this.l == null) {
            return "en";
        }
        return this.l;
    }
    
    public void setL(final String value) {
        this.l = value;
    }
    
    // Prints from a null locator with the shared JAXB strategy; append adds the start and end
    // markers around appendFields.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        this.append(null, buffer, strategy);
        return buffer.toString();
    }
    
    @Override
    public StringBuilder append(final ObjectLocator locator, final StringBuilder buffer, final ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        this.appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }
    
    // Each property is passed as its effective value plus a flag saying whether the field was set,
    // so the strategy can tell a fallback from a stored value.
    @Override
    public StringBuilder appendFields(final ObjectLocator locator, final StringBuilder buffer, final ToStringStrategy strategy) {
        final CDITEMCARENETvalues theValue = this.getValue();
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
    
    // Stops at the first differing property; any property compared here must also feed hashCode,
    // or equal objects could hash differently.
    @Override
    public boolean equals(final ObjectLocator thisLocator, final ObjectLocator thatLocator, final Object object, final EqualsStrategy strategy) {
        // The exact class check means a subclass instance is never equal to this class.
        if (object == null || this.getClass() != object.getClass()) {
            return false;
        }
        // The identity shortcut runs after the class check and only skips the field walk.
        if (this == object) {
            return true;
        }
        final CDITEMCARENET that = (CDITEMCARENET)object;
        final CDITEMCARENETvalues lhsValue = this.getValue();
        final CDITEMCARENETvalues rhsValue = that.getValue();
        // Both objects' getter values are compared, so whether an unset s matches an explicit
        // "CD-ITEM-CARENET" depends on how the strategy uses the set-flags.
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
        // L is compared last, so its result is the method's result.
        return strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, this.l != null, that.l != null);
    }
    
    // Delegates with null locators and the shared JAXB equals strategy.
    @Override
    public boolean equals(final Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return this.equals(null, null, object, strategy);
    }
    
    // Starts at 1 and folds each property in a fixed order, so reordering these lines changes
    // every hash.
    @Override
    public int hashCode(final ObjectLocator locator, final HashCodeStrategy strategy) {
        int currentHashCode = 1;
        final CDITEMCARENETvalues theValue = this.getValue();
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
    
    // Pairs the shared JAXB hash strategy with the matching equals strategy used by
    // equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }
}
