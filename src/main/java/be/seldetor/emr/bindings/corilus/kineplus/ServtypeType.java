/*
 * Maps an XML complex type to a mutable object: a sequence of string-valued elements under three
 * element names, then one optional numeric element. JAXB fills the fields directly, and the list
 * keeps the elements in document order, each wrapped with the name it came from. toString, equals
 * and hashCode each hand the list and then the number to a jvnet strategy, and all three count a
 * null list and an empty list as the same absent value. They test the field before calling the
 * lazy getter, so printing or comparing never allocates the list.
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
 * JAXB reads and writes the two fields directly rather than through the accessors, and propOrder
 * puts the list's elements before the numeric element when marshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "servtype_Type", propOrder = {
    "servtypevesAndServtypeNsAndServtypeDs",
    "pkservtype"
})
public class ServtypeType implements Equals, HashCode, ToString
{

    // Each entry's JAXBElement name records which of the three element names it belongs to, so
    // entries of different names can be interleaved and keep their order; all three are optional,
    // so the list may stay empty.
    @XmlElementRefs({
        @XmlElementRef(name = "servtype_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "servtype_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "servtype_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> servtypevesAndServtypeNsAndServtypeDs;
    // Boxed so that an absent element stays null rather than becoming 0.0; null counts as unset in
    // every method below.
    protected Double pkservtype;

    /**
     * Gets the value of the servtypevesAndServtypeNsAndServtypeDs property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the servtypevesAndServtypeNsAndServtypeDs property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getServtypevesAndServtypeNsAndServtypeDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     * @return
     *     The value of the servtypevesAndServtypeNsAndServtypeDs property.
     */
    public List<JAXBElement<String>> getServtypevesAndServtypeNsAndServtypeDs() {
        // Created on the first call only, so callers get an empty list rather than null, and from
        // then on the field is never null.
        if (servtypevesAndServtypeNsAndServtypeDs == null) {
            servtypevesAndServtypeNsAndServtypeDs = new ArrayList<JAXBElement<String>>();
        }
        return this.servtypevesAndServtypeNsAndServtypeDs;
    }

    /**
     * Gets the value of the pkservtype property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPkservtype() {
        return pkservtype;
    }

    /**
     * Sets the value of the pkservtype property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPkservtype(Double value) {
        this.pkservtype = value;
    }

    @Override
    public String toString() {
        // The shared default strategy and a null locator are used because this object is the root
        // of the printout.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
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
            List<JAXBElement<String>> theServtypevesAndServtypeNsAndServtypeDs;
            // An empty list becomes null with a false presence flag, so an object whose getter was
            // only called prints like one whose list was never created; the field is tested first
            // so that printing does not allocate the list.
            theServtypevesAndServtypeNsAndServtypeDs = (((this.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!this.servtypevesAndServtypeNsAndServtypeDs.isEmpty()))?this.getServtypevesAndServtypeNsAndServtypeDs():null);
            strategy.appendField(locator, this, "servtypevesAndServtypeNsAndServtypeDs", buffer, theServtypevesAndServtypeNsAndServtypeDs, ((this.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!this.servtypevesAndServtypeNsAndServtypeDs.isEmpty())));
        }
        {
            Double thePkservtype;
            thePkservtype = this.getPkservtype();
            strategy.appendField(locator, this, "pkservtype", buffer, thePkservtype, (this.pkservtype != null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Comparing exact classes means an instance never equals a subclass instance, even with
        // equal fields, which keeps equals symmetric.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ServtypeType that = ((ServtypeType) object);
        {
            List<JAXBElement<String>> lhsServtypevesAndServtypeNsAndServtypeDs;
            // Each side maps an empty list to null with a false flag, so for example a fresh
            // object and one whose getter was called once with nothing added compare equal on this
            // field.
            lhsServtypevesAndServtypeNsAndServtypeDs = (((this.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!this.servtypevesAndServtypeNsAndServtypeDs.isEmpty()))?this.getServtypevesAndServtypeNsAndServtypeDs():null);
            List<JAXBElement<String>> rhsServtypevesAndServtypeNsAndServtypeDs;
            rhsServtypevesAndServtypeNsAndServtypeDs = (((that.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!that.servtypevesAndServtypeNsAndServtypeDs.isEmpty()))?that.getServtypevesAndServtypeNsAndServtypeDs():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "servtypevesAndServtypeNsAndServtypeDs", lhsServtypevesAndServtypeNsAndServtypeDs), LocatorUtils.property(thatLocator, "servtypevesAndServtypeNsAndServtypeDs", rhsServtypevesAndServtypeNsAndServtypeDs), lhsServtypevesAndServtypeNsAndServtypeDs, rhsServtypevesAndServtypeNsAndServtypeDs, ((this.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!this.servtypevesAndServtypeNsAndServtypeDs.isEmpty())), ((that.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!that.servtypevesAndServtypeNsAndServtypeDs.isEmpty())))) {
                return false;
            }
        }
        {
            Double lhsPkservtype;
            lhsPkservtype = this.getPkservtype();
            Double rhsPkservtype;
            rhsPkservtype = that.getPkservtype();
            // A null number goes in with a false flag, and the strategy decides mixed and non-null
            // pairs.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pkservtype", lhsPkservtype), LocatorUtils.property(thatLocator, "pkservtype", rhsPkservtype), lhsPkservtype, rhsPkservtype, (this.pkservtype != null), (that.pkservtype != null))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The running value starts at 1 and passes through each strategy call, so the list is
        // folded in before the number and reordering these blocks changes the result.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theServtypevesAndServtypeNsAndServtypeDs;
            // Uses the same empty-to-null rule as equals, so objects that are equal through a null
            // versus an empty list also hash alike.
            theServtypevesAndServtypeNsAndServtypeDs = (((this.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!this.servtypevesAndServtypeNsAndServtypeDs.isEmpty()))?this.getServtypevesAndServtypeNsAndServtypeDs():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "servtypevesAndServtypeNsAndServtypeDs", theServtypevesAndServtypeNsAndServtypeDs), currentHashCode, theServtypevesAndServtypeNsAndServtypeDs, ((this.servtypevesAndServtypeNsAndServtypeDs!= null)&&(!this.servtypevesAndServtypeNsAndServtypeDs.isEmpty())));
        }
        {
            Double thePkservtype;
            thePkservtype = this.getPkservtype();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pkservtype", thePkservtype), currentHashCode, thePkservtype, (this.pkservtype != null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Same default strategy and null locator as equals(Object), keeping the two consistent.
        return this.hashCode(null, strategy);
    }

}
