/*
 * Binds the XML type pathoSFC_Type, whose single optional Boolean element sfc JAXB reads and
 * writes straight through the field. Equality, hashing and text rendering all go through strategy
 * objects from the jaxb lang library. The plain equals, hashCode and toString fetch the default
 * JAXB strategy and call the locator-taking overloads with null locators, so every comparison and
 * render covers exactly the sfc field.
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
@XmlType(name = "pathoSFC_Type", propOrder = {"sfc"})
public class PathoSFCType implements Equals, HashCode, ToString {

    // A wrapper type, so null stands for an absent element, and JAXB leaves the element out when
    // marshalling; the presence flags below pass that same null test to each strategy.
    protected Boolean sfc;

    public Boolean getSfc() {
        return sfc;
    }

    public void setSfc(Boolean value) {
        this.sfc = value;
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
        strategy.appendField(locator, this, "sfc", buffer, this.sfc, (this.sfc != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The class test runs first, so null and any other class, subclasses included, give false
        // before the cast below.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final PathoSFCType that = ((PathoSFCType) object);
        if (!strategy.equals(LocatorUtils.property(thisLocator, "sfc", this.sfc), LocatorUtils.property(thatLocator, "sfc", that.sfc), this.sfc, that.sfc, (this.sfc != null), (that.sfc != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        // Starts from 1 and folds in sfc, the same field that equals compares, so equal objects
        // hash alike.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sfc", this.sfc), currentHashCode, this.sfc, (this.sfc != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

}
