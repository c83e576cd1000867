/*
 * Maps the KVPairs element, a repeated list of KVPair children, with the same strategy-based
 * toString, equals and hashCode scheme as Form. The list is created lazily and reachable only
 * through its live getter, and every comparison treats a missing list and an empty list the same
 * way.
 */
package be.seldetor.emr.bindings.healthconnect.eforms.v1_0;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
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
@XmlType(name = "", propOrder = {
    "kvPairs"
})
@XmlRootElement(name = "KVPairs")
public class KVPairs implements Equals, HashCode, ToString
{

    // Null until getKVPairs is first called or JAXB fills it during unmarshalling; each KVPair
    // child becomes one entry, in document order.
    @XmlElement(name = "KVPair", required = true)
    protected List<KVPair> kvPairs;

    // There is no setter: callers add, remove or clear through the returned list itself, and this
    // method creates the list on first use so it never returns null.
    public List<KVPair> getKVPairs() {
        if (kvPairs == null) {
            kvPairs = new ArrayList<KVPair>();
        }
        return this.kvPairs;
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
        {
            List<KVPair> theKVPairs;
            // A null list and an empty one are both passed as null with a false set flag, and the
            // getter is only called when entries exist, so rendering never allocates the list.
            theKVPairs = (((this.kvPairs!= null)&&(!this.kvPairs.isEmpty()))?this.getKVPairs():null);
            strategy.appendField(locator, this, "kvPairs", buffer, theKVPairs, ((this.kvPairs!= null)&&(!this.kvPairs.isEmpty())));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final KVPairs that = ((KVPairs) object);
        {
            List<KVPair> lhsKVPairs;
            // Because emptiness counts as unset, a fresh KVPairs equals one whose list was fetched
            // and left empty, or filled and then cleared; in any other case the strategy compares
            // the two lists.
            lhsKVPairs = (((this.kvPairs!= null)&&(!this.kvPairs.isEmpty()))?this.getKVPairs():null);
            List<KVPair> rhsKVPairs;
            rhsKVPairs = (((that.kvPairs!= null)&&(!that.kvPairs.isEmpty()))?that.getKVPairs():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "kvPairs", lhsKVPairs), LocatorUtils.property(thatLocator, "kvPairs", rhsKVPairs), lhsKVPairs, rhsKVPairs, ((this.kvPairs!= null)&&(!this.kvPairs.isEmpty())), ((that.kvPairs!= null)&&(!that.kvPairs.isEmpty())))) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            List<KVPair> theKVPairs;
            // Uses the same null-or-empty rule as equals, so any two instances that compare equal
            // above also hash alike.
            theKVPairs = (((this.kvPairs!= null)&&(!this.kvPairs.isEmpty()))?this.getKVPairs():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "kvPairs", theKVPairs), currentHashCode, theKVPairs, ((this.kvPairs!= null)&&(!this.kvPairs.isEmpty())));
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
