/*
 * Binds the XML type pc_Type, with two optional string elements, pc and then city, in the order
 * fixed by propOrder. JAXB fills the fields directly, and the accessors only read and replace
 * them. Text rendering, equality and hashing go through jaxb lang strategies. The plain overrides
 * supply the default JAXB strategy and null locators, and each of these methods visits pc before
 * city.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlType;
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pc_Type", propOrder = {"pc", "city"})
public class PcType implements Equals, HashCode, ToString {

    // Stays null when the element is absent; the accessors never put an empty string in its place.
    protected String pc;

    protected String city;

    public String getPc() {
        return pc;
    }

    public void setPc(String value) {
        this.pc = value;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String value) {
        this.city = value;
    }

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each field is handed over with a flag saying whether it is set, so the strategy, not this
    // code, decides how an unset field is shown.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "pc", buffer, this.pc, (this.pc != null));
        strategy.appendField(locator, this, "city", buffer, this.city, (this.city != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Checks the class before identity; null or a different class, subclasses included,
        // returns false at once.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final PcType that = ((PcType) object);
        // Stops at the first field that differs, so city is compared only after pc matches.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "pc", this.pc), LocatorUtils.property(thatLocator, "pc", that.pc), this.pc, that.pc, (this.pc != null), (that.pc != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "city", this.city), LocatorUtils.property(thatLocator, "city", that.city), this.city, that.city, (this.city != null), (that.city != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        // Seeded with 1, then pc and city are folded in, in this order. Swapping the two lines
        // would change the result for the same data but keep it consistent with equals, which uses
        // the same two fields.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pc", this.pc), currentHashCode, this.pc, (this.pc != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "city", this.city), currentHashCode, this.city, (this.city != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

}
