/*
 * Maps the XML complex type language_Type to a Java object that JAXB fills by reading fields
 * directly. The object holds two things: an ordered list of String-valued elements, which can use
 * any of four element names, and an optional Double. toString, equals and hashCode visit those two
 * fields in the same order and hand each one to a jaxb-lang strategy. An empty list and a null
 * list are treated the same in all three, so whether the getter has ever been called makes no
 * difference to the result.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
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
@XmlType(name = "language_Type", propOrder = {
    "lettersAndLanguagevesAndLanguageNs",
    "pklanguage"
})
public class LanguageType
    implements Equals, HashCode, ToString
{

    // One list holds all four element names, kept in document order, so they can interleave and
    // repeat. Each JAXBElement keeps its own element name, which is the only way to tell which
    // name a given String came from. All four names are optional, so the list may be null or
    // empty.
    @XmlElementRefs({
        @XmlElementRef(name = "letter", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "language_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "language_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "language_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> lettersAndLanguagevesAndLanguageNs;
    // The default of 1 is not applied by getPklanguage. It returns the raw field, so if the
    // element is absent from the XML the value stays null.
    @XmlElement(defaultValue = "1")
    protected Double pklanguage;

    /**
     * Gets the value of the lettersAndLanguagevesAndLanguageNs property.
     * 
     * <p class="copyOnSetNote">
     * This accessor method returns a reference to the live list,
     * not a snapshot. Elements may be added to, removed from, or queried
     * by directly modifying or retrieving the contents of the resulting object.
     * (For example, to add new items, do as follows:)
     * </p>
     * <pre>
     * getLettersAndLanguagevesAndLanguageNs().add(newItem);
     * </pre>
     * 
     * Objects of the following Java type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     */
    public List<JAXBElement<String>> getLettersAndLanguagevesAndLanguageNs() {
        // The list is created lazily, so this getter never returns null. A call on a fresh
        // instance allocates an empty list and stores it, and later calls return that same live
        // list.
        if (lettersAndLanguagevesAndLanguageNs == null) {
            lettersAndLanguagevesAndLanguageNs = new ArrayList<JAXBElement<String>>();
        }
        return this.lettersAndLanguagevesAndLanguageNs;
    }

    /**
     * Gets the value of the pklanguage property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPklanguage() {
        // May be null when the element was absent or was never set.
        return pklanguage;
    }

    /**
     * Sets the value of the pklanguage property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPklanguage(Double value) {
        this.pklanguage = value;
    }

    // Uses the shared JAXBToStringStrategy. A null locator marks this object as the root of the
    // path.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Puts the field output between the strategy's start and end markers. An enclosing object can
    // call this to nest this type inside its own text.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<JAXBElement<String>> theLettersAndLanguagevesAndLanguageNs;
            // Tests the field directly rather than calling the getter, so printing never allocates
            // the list. An empty list is replaced by null and flagged as unset, so it prints the
            // same as an absent one.
            theLettersAndLanguagevesAndLanguageNs = ((this.lettersAndLanguagevesAndLanguageNs!= null)&&(!this.lettersAndLanguagevesAndLanguageNs.isEmpty())?this.getLettersAndLanguagevesAndLanguageNs():null);
            strategy.appendField(locator, this, "lettersAndLanguagevesAndLanguageNs", buffer, theLettersAndLanguagevesAndLanguageNs, ((this.lettersAndLanguagevesAndLanguageNs!= null)&&(!this.lettersAndLanguagevesAndLanguageNs.isEmpty())));
        }
        {
            Double thePklanguage;
            thePklanguage = this.getPklanguage();
            // The flag is true only when the field holds a value. A null Double is reported as
            // unset.
            strategy.appendField(locator, this, "pklanguage", buffer, thePklanguage, (this.pklanguage!= null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // This requires exact class equality, so a subclass instance never equals a LanguageType.
        // The null and class test runs before the identity shortcut.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final LanguageType that = ((LanguageType) object);
        {
            List<JAXBElement<String>> lhsLettersAndLanguagevesAndLanguageNs;
            lhsLettersAndLanguagevesAndLanguageNs = ((this.lettersAndLanguagevesAndLanguageNs!= null)&&(!this.lettersAndLanguagevesAndLanguageNs.isEmpty())?this.getLettersAndLanguagevesAndLanguageNs():null);
            List<JAXBElement<String>> rhsLettersAndLanguagevesAndLanguageNs;
            rhsLettersAndLanguagevesAndLanguageNs = ((that.lettersAndLanguagevesAndLanguageNs!= null)&&(!that.lettersAndLanguagevesAndLanguageNs.isEmpty())?that.getLettersAndLanguagevesAndLanguageNs():null);
            // Both sides are normalised the same way, empty to null with the flag false. For
            // example, an instance whose list was never touched and one whose getter created an
            // empty list pass identical arguments here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "lettersAndLanguagevesAndLanguageNs", lhsLettersAndLanguagevesAndLanguageNs), LocatorUtils.property(thatLocator, "lettersAndLanguagevesAndLanguageNs", rhsLettersAndLanguagevesAndLanguageNs), lhsLettersAndLanguagevesAndLanguageNs, rhsLettersAndLanguagevesAndLanguageNs, (this.lettersAndLanguagevesAndLanguageNs!= null)&&(!this.lettersAndLanguagevesAndLanguageNs.isEmpty()), (that.lettersAndLanguagevesAndLanguageNs!= null)&&(!that.lettersAndLanguagevesAndLanguageNs.isEmpty()))) {
                return false;
            }
        }
        {
            Double lhsPklanguage;
            lhsPklanguage = this.getPklanguage();
            Double rhsPklanguage;
            rhsPklanguage = that.getPklanguage();
            // Whether the Double values match is decided entirely by the strategy. Two nulls pass
            // null with both flags false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pklanguage", lhsPklanguage), LocatorUtils.property(thatLocator, "pklanguage", rhsPklanguage), lhsPklanguage, rhsPklanguage, (this.pklanguage!= null), (that.pklanguage!= null))) {
                return false;
            }
        }
        return true;
    }

    // The plain equals uses the shared JAXBEqualsStrategy and null locators.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1 and each field's hash is folded into the running value in turn.
        // Because of this, changing the order of the two blocks changes every hash code.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theLettersAndLanguagevesAndLanguageNs;
            theLettersAndLanguagevesAndLanguageNs = ((this.lettersAndLanguagevesAndLanguageNs!= null)&&(!this.lettersAndLanguagevesAndLanguageNs.isEmpty())?this.getLettersAndLanguagevesAndLanguageNs():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "lettersAndLanguagevesAndLanguageNs", theLettersAndLanguagevesAndLanguageNs), currentHashCode, theLettersAndLanguagevesAndLanguageNs, (this.lettersAndLanguagevesAndLanguageNs!= null)&&(!this.lettersAndLanguagevesAndLanguageNs.isEmpty()));
        }
        {
            Double thePklanguage;
            thePklanguage = this.getPklanguage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pklanguage", thePklanguage), currentHashCode, thePklanguage, (this.pklanguage!= null));
        }
        return currentHashCode;
    }

    // This stays consistent with equals because both normalise an empty list to null in the same
    // way.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
