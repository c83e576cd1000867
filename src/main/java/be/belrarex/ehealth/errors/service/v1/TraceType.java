/*
 * Holds an ordered list of trace strings and gives it value semantics through the JAXB plugin
 * strategy interfaces. The list is created lazily by its getter, and toString, equals and hashCode
 * each delegate to a strategy while treating a null list and an empty list as the same value. A
 * freshly built object therefore matches one whose list was merely fetched and left empty. Each
 * public no-argument method picks the default JAXB strategy and calls its locator-taking
 * counterpart with null locators.
 */
package be.belrarex.ehealth.errors.service.v1;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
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
 * Trace information about the request.
 *
 * <p>
 * Java class for TraceType complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 *
 * <p>
 *
 * <pre>
 * &lt;complexType name="TraceType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TraceElement" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TraceType", propOrder = {
    "traceElements"
})
public class TraceType implements Equals, HashCode, ToString {

    // Stays null until getTraceElements is first called or JAXB unmarshals entries into it.
    @XmlElement(name = "TraceElement", required = true)
    protected List<String> traceElements;

    /**
     * Gets the value of the traceElements property.
     *
     * <p>
     * This accessor method returns a reference to the live list, not a
     * snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a
     * <CODE>set</CODE> method for the traceElements property.
     *
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTraceElements().add(newItem);
     * </pre>
     *
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     *
     *
     */
    public List<String> getTraceElements() {
        // Lazy creation means the getter never returns null, and it returns the field itself, so
        // items callers add are marshalled.
        if (null == traceElements) {
            traceElements = new ArrayList<String>();
        }
        return this.traceElements;
    }

    @Override
    public String toString() {
        ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // Starts with a null locator, as the no-argument equals and hashCode also do.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // appendStart and appendEnd wrap the field output, so appendFields supplies only the body.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            // Reads the field directly instead of through the getter, so printing never creates a
            // list; an empty list is passed as null with a false presence flag and prints like an
            // absent one.
            List<String> theTraceElements = (((this.traceElements!= null)&&(!this.traceElements.isEmpty()))?this.getTraceElements():null);
            strategy.appendField(locator, this, "traceElements", buffer, theTraceElements, ((this.traceElements!= null)&&(!this.traceElements.isEmpty())));
        }
        return buffer;
    }

    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The exact class comparison means an instance of a subclass never equals a TraceType,
        // even with the same entries.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final TraceType that = ((TraceType) object);
        {
            // Both sides turn an empty list into null, so new TraceType() equals another instance
            // whose getTraceElements() was called but left empty.
            List<String> lhsTraceElements = (((this.traceElements!= null)&&(!this.traceElements.isEmpty()))?this.getTraceElements():null);
            List<String> rhsTraceElements = (((that.traceElements!= null)&&(!that.traceElements.isEmpty()))?that.getTraceElements():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "traceElements", lhsTraceElements), LocatorUtils.property(thatLocator, "traceElements", rhsTraceElements), lhsTraceElements, rhsTraceElements, ((this.traceElements!= null)&&(!this.traceElements.isEmpty())), ((that.traceElements!= null)&&(!that.traceElements.isEmpty())))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // Uses the shared default strategy with null locators, so plain equals gives the same
        // answer as the locator version.
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seed 1 is passed with the normalised list, so hashes agree with equals: null and empty
        // lists both hash as an absent value.
        int currentHashCode = 1;
        {
            List<String> theTraceElements;
            theTraceElements = (((this.traceElements!= null)&&(!this.traceElements.isEmpty()))?this.getTraceElements():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "traceElements", theTraceElements), currentHashCode, theTraceElements, ((this.traceElements!= null)&&(!this.traceElements.isEmpty())));
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }
}
