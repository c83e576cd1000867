/*
 * Holds one instance of an XML complex type: any mix of string-valued elements drawn from three
 * element names, followed by an optional number. The list field carries the string elements in the
 * order they appear, and JAXB populates both fields without going through the accessors. Printing,
 * equality and hashing all walk the list first and the number second through a jvnet strategy,
 * passing a presence flag with each value. An empty list is reported as absent exactly like a null
 * one, and the lazy getter is only reached once the field is known to be non-null.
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
 * Field access lets JAXB bypass the accessors; propOrder writes the list's elements ahead of the
 * numeric element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "titrate_Type", propOrder = {
    "titratevesAndTitrateNsAndTitrateDs",
    "pktitrate"
})
public class TitrateType implements Equals, HashCode, ToString
{

    // The three references share one list, so the element name inside each JAXBElement is the only
    // record of which element an entry came from or will be written as.
    @XmlElementRefs({
        @XmlElementRef(name = "titrate_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "titrate_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "titrate_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> titratevesAndTitrateNsAndTitrateDs;
    // Null when the element is absent; no default value is substituted.
    protected Double pktitrate;

    /**
     * Gets the value of the titratevesAndTitrateNsAndTitrateDs property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any
     * modification you make to the returned list will be present inside the JAXB object. This is
     * why there is not a <CODE>set</CODE> method for the titratevesAndTitrateNsAndTitrateDs property.
     * 
     * <p>For example, to add a new item, do as follows:
     * 
     * <pre>
     * getTitratevesAndTitrateNsAndTitrateDs().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * {@link JAXBElement }{@code <}{@link String }{@code >}
     * 
     * 
     * @return
     *     The value of the titratevesAndTitrateNsAndTitrateDs property.
     */
    public List<JAXBElement<String>> getTitratevesAndTitrateNsAndTitrateDs() {
        // Lazy creation guarantees every caller a non-null list, and the same instance is returned
        // on later calls.
        if (titratevesAndTitrateNsAndTitrateDs == null) {
            titratevesAndTitrateNsAndTitrateDs = new ArrayList<JAXBElement<String>>();
        }
        return this.titratevesAndTitrateNsAndTitrateDs;
    }

    /**
     * Gets the value of the pktitrate property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getPktitrate() {
        return pktitrate;
    }

    /**
     * Sets the value of the pktitrate property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setPktitrate(Double value) {
        // Null is accepted and makes the number count as absent in toString, equals and hashCode.
        this.pktitrate = value;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // append fills the buffer through the strategy; null is the locator of a root object.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The strategy's start and end markers wrap the fields, so the same method also serves
        // when this object is printed nested inside another.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<JAXBElement<String>> theTitratevesAndTitrateNsAndTitrateDs;
            // Null or empty both yield null with a false flag, so toString does not distinguish an
            // untouched list from one emptied after use, and checking the field first avoids
            // creating a list just to print it.
            theTitratevesAndTitrateNsAndTitrateDs = (((this.titratevesAndTitrateNsAndTitrateDs!= null)&&(!this.titratevesAndTitrateNsAndTitrateDs.isEmpty()))?this.getTitratevesAndTitrateNsAndTitrateDs():null);
            strategy.appendField(locator, this, "titratevesAndTitrateNsAndTitrateDs", buffer, theTitratevesAndTitrateNsAndTitrateDs, ((this.titratevesAndTitrateNsAndTitrateDs!= null)&&(!this.titratevesAndTitrateNsAndTitrateDs.isEmpty())));
        }
        {
            Double thePktitrate;
            thePktitrate = this.getPktitrate();
            strategy.appendField(locator, this, "pktitrate", buffer, thePktitrate, (this.pktitrate != null));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A different runtime class, including a subclass, is never equal, so a.equals(b) and
        // b.equals(a) agree.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final TitrateType that = ((TitrateType) object);
        {
            List<JAXBElement<String>> lhsTitratevesAndTitrateNsAndTitrateDs;
            // Normalising each side's empty list to null means a list of zero entries and a
            // missing list compare equal, while lists with entries are compared by the strategy.
            lhsTitratevesAndTitrateNsAndTitrateDs = (((this.titratevesAndTitrateNsAndTitrateDs!= null)&&(!this.titratevesAndTitrateNsAndTitrateDs.isEmpty()))?this.getTitratevesAndTitrateNsAndTitrateDs():null);
            List<JAXBElement<String>> rhsTitratevesAndTitrateNsAndTitrateDs;
            rhsTitratevesAndTitrateNsAndTitrateDs = (((that.titratevesAndTitrateNsAndTitrateDs!= null)&&(!that.titratevesAndTitrateNsAndTitrateDs.isEmpty()))?that.getTitratevesAndTitrateNsAndTitrateDs():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "titratevesAndTitrateNsAndTitrateDs", lhsTitratevesAndTitrateNsAndTitrateDs), LocatorUtils.property(thatLocator, "titratevesAndTitrateNsAndTitrateDs", rhsTitratevesAndTitrateNsAndTitrateDs), lhsTitratevesAndTitrateNsAndTitrateDs, rhsTitratevesAndTitrateNsAndTitrateDs, ((this.titratevesAndTitrateNsAndTitrateDs!= null)&&(!this.titratevesAndTitrateNsAndTitrateDs.isEmpty())), ((that.titratevesAndTitrateNsAndTitrateDs!= null)&&(!that.titratevesAndTitrateNsAndTitrateDs.isEmpty())))) {
                return false;
            }
        }
        {
            Double lhsPktitrate;
            lhsPktitrate = this.getPktitrate();
            Double rhsPktitrate;
            rhsPktitrate = that.getPktitrate();
            // The strategy receives both boxed numbers together with flags that are false only
            // where a number is null.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "pktitrate", lhsPktitrate), LocatorUtils.property(thatLocator, "pktitrate", rhsPktitrate), lhsPktitrate, rhsPktitrate, (this.pktitrate != null), (that.pktitrate != null))) {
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
        // Each block feeds the previous hash into the next strategy call, so starting from 1 the
        // result combines the list and then the number in that fixed order.
        int currentHashCode = 1;
        {
            List<JAXBElement<String>> theTitratevesAndTitrateNsAndTitrateDs;
            // The empty-to-null mapping matches equals, keeping the hash codes of equal objects
            // equal.
            theTitratevesAndTitrateNsAndTitrateDs = (((this.titratevesAndTitrateNsAndTitrateDs!= null)&&(!this.titratevesAndTitrateNsAndTitrateDs.isEmpty()))?this.getTitratevesAndTitrateNsAndTitrateDs():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "titratevesAndTitrateNsAndTitrateDs", theTitratevesAndTitrateNsAndTitrateDs), currentHashCode, theTitratevesAndTitrateNsAndTitrateDs, ((this.titratevesAndTitrateNsAndTitrateDs!= null)&&(!this.titratevesAndTitrateNsAndTitrateDs.isEmpty())));
        }
        {
            Double thePktitrate;
            thePktitrate = this.getPktitrate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pktitrate", thePktitrate), currentHashCode, thePktitrate, (this.pktitrate != null));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
