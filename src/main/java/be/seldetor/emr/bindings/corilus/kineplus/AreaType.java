/*
 * Maps the XML complex type area_Type onto one ordered list in which area_f, area_n and area_d
 * elements may appear in any mix and number. Each entry stays a JAXBElement<String> so its element
 * name survives. The list is created lazily by its getter. toString, equals and hashCode all run
 * through jvnet JAXB strategy objects, which treat a null list and an empty list as the same
 * absent value.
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

/**
 * Field access means JAXB binds the list field directly rather than going through the getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "area_Type", propOrder = {
    "areavesAndAreenAndAreaDs"
})
public class AreaType implements Equals, HashCode, ToString
{

    // One list holds all three element names; an entry's getName() tells which of area_f, area_n
    // or area_d it came from, and getValue() holds its text.
    @XmlElementRefs({
        @XmlElementRef(name = "area_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "area_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "area_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> areavesAndAreenAndAreaDs;

    /**
     * Gets the value of the areavesAndAreenAndAreaDs property.
     *
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the areavesAndAreenAndAreaDs property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAreavesAndAreenAndAreaDs().add(newItem);
     * </pre>
     *
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     *
     */
    public List<JAXBElement<String>> getAreavesAndAreenAndAreaDs() {
        // Creating the list on first call means the getter never returns null, but it also turns a
        // null field into an empty one.
        if (areavesAndAreenAndAreaDs == null) {
            areavesAndAreenAndAreaDs = new ArrayList<JAXBElement<String>>();
        }
        return this.areavesAndAreenAndAreaDs;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator starts the path at the root; the strategy writes the class start, the
        // fields and the end into one buffer.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<JAXBElement<String>> theAreavesAndAreenAndAreaDs;
            // Null and empty lists are both passed as a null value with a false presence flag, so
            // an AreaType whose getter was only read prints the same as a fresh one.
            theAreavesAndAreenAndAreaDs = ((this.areavesAndAreenAndAreaDs != null)&&(!this.areavesAndAreenAndAreaDs.isEmpty())?this.getAreavesAndAreenAndAreaDs():null);
            strategy.appendField(locator, this, "areavesAndAreenAndAreaDs", buffer, theAreavesAndAreenAndAreaDs, ((this.areavesAndAreenAndAreaDs != null)&&(!this.areavesAndAreenAndAreaDs.isEmpty())));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Comparing classes rather than using instanceof means a subclass instance never equals an
        // AreaType, even with the same list.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final AreaType that = ((AreaType) object);
        {
            List<JAXBElement<String>> lhsAreavesAndAreenAndAreaDs;
            // Both sides are normalised the same way, so an empty list on one side equals a null
            // field on the other. The getter runs only when the list already exists, so it creates
            // nothing here.
            lhsAreavesAndAreenAndAreaDs = ((this.areavesAndAreenAndAreaDs != null)&&(!this.areavesAndAreenAndAreaDs.isEmpty())?this.getAreavesAndAreenAndAreaDs():null);
            List<JAXBElement<String>> rhsAreavesAndAreenAndAreaDs;
            rhsAreavesAndAreenAndAreaDs = ((that.areavesAndAreenAndAreaDs != null)&&(!that.areavesAndAreenAndAreaDs.isEmpty())?that.getAreavesAndAreenAndAreaDs():null);
            // Comparison of the entries is left to the strategy, which receives property locators
            // for both sides plus each side's presence flag.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "areavesAndAreenAndAreaDs", lhsAreavesAndAreenAndAreaDs), LocatorUtils.property(thatLocator, "areavesAndAreenAndAreaDs", rhsAreavesAndAreenAndAreaDs), lhsAreavesAndAreenAndAreaDs, rhsAreavesAndAreenAndAreaDs, ((this.areavesAndAreenAndAreaDs != null)&&(!this.areavesAndAreenAndAreaDs.isEmpty())), ((that.areavesAndAreenAndAreaDs != null)&&(!that.areavesAndAreenAndAreaDs.isEmpty())))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // The shared strategy instance and null locators make plain equals a root-level call of
        // the locator-aware overload.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starting from 1, the strategy folds the list into the running hash. Null and empty lists
        // both go in as null with a false flag, so objects that compare equal keep equal hash
        // codes.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theAreavesAndAreenAndAreaDs;
            theAreavesAndAreenAndAreaDs = ((this.areavesAndAreenAndAreaDs != null)&&(!this.areavesAndAreenAndAreaDs.isEmpty())?this.getAreavesAndAreenAndAreaDs():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "areavesAndAreenAndAreaDs", theAreavesAndAreenAndAreaDs), currentHashCode, theAreavesAndAreenAndAreaDs, ((this.areavesAndAreenAndAreaDs != null)&&(!this.areavesAndAreenAndAreaDs.isEmpty())));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        // Uses the shared strategy instance with a null root locator, matching equals(Object).
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
