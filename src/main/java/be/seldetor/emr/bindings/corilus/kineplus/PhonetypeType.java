/*
 * Binds phonetype_Type, whose content is a repeatable choice of three string elements,
 * phonetype_f, phonetype_n and phonetype_d, kept together in one list of JAXBElement wrappers.
 * Each wrapper keeps its element name, so the list records both which of the three each entry is
 * and the order the entries appeared in. There is no setter: the getter creates the list on first
 * use, and callers add or remove entries on the list it returns. Rendering, equality and hashing
 * cover that single list through the jaxb lang strategies.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlType;
import java.util.ArrayList;
import java.util.List;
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
@XmlType(name = "phonetype_Type", propOrder = {"phonetypeFsAndPhonetypeNsAndPhonetypeDs"})
public class PhonetypeType implements Equals, HashCode, ToString {

    // The three references share one field, so a JAXBElement's name, not its position, tells which
    // element it was; required false means any of them may be missing.
    @XmlElementRefs({
        @XmlElementRef(name = "phonetype_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "phonetype_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "phonetype_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> phonetypeFsAndPhonetypeNsAndPhonetypeDs;

    // Returns the live list, not a copy, so changes made through it are what gets marshalled; for
    // an object never unmarshalled, the first call replaces null with an empty ArrayList.
    public List<JAXBElement<String>> getPhonetypeFsAndPhonetypeNsAndPhonetypeDs() {
        if (phonetypeFsAndPhonetypeNsAndPhonetypeDs == null) {
            phonetypeFsAndPhonetypeNsAndPhonetypeDs = new ArrayList<>();
        }
        return this.phonetypeFsAndPhonetypeNsAndPhonetypeDs;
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
        // Reads the field, not the getter, so an untouched list is reported as unset rather than
        // as empty.
        strategy.appendField(locator, this, "phonetypeFsAndPhonetypeNsAndPhonetypeDs", buffer, this.phonetypeFsAndPhonetypeNsAndPhonetypeDs, (this.phonetypeFsAndPhonetypeNsAndPhonetypeDs != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final PhonetypeType that = ((PhonetypeType) object);
        // Compares the raw fields: an object whose getter was called holds a non-null empty list,
        // and one never touched holds null, so their presence flags differ, true against false.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "phonetypeFsAndPhonetypeNsAndPhonetypeDs", this.phonetypeFsAndPhonetypeNsAndPhonetypeDs), LocatorUtils.property(thatLocator, "phonetypeFsAndPhonetypeNsAndPhonetypeDs", that.phonetypeFsAndPhonetypeNsAndPhonetypeDs), this.phonetypeFsAndPhonetypeNsAndPhonetypeDs, that.phonetypeFsAndPhonetypeNsAndPhonetypeDs, (this.phonetypeFsAndPhonetypeNsAndPhonetypeDs != null), (that.phonetypeFsAndPhonetypeNsAndPhonetypeDs != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "phonetypeFsAndPhonetypeNsAndPhonetypeDs", this.phonetypeFsAndPhonetypeNsAndPhonetypeDs), currentHashCode, this.phonetypeFsAndPhonetypeNsAndPhonetypeDs, (this.phonetypeFsAndPhonetypeNsAndPhonetypeDs != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

}
