/*
 * Binds place_Type: an id and a name string, then an optional services element that wraps a list
 * of service entries. The outer class and its nested Services class follow the same pattern. JAXB
 * fills the fields directly, and toString, equals and hashCode run through jaxb lang strategies
 * with null locators, so comparing two places reaches into their Services and from there into the
 * ServiceType list. To add a service, a caller creates a Services, sets it on the place, and adds
 * ServiceType items to the list its getter returns.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "place_Type", propOrder = {"id", "name", "services"})
public class PlaceType implements Equals, HashCode, ToString {

    protected String id;

    protected String name;

    // Null means the services wrapper element is absent, which differs from a present wrapper that
    // holds no service entries.
    protected PlaceType.Services services;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public PlaceType.Services getServices() {
        return services;
    }

    // Replaces the wrapper outright; entries added to the old wrapper's list stay with that old
    // object.
    public void setServices(PlaceType.Services value) {
        this.services = value;
    }

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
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
        strategy.appendField(locator, this, "id", buffer, this.id, (this.id != null));
        strategy.appendField(locator, this, "name", buffer, this.name, (this.name != null));
        strategy.appendField(locator, this, "services", buffer, this.services, (this.services != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null or any other class, subclasses included, yields false before the identity check and
        // the cast.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final PlaceType that = ((PlaceType) object);
        // Fields are compared in the order id, name, services, and the first mismatch ends the
        // check.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "id", this.id), LocatorUtils.property(thatLocator, "id", that.id), this.id, that.id, (this.id != null), (that.id != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "name", this.name), LocatorUtils.property(thatLocator, "name", that.name), this.name, that.name, (this.name != null), (that.name != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "services", this.services), LocatorUtils.property(thatLocator, "services", that.services), this.services, that.services, (this.services != null), (that.services != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        // Seeded with 1 and folded over id, name and services in the same order equals uses. The
        // services wrapper is passed as an object, and Services implements HashCode over its own
        // list.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", this.id), currentHashCode, this.id, (this.id != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "name", this.name), currentHashCode, this.name, (this.name != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "services", this.services), currentHashCode, this.services, (this.services != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

    // Anonymous nested type, with an empty name, standing for the wrapper element inside
    // place_Type; it holds only the list of service elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"services"})
    public static class Services implements Equals, HashCode, ToString {

        // Each ServiceType in the list is marshalled as its own service element inside the
        // wrapper, in list order.
        @XmlElement(name = "service")
        protected List<ServiceType> services;

        // Lazily creates an empty ArrayList and returns the live list itself; with no setter, this
        // is the only way to add entries.
        public List<ServiceType> getServices() {
            if (services == null) {
                services = new ArrayList<>();
            }
            return this.services;
        }

        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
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
            strategy.appendField(locator, this, "services", buffer, this.services, (this.services != null));
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Services that = ((Services) object);
            // Compares the raw field, so a wrapper whose getter was never called (holding null)
            // and one holding an empty list pass different presence flags.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "services", this.services), LocatorUtils.property(thatLocator, "services", that.services), this.services, that.services, (this.services != null), (that.services != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            // Starts at 1 and folds in the single list, matching what equals compares.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "services", this.services), currentHashCode, this.services, (this.services != null));
            return currentHashCode;
        }

        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

    }

}
