/*
 * Holds one work-accident record as a JAXB-bound XML type. The record has a period given by two
 * dateTime values, employer and contact details, a reference and a flag, all mapped field by field
 * in a fixed element order. Plain getters and setters read and write the fields directly.
 * toString, equals and hashCode each walk the same eight fields in the same order. For every field
 * they hand the text fragment, comparison or hash step to a jvnet JAXB strategy object, along with
 * whether that field is set. The no-argument versions pick the library's default strategy and a
 * null locator, then call the locator-taking versions.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateTimeAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.Calendar;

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
 * FIELD access makes JAXB read and write the fields directly rather than through the getters and
 * setters, and propOrder fixes the XML element order. A field renamed here must also be renamed in
 * that list, or JAXB rejects the class when building its context.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "workAccident", propOrder = { "fromDate", "toDate", "employerName", "reference", "contactPersonFirstName", "contactPersonLastName", "contactPersonPhoneNumber", "nihiiRulesApply" })
public class WorkAccident implements Equals, HashCode, ToString {

    // Declared as a String element with an adapter, so in XML the value travels as dateTime text
    // that DateTimeAdapter converts to and from this Calendar.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar fromDate;
    // Uses the same mapping as fromDate; nothing in this class checks that toDate is not earlier
    // than fromDate.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar toDate;
    // Plain string elements follow in propOrder order; each may be null, and the toString, equals
    // and hashCode walks then pass false as its presence flag.
    protected String employerName;
    protected String reference;
    protected String contactPersonFirstName;
    protected String contactPersonLastName;
    // Kept as free text; no phone number format is checked here.
    protected String contactPersonPhoneNumber;
    // As a primitive this field can never be absent. A new instance holds false, the Java default,
    // until it is set or unmarshalled, and the strategy walks always pass true as its presence
    // flag. The default of true is declared on the XML element, not on this field.
    @XmlElement(defaultValue = "true")
    protected boolean nihiiRulesApply;

    /**
     * Gets the value of the fromDate property.
     *
     * @return
     *     possible object is {@link Calendar }
     *
     */
    public Calendar getFromDate() {
        // Returns the stored Calendar itself, so changing the returned object changes this record,
        // including its equals and hashCode results.
        return fromDate;
    }

    /**
     * Sets the value of the fromDate property.
     *
     * @param value
     *     allowed object is {@link Calendar }
     *
     */
    public void setFromDate(Calendar value) {
        // Keeps the caller's Calendar by reference without copying; passing null makes the field
        // count as unset in the strategy walks.
        this.fromDate = value;
    }

    /**
     * Gets the value of the toDate property.
     *
     * @return
     *     possible object is {@link Calendar }
     *
     */
    public Calendar getToDate() {
        // Same shared-reference rule as getFromDate: edits to the returned Calendar alter this
        // record.
        return toDate;
    }

    /**
     * Sets the value of the toDate property.
     *
     * @param value
     *     allowed object is {@link Calendar }
     *
     */
    public void setToDate(Calendar value) {
        // Stored by reference like fromDate, so later edits by the caller show through.
        this.toDate = value;
    }

    /**
     * Gets the value of the employerName property.
     *
     * @return
     *     possible object is {@link String }
     *
     */
    public String getEmployerName() {
        return employerName;
    }

    /**
     * Sets the value of the employerName property.
     *
     * @param value
     *     allowed object is {@link String }
     *
     */
    public void setEmployerName(String value) {
        this.employerName = value;
    }

    /**
     * Gets the value of the reference property.
     *
     * @return
     *     possible object is {@link String }
     *
     */
    public String getReference() {
        return reference;
    }

    /**
     * Sets the value of the reference property.
     *
     * @param value
     *     allowed object is {@link String }
     *
     */
    public void setReference(String value) {
        this.reference = value;
    }

    /**
     * Gets the value of the contactPersonFirstName property.
     *
     * @return
     *     possible object is {@link String }
     *
     */
    public String getContactPersonFirstName() {
        return contactPersonFirstName;
    }

    /**
     * Sets the value of the contactPersonFirstName property.
     *
     * @param value
     *     allowed object is {@link String }
     *
     */
    public void setContactPersonFirstName(String value) {
        this.contactPersonFirstName = value;
    }

    /**
     * Gets the value of the contactPersonLastName property.
     *
     * @return
     *     possible object is {@link String }
     *
     */
    public String getContactPersonLastName() {
        return contactPersonLastName;
    }

    /**
     * Sets the value of the contactPersonLastName property.
     *
     * @param value
     *     allowed object is {@link String }
     *
     */
    public void setContactPersonLastName(String value) {
        this.contactPersonLastName = value;
    }

    /**
     * Gets the value of the contactPersonPhoneNumber property.
     *
     * @return
     *     possible object is {@link String }
     *
     */
    public String getContactPersonPhoneNumber() {
        return contactPersonPhoneNumber;
    }

    /**
     * Sets the value of the contactPersonPhoneNumber property.
     *
     * @param value
     *     allowed object is {@link String }
     *
     */
    public void setContactPersonPhoneNumber(String value) {
        this.contactPersonPhoneNumber = value;
    }

    /**
     * Gets the value of the nihiiRulesApply property.
     *
     */
    public boolean getNihiiRulesApply() {
        return nihiiRulesApply;
    }

    /**
     * Sets the value of the nihiiRulesApply property.
     *
     */
    public void setNihiiRulesApply(boolean value) {
        // Only true or false can be stored; unlike the other setters, this one cannot make the
        // field unset.
        this.nihiiRulesApply = value;
    }

    public String toString() {
        // The library's shared default strategy decides how each value is written out.
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator means no parent path is recorded, so this object is printed as the root.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field list in the strategy's start and end markers for this object. It returns the
    // buffer it was given, so an enclosing object can nest this output inside its own.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends one entry per field in propOrder order. The last argument tells the strategy whether
    // the field is set, tested on the field directly.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Calendar theFromDate;
            theFromDate = this.getFromDate();
            strategy.appendField(locator, this, "fromDate", buffer, theFromDate, (this.fromDate!= null));
        }
        {
            Calendar theToDate;
            theToDate = this.getToDate();
            strategy.appendField(locator, this, "toDate", buffer, theToDate, (this.toDate!= null));
        }
        {
            String theEmployerName;
            theEmployerName = this.getEmployerName();
            strategy.appendField(locator, this, "employerName", buffer, theEmployerName, (this.employerName!= null));
        }
        {
            String theReference;
            theReference = this.getReference();
            strategy.appendField(locator, this, "reference", buffer, theReference, (this.reference!= null));
        }
        {
            String theContactPersonFirstName;
            theContactPersonFirstName = this.getContactPersonFirstName();
            strategy.appendField(locator, this, "contactPersonFirstName", buffer, theContactPersonFirstName, (this.contactPersonFirstName!= null));
        }
        {
            String theContactPersonLastName;
            theContactPersonLastName = this.getContactPersonLastName();
            strategy.appendField(locator, this, "contactPersonLastName", buffer, theContactPersonLastName, (this.contactPersonLastName!= null));
        }
        {
            String theContactPersonPhoneNumber;
            theContactPersonPhoneNumber = this.getContactPersonPhoneNumber();
            strategy.appendField(locator, this, "contactPersonPhoneNumber", buffer, theContactPersonPhoneNumber, (this.contactPersonPhoneNumber!= null));
        }
        {
            boolean theNihiiRulesApply;
            theNihiiRulesApply = this.getNihiiRulesApply();
            // A primitive is always present, so true is passed instead of a null test.
            strategy.appendField(locator, this, "nihiiRulesApply", buffer, theNihiiRulesApply, true);
        }
        return buffer;
    }

    // Compares the two objects field by field in propOrder order and returns false at the first
    // field the strategy reports as different.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // The class test runs before the identity shortcut, so null or any other class, a subclass
        // of WorkAccident included, gives false.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // The exact class check above guarantees this cast succeeds.
        final WorkAccident that = ((WorkAccident) object);
        {
            Calendar lhsFromDate;
            lhsFromDate = this.getFromDate();
            Calendar rhsFromDate;
            rhsFromDate = that.getFromDate();
            // Each locator records the property path on its own side. The two presence flags tell
            // the strategy which sides hold a value.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "fromDate", lhsFromDate), LocatorUtils.property(thatLocator, "fromDate", rhsFromDate), lhsFromDate, rhsFromDate, (this.fromDate!= null), (that.fromDate!= null))) {
                return false;
            }
        }
        {
            Calendar lhsToDate;
            lhsToDate = this.getToDate();
            Calendar rhsToDate;
            rhsToDate = that.getToDate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "toDate", lhsToDate), LocatorUtils.property(thatLocator, "toDate", rhsToDate), lhsToDate, rhsToDate, (this.toDate!= null), (that.toDate!= null))) {
                return false;
            }
        }
        {
            String lhsEmployerName;
            lhsEmployerName = this.getEmployerName();
            String rhsEmployerName;
            rhsEmployerName = that.getEmployerName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "employerName", lhsEmployerName), LocatorUtils.property(thatLocator, "employerName", rhsEmployerName), lhsEmployerName, rhsEmployerName, (this.employerName!= null), (that.employerName!= null))) {
                return false;
            }
        }
        {
            String lhsReference;
            lhsReference = this.getReference();
            String rhsReference;
            rhsReference = that.getReference();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "reference", lhsReference), LocatorUtils.property(thatLocator, "reference", rhsReference), lhsReference, rhsReference, (this.reference!= null), (that.reference!= null))) {
                return false;
            }
        }
        {
            String lhsContactPersonFirstName;
            lhsContactPersonFirstName = this.getContactPersonFirstName();
            String rhsContactPersonFirstName;
            rhsContactPersonFirstName = that.getContactPersonFirstName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contactPersonFirstName", lhsContactPersonFirstName), LocatorUtils.property(thatLocator, "contactPersonFirstName", rhsContactPersonFirstName), lhsContactPersonFirstName, rhsContactPersonFirstName, (this.contactPersonFirstName!= null), (that.contactPersonFirstName!= null))) {
                return false;
            }
        }
        {
            String lhsContactPersonLastName;
            lhsContactPersonLastName = this.getContactPersonLastName();
            String rhsContactPersonLastName;
            rhsContactPersonLastName = that.getContactPersonLastName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contactPersonLastName", lhsContactPersonLastName), LocatorUtils.property(thatLocator, "contactPersonLastName", rhsContactPersonLastName), lhsContactPersonLastName, rhsContactPersonLastName, (this.contactPersonLastName!= null), (that.contactPersonLastName!= null))) {
                return false;
            }
        }
        {
            String lhsContactPersonPhoneNumber;
            lhsContactPersonPhoneNumber = this.getContactPersonPhoneNumber();
            String rhsContactPersonPhoneNumber;
            rhsContactPersonPhoneNumber = that.getContactPersonPhoneNumber();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contactPersonPhoneNumber", lhsContactPersonPhoneNumber), LocatorUtils.property(thatLocator, "contactPersonPhoneNumber", rhsContactPersonPhoneNumber), lhsContactPersonPhoneNumber, rhsContactPersonPhoneNumber, (this.contactPersonPhoneNumber!= null), (that.contactPersonPhoneNumber!= null))) {
                return false;
            }
        }
        {
            boolean lhsNihiiRulesApply;
            lhsNihiiRulesApply = this.getNihiiRulesApply();
            boolean rhsNihiiRulesApply;
            rhsNihiiRulesApply = that.getNihiiRulesApply();
            // Both flags are true because a primitive field is always set.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nihiiRulesApply", lhsNihiiRulesApply), LocatorUtils.property(thatLocator, "nihiiRulesApply", rhsNihiiRulesApply), lhsNihiiRulesApply, rhsNihiiRulesApply, true, true)) {
                return false;
            }
        }
        // Reached only when all eight fields matched.
        return true;
    }

    // Uses the library's default equality strategy with no locators. When a field is added to the
    // class, add it to equals, hashCode and appendFields alike so the three walks keep listing the
    // same fields.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Starts at 1 and lets the strategy fold each field into the running value in propOrder order,
    // so the result depends on field order as well as values. Mutating a stored Calendar after the
    // record is put in a hash-based collection changes this result.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            Calendar theFromDate;
            theFromDate = this.getFromDate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "fromDate", theFromDate), currentHashCode, theFromDate, (this.fromDate!= null));
        }
        {
            Calendar theToDate;
            theToDate = this.getToDate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "toDate", theToDate), currentHashCode, theToDate, (this.toDate!= null));
        }
        {
            String theEmployerName;
            theEmployerName = this.getEmployerName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "employerName", theEmployerName), currentHashCode, theEmployerName, (this.employerName!= null));
        }
        {
            String theReference;
            theReference = this.getReference();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "reference", theReference), currentHashCode, theReference, (this.reference!= null));
        }
        {
            String theContactPersonFirstName;
            theContactPersonFirstName = this.getContactPersonFirstName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contactPersonFirstName", theContactPersonFirstName), currentHashCode, theContactPersonFirstName, (this.contactPersonFirstName!= null));
        }
        {
            String theContactPersonLastName;
            theContactPersonLastName = this.getContactPersonLastName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contactPersonLastName", theContactPersonLastName), currentHashCode, theContactPersonLastName, (this.contactPersonLastName!= null));
        }
        {
            String theContactPersonPhoneNumber;
            theContactPersonPhoneNumber = this.getContactPersonPhoneNumber();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contactPersonPhoneNumber", theContactPersonPhoneNumber), currentHashCode, theContactPersonPhoneNumber, (this.contactPersonPhoneNumber!= null));
        }
        {
            boolean theNihiiRulesApply;
            theNihiiRulesApply = this.getNihiiRulesApply();
            // The presence flag is always true for the primitive field.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nihiiRulesApply", theNihiiRulesApply), currentHashCode, theNihiiRulesApply, true);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Default strategy and a null locator, mirroring equals(Object).
        return this.hashCode(null, strategy);
    }

}
