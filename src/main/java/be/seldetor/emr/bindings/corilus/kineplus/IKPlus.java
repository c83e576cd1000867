/*
 * Models the IKPlus root element as five optional sections: users, intervs, orgInss, places and
 * patients. Each section is a small wrapper class that holds a list of repeated child elements.
 * JAXB fills this tree from a document and writes it back in propOrder sequence. Each wrapper
 * offers only a lazily created list getter, which callers mutate to add or remove entries.
 * toString, equals and hashCode in every class hand their fields to jvnet strategies with property
 * locators, so a section that is null or differs makes the whole root unequal.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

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

/**
 * XmlRootElement lets this class stand as the top element of a document. The empty type name marks
 * it as an anonymous schema type, and propOrder sets the order in which the five sections are
 * written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"users", "intervs", "orgInss", "places", "patients"})
@XmlRootElement(name = "IKPlus")
public class IKPlus implements Equals, HashCode, ToString {

    // Null when the users section is absent from the input or has been cleared through the setter.
    // The same holds for the other four section fields.
    protected IKPlus.Users users;

    protected IKPlus.Intervs intervs;

    protected IKPlus.OrgInss orgInss;

    protected IKPlus.Places places;

    protected IKPlus.Patients patients;

    // Returns the live wrapper, not a copy, so list changes made through it show up in this root.
    public IKPlus.Users getUsers() {
        return users;
    }

    // Replaces the whole section; passing null removes it from output and from equality and
    // hashing.
    public void setUsers(IKPlus.Users value) {
        this.users = value;
    }

    public IKPlus.Intervs getIntervs() {
        return intervs;
    }

    public void setIntervs(IKPlus.Intervs value) {
        this.intervs = value;
    }

    public IKPlus.OrgInss getOrgInss() {
        return orgInss;
    }

    public void setOrgInss(IKPlus.OrgInss value) {
        this.orgInss = value;
    }

    public IKPlus.Places getPlaces() {
        return places;
    }

    public void setPlaces(IKPlus.Places value) {
        this.places = value;
    }

    public IKPlus.Patients getPatients() {
        return patients;
    }

    public void setPatients(IKPlus.Patients value) {
        this.patients = value;
    }

    // Printing starts here with a null locator; the strategy receives each wrapper as a field
    // value.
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

    // Sections are listed in the same order as propOrder, so printed output follows the document
    // layout.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendField(locator, this, "users", buffer, this.users, (this.users != null));
        strategy.appendField(locator, this, "intervs", buffer, this.intervs, (this.intervs != null));
        strategy.appendField(locator, this, "orgInss", buffer, this.orgInss, (this.orgInss != null));
        strategy.appendField(locator, this, "places", buffer, this.places, (this.places != null));
        strategy.appendField(locator, this, "patients", buffer, this.patients, (this.patients != null));
        return buffer;
    }

    // Null and other classes are rejected before the identity shortcut. The sections are then
    // compared in a fixed order, and the first difference ends the test.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final IKPlus that = ((IKPlus) object);
        // Each locator carries the section name, which lets the strategy report where two trees
        // diverge.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "users", this.users), LocatorUtils.property(thatLocator, "users", that.users), this.users, that.users, (this.users != null), (that.users != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "intervs", this.intervs), LocatorUtils.property(thatLocator, "intervs", that.intervs), this.intervs, that.intervs, (this.intervs != null), (that.intervs != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "orgInss", this.orgInss), LocatorUtils.property(thatLocator, "orgInss", that.orgInss), this.orgInss, that.orgInss, (this.orgInss != null), (that.orgInss != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "places", this.places), LocatorUtils.property(thatLocator, "places", that.places), this.places, that.places, (this.places != null), (that.places != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "patients", this.patients), LocatorUtils.property(thatLocator, "patients", that.patients), this.patients, that.patients, (this.patients != null), (that.patients != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    // The running hash starts at 1 and is fed through the five sections in order. Any section
    // added to equals must be added here in step, or equal roots could hash differently.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "users", this.users), currentHashCode, this.users, (this.users != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "intervs", this.intervs), currentHashCode, this.intervs, (this.intervs != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "orgInss", this.orgInss), currentHashCode, this.orgInss, (this.orgInss != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "places", this.places), currentHashCode, this.places, (this.places != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "patients", this.patients), currentHashCode, this.patients, (this.patients != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

    // Anonymous wrapper for the users section: its only content is a sequence of user elements,
    // and it has no attributes of its own.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"users"})
    public static class Users implements Equals, HashCode, ToString {

        // Collects every repeated user child element in the order they appear. The field stays
        // null until JAXB or the getter creates the list.
        @XmlElement(name = "user")
        protected List<UserType> users;

        // Creates the list on first call and returns that same list from then on, so callers add
        // users by changing the result. No setter exists. The first call turns a null field into
        // an empty list, which changes the presence flag that toString, equals and hashCode later
        // pass to the strategy.
        public List<UserType> getUsers() {
            if (users == null) {
                users = new ArrayList<>();
            }
            return this.users;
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

        // Prints the raw field, so a wrapper whose getter was never called shows the list as
        // absent.
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendField(locator, this, "users", buffer, this.users, (this.users != null));
            return buffer;
        }

        // Users equality rests only on its one list, which goes whole to the strategy along with
        // the presence flags.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Users that = ((Users) object);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "users", this.users), LocatorUtils.property(thatLocator, "users", that.users), this.users, that.users, (this.users != null), (that.users != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        // With one field, the hash is the strategy's combination of the seed 1 with the list.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "users", this.users), currentHashCode, this.users, (this.users != null));
            return currentHashCode;
        }

        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

    }

    // Anonymous wrapper for the intervs section, built like Users: one list of interv elements, a
    // lazy getter, and value methods based on strategies.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"intervs"})
    public static class Intervs implements Equals, HashCode, ToString {

        // Each interv child element becomes one entry here, kept in document order.
        @XmlElement(name = "interv")
        protected List<IntervType> intervs;

        // Lazily creates and then reuses a single list. Mutating the returned list is the only way
        // to change this section's content.
        public List<IntervType> getIntervs() {
            if (intervs == null) {
                intervs = new ArrayList<>();
            }
            return this.intervs;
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
            strategy.appendField(locator, this, "intervs", buffer, this.intervs, (this.intervs != null));
            return buffer;
        }

        // Rejects null and other classes first, then compares the single list.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Intervs that = ((Intervs) object);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "intervs", this.intervs), LocatorUtils.property(thatLocator, "intervs", that.intervs), this.intervs, that.intervs, (this.intervs != null), (that.intervs != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        // The seed 1 is folded with the intervs list; equals must keep using the same field.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "intervs", this.intervs), currentHashCode, this.intervs, (this.intervs != null));
            return currentHashCode;
        }

        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

    }

    // Anonymous wrapper for the orgInss section, holding orgIns elements in the same one-list
    // pattern as the other sections.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"orgInss"})
    public static class OrgInss implements Equals, HashCode, ToString {

        // Maps repeated orgIns child elements, in order, to OrgInsType entries.
        @XmlElement(name = "orgIns")
        protected List<OrgInsType> orgInss;

        // Returns the live list and creates it when absent, so an empty section and one read
        // through this getter end up with the same non-null empty list.
        public List<OrgInsType> getOrgInss() {
            if (orgInss == null) {
                orgInss = new ArrayList<>();
            }
            return this.orgInss;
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
            strategy.appendField(locator, this, "orgInss", buffer, this.orgInss, (this.orgInss != null));
            return buffer;
        }

        // Equality depends only on the orgInss list, with both presence flags passed so that one
        // null side can be handled.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final OrgInss that = ((OrgInss) object);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "orgInss", this.orgInss), LocatorUtils.property(thatLocator, "orgInss", that.orgInss), this.orgInss, that.orgInss, (this.orgInss != null), (that.orgInss != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        // Folds the single list into the seed 1, matching the field used by equals.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "orgInss", this.orgInss), currentHashCode, this.orgInss, (this.orgInss != null));
            return currentHashCode;
        }

        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

    }

    // Anonymous wrapper for the places section, holding repeated place elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"places"})
    public static class Places implements Equals, HashCode, ToString {

        // Each place child element becomes one PlaceType entry, kept in document order.
        @XmlElement(name = "place")
        protected List<PlaceType> places;

        // The first call creates the list; later calls return the same instance so that additions
        // persist.
        public List<PlaceType> getPlaces() {
            if (places == null) {
                places = new ArrayList<>();
            }
            return this.places;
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
            strategy.appendField(locator, this, "places", buffer, this.places, (this.places != null));
            return buffer;
        }

        // After the class and identity checks, the result depends solely on the places list.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Places that = ((Places) object);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "places", this.places), LocatorUtils.property(thatLocator, "places", that.places), this.places, that.places, (this.places != null), (that.places != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        // Hash comes from seed 1 and the places list, in step with equals.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "places", this.places), currentHashCode, this.places, (this.places != null));
            return currentHashCode;
        }

        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

    }

    // Anonymous wrapper for the patients section, the last of the five, holding repeated patient
    // elements.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"patients"})
    public static class Patients implements Equals, HashCode, ToString {

        // Repeated patient child elements are collected here as PatientType entries.
        @XmlElement(name = "patient")
        protected List<PatientType> patients;

        // Lazily creates the list and hands back the live instance; there is no setter, so callers
        // clear or fill it in place.
        public List<PatientType> getPatients() {
            if (patients == null) {
                patients = new ArrayList<>();
            }
            return this.patients;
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
            strategy.appendField(locator, this, "patients", buffer, this.patients, (this.patients != null));
            return buffer;
        }

        // Null or a different class gives false; otherwise only the patients list is compared.
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Patients that = ((Patients) object);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "patients", this.patients), LocatorUtils.property(thatLocator, "patients", that.patients), this.patients, that.patients, (this.patients != null), (that.patients != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        // Combines the seed 1 with the patients list through the strategy.
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "patients", this.patients), currentHashCode, this.patients, (this.patients != null));
            return currentHashCode;
        }

        // Uses the default strategy with no locator, as equals(Object) does, so equal wrappers
        // hash alike.
        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

    }

}
