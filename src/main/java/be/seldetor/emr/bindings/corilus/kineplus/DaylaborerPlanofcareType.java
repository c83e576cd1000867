/*
 * JAXB binding for daylaborer_planofcare_Type: a run of type_f, type_n and type_d string elements,
 * then an optional detplancares wrapper holding repeated detplancare entries, each itself a mixed
 * run of string elements. The nested classes mirror that nesting. Their lists are created on the
 * first getter call, and there are no list setters, so callers fill a list by adding to the one
 * returned. At each level toString, equals and hashCode hand off to strategy overloads from the
 * jvnet JAXB lang library, passing the nested lists and objects to the strategy as values.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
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
 * propOrder puts the type elements before detplancares when marshalling; field access makes JAXB
 * work on the protected fields, not the getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_planofcare_Type", propOrder = {"typeFsAndTypeNsAndTypeDs", "detplancares"})
public class DaylaborerPlanofcareType implements Equals, HashCode, ToString {

    // The three element names share one list of JAXBElement values, so their relative order in the
    // XML is kept; each entry's element name, not its position, shows whether it came from type_f,
    // type_n or type_d, and any of them may be absent.
    @XmlElementRefs({
        @XmlElementRef(name = "type_f", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "type_n", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "type_d", type = JAXBElement.class, required = false)
    })
    protected List<JAXBElement<String>> typeFsAndTypeNsAndTypeDs;

    // Stays null when the XML has no detplancares element.
    protected DaylaborerPlanofcareType.Detplancares detplancares;

    public List<JAXBElement<String>> getTypeFsAndTypeNsAndTypeDs() {
        // The first call creates an empty ArrayList, and every later caller works on that same
        // live list, so adding to it is how type entries are set before marshalling.
        if (typeFsAndTypeNsAndTypeDs == null) {
            typeFsAndTypeNsAndTypeDs = new ArrayList<>();
        }
        return this.typeFsAndTypeNsAndTypeDs;
    }

    public DaylaborerPlanofcareType.Detplancares getDetplancares() {
        return detplancares;
    }

    // Setting null leaves the wrapper, with all its detplancare entries, out of later marshalling.
    public void setDetplancares(DaylaborerPlanofcareType.Detplancares value) {
        this.detplancares = value;
    }

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator makes this object the root of any path the strategy reports.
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
        // The field is read directly rather than through the getter, so a list that was never
        // requested is reported as unset rather than as an empty list.
        strategy.appendField(locator, this, "typeFsAndTypeNsAndTypeDs", buffer, this.typeFsAndTypeNsAndTypeDs, (this.typeFsAndTypeNsAndTypeDs != null));
        strategy.appendField(locator, this, "detplancares", buffer, this.detplancares, (this.detplancares != null));
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // A null or a different runtime class returns false before the identity check.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final DaylaborerPlanofcareType that = ((DaylaborerPlanofcareType) object);
        // The type list is compared first and the wrapper second, and the comparison stops at the
        // first difference.
        if (!strategy.equals(LocatorUtils.property(thisLocator, "typeFsAndTypeNsAndTypeDs", this.typeFsAndTypeNsAndTypeDs), LocatorUtils.property(thatLocator, "typeFsAndTypeNsAndTypeDs", that.typeFsAndTypeNsAndTypeDs), this.typeFsAndTypeNsAndTypeDs, that.typeFsAndTypeNsAndTypeDs, (this.typeFsAndTypeNsAndTypeDs != null), (that.typeFsAndTypeNsAndTypeDs != null))) {
            return false;
        }
        if (!strategy.equals(LocatorUtils.property(thisLocator, "detplancares", this.detplancares), LocatorUtils.property(thatLocator, "detplancares", that.detplancares), this.detplancares, that.detplancares, (this.detplancares != null), (that.detplancares != null))) {
            return false;
        }
        return true;
    }

    public boolean equals(Object object) {
        return equals(null, null, object, JAXBEqualsStrategy.getInstance());
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        // Starts at 1 and folds in the type list, then the wrapper, in the order equals uses.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeFsAndTypeNsAndTypeDs", this.typeFsAndTypeNsAndTypeDs), currentHashCode, this.typeFsAndTypeNsAndTypeDs, (this.typeFsAndTypeNsAndTypeDs != null));
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detplancares", this.detplancares), currentHashCode, this.detplancares, (this.detplancares != null));
        return currentHashCode;
    }

    public int hashCode() {
        return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
    }

    // Anonymous type (empty XmlType name) for the detplancares wrapper; its only content is the
    // repeated detplancare children.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"detplancares"})
    public static class Detplancares implements Equals, HashCode, ToString {

        // Each entry of this list is marshalled as one detplancare element, in list order.
        @XmlElement(name = "detplancare")
        protected List<DaylaborerPlanofcareType.Detplancares.Detplancare> detplancares;

        public List<DaylaborerPlanofcareType.Detplancares.Detplancare> getDetplancares() {
            // Created lazily, as the outer type list is: entries are added to the returned list,
            // which stays the one the field holds.
            if (detplancares == null) {
                detplancares = new ArrayList<>();
            }
            return this.detplancares;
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
            // Reports the field, not the getter result, so a list that was never created shows as
            // unset.
            strategy.appendField(locator, this, "detplancares", buffer, this.detplancares, (this.detplancares != null));
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null) || (this.getClass() != object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Detplancares that = ((Detplancares) object);
            // Two wrappers are equal when their detplancare lists match entry by entry.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "detplancares", this.detplancares), LocatorUtils.property(thatLocator, "detplancares", that.detplancares), this.detplancares, that.detplancares, (this.detplancares != null), (that.detplancares != null))) {
                return false;
            }
            return true;
        }

        public boolean equals(Object object) {
            return equals(null, null, object, JAXBEqualsStrategy.getInstance());
        }

        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            int currentHashCode = 1;
            // The hash starts at 1 and takes in only the detplancare list.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "detplancares", this.detplancares), currentHashCode, this.detplancares, (this.detplancares != null));
            return currentHashCode;
        }

        public int hashCode() {
            return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
        }

        // One plan-of-care entry; also anonymous, with all of its content in a single mixed list.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {"datepcsAndCaptionsAndMemos"})
        public static class Detplancare implements Equals, HashCode, ToString {

            // Six element names share one list of JAXBElement<String>, so the order in which they
            // appear in the XML is kept in the list; the element name on each JAXBElement shows
            // which kind an entry is, and every kind is optional.
            @XmlElementRefs({
                @XmlElementRef(name = "datepc", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "caption", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "memo", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "documentsnames", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "direction", type = JAXBElement.class, required = false),
                @XmlElementRef(name = "documentId", type = JAXBElement.class, required = false)
            })
            protected List<JAXBElement<String>> datepcsAndCaptionsAndMemos;

            public List<JAXBElement<String>> getDatepcsAndCaptionsAndMemos() {
                // Created empty on first access; with no setter, entries are added to the returned
                // list.
                if (datepcsAndCaptionsAndMemos == null) {
                    datepcsAndCaptionsAndMemos = new ArrayList<>();
                }
                return this.datepcsAndCaptionsAndMemos;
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
                // Only the mixed list is rendered, read from the field directly.
                strategy.appendField(locator, this, "datepcsAndCaptionsAndMemos", buffer, this.datepcsAndCaptionsAndMemos, (this.datepcsAndCaptionsAndMemos != null));
                return buffer;
            }

            public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
                if ((object == null) || (this.getClass() != object.getClass())) {
                    return false;
                }
                if (this == object) {
                    return true;
                }
                final Detplancare that = ((Detplancare) object);
                // The mixed lists of the two entries are compared as the only field, so they
                // decide equality alone.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "datepcsAndCaptionsAndMemos", this.datepcsAndCaptionsAndMemos), LocatorUtils.property(thatLocator, "datepcsAndCaptionsAndMemos", that.datepcsAndCaptionsAndMemos), this.datepcsAndCaptionsAndMemos, that.datepcsAndCaptionsAndMemos, (this.datepcsAndCaptionsAndMemos != null), (that.datepcsAndCaptionsAndMemos != null))) {
                    return false;
                }
                return true;
            }

            public boolean equals(Object object) {
                return equals(null, null, object, JAXBEqualsStrategy.getInstance());
            }

            public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
                int currentHashCode = 1;
                // The hash starts at 1 and folds in the mixed list only, consistent with equals.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "datepcsAndCaptionsAndMemos", this.datepcsAndCaptionsAndMemos), currentHashCode, this.datepcsAndCaptionsAndMemos, (this.datepcsAndCaptionsAndMemos != null));
                return currentHashCode;
            }

            public int hashCode() {
                return this.hashCode(null, JAXBHashCodeStrategy.getInstance());
            }

        }

    }

}
