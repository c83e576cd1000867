/*
 * Holds one evaluationpatient_Type record made of three optional text values that JAXB binds
 * straight to the fields and writes in the order dateeval, caption, memo. None of the values is
 * parsed or checked, so whatever text was read or set is kept as is. toString, equals and hashCode
 * all go through jvnet strategy objects. They walk the same three fields in the same order and
 * give the strategy a property locator and a presence flag for each field.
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
 * FIELD access makes JAXB read and write the protected fields directly, so the getters and setters
 * below play no part in binding. propOrder fixes the element order on output and has to name every
 * bound field, so a new field must be added here too.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "evaluationpatient_Type", propOrder = {"dateeval", "caption", "memo"})
public class EvaluationpatientType implements Equals, HashCode, ToString {

    // Stored as plain text with no date parsing. Equality and hashing therefore compare the exact
    // characters, so two spellings of the same day count as different values.
    protected String dateeval;

    protected String caption;

    protected String memo;

    public String getDateeval() {
        return dateeval;
    }

    public void setDateeval(String value) {
        this.dateeval = value;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String value) {
        this.memo = value;
    }

    // Uses the shared default strategy and a null locator because this object is the root of the
    // printed path.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field list in the strategy's start and end markers. It returns the caller's buffer
    // so calls can be chained.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Each field is passed with a flag saying whether it is set. The strategy, not this code,
    // decides how a null field is shown.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "dateeval", buffer, this.dateeval, (this.dateeval != null));
        strategy.appendField(locator, this, "caption", buffer, this.caption, (this.caption != null));
        strategy.appendField(locator, this, "memo", buffer, this.memo, (this.memo != null));
        return buffer;
    }

    // The exact-class test comes first, so a null argument or any subclass instance gives false
    // even before the identity shortcut. After that, fields are compared in declaration order and
    // the first mismatch returns false.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final EvaluationpatientType that = ((EvaluationpatientType) object);
        // Both sides get a locator named after the property, so the strategy can tell which field
        // differed. Presence flags let it handle one side being null without dereferencing it.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "dateeval", this.dateeval), LocatorUtils.property(thatLocator, "dateeval", that.dateeval), this.dateeval, that.dateeval, (this.dateeval != null), (that.dateeval != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "caption", this.caption), LocatorUtils.property(thatLocator, "caption", that.caption), this.caption, that.caption, (this.caption != null), (that.caption != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "memo", this.memo), LocatorUtils.property(thatLocator, "memo", that.memo), this.memo, that.memo, (this.memo != null), (that.memo != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    // Starts at 1 and passes the running value through each field in the same order equals uses.
    // Reordering these lines would change every hash produced, and dropping a field here but not
    // in equals would break the hash contract.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "dateeval", this.dateeval), currentHashCode, this.dateeval, (this.dateeval != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "caption", this.caption), currentHashCode, this.caption, (this.caption != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "memo", this.memo), currentHashCode, this.memo, (this.memo != null));
        return currentHashCode;
    }

    // Pairs with equals(Object): both use the default strategy with a null locator, so equal
    // objects get equal hashes.
    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

}
