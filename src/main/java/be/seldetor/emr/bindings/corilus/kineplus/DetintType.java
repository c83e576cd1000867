/*
 * JAXB binding for detint_Type: a dateint string and a caption string, both optional and
 * marshalled in that order. Rendering, equality and hashing all pass through strategy-taking
 * overloads from the jvnet JAXB lang library. The plain Object methods call those overloads with a
 * null locator and the default JAXB strategy, and each overload visits dateint, then caption.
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

/**
 * JAXB reads and writes the protected fields directly, and propOrder fixes dateint before caption
 * in the output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detint_Type", propOrder = {"dateint", "caption"})
public class DetintType implements Equals, HashCode, ToString {

    // Kept as the text found in the XML; nothing here parses or checks its format.
    protected String dateint;

    protected String caption;

    public String getDateint() {
        return dateint;
    }

    public void setDateint(String value) {
        this.dateint = value;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // Starting from a null locator makes this object the root of any path the strategy
        // reports.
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
        // Each field reaches the strategy with a flag that is true only when it is non-null, so
        // unset fields can be rendered differently from set ones.
        strategy.appendField(locator, this, "dateint", buffer, this.dateint, (this.dateint != null));
        strategy.appendField(locator, this, "caption", buffer, this.caption, (this.caption != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null and any other runtime class, subclasses included, are unequal before fields are
        // looked at.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final DetintType that = ((DetintType) object);
        // Fields are compared one at a time, dateint first; a mismatch returns false at once
        // without looking at caption.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "dateint", this.dateint), LocatorUtils.property(thatLocator, "dateint", that.dateint), this.dateint, that.dateint, (this.dateint != null), (that.dateint != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "caption", this.caption), LocatorUtils.property(thatLocator, "caption", that.caption), this.caption, that.caption, (this.caption != null), (that.caption != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        // The hash begins at 1 and absorbs dateint, then caption, in the same order equals checks
        // them, so equal instances get equal hashes.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dateint", this.dateint), currentHashCode, this.dateint, (this.dateint != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "caption", this.caption), currentHashCode, this.caption, (this.caption != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

}
