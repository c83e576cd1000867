/*
 * JAXB-bound KMEHR coded element whose text content is an acknowledgment enum value, with scheme
 * (S), scheme version (SV), display name (DN) and language (L) attributes. The getters for S and L
 * supply defaults when the fields are unset, and the other getters return the raw fields.
 * toString, equals and hashCode are driven by the JAXB lang strategies: each field is handed over
 * as its getter value, together with a flag saying whether the raw field was set. All three walk
 * the fields in the same fixed order, so they see the same data.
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
 * Field access means JAXB reads and writes the fields directly, so the getter defaults never reach
 * marshalled XML; a null s or l leaves that attribute out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "CD-ACKNOWLEDGMENT",
    propOrder = {
        "value"
    }
)
public class CDACKNOWLEDGMENT implements Equals, HashCode, ToString
{

    // The enum travels as the element's text content, not as an attribute.
    @XmlValue
    protected CDACKNOWLEDGMENTvalues value;
    // The schema marks S as required, but a null here still reads back through getS as the default
    // scheme name.
    @XmlAttribute(
        name = "S",
        required = true
    )
    protected String s;
    // Required by the schema and given no getter default, so it stays null when the attribute is
    // absent.
    @XmlAttribute(
        name = "SV",
        required = true
    )
    protected String sv;
    @XmlAttribute(name = "DN")
    protected String dn;
    // The adapter collapses whitespace in the language code during unmarshalling.
    @XmlAttribute(name = "L")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String l;

    public CDACKNOWLEDGMENTvalues getValue() {
        return value;
    }

    public void setValue(CDACKNOWLEDGMENTvalues value) {
        this.value = value;
    }

    // Substitutes the scheme name when none was set, so callers never see null from this getter.
    public String getS() {
        if (s == null) {
            return "CD-ACKNOWLEDGMENT";
        } else {
            return s;
        }
    }

    public void setS(String value) {
        this.s = value;
    }

    public String getSV() {
        return sv;
    }

    public void setSV(String value) {
        this.sv = value;
    }

    public String getDN() {
        return dn;
    }

    public void setDN(String value) {
        this.dn = value;
    }

    // Falls back to "en" when no language was given.
    public String getL() {
        if (l == null) {
            return "en";
        } else {
            return l;
        }
    }

    public void setL(String value) {
        this.l = value;
    }

    // Uses the shared JAXB string strategy with no locator; append wraps appendFields in the
    // strategy's start and end markers.
    @Override
    public String toString() {
        ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each field passes its getter value plus whether the raw field was set, so the strategy can
    // tell a default S or L from an explicit one.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            CDACKNOWLEDGMENTvalues theValue = this.getValue();
            strategy.appendField(locator, this, "value", buffer, theValue, (this.value!= null));
        }
        {
            String theS = this.getS();
            strategy.appendField(locator, this, "s", buffer, theS, (this.s!= null));
        }
        {
            String theSV = this.getSV();
            strategy.appendField(locator, this, "sv", buffer, theSV, (this.sv!= null));
        }
        {
            String theDN = this.getDN();
            strategy.appendField(locator, this, "dn", buffer, theDN, (this.dn!= null));
        }
        {
            String theL = this.getL();
            strategy.appendField(locator, this, "l", buffer, theL, (this.l!= null));
        }
        return buffer;
    }

    // The class check comes before the identity check, so a subclass instance never equals this
    // type. Fields are compared in the same order as hashCode, stopping at the first difference.
    // Unset S and L are compared as their defaults, and the set-flags go to the strategy alongside
    // them.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CDACKNOWLEDGMENT that = ((CDACKNOWLEDGMENT) object);
        {
            CDACKNOWLEDGMENTvalues lhsValue = this.getValue();
            CDACKNOWLEDGMENTvalues rhsValue = that.getValue();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "value", lhsValue), LocatorUtils.property(thatLocator, "value", rhsValue), lhsValue, rhsValue, (this.value!= null), (that.value!= null))) {
                return false;
            }
        }
        {
            String lhsS = this.getS();
            String rhsS = that.getS();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "s", lhsS), LocatorUtils.property(thatLocator, "s", rhsS), lhsS, rhsS, (this.s!= null), (that.s!= null))) {
                return false;
            }
        }
        {
            String lhsSV = this.getSV();
            String rhsSV = that.getSV();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sv", lhsSV), LocatorUtils.property(thatLocator, "sv", rhsSV), lhsSV, rhsSV, (this.sv!= null), (that.sv!= null))) {
                return false;
            }
        }
        {
            String lhsDN = this.getDN();
            String rhsDN = that.getDN();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "dn", lhsDN), LocatorUtils.property(thatLocator, "dn", rhsDN), lhsDN, rhsDN, (this.dn!= null), (that.dn!= null))) {
                return false;
            }
        }
        {
            String lhsL = this.getL();
            String rhsL = that.getL();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "l", lhsL), LocatorUtils.property(thatLocator, "l", rhsL), lhsL, rhsL, (this.l!= null), (that.l!= null))) {
                return false;
            }
        }
        return true;
    }

    // Uses the JAXB equals strategy with null locators, the counterpart of the no-argument
    // hashCode below.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds the five fields into a running hash that starts at 1; each step combines the previous
    // result with the next field, so changing the field order changes the hash.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            CDACKNOWLEDGMENTvalues theValue = this.getValue();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "value", theValue), currentHashCode, theValue, (this.value!= null));
        }
        {
            String theS = this.getS();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "s", theS), currentHashCode, theS, (this.s!= null));
        }
        {
            String theSV = this.getSV();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sv", theSV), currentHashCode, theSV, (this.sv!= null));
        }
        {
            String theDN = this.getDN();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dn", theDN), currentHashCode, theDN, (this.dn!= null));
        }
        {
            String theL = this.getL();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "l", theL), currentHashCode, theL, (this.l!= null));
        }
        return currentHashCode;
    }

    // Delegates with the JAXB hash strategy and no locator, matching how equals(Object) calls its
    // strategy.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
