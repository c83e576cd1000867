/*
 * Maps the daylaborer_regulation_Type XML complex type to a Java object holding nine optional or
 * required child elements, one of which is the nested Typeuser. Typeuser carries two mixed lists
 * of named child elements and a required tu attribute. JAXB reads and writes the fields directly
 * because access is FIELD, so the getters and setters only pass values through. The toString,
 * equals and hashCode methods all delegate to jvnet jaxb strategy singletons. Each walks the
 * fields in the same fixed order as propOrder. The locator-taking overloads let an enclosing
 * object recurse into this one while tracking a property path.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.JAXBElement;
import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElementRef;
import jakarta.xml.bind.annotation.XmlElementRefs;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlSeeAlso;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.io.Serializable;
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
 * <p>Java class for daylaborer_regulation_Type complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_regulation_Type", propOrder = {
    "datecare",
    "hourcare",
    "prestInami",
    "typeuser",
    "placework",
    "area",
    "state",
    "invoiced",
    "memo"
})
@XmlSeeAlso({
    // Listing these nested Planning classes makes JAXB load them into the same binding context
    // whenever this class is bound, even if nothing else refers to them directly.
    PatientType.Plannings.Planning.class,
    RegulationType.Plannings.Planning.class
})
public class DaylaborerRegulationType implements Equals, HashCode, ToString
{

    // Required only marks the element in the schema mapping; the setter still accepts null.
    // DateAdapter converts between the XML date text and the String kept here, and the xs:date
    // schema type fixes how the element is typed on marshalling.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String datecare;
    // Required in the mapping like datecare, but held as free text with no adapter, so no format
    // is imposed on the hour value by this class.
    @XmlElement(required = true)
    protected String hourcare;
    // The explicit name maps the XML element prest_inami, which contains an underscore, onto this
    // camel-case field.
    @XmlElement(name = "prest_inami")
    protected String prestInami;
    // Holds the nested Typeuser element; it stays null when the element is absent, and then equals
    // and hashCode treat it as unset.
    protected DaylaborerRegulationType.Typeuser typeuser;
    protected String placework;
    // An AreaType child element; like the other optional fields it is null when absent from the
    // input.
    protected AreaType area;
    // JAXB applies the default 0 only when the element is present but empty during unmarshalling;
    // if the element is missing the field stays null.
    @XmlElement(defaultValue = "0")
    protected Byte state;
    // Same default rule as state: an empty invoiced element unmarshals to true, a missing one
    // leaves null.
    @XmlElement(defaultValue = "true")
    protected Boolean invoiced;
    // Free-text memo; null when absent, and never trimmed or checked here.
    protected String memo;

    /**
     * Gets the value of the datecare property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDatecare() {
        // Returns the stored text as is, or null when the element was absent or never set.
        return datecare;
    }

    /**
     * Sets the value of the datecare property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDatecare(String value) {
        this.datecare = value;
    }

    /**
     * Gets the value of the hourcare property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHourcare() {
        return hourcare;
    }

    /**
     * Sets the value of the hourcare property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHourcare(String value) {
        this.hourcare = value;
    }

    /**
     * Gets the value of the prestInami property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrestInami() {
        return prestInami;
    }

    /**
     * Sets the value of the prestInami property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrestInami(String value) {
        this.prestInami = value;
    }

    /**
     * Gets the value of the typeuser property.
     * 
     * @return
     *     possible object is
     *     {@link DaylaborerRegulationType.Typeuser }
     *     
     */
    public DaylaborerRegulationType.Typeuser getTypeuser() {
        return typeuser;
    }

    /**
     * Sets the value of the typeuser property.
     * 
     * @param value
     *     allowed object is
     *     {@link DaylaborerRegulationType.Typeuser }
     *     
     */
    public void setTypeuser(DaylaborerRegulationType.Typeuser value) {
        this.typeuser = value;
    }

    /**
     * Gets the value of the placework property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPlacework() {
        return placework;
    }

    /**
     * Sets the value of the placework property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPlacework(String value) {
        this.placework = value;
    }

    /**
     * Gets the value of the area property.
     * 
     * @return
     *     possible object is
     *     {@link AreaType }
     *     
     */
    public AreaType getArea() {
        return area;
    }

    /**
     * Sets the value of the area property.
     * 
     * @param value
     *     allowed object is
     *     {@link AreaType }
     *     
     */
    public void setArea(AreaType value) {
        this.area = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link Byte }
     *     
     */
    public Byte getState() {
        // No default is substituted here; a missing state element yields null, not 0, so callers
        // must handle null before unboxing.
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link Byte }
     *     
     */
    public void setState(Byte value) {
        this.state = value;
    }

    /**
     * Gets the value of the invoiced property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getInvoiced() {
        // Returns null when the element was missing, despite the schema default of true; unboxing
        // to boolean without a null check would throw.
        return invoiced;
    }

    /**
     * Sets the value of the invoiced property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setInvoiced(Boolean value) {
        this.invoiced = value;
    }

    /**
     * Gets the value of the memo property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMemo() {
        return memo;
    }

    /**
     * Sets the value of the memo property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMemo(String value) {
        this.memo = value;
    }

    // Uses the shared JAXBToStringStrategy and a null locator, so this object is rendered as a
    // root rather than as a property of a parent.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        // The order matters: the strategy opens the object's text, appendFields adds every
        // property, then the strategy closes it, and the same buffer is returned for chaining.
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends all nine properties in propOrder; each block reads through the getter and tells the
    // strategy whether the backing field is non-null, so unset values can be rendered as absent.
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theDatecare;
            theDatecare = this.getDatecare();
            strategy.appendField(locator, this, "datecare", buffer, theDatecare, (this.datecare!= null));
        }
        {
            String theHourcare;
            theHourcare = this.getHourcare();
            strategy.appendField(locator, this, "hourcare", buffer, theHourcare, (this.hourcare!= null));
        }
        {
            String thePrestInami;
            thePrestInami = this.getPrestInami();
            strategy.appendField(locator, this, "prestInami", buffer, thePrestInami, (this.prestInami!= null));
        }
        {
            DaylaborerRegulationType.Typeuser theTypeuser;
            theTypeuser = this.getTypeuser();
            strategy.appendField(locator, this, "typeuser", buffer, theTypeuser, (this.typeuser!= null));
        }
        {
            String thePlacework;
            thePlacework = this.getPlacework();
            strategy.appendField(locator, this, "placework", buffer, thePlacework, (this.placework!= null));
        }
        {
            AreaType theArea;
            theArea = this.getArea();
            strategy.appendField(locator, this, "area", buffer, theArea, (this.area!= null));
        }
        {
            Byte theState;
            theState = this.getState();
            // The presence flag comes from the field, so a null state is reported as unset rather
            // than as its schema default 0.
            strategy.appendField(locator, this, "state", buffer, theState, (this.state!= null));
        }
        {
            Boolean theInvoiced;
            theInvoiced = this.getInvoiced();
            strategy.appendField(locator, this, "invoiced", buffer, theInvoiced, (this.invoiced!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            strategy.appendField(locator, this, "memo", buffer, theMemo, (this.memo!= null));
        }
        return buffer;
    }

    // Compares field by field and returns false at the first mismatch, so the order only affects
    // speed, not the result.
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The null check comes first so getClass is never called on null. Exact class equality,
        // not instanceof, means an instance of a subclass never equals a plain instance even with
        // identical fields.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // Identity short-cut after the type check; the same instance is always equal to itself
        // without walking the fields.
        if (this == object) {
            return true;
        }
        final DaylaborerRegulationType that = ((DaylaborerRegulationType) object);
        {
            String lhsDatecare;
            lhsDatecare = this.getDatecare();
            String rhsDatecare;
            rhsDatecare = that.getDatecare();
            // LocatorUtils.property builds a child locator naming the field on each side, so the
            // strategy can say where two objects differ. Both presence flags are passed, so null
            // against a value is a mismatch.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "datecare", lhsDatecare), LocatorUtils.property(thatLocator, "datecare", rhsDatecare), lhsDatecare, rhsDatecare, (this.datecare!= null), (that.datecare!= null))) {
                return false;
            }
        }
        {
            String lhsHourcare;
            lhsHourcare = this.getHourcare();
            String rhsHourcare;
            rhsHourcare = that.getHourcare();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "hourcare", lhsHourcare), LocatorUtils.property(thatLocator, "hourcare", rhsHourcare), lhsHourcare, rhsHourcare, (this.hourcare!= null), (that.hourcare!= null))) {
                return false;
            }
        }
        {
            String lhsPrestInami;
            lhsPrestInami = this.getPrestInami();
            String rhsPrestInami;
            rhsPrestInami = that.getPrestInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "prestInami", lhsPrestInami), LocatorUtils.property(thatLocator, "prestInami", rhsPrestInami), lhsPrestInami, rhsPrestInami, (this.prestInami!= null), (that.prestInami!= null))) {
                return false;
            }
        }
        {
            DaylaborerRegulationType.Typeuser lhsTypeuser;
            lhsTypeuser = this.getTypeuser();
            DaylaborerRegulationType.Typeuser rhsTypeuser;
            rhsTypeuser = that.getTypeuser();
            // Typeuser values are compared through the strategy, which recurses into Typeuser's
            // own locator-aware equals.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "typeuser", lhsTypeuser), LocatorUtils.property(thatLocator, "typeuser", rhsTypeuser), lhsTypeuser, rhsTypeuser, (this.typeuser!= null), (that.typeuser!= null))) {
                return false;
            }
        }
        {
            String lhsPlacework;
            lhsPlacework = this.getPlacework();
            String rhsPlacework;
            rhsPlacework = that.getPlacework();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "placework", lhsPlacework), LocatorUtils.property(thatLocator, "placework", rhsPlacework), lhsPlacework, rhsPlacework, (this.placework!= null), (that.placework!= null))) {
                return false;
            }
        }
        {
            AreaType lhsArea;
            lhsArea = this.getArea();
            AreaType rhsArea;
            rhsArea = that.getArea();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "area", lhsArea), LocatorUtils.property(thatLocator, "area", rhsArea), lhsArea, rhsArea, (this.area!= null), (that.area!= null))) {
                return false;
            }
        }
        {
            Byte lhsState;
            lhsState = this.getState();
            Byte rhsState;
            rhsState = that.getState();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "state", lhsState), LocatorUtils.property(thatLocator, "state", rhsState), lhsState, rhsState, (this.state!= null), (that.state!= null))) {
                return false;
            }
        }
        {
            Boolean lhsInvoiced;
            lhsInvoiced = this.getInvoiced();
            Boolean rhsInvoiced;
            rhsInvoiced = that.getInvoiced();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "invoiced", lhsInvoiced), LocatorUtils.property(thatLocator, "invoiced", rhsInvoiced), lhsInvoiced, rhsInvoiced, (this.invoiced!= null), (that.invoiced!= null))) {
                return false;
            }
        }
        {
            String lhsMemo;
            lhsMemo = this.getMemo();
            String rhsMemo;
            rhsMemo = that.getMemo();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "memo", lhsMemo), LocatorUtils.property(thatLocator, "memo", rhsMemo), lhsMemo, rhsMemo, (this.memo!= null), (that.memo!= null))) {
                return false;
            }
        }
        // Reached only when all nine properties matched.
        return true;
    }

    // Entry point for ordinary equality, using the shared JAXBEqualsStrategy with no locators.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds the nine properties into one value through the strategy in the same order and with the
    // same presence flags as equals. This keeps equal objects hashing alike; adding a field to one
    // method without the other would break that.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Seed value; each strategy.hashCode call takes the running total and returns the next
        // one.
        int currentHashCode = 1;
        {
            String theDatecare;
            theDatecare = this.getDatecare();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "datecare", theDatecare), currentHashCode, theDatecare, (this.datecare!= null));
        }
        {
            String theHourcare;
            theHourcare = this.getHourcare();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "hourcare", theHourcare), currentHashCode, theHourcare, (this.hourcare!= null));
        }
        {
            String thePrestInami;
            thePrestInami = this.getPrestInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "prestInami", thePrestInami), currentHashCode, thePrestInami, (this.prestInami!= null));
        }
        {
            DaylaborerRegulationType.Typeuser theTypeuser;
            theTypeuser = this.getTypeuser();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "typeuser", theTypeuser), currentHashCode, theTypeuser, (this.typeuser!= null));
        }
        {
            String thePlacework;
            thePlacework = this.getPlacework();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "placework", thePlacework), currentHashCode, thePlacework, (this.placework!= null));
        }
        {
            AreaType theArea;
            theArea = this.getArea();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "area", theArea), currentHashCode, theArea, (this.area!= null));
        }
        {
            Byte theState;
            theState = this.getState();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "state", theState), currentHashCode, theState, (this.state!= null));
        }
        {
            Boolean theInvoiced;
            theInvoiced = this.getInvoiced();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "invoiced", theInvoiced), currentHashCode, theInvoiced, (this.invoiced!= null));
        }
        {
            String theMemo;
            theMemo = this.getMemo();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "memo", theMemo), currentHashCode, theMemo, (this.memo!= null));
        }
        return currentHashCode;
    }

    // Plain hashCode uses the shared JAXBHashCodeStrategy and a root locator, matching
    // equals(Object).
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }


    /**
     * <p>Java class anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "pathologiesAndCares",
        "caresAndDisplacementsAndWeekends"
    })
    public static class Typeuser implements Equals, HashCode, ToString
    {

        // Holds Pathologie and cares elements together in document order. Each entry is a
        // JAXBElement whose name tells which element it was, and whose value is the String
        // content.
        @XmlElementRefs({
            @XmlElementRef(name = "Pathologie", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "cares", type = JAXBElement.class, required = false)
        })
        protected List<JAXBElement<String>> pathologiesAndCares;
        // Holds care, displacement, weekend and hospitalized elements in document order. The value
        // types differ per element, hence the wildcard; callers must check each JAXBElement's name
        // before reading its value.
        @XmlElementRefs({
            @XmlElementRef(name = "care", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "displacement", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "weekend", type = JAXBElement.class, required = false),
            @XmlElementRef(name = "hospitalized", type = JAXBElement.class, required = false)
        })
        protected List<JAXBElement<? extends Serializable>> caresAndDisplacementsAndWeekends;
        // A required attribute held as a primitive byte. If it is missing it reads as 0, and it
        // can only hold -128 to 127.
        @XmlAttribute(name = "tu", required = true)
        protected byte tu;

        /**
         * Gets the value of the pathologiesAndCares property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the pathologiesAndCares property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getPathologiesAndCares().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link JAXBElement }{@code <}{@link String }{@code >}
         * 
         * 
         */
        public List<JAXBElement<String>> getPathologiesAndCares() {
            // The list is created on first access and the live list is returned. The field stays
            // null until then, so reading it here never fails, but it does change the field as a
            // side effect.
            if (pathologiesAndCares == null) {
                pathologiesAndCares = new ArrayList<JAXBElement<String>>();
            }
            return this.pathologiesAndCares;
        }

        /**
         * Gets the value of the caresAndDisplacementsAndWeekends property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the caresAndDisplacementsAndWeekends property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getCaresAndDisplacementsAndWeekends().add(newItem);
         * </pre>
         * 
         * 
         */
        public List<JAXBElement<? extends Serializable>> getCaresAndDisplacementsAndWeekends() {
            // Same lazy creation as the other list; additions through the returned list go
            // straight into this object.
            if (caresAndDisplacementsAndWeekends == null) {
                caresAndDisplacementsAndWeekends = new ArrayList<JAXBElement<? extends Serializable>>();
            }
            return this.caresAndDisplacementsAndWeekends;
        }

        /**
         * Gets the value of the tu property.
         * 
         */
        public byte getTu() {
            // Always returns a value, 0 when the attribute was never set, because the field is
            // primitive.
            return tu;
        }

        /**
         * Sets the value of the tu property.
         * 
         */
        public void setTu(byte value) {
            this.tu = value;
        }

        @Override
        public String toString() {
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
                List<JAXBElement<String>> thePathologiesAndCares;
                // A null list and an empty list are both passed as null with a false flag. This
                // avoids calling the getter, which would create a list, and makes the two cases
                // print alike.
                thePathologiesAndCares = ((this.pathologiesAndCares!= null)&&(!this.pathologiesAndCares.isEmpty()) ? this.getPathologiesAndCares(): null);
                strategy.appendField(locator, this, "pathologiesAndCares", buffer, thePathologiesAndCares, ((this.pathologiesAndCares!= null)&&(!this.pathologiesAndCares.isEmpty())));
            }
            {
                List<JAXBElement<? extends Serializable>> theCaresAndDisplacementsAndWeekends;
                theCaresAndDisplacementsAndWeekends = ((this.caresAndDisplacementsAndWeekends!= null)&&(!this.caresAndDisplacementsAndWeekends.isEmpty()) ? this.getCaresAndDisplacementsAndWeekends(): null);
                strategy.appendField(locator, this, "caresAndDisplacementsAndWeekends", buffer, theCaresAndDisplacementsAndWeekends, ((this.caresAndDisplacementsAndWeekends!= null)&&(!this.caresAndDisplacementsAndWeekends.isEmpty())));
            }
            {
                byte theTu;
                theTu = this.getTu();
                // The presence flag is always true because a byte cannot be null; an unset tu
                // prints as 0.
                strategy.appendField(locator, this, "tu", buffer, theTu, true);
            }
            return buffer;
        }

        @Override
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
            if ((object == null)||(this.getClass()!= object.getClass())) {
                return false;
            }
            if (this == object) {
                return true;
            }
            final DaylaborerRegulationType.Typeuser that = ((DaylaborerRegulationType.Typeuser) object);
            {
                List<JAXBElement<String>> lhsPathologiesAndCares;
                lhsPathologiesAndCares = ((this.pathologiesAndCares!= null)&&(!this.pathologiesAndCares.isEmpty()) ? this.getPathologiesAndCares(): null);
                List<JAXBElement<String>> rhsPathologiesAndCares;
                rhsPathologiesAndCares = ((that.pathologiesAndCares!= null)&&(!that.pathologiesAndCares.isEmpty()) ? that.getPathologiesAndCares(): null);
                // Empty and null lists are normalised to null on both sides before comparing. For
                // example, an instance whose list was fetched but left empty equals one whose list
                // was never created. Non-empty lists are compared element by element by the
                // strategy.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "pathologiesAndCares", lhsPathologiesAndCares), LocatorUtils.property(thatLocator, "pathologiesAndCares", rhsPathologiesAndCares), lhsPathologiesAndCares, rhsPathologiesAndCares, ((this.pathologiesAndCares!= null)&&(!this.pathologiesAndCares.isEmpty())), ((that.pathologiesAndCares!= null)&&(!that.pathologiesAndCares.isEmpty())))) {
                    return false;
                }
            }
            {
                List<JAXBElement<? extends Serializable>> lhsCaresAndDisplacementsAndWeekends;
                lhsCaresAndDisplacementsAndWeekends = ((this.caresAndDisplacementsAndWeekends!= null)&&(!this.caresAndDisplacementsAndWeekends.isEmpty()) ? this.getCaresAndDisplacementsAndWeekends(): null);
                List<JAXBElement<? extends Serializable>> rhsCaresAndDisplacementsAndWeekends;
                rhsCaresAndDisplacementsAndWeekends = ((that.caresAndDisplacementsAndWeekends!= null)&&(!that.caresAndDisplacementsAndWeekends.isEmpty()) ? that.getCaresAndDisplacementsAndWeekends(): null);
                // Same empty-equals-null rule for the second list.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "caresAndDisplacementsAndWeekends", lhsCaresAndDisplacementsAndWeekends), LocatorUtils.property(thatLocator, "caresAndDisplacementsAndWeekends", rhsCaresAndDisplacementsAndWeekends), lhsCaresAndDisplacementsAndWeekends, rhsCaresAndDisplacementsAndWeekends, ((this.caresAndDisplacementsAndWeekends!= null)&&(!this.caresAndDisplacementsAndWeekends.isEmpty())), ((that.caresAndDisplacementsAndWeekends!= null)&&(!that.caresAndDisplacementsAndWeekends.isEmpty())))) {
                    return false;
                }
            }
            {
                byte lhsTu;
                lhsTu = this.getTu();
                byte rhsTu;
                rhsTu = that.getTu();
                // Both flags are fixed to true. Two instances that never set tu compare 0 with 0
                // and are equal.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "tu", lhsTu), LocatorUtils.property(thatLocator, "tu", rhsTu), lhsTu, rhsTu, true, true)) {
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
            int currentHashCode = 1;
            {
                List<JAXBElement<String>> thePathologiesAndCares;
                thePathologiesAndCares = ((this.pathologiesAndCares!= null)&&(!this.pathologiesAndCares.isEmpty()) ? this.getPathologiesAndCares(): null);
                // Uses the same null-or-empty normalisation as equals, so an empty list and a
                // missing list produce the same hash and stay consistent with equality.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "pathologiesAndCares", thePathologiesAndCares), currentHashCode, thePathologiesAndCares, ((this.pathologiesAndCares!= null)&&(!this.pathologiesAndCares.isEmpty())));
            }
            {
                List<JAXBElement<? extends Serializable>> theCaresAndDisplacementsAndWeekends;
                theCaresAndDisplacementsAndWeekends = ((this.caresAndDisplacementsAndWeekends!= null)&&(!this.caresAndDisplacementsAndWeekends.isEmpty()) ? this.getCaresAndDisplacementsAndWeekends(): null);
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "caresAndDisplacementsAndWeekends", theCaresAndDisplacementsAndWeekends), currentHashCode, theCaresAndDisplacementsAndWeekends, ((this.caresAndDisplacementsAndWeekends!= null)&&(!this.caresAndDisplacementsAndWeekends.isEmpty())));
            }
            {
                byte theTu;
                theTu = this.getTu();
                // The tu value always feeds the hash, including the implicit 0 when it was never
                // set.
                currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "tu", theTu), currentHashCode, theTu, true);
            }
            return currentHashCode;
        }

        @Override
        public int hashCode() {
            // Root entry point for hashing, pairing with equals(Object), which uses the shared
            // equals strategy.
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }

    }

}
