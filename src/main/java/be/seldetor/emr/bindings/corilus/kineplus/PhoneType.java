/*
 * Binds phone_Type: an optional phonetype element, itself a PhonetypeType, followed by a phone
 * string. JAXB reads and writes both fields directly, in propOrder order. The toString, equals and
 * hashCode overrides hand off to the locator-taking overloads with the default JAXB strategies.
 * Those overloads walk phonetype first, then phone, and pass the nested PhonetypeType to the
 * strategy as an object that itself implements Equals, HashCode and ToString.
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
@XmlType(name = "phone_Type", propOrder = {"phonetype", "phone"})
public class PhoneType implements Equals, HashCode, ToString {

    // Holds a nested object, not a string; null means no phonetype element was present.
    protected PhonetypeType phonetype;

    // Stays null when absent; no default text is set.
    protected String phone;

    public PhonetypeType getPhonetype() {
        return phonetype;
    }

    public void setPhonetype(PhonetypeType value) {
        this.phonetype = value;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String value) {
        this.phone = value;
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

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "phonetype", buffer, this.phonetype, (this.phonetype != null));
        strategy.appendField(locator, this, "phone", buffer, this.phone, (this.phone != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null or any other class, subclasses included, fails before the cast; the identity
        // shortcut comes only after that test.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final PhoneType that = ((PhoneType) object);
        // phonetype is compared first, and when it differs, phone is never looked at.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "phonetype", this.phonetype), LocatorUtils.property(thatLocator, "phonetype", that.phonetype), this.phonetype, that.phonetype, (this.phonetype != null), (that.phonetype != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "phone", this.phone), LocatorUtils.property(thatLocator, "phone", that.phone), this.phone, that.phone, (this.phone != null), (that.phone != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        // Starts at 1 and mixes in phonetype and then phone, matching the fields equals checks, so
        // two objects equal under the default strategy give the same hash.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phonetype", this.phonetype), currentHashCode, this.phonetype, (this.phonetype != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phone", this.phone), currentHashCode, this.phone, (this.phone != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

}
