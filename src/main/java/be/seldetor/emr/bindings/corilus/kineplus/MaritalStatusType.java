/*
 * Gives a JAXB field-bound form of the XML type marital_status_Type. It holds a list of
 * String-valued elements under three possible names, in document order, plus an optional Double.
 * Text output, equality and hashing all walk the list first and the Double second, delegating each
 * comparison or format to a jaxb-lang strategy object. Throughout, a list that is null and a list
 * that is empty count as the same state. That matters because the list getter creates an empty
 * list on first use, so reading the list does not alter equality or the hash.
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
@XmlType(name = "marital_status_Type", propOrder = {
    "maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs",
    "pkmaritalstatus"
})
public class MaritalStatusType
    implements Equals, HashCode, ToString
{

    // The three names share one list, so the order they had in the XML is kept and any name may
    // appear several times or not at all. The name stored in each JAXBElement is what tells the
    // entries apart, since every entry carries a String.
    @XmlElementRefs({
        @XmlElementRef(name = "maritalstatus_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "maritalstatus_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "maritalstatus_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs;
    // There is no annotation here, so with field access this maps under JAXB's default naming.
    // There is also no default value, so the field stays null when the element is missing.
    protected Double pkmaritalstatus;

    /**
     * Gets the value of the maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs property.
     * 
     * <p class="copyOnSetNote">
     * This accessor method returns a reference to the live list,
     * not a snapshot. Elements may be added to, removed from, or queried
     * by directly modifying or retrieving the contents of the resulting object.
     * (For example, to add new items, do as follows:)
     * </p>
     * <pre>
     * getMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs().add(newItem);
     * </pre>
     * 
     * Objects of the following Java type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     */
    public List<JAXBElement<String>> getMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs() {
        // On first call this replaces a null field with a new empty ArrayList, so the result is
        // never null. Callers change the object's state by adding to or removing from the returned
        // list.
        if (maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs == null) {
            maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs = new ArrayList<JAXBElement<String>>();
        }
        return this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs;
    }

    /**
     * Gets the value of the pkmaritalstatus property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPkmaritalstatus() {
        // Returns the stored value unchanged, which may be null.
        return pkmaritalstatus;
    }

    /**
     * Sets the value of the pkmaritalstatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPkmaritalstatus(Double value) {
        // Accepts null, which clears the value. equals, hashCode and toString then treat it as
        // unset.
        this.pkmaritalstatus = value;
    }

    // Builds a fresh buffer and starts from a null locator, so the output has no parent path.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // The start marker, then the fields, then the end marker. The same buffer is returned so that
    // calls can be chained by a containing object.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<JAXBElement<String>> theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs;
            // This reads the field rather than the getter to avoid creating a list as a side
            // effect. A list with no entries is passed as null and flagged as absent.
            theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs = ((this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty())?this.getMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs():null);
            strategy.appendField(locator, this, "maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs", buffer, theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs, ((this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty())));
        }
        {
            Double thePkmaritalstatus;
            thePkmaritalstatus = this.getPkmaritalstatus();
            // The presence flag comes from the field itself, so a null Double is reported as
            // absent and not as a value.
            strategy.appendField(locator, this, "pkmaritalstatus", buffer, thePkmaritalstatus, (this.pkmaritalstatus!= null));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Returns false for null or for any other runtime class, including subclasses, before
        // checking whether this is the same instance.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The cast is safe because the class check above has already passed.
        final MaritalStatusType that = ((MaritalStatusType) object);
        {
            List<JAXBElement<String>> lhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs;
            lhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs = ((this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty())?this.getMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs():null);
            List<JAXBElement<String>> rhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs;
            rhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs = ((that.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!that.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty())?that.getMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs():null);
            // Each side's list is reduced to null when empty, and its presence flag is computed
            // the same way. A never-read instance and one with an empty list therefore give the
            // strategy the same pair of arguments.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs", lhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs), LocatorUtils.property(thatLocator, "maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs", rhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs), lhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs, rhsMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs, (this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty()), (that.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!that.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty()))) {
                return false;
            }
        }
        {
            Double lhsPkmaritalstatus;
            lhsPkmaritalstatus = this.getPkmaritalstatus();
            Double rhsPkmaritalstatus;
            rhsPkmaritalstatus = that.getPkmaritalstatus();
            // The Double values are compared only through the strategy, and both null values go in
            // with false flags.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pkmaritalstatus", lhsPkmaritalstatus), LocatorUtils.property(thatLocator, "pkmaritalstatus", rhsPkmaritalstatus), lhsPkmaritalstatus, rhsPkmaritalstatus, (this.pkmaritalstatus!= null), (that.pkmaritalstatus!= null))) {
                return false;
            }
        }
        return true;
    }

    // Uses the shared JAXBEqualsStrategy with null locators for a root-level comparison.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The running hash begins at 1 and is updated by the list and then the Double. Any
        // reordering of these steps changes the result.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs;
            theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs = ((this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty())?this.getMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs():null);
            // Uses the same empty-to-null rule as equals, so objects that compare equal also hash
            // the same.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs", theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs), currentHashCode, theMaritalstatusvesAndMaritalstatusNsAndMaritalstatusDs, (this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs!= null)&&(!this.maritalstatusvesAndMaritalstatusNsAndMaritalstatusDs.isEmpty()));
        }
        {
            Double thePkmaritalstatus;
            thePkmaritalstatus = this.getPkmaritalstatus();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pkmaritalstatus", thePkmaritalstatus), currentHashCode, thePkmaritalstatus, (this.pkmaritalstatus!= null));
        }
        return currentHashCode;
    }

    // Uses the shared JAXBHashCodeStrategy with no locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
