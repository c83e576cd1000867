/*
 * Binds the XML type nationnality_Type through direct field access. One list collects
 * String-valued elements under three element names in the order they were read, and a separate
 * optional Double is kept beside it. The three Object methods pass the list and then the Double to
 * jaxb-lang strategies. Each treats an empty list exactly like a missing one, so lazy creation of
 * the list by its getter has no effect on how instances print, compare or hash.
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
@XmlType(name = "nationnality_Type", propOrder = {
    "nationnalityvesAndNationnalityNsAndNationnalityDs",
    "pknationnality"
})
public class NationnalityType
    implements Equals, HashCode, ToString
{

    // These three optional element names are stored in a single list so their relative order from
    // the XML survives. Each entry is a JAXBElement holding a String, and its element name records
    // which of the three it was.
    @XmlElementRefs({
        @XmlElementRef(name = "nationnality_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "nationnality_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "nationnality_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> nationnalityvesAndNationnalityNsAndNationnalityDs;
    // This field is unannotated, so JAXB maps it under its default naming rules. It stays null
    // unless the element is present or the setter is called.
    protected Double pknationnality;

    /**
     * Gets the value of the nationnalityvesAndNationnalityNsAndNationnalityDs property.
     * 
     * <p class="copyOnSetNote">
     * This accessor method returns a reference to the live list,
     * not a snapshot. Elements may be added to, removed from, or queried
     * by directly modifying or retrieving the contents of the resulting object.
     * (For example, to add new items, do as follows:)
     * </p>
     * <pre>
     * getNationnalityvesAndNationnalityNsAndNationnalityDs().add(newItem);
     * </pre>
     * 
     * Objects of the following Java type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     */
    public List<JAXBElement<String>> getNationnalityvesAndNationnalityNsAndNationnalityDs() {
        // The lazy creation means callers can add to the returned list without a null check. The
        // list is a live reference, so changes to it change this object.
        if (nationnalityvesAndNationnalityNsAndNationnalityDs == null) {
            nationnalityvesAndNationnalityNsAndNationnalityDs = new ArrayList<JAXBElement<String>>();
        }
        return this.nationnalityvesAndNationnalityNsAndNationnalityDs;
    }

    /**
     * Gets the value of the pknationnality property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPknationnality() {
        // Null means no value was read or set.
        return pknationnality;
    }

    /**
     * Sets the value of the pknationnality property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPknationnality(Double value) {
        // Passing null clears the value back to the unset state.
        this.pknationnality = value;
    }

    // Starts a new buffer with the shared JAXBToStringStrategy and a null locator, which marks
    // this object as the root.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field text in the strategy's opening and closing markers and returns the same
    // buffer, so it can be used for nested output.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<JAXBElement<String>> theNationnalityvesAndNationnalityNsAndNationnalityDs;
            // The field is checked before the getter is called, so formatting never creates a
            // list. An empty list is shown as absent, the same as null.
            theNationnalityvesAndNationnalityNsAndNationnalityDs = ((this.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!this.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty())?this.getNationnalityvesAndNationnalityNsAndNationnalityDs():null);
            strategy.appendField(locator, this, "nationnalityvesAndNationnalityNsAndNationnalityDs", buffer, theNationnalityvesAndNationnalityNsAndNationnalityDs, ((this.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!this.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty())));
        }
        {
            Double thePknationnality;
            thePknationnality = this.getPknationnality();
            // A null Double is passed with its presence flag false.
            strategy.appendField(locator, this, "pknationnality", buffer, thePknationnality, (this.pknationnality!= null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Only an object of exactly this runtime class can be equal, so subclass instances are
        // rejected. This check comes before the identity test.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final NationnalityType that = ((NationnalityType) object);
        {
            List<JAXBElement<String>> lhsNationnalityvesAndNationnalityNsAndNationnalityDs;
            lhsNationnalityvesAndNationnalityNsAndNationnalityDs = ((this.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!this.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty())?this.getNationnalityvesAndNationnalityNsAndNationnalityDs():null);
            List<JAXBElement<String>> rhsNationnalityvesAndNationnalityNsAndNationnalityDs;
            rhsNationnalityvesAndNationnalityNsAndNationnalityDs = ((that.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!that.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty())?that.getNationnalityvesAndNationnalityNsAndNationnalityDs():null);
            // Both lists are normalised with the same rule: empty or null becomes null with a
            // false flag. For example, two instances where only one has had its getter called
            // still pass matching arguments here.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nationnalityvesAndNationnalityNsAndNationnalityDs", lhsNationnalityvesAndNationnalityNsAndNationnalityDs), LocatorUtils.property(thatLocator, "nationnalityvesAndNationnalityNsAndNationnalityDs", rhsNationnalityvesAndNationnalityNsAndNationnalityDs), lhsNationnalityvesAndNationnalityNsAndNationnalityDs, rhsNationnalityvesAndNationnalityNsAndNationnalityDs, (this.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!this.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty()), (that.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!that.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty()))) {
                return false;
            }
        }
        {
            Double lhsPknationnality;
            lhsPknationnality = this.getPknationnality();
            Double rhsPknationnality;
            rhsPknationnality = that.getPknationnality();
            // The strategy alone decides whether the two Double values match. A null value on
            // either side is flagged as absent.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pknationnality", lhsPknationnality), LocatorUtils.property(thatLocator, "pknationnality", rhsPknationnality), lhsPknationnality, rhsPknationnality, (this.pknationnality!= null), (that.pknationnality!= null))) {
                return false;
            }
        }
        return true;
    }

    // The one-argument form uses the shared JAXBEqualsStrategy, and its null locators mean no
    // property path is recorded.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1 and takes in the list first and then the Double. The order of the
        // blocks is part of the result.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theNationnalityvesAndNationnalityNsAndNationnalityDs;
            theNationnalityvesAndNationnalityNsAndNationnalityDs = ((this.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!this.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty())?this.getNationnalityvesAndNationnalityNsAndNationnalityDs():null);
            // This is the same empty-equals-null rule that equals applies, which keeps equal
            // objects at equal hash codes.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nationnalityvesAndNationnalityNsAndNationnalityDs", theNationnalityvesAndNationnalityNsAndNationnalityDs), currentHashCode, theNationnalityvesAndNationnalityNsAndNationnalityDs, ((this.nationnalityvesAndNationnalityNsAndNationnalityDs!= null)&&(!this.nationnalityvesAndNationnalityNsAndNationnalityDs.isEmpty())));
        }
        {
            Double thePknationnality;
            thePknationnality = this.getPknationnality();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pknationnality", thePknationnality), currentHashCode, thePknationnality, (this.pknationnality!= null));
        }
        return currentHashCode;
    }

    // Hands off to the locator form with the shared JAXBHashCodeStrategy and a null locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
