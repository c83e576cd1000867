/*
 * Represents an XML complex type as a plain object with two parts: a list of string-valued
 * elements that may use any of three element names, and an optional number. JAXB binds both fields
 * directly. The strategy-based toString, equals and hashCode visit the list and then the number,
 * treat an empty list as missing, and read the field before the lazy getter so none of them
 * creates the list.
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
 * With field access the accessors are not used by JAXB; propOrder emits the list's elements before
 * the number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_int_Type", propOrder = {
    "typevesAndTypeNsAndTypeDs",
    "pktype"
})
public class TypeIntType implements Equals, HashCode, ToString
{

    // Entries of all three names go into one list in document order; to tell them apart, read each
    // JAXBElement's name rather than its position.
    @XmlElementRefs({
        @XmlElementRef(name = "type_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "type_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "type_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> typevesAndTypeNsAndTypeDs;
    // Null means the element was absent or has been cleared.
    protected Double pktype;

    /**
     * Gets the value of the typevesAndTypeNsAndTypeDs property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the typevesAndTypeNsAndTypeDs property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTypevesAndTypeNsAndTypeDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     * @return
     *     The value of the typevesAndTypeNsAndTypeDs property.
     */
    public List<JAXBElement<String>> getTypevesAndTypeNsAndTypeDs() {
        // Only the first call allocates; later calls return that same instance, and an object
        // whose list has never been read or set holds null here.
        if (typevesAndTypeNsAndTypeDs == null) {
            typevesAndTypeNsAndTypeDs = new ArrayList<JAXBElement<String>>();
        }
        return this.typevesAndTypeNsAndTypeDs;
    }

    /**
     * Gets the value of the pktype property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPktype() {
        return pktype;
    }

    /**
     * Sets the value of the pktype property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPktype(Double value) {
        // Passing null makes the number count as absent in equality and hashing.
        this.pktype = value;
    }

    @Override
    public String toString() {
        // Default strategy with a null locator, as this object is printed as a root.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Start and end markers come from the strategy, which lets the same call print this object
        // when it is nested inside another.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<JAXBElement<String>> theTypevesAndTypeNsAndTypeDs;
            // Null and empty lists both print as absent; the direct field check keeps toString
            // from allocating a list through the getter.
            theTypevesAndTypeNsAndTypeDs = (((this.typevesAndTypeNsAndTypeDs!= null)&&(!this.typevesAndTypeNsAndTypeDs.isEmpty()))?this.getTypevesAndTypeNsAndTypeDs():null);
            strategy.appendField(locator, this, "typevesAndTypeNsAndTypeDs", buffer, theTypevesAndTypeNsAndTypeDs, ((this.typevesAndTypeNsAndTypeDs!= null)&&(!this.typevesAndTypeNsAndTypeDs.isEmpty())));
        }
        {
            Double thePktype;
            thePktype = this.getPktype();
            strategy.appendField(locator, this, "pktype", buffer, thePktype, (this.pktype != null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Exact class equality rejects subclasses, so equality stays symmetric across a class
        // hierarchy.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final TypeIntType that = ((TypeIntType) object);
        {
            List<JAXBElement<String>> lhsTypevesAndTypeNsAndTypeDs;
            // Example: an object whose list was never touched and one whose getter was called but
            // nothing added both yield null with a false flag here, so they compare equal on this
            // field.
            lhsTypevesAndTypeNsAndTypeDs = (((this.typevesAndTypeNsAndTypeDs!= null)&&(!this.typevesAndTypeNsAndTypeDs.isEmpty()))?this.getTypevesAndTypeNsAndTypeDs():null);
            List<JAXBElement<String>> rhsTypevesAndTypeNsAndTypeDs;
            rhsTypevesAndTypeNsAndTypeDs = (((that.typevesAndTypeNsAndTypeDs!= null)&&(!that.typevesAndTypeNsAndTypeDs.isEmpty()))?that.getTypevesAndTypeNsAndTypeDs():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typevesAndTypeNsAndTypeDs", lhsTypevesAndTypeNsAndTypeDs), LocatorUtils.property(thatLocator, "typevesAndTypeNsAndTypeDs", rhsTypevesAndTypeNsAndTypeDs), lhsTypevesAndTypeNsAndTypeDs, rhsTypevesAndTypeNsAndTypeDs, ((this.typevesAndTypeNsAndTypeDs!= null)&&(!this.typevesAndTypeNsAndTypeDs.isEmpty())), ((that.typevesAndTypeNsAndTypeDs!= null)&&(!that.typevesAndTypeNsAndTypeDs.isEmpty())))) {
                return false;
            }
        }
        {
            Double lhsPktype;
            lhsPktype = this.getPktype();
            Double rhsPktype;
            rhsPktype = that.getPktype();
            // The strategy receives each number with a flag that is false when it is null.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pktype", lhsPktype), LocatorUtils.property(thatLocator, "pktype", rhsPktype), lhsPktype, rhsPktype, (this.pktype != null), (that.pktype != null))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Null root locators and the shared default strategy.
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1 and is threaded through each strategy call, list first, then
        // number.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theTypevesAndTypeNsAndTypeDs;
            theTypevesAndTypeNsAndTypeDs = (((this.typevesAndTypeNsAndTypeDs!= null)&&(!this.typevesAndTypeNsAndTypeDs.isEmpty()))?this.getTypevesAndTypeNsAndTypeDs():null);
            // Same empty-to-null rule as equals, so equal objects hash the same.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typevesAndTypeNsAndTypeDs", theTypevesAndTypeNsAndTypeDs), currentHashCode, theTypevesAndTypeNsAndTypeDs, ((this.typevesAndTypeNsAndTypeDs!= null)&&(!this.typevesAndTypeNsAndTypeDs.isEmpty())));
        }
        {
            Double thePktype;
            thePktype = this.getPktype();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pktype", thePktype), currentHashCode, thePktype, (this.pktype != null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Mirrors equals(Object) in strategy and locator.
        return this.hashCode(null, strategy);
    }

}
