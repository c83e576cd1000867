/*
 * Maps the daylaborer_patho_Type XML complex type to Java objects for JAXB reading and writing.
 * The outer class holds one mixed list of wrapper objects of six kinds. Five of the wrappers each
 * hold a list of one item type, and the sixth holds a single optional item. Every class works on
 * its fields directly and creates its lists on first access. Each implements equals, hashCode and
 * toString by handing each field to a jvnet strategy, and it treats a missing list and an empty
 * list as the same absent value.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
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
 * <p>Java class for daylaborer_patho_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_patho_Type", propOrder = {
    "standardsAndHeavysAndListFas"
})
public class DaylaborerPathoType
    implements Equals, HashCode, ToString
{

    // Each XML element name is bound to one wrapper class, so the element name alone decides which
    // object goes into the list: a heavys element becomes a Heavys and a list_fas element becomes
    // a ListFas. Because the whole choice shares one list, entries keep their document order.
    // Repeats of the same kind, such as two standards elements, become two separate entries. The
    // list is typed Object, so anything can be added at compile time, but only these six classes
    // match an element mapping.
    @XmlElements({
        @XmlElement(name = "standards", type = Standards.class),
        @XmlElement(name = "heavys", type = Heavys.class),
        @XmlElement(name = "list_fas", type = ListFas.class),
        @XmlElement(name = "list_fbs", type = ListFbs.class),
        @XmlElement(name = "perinatals", type = Perinatals.class),
        @XmlElement(name = "sfc_fybros", type = SfcFybros.class)
    })
    protected List<Object> standardsAndHeavysAndListFas;

    /**
     * Gets the value of the standardsAndHeavysAndListFas property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the standardsAndHeavysAndListFas property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getStandardsAndHeavysAndListFas().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link Standards }
     * {@link Heavys }
     * {@link ListFas }
     * {@link ListFbs }
     * {@link Perinatals }
     * {@link SfcFybros }
     * 
     * 
     */
    public List<Object> getStandardsAndHeavysAndListFas() {
        // The field stays null until JAXB fills it during unmarshalling or until this getter runs.
        // Code in this class that reads the field directly must therefore allow for null. The
        // getter is the only method here that assigns the field.
        if (standardsAndHeavysAndListFas == null) {
            standardsAndHeavysAndListFas = new ArrayList<Object>();
        }
        // The getter returns the field itself rather than a copy, which is what lets callers add
        // entries. Repeated calls return the same list instance once it exists.
        return this.standardsAndHeavysAndListFas;
    }

    // Builds the text with the shared JAXB strategy and a null locator, because there is no
    // enclosing object to report a path from. The work is done in append and appendFields, so that
    // an enclosing object can reuse them with its own locator and buffer.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // Start marker, fields, then end marker, all written into the one buffer that is returned.
        // Changing this order would misplace the field output relative to the markers.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            List<Object> theStandardsAndHeavysAndListFas;
            // A null field and an empty list are both turned into null, and the flag passed
            // alongside is false in both cases, so the strategy sees no value either way. For
            // example, an instance whose list was never touched and one whose getter was called
            // with nothing added print the same text. The getter call on the true branch cannot
            // allocate, because the field is already known to be non-null there.
            theStandardsAndHeavysAndListFas = (((this.standardsAndHeavysAndListFas != null)&&(!this.standardsAndHeavysAndListFas.isEmpty()))?this.getStandardsAndHeavysAndListFas():null);
            strategy.appendField(locator, this, "standardsAndHeavysAndListFas", buffer, theStandardsAndHeavysAndListFas, ((this.standardsAndHeavysAndListFas != null)&&(!this.standardsAndHeavysAndListFas.isEmpty())));
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The null and class test runs before the identity test. Because it compares getClass
        // exactly, an instance of a subclass is never equal to a plain DaylaborerPathoType, even
        // with identical contents.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final DaylaborerPathoType that = ((DaylaborerPathoType) object);
        {
            List<Object> lhsStandardsAndHeavysAndListFas;
            // Both sides are normalised exactly as in appendFields. With this side holding an
            // empty list and the other side a null field, lhs and rhs are both null and both flags
            // are false, so the strategy is asked to compare two absent values. The locators built
            // by LocatorUtils.property carry the property name down to the strategy.
            lhsStandardsAndHeavysAndListFas = (((this.standardsAndHeavysAndListFas != null)&&(!this.standardsAndHeavysAndListFas.isEmpty()))?this.getStandardsAndHeavysAndListFas():null);
            List<Object> rhsStandardsAndHeavysAndListFas;
            rhsStandardsAndHeavysAndListFas = (((that.standardsAndHeavysAndListFas != null)&&(!that.standardsAndHeavysAndListFas.isEmpty()))?that.getStandardsAndHeavysAndListFas():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "standardsAndHeavysAndListFas", lhsStandardsAndHeavysAndListFas), LocatorUtils.property(thatLocator, "standardsAndHeavysAndListFas", rhsStandardsAndHeavysAndListFas), lhsStandardsAndHeavysAndListFas, rhsStandardsAndHeavysAndListFas, ((this.standardsAndHeavysAndListFas != null)&&(!this.standardsAndHeavysAndListFas.isEmpty())), ((that.standardsAndHeavysAndListFas != null)&&(!that.standardsAndHeavysAndListFas.isEmpty())))) {
                return false;
            }
        }
        return true;
    }

    // Delegates with null locators and the shared JAXB strategy. The null-or-empty normalisation
    // matches hashCode, so objects that compare equal here also hash alike, which hash-based
    // collections rely on.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1 and is passed to the strategy together with the normalised field,
        // and the strategy returns the combined value. A null field and an empty list both feed
        // null with a false flag, so they hash alike, in step with equals.
        int currentHashCode = 1;
        {
            List<Object> theStandardsAndHeavysAndListFas;
            theStandardsAndHeavysAndListFas = (((this.standardsAndHeavysAndListFas != null)&&(!this.standardsAndHeavysAndListFas.isEmpty()))?this.getStandardsAndHeavysAndListFas():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "standardsAndHeavysAndListFas", theStandardsAndHeavysAndListFas), currentHashCode, theStandardsAndHeavysAndListFas, ((this.standardsAndHeavysAndListFas != null)&&(!this.standardsAndHeavysAndListFas.isEmpty())));
        }
        return currentHashCode;
    }

    public int hashCode() {
        // Uses the shared JAXB strategy and a null locator, mirroring the plain equals above.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "heavies"
    })
    public static class Heavys
        implements Equals, HashCode, ToString
    {

        // Holds the heavy child elements found inside one heavys element, in document order. It
        // stays null until unmarshalling fills it or getHeavies is first called.
        @XmlElement(name = "heavy")
        protected List<PathoheavyType> heavies;

        /**
         * Gets the value of the heavies property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the heavies property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getHeavies().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link PathoheavyType }
         * 
         * 
         */
        public List<PathoheavyType> getHeavies() {
            // The list is created lazily on first read, so an instance built with new and never
            // read keeps a null field. Because comparisons normalise null and empty alike, this
            // creation does not change equals or hashCode.
            if (heavies == null) {
                heavies = new ArrayList<PathoheavyType>();
            }
            return this.heavies;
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
                List<PathoheavyType> theHeavies;
                // Empty and missing lists print identically: both become null with a false flag.
                theHeavies = (((this.heavies != null)&&(!this.heavies.isEmpty()))?this.getHeavies():null);
                strategy.appendField(locator, this, "heavies", buffer, theHeavies, ((this.heavies != null)&&(!this.heavies.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Requires the exact same runtime class, so a Heavys never equals any other wrapper
            // kind in the outer list, even if both are empty.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Heavys that = ((Heavys) object);
            {
                List<PathoheavyType> lhsHeavies;
                lhsHeavies = (((this.heavies != null)&&(!this.heavies.isEmpty()))?this.getHeavies():null);
                List<PathoheavyType> rhsHeavies;
                rhsHeavies = (((that.heavies != null)&&(!that.heavies.isEmpty()))?that.getHeavies():null);
                // Returns false as soon as the strategy reports a difference. Worked case: this
                // has an empty list and that has null, so both sides pass null with flags false
                // and false, and the pair counts as equal.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "heavies", lhsHeavies), LocatorUtils.property(thatLocator, "heavies", rhsHeavies), lhsHeavies, rhsHeavies, ((this.heavies != null)&&(!this.heavies.isEmpty())), ((that.heavies != null)&&(!that.heavies.isEmpty())))) {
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
            // Combines one field into the starting value 1 through the strategy. Null and empty
            // heavies produce the same result, keeping hashCode consistent with equals.
            int currentHashCode = 1;
            {
                List<PathoheavyType> theHeavies;
                theHeavies = (((this.heavies != null)&&(!this.heavies.isEmpty()))?this.getHeavies():null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "heavies", theHeavies), currentHashCode, theHeavies, ((this.heavies != null)&&(!this.heavies.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "listFas"
    })
    public static class ListFas
        implements Equals, HashCode, ToString
    {

        // Holds the list_fa child elements of one list_fas element in their document order. It is
        // null until unmarshalled or first read through getListFas.
        @XmlElement(name = "list_fa")
        protected List<PatholistFaType> listFas;

        /**
         * Gets the value of the listFas property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the listFas property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getListFas().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link PatholistFaType }
         * 
         * 
         */
        public List<PatholistFaType> getListFas() {
            // Creating the empty list here does not affect equality or hashing, since those treat
            // an empty list as absent.
            if (listFas == null) {
                listFas = new ArrayList<PatholistFaType>();
            }
            return this.listFas;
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
                List<PatholistFaType> theListFas;
                // As in the other wrappers, the value passed is null unless the list has at least
                // one entry. For example, one PatholistFaType entry gives the list and the flag
                // true, while zero entries give null and false.
                theListFas = (((this.listFas != null)&&(!this.listFas.isEmpty()))?this.getListFas():null);
                strategy.appendField(locator, this, "listFas", buffer, theListFas, ((this.listFas != null)&&(!this.listFas.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Exact class comparison keeps a ListFas from matching a ListFbs, although each holds
            // a single list property.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final ListFas that = ((ListFas) object);
            {
                List<PatholistFaType> lhsListFas;
                lhsListFas = (((this.listFas != null)&&(!this.listFas.isEmpty()))?this.getListFas():null);
                List<PatholistFaType> rhsListFas;
                rhsListFas = (((that.listFas != null)&&(!that.listFas.isEmpty()))?that.getListFas():null);
                // Element-by-element list comparison is left to the strategy. Only the
                // null-or-empty case is decided here, by passing null and a false flag for an
                // empty side.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "listFas", lhsListFas), LocatorUtils.property(thatLocator, "listFas", rhsListFas), lhsListFas, rhsListFas, ((this.listFas != null)&&(!this.listFas.isEmpty())), ((that.listFas != null)&&(!that.listFas.isEmpty())))) {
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
                List<PatholistFaType> theListFas;
                theListFas = (((this.listFas != null)&&(!this.listFas.isEmpty()))?this.getListFas():null);
                // The field name passed to LocatorUtils.property is only for the locator path; the
                // hash contribution comes from the normalised list and its flag.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "listFas", theListFas), currentHashCode, theListFas, ((this.listFas != null)&&(!this.listFas.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "listFbs"
    })
    public static class ListFbs
        implements Equals, HashCode, ToString
    {

        // Holds the list_fb child elements of one list_fbs element, kept in document order. It
        // stays null until it is unmarshalled or read through getListFbs.
        @XmlElement(name = "list_fb")
        protected List<PatholistFbType> listFbs;

        /**
         * Gets the value of the listFbs property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the listFbs property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getListFbs().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link PatholistFbType }
         * 
         * 
         */
        public List<PatholistFbType> getListFbs() {
            // Reading through this getter is the safe way to add entries, because it guarantees a
            // list exists before it returns.
            if (listFbs == null) {
                listFbs = new ArrayList<PatholistFbType>();
            }
            return this.listFbs;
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
                List<PatholistFbType> theListFbs;
                // An empty list is shown as an unset property, the same as when the field was
                // never created.
                theListFbs = (((this.listFbs != null)&&(!this.listFbs.isEmpty()))?this.getListFbs():null);
                strategy.appendField(locator, this, "listFbs", buffer, theListFbs, ((this.listFbs != null)&&(!this.listFbs.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // A null argument or any other class returns false at once, before any field is
            // examined.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final ListFbs that = ((ListFbs) object);
            {
                List<PatholistFbType> lhsListFbs;
                lhsListFbs = (((this.listFbs != null)&&(!this.listFbs.isEmpty()))?this.getListFbs():null);
                List<PatholistFbType> rhsListFbs;
                rhsListFbs = (((that.listFbs != null)&&(!that.listFbs.isEmpty()))?that.getListFbs():null);
                // Both flags are computed from the raw fields rather than from the getter, so this
                // comparison never allocates a list on either object.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "listFbs", lhsListFbs), LocatorUtils.property(thatLocator, "listFbs", rhsListFbs), lhsListFbs, rhsListFbs, ((this.listFbs != null)&&(!this.listFbs.isEmpty())), ((that.listFbs != null)&&(!that.listFbs.isEmpty())))) {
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
                List<PatholistFbType> theListFbs;
                theListFbs = (((this.listFbs != null)&&(!this.listFbs.isEmpty()))?this.getListFbs():null);
                // Null and empty listFbs both contribute as an absent value, matching the equality
                // rule above.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "listFbs", theListFbs), currentHashCode, theListFbs, ((this.listFbs != null)&&(!this.listFbs.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "perinatals"
    })
    public static class Perinatals
        implements Equals, HashCode, ToString
    {

        // Holds the perinatal child elements of one perinatals element in document order. It stays
        // null until filled by unmarshalling or first read through getPerinatals.
        @XmlElement(name = "perinatal")
        protected List<PathoperinatalType> perinatals;

        /**
         * Gets the value of the perinatals property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the perinatals property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getPerinatals().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link PathoperinatalType }
         * 
         * 
         */
        public List<PathoperinatalType> getPerinatals() {
            // Lazy creation means a freshly constructed Perinatals holds no list until this runs
            // or JAXB fills the field.
            if (perinatals == null) {
                perinatals = new ArrayList<PathoperinatalType>();
            }
            return this.perinatals;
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
                List<PathoperinatalType> thePerinatals;
                // The true branch is reached only when the list has entries, so the getter just
                // returns the existing list.
                thePerinatals = (((this.perinatals != null)&&(!this.perinatals.isEmpty()))?this.getPerinatals():null);
                strategy.appendField(locator, this, "perinatals", buffer, thePerinatals, ((this.perinatals != null)&&(!this.perinatals.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Equality is structural but limited to this exact class. A Perinatals and a Standards
            // with empty lists are still unequal.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Perinatals that = ((Perinatals) object);
            {
                List<PathoperinatalType> lhsPerinatals;
                lhsPerinatals = (((this.perinatals != null)&&(!this.perinatals.isEmpty()))?this.getPerinatals():null);
                List<PathoperinatalType> rhsPerinatals;
                rhsPerinatals = (((that.perinatals != null)&&(!that.perinatals.isEmpty()))?that.getPerinatals():null);
                // Worked case: this has two entries and that has none. The lhs is the two-entry
                // list with flag true, the rhs is null with flag false, and the strategy reports a
                // difference, so false is returned.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "perinatals", lhsPerinatals), LocatorUtils.property(thatLocator, "perinatals", rhsPerinatals), lhsPerinatals, rhsPerinatals, ((this.perinatals != null)&&(!this.perinatals.isEmpty())), ((that.perinatals != null)&&(!that.perinatals.isEmpty())))) {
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
                List<PathoperinatalType> thePerinatals;
                thePerinatals = (((this.perinatals != null)&&(!this.perinatals.isEmpty()))?this.getPerinatals():null);
                // The seed of 1 and the normalised list go to the strategy, so an empty and a
                // missing list yield the same hash.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "perinatals", thePerinatals), currentHashCode, thePerinatals, ((this.perinatals != null)&&(!this.perinatals.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "sfcFybro"
    })
    public static class SfcFybros
        implements Equals, HashCode, ToString
    {

        // Unlike the other wrappers, this one holds at most one sfc_fybro element, not a list, so
        // it has a plain setter and no lazy creation.
        @XmlElement(name = "sfc_fybro")
        protected PathoSFCType sfcFybro;

        /**
         * Gets the value of the sfcFybro property.
         * 
         * @return
         *     possible object is
         *     {@link PathoSFCType }
         *     
         */
        public PathoSFCType getSfcFybro() {
            // Returns null when nothing has been set or unmarshalled. Nothing is created on demand
            // here.
            return sfcFybro;
        }

        /**
         * Sets the value of the sfcFybro property.
         * 
         * @param value
         *     allowed object is
         *     {@link PathoSFCType }
         *     
         */
        public void setSfcFybro(PathoSFCType value) {
            // Replaces any previous value. Passing null makes the property absent again for
            // toString, equals and hashCode.
            this.sfcFybro = value;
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
                PathoSFCType theSfcFybro;
                // There is no empty state for a single value, so only null counts as absent. The
                // flag mirrors that with a plain null check.
                theSfcFybro = this.getSfcFybro();
                strategy.appendField(locator, this, "sfcFybro", buffer, theSfcFybro, (this.sfcFybro!= null));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Exact class matching applies here as in every other class in the file.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final SfcFybros that = ((SfcFybros) object);
            {
                PathoSFCType lhsSfcFybro;
                lhsSfcFybro = this.getSfcFybro();
                PathoSFCType rhsSfcFybro;
                rhsSfcFybro = that.getSfcFybro();
                // Two SfcFybros with null values compare equal, because both sides pass null with
                // a false flag. The comparison of two non-null PathoSFCType values is left to the
                // strategy.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "sfcFybro", lhsSfcFybro), LocatorUtils.property(thatLocator, "sfcFybro", rhsSfcFybro), lhsSfcFybro, rhsSfcFybro, (this.sfcFybro!= null), (that.sfcFybro!= null))) {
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
                PathoSFCType theSfcFybro;
                theSfcFybro = this.getSfcFybro();
                // The hash depends only on the one optional value, with null contributing as an
                // absent field.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sfcFybro", theSfcFybro), currentHashCode, theSfcFybro, (this.sfcFybro!= null));
            }
            return currentHashCode;
        }

        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "standards"
    })
    public static class Standards
        implements Equals, HashCode, ToString
    {

        // Holds the standard child elements of one standards element, in document order. It stays
        // null until unmarshalling fills it or getStandards is first called.
        @XmlElement(name = "standard")
        protected List<PathostandardType> standards;

        /**
         * Gets the value of the standards property.
         * 
         * <p>This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the standards property.
         * 
         * <p>For example, to add a new item, do as follows:
         * <pre>
         *    getStandards().add(newItem);
         * </pre>
         * 
         * 
         * <p>Objects of the following type(s) are allowed in the list
         * {@link PathostandardType }
         * 
         * 
         */
        public List<PathostandardType> getStandards() {
            // Allocating here is the only point where a Standards gets a list outside of
            // unmarshalling. Equality is unaffected, because empty is treated like null.
            if (standards == null) {
                standards = new ArrayList<PathostandardType>();
            }
            return this.standards;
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
                List<PathostandardType> theStandards;
                // Output treats an empty standards list and a missing one alike, so the printed
                // text cannot show which of the two states the object is in.
                theStandards = (((this.standards != null)&&(!this.standards.isEmpty()))?this.getStandards():null);
                strategy.appendField(locator, this, "standards", buffer, theStandards, ((this.standards != null)&&(!this.standards.isEmpty())));
            }
            return buffer;
        }

        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            // Returns false for null and for any class other than Standards before looking at the
            // contents.
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final Standards that = ((Standards) object);
            {
                List<PathostandardType> lhsStandards;
                lhsStandards = (((this.standards != null)&&(!this.standards.isEmpty()))?this.getStandards():null);
                List<PathostandardType> rhsStandards;
                rhsStandards = (((that.standards != null)&&(!that.standards.isEmpty()))?that.getStandards():null);
                // Both sides are normalised before comparison. An empty list against null is
                // equal, while one entry against none differs, because the values and flags no
                // longer match.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "standards", lhsStandards), LocatorUtils.property(thatLocator, "standards", rhsStandards), lhsStandards, rhsStandards, ((this.standards != null)&&(!this.standards.isEmpty())), ((that.standards != null)&&(!that.standards.isEmpty())))) {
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
                List<PathostandardType> theStandards;
                theStandards = (((this.standards != null)&&(!this.standards.isEmpty()))?this.getStandards():null);
                // The result starts from 1 and folds in the normalised standards list through the
                // strategy, consistent with equals above.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "standards", theStandards), currentHashCode, theStandards, ((this.standards != null)&&(!this.standards.isEmpty())));
            }
            return currentHashCode;
        }

        public int hashCode() {
            // Uses the shared JAXB hash strategy with a null locator, like every no-argument
            // hashCode in this file.
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }

}
