/*
 * JAXB-bound value object for a palliative record: a begin date and an end date, nurse,
 * group-leader and doctor identifiers, a group flag, and two untyped reference elements. JAXB
 * fills and reads the protected fields directly, as FIELD access is declared, while callers use
 * the getters and setters. toString, equals and hashCode each walk the same eight fields in schema
 * order and hand every value, with a flag saying whether it is set, to a jvnet JAXB strategy
 * singleton. There is no shared state beyond the fields themselves and no required call order.
 */
package be.seldetor.emr.bindings.corilus.kineplus;

import be.seldetor.emr.bindings.adapters.DateAdapter;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 * FIELD access means JAXB binds the declared fields, not the getter and setter pairs, so renaming
 * a field changes the binding unless its XmlElement name is set; propOrder fixes the element order
 * on marshal and must list every bound field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_palliative_Type", propOrder = {
    "begindate",
    "enddate",
    "nurseInami",
    "groupLeaderInami",
    "groupInami",
    "doctorInami",
    "inamiGrpRef",
    "inamiInfiRef"
})
public class DaylaborerPalliativeType
    implements Equals, HashCode, ToString
{

    // Marked required for the schema mapping only; nothing in this class checks it, so the field
    // can still be null after construction or a setter call. The value passes through DateAdapter
    // on marshal and unmarshal, and is held as a String.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // The schema default is recorded on the annotation, but the Java field itself starts null.
    // Like begindate, it is converted through DateAdapter and kept as a String.
    @XmlElement(defaultValue = "2200-12-31")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;
    // Required in the mapping but not enforced here; the element name differs from the field name,
    // so it must be kept in step with the schema.
    @XmlElement(name = "nurse_inami", required = true)
    protected String nurseInami;
    @XmlElement(name = "group_leader_inami", required = true)
    protected String groupLeaderInami;
    // A Boolean wrapper rather than a primitive, so null can stand for an absent element; equals
    // and hashCode pass that null through with a false "is set" flag.
    @XmlElement(name = "group_inami")
    protected Boolean groupInami;
    @XmlElement(name = "doctor_inami", required = true)
    protected String doctorInami;
    // Typed as Object, so any unmarshalled content can land here; the equals, hashCode and
    // toString strategies receive it as an opaque value and compare it according to its own
    // runtime type.
    @XmlElement(name = "InamiGrpRef")
    protected Object inamiGrpRef;
    @XmlElement(name = "InamiInfiRef")
    protected Object inamiInfiRef;

    /**
     * Obtient la valeur de la propriété begindate.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getBegindate() {
        // Plain field read with no conversion; the date text is whatever DateAdapter produced or a
        // setter stored.
        return begindate;
    }

    /**
     * Définit la valeur de la propriété begindate.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setBegindate(String value) {
        // No validation or format check; any String, including null, is accepted and later
        // marshalled through DateAdapter.
        this.begindate = value;
    }

    /**
     * Obtient la valeur de la propriété enddate.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getEnddate() {
        return enddate;
    }

    /**
     * Définit la valeur de la propriété enddate.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setEnddate(String value) {
        this.enddate = value;
    }

    /**
     * Obtient la valeur de la propriété nurseInami.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getNurseInami() {
        return nurseInami;
    }

    /**
     * Définit la valeur de la propriété nurseInami.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setNurseInami(String value) {
        this.nurseInami = value;
    }

    /**
     * Obtient la valeur de la propriété groupLeaderInami.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getGroupLeaderInami() {
        return groupLeaderInami;
    }

    /**
     * Définit la valeur de la propriété groupLeaderInami.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setGroupLeaderInami(String value) {
        this.groupLeaderInami = value;
    }

    /**
     * Obtient la valeur de la propriété groupInami.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean getGroupInami() {
        // Returns the wrapper and may return null; unboxing it directly at a call site would throw
        // NullPointerException when the element was absent.
        return groupInami;
    }

    /**
     * Définit la valeur de la propriété groupInami.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setGroupInami(Boolean value) {
        this.groupInami = value;
    }

    /**
     * Obtient la valeur de la propriété doctorInami.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getDoctorInami() {
        return doctorInami;
    }

    /**
     * Définit la valeur de la propriété doctorInami.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setDoctorInami(String value) {
        this.doctorInami = value;
    }

    /**
     * Obtient la valeur de la propriété inamiGrpRef.
     *
     * @return
     *     possible object is
     *     {@link Object }
     *
     */
    public Object getInamiGrpRef() {
        // May return null or content of any type; callers must check the runtime type before
        // casting.
        return inamiGrpRef;
    }

    /**
     * Définit la valeur de la propriété inamiGrpRef.
     *
     * @param value
     *     allowed object is
     *     {@link Object }
     *
     */
    public void setInamiGrpRef(Object value) {
        this.inamiGrpRef = value;
    }

    /**
     * Obtient la valeur de la propriété inamiInfiRef.
     *
     * @return
     *     possible object is
     *     {@link Object }
     *
     */
    public Object getInamiInfiRef() {
        return inamiInfiRef;
    }

    /**
     * Définit la valeur de la propriété inamiInfiRef.
     *
     * @param value
     *     allowed object is
     *     {@link Object }
     *
     */
    public void setInamiInfiRef(Object value) {
        this.inamiInfiRef = value;
    }

    // A null locator marks this object as the root of the printed graph; the shared
    // JAXBToStringStrategy instance decides the exact text layout.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // The order start, fields, end must hold so that the strategy can open and close this object's
    // section around its fields; nested bindings call this with their own locator.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Fields are appended in propOrder order, each in its own block so that the local names cannot
    // clash; the last argument tells the strategy whether the field holds a value, and it is read
    // from the field rather than the getter.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            // For an object where only begindate is set, this call gets a true flag and the other
            // seven calls get null values with false flags, so the strategy can treat unset fields
            // differently from set ones.
            strategy.appendField(locator, this, "begindate", buffer, theBegindate, (this.begindate!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            strategy.appendField(locator, this, "enddate", buffer, theEnddate, (this.enddate!= null));
        }
        {
            String theNurseInami;
            theNurseInami = this.getNurseInami();
            strategy.appendField(locator, this, "nurseInami", buffer, theNurseInami, (this.nurseInami!= null));
        }
        {
            String theGroupLeaderInami;
            theGroupLeaderInami = this.getGroupLeaderInami();
            strategy.appendField(locator, this, "groupLeaderInami", buffer, theGroupLeaderInami, (this.groupLeaderInami!= null));
        }
        {
            Boolean theGroupInami;
            theGroupInami = this.getGroupInami();
            strategy.appendField(locator, this, "groupInami", buffer, theGroupInami, (this.groupInami!= null));
        }
        {
            String theDoctorInami;
            theDoctorInami = this.getDoctorInami();
            strategy.appendField(locator, this, "doctorInami", buffer, theDoctorInami, (this.doctorInami!= null));
        }
        {
            Object theInamiGrpRef;
            theInamiGrpRef = this.getInamiGrpRef();
            strategy.appendField(locator, this, "inamiGrpRef", buffer, theInamiGrpRef, (this.inamiGrpRef!= null));
        }
        {
            Object theInamiInfiRef;
            theInamiInfiRef = this.getInamiInfiRef();
            strategy.appendField(locator, this, "inamiInfiRef", buffer, theInamiInfiRef, (this.inamiInfiRef!= null));
        }
        // The same buffer that came in is returned, so callers can chain appends into one builder.
        return buffer;
    }

    // Compares this object and another field by field through the given strategy, with each
    // locator extended by the property name so that a strategy can report the path of a mismatch.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // An exact class match is required, so an instance of a subclass never equals an instance
        // of this class; a null argument returns false before any field is read.
        if ((object == null) || (this.getClass() != object.getClass())) {
            return false;
        }
        // The identity check comes after the class check, yet gives the same result because an
        // object always has its own class.
        if (this == object) {
            return true;
        }
        // The cast cannot fail here, because the class match above was exact.
        final DaylaborerPalliativeType that = ((DaylaborerPalliativeType) object);
        {
            String lhsBegindate;
            lhsBegindate = this.getBegindate();
            String rhsBegindate;
            rhsBegindate = that.getBegindate();
            // Comparison stops at the first field that differs, so later fields are never read for
            // an unequal pair; both "is set" flags go to the strategy, so a null field and a set
            // field count as different.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "begindate", lhsBegindate), LocatorUtils.property(thatLocator, "begindate", rhsBegindate), lhsBegindate, rhsBegindate, (this.begindate!= null), (that.begindate!= null))) {
                return false;
            }
        }
        {
            String lhsEnddate;
            lhsEnddate = this.getEnddate();
            String rhsEnddate;
            rhsEnddate = that.getEnddate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "enddate", lhsEnddate), LocatorUtils.property(thatLocator, "enddate", rhsEnddate), lhsEnddate, rhsEnddate, (this.enddate!= null), (that.enddate!= null))) {
                return false;
            }
        }
        {
            String lhsNurseInami;
            lhsNurseInami = this.getNurseInami();
            String rhsNurseInami;
            rhsNurseInami = that.getNurseInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nurseInami", lhsNurseInami), LocatorUtils.property(thatLocator, "nurseInami", rhsNurseInami), lhsNurseInami, rhsNurseInami, (this.nurseInami!= null), (that.nurseInami!= null))) {
                return false;
            }
        }
        {
            String lhsGroupLeaderInami;
            lhsGroupLeaderInami = this.getGroupLeaderInami();
            String rhsGroupLeaderInami;
            rhsGroupLeaderInami = that.getGroupLeaderInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "groupLeaderInami", lhsGroupLeaderInami), LocatorUtils.property(thatLocator, "groupLeaderInami", rhsGroupLeaderInami), lhsGroupLeaderInami, rhsGroupLeaderInami, (this.groupLeaderInami!= null), (that.groupLeaderInami!= null))) {
                return false;
            }
        }
        {
            Boolean lhsGroupInami;
            lhsGroupInami = this.getGroupInami();
            Boolean rhsGroupInami;
            rhsGroupInami = that.getGroupInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "groupInami", lhsGroupInami), LocatorUtils.property(thatLocator, "groupInami", rhsGroupInami), lhsGroupInami, rhsGroupInami, (this.groupInami!= null), (that.groupInami!= null))) {
                return false;
            }
        }
        {
            String lhsDoctorInami;
            lhsDoctorInami = this.getDoctorInami();
            String rhsDoctorInami;
            rhsDoctorInami = that.getDoctorInami();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "doctorInami", lhsDoctorInami), LocatorUtils.property(thatLocator, "doctorInami", rhsDoctorInami), lhsDoctorInami, rhsDoctorInami, (this.doctorInami!= null), (that.doctorInami!= null))) {
                return false;
            }
        }
        {
            Object lhsInamiGrpRef;
            lhsInamiGrpRef = this.getInamiGrpRef();
            Object rhsInamiGrpRef;
            rhsInamiGrpRef = that.getInamiGrpRef();
            // Both sides are opaque Objects, so whether two references match depends on the
            // strategy's handling of their runtime types.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "inamiGrpRef", lhsInamiGrpRef), LocatorUtils.property(thatLocator, "inamiGrpRef", rhsInamiGrpRef), lhsInamiGrpRef, rhsInamiGrpRef, (this.inamiGrpRef!= null), (that.inamiGrpRef!= null))) {
                return false;
            }
        }
        {
            Object lhsInamiInfiRef;
            lhsInamiInfiRef = this.getInamiInfiRef();
            Object rhsInamiInfiRef;
            rhsInamiInfiRef = that.getInamiInfiRef();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "inamiInfiRef", lhsInamiInfiRef), LocatorUtils.property(thatLocator, "inamiInfiRef", rhsInamiInfiRef), lhsInamiInfiRef, rhsInamiInfiRef, (this.inamiInfiRef!= null), (that.inamiInfiRef!= null))) {
                return false;
            }
        }
        // Reached only when all eight fields compared equal under the strategy.
        return true;
    }

    // Delegates with null locators to the JAXB equals strategy; hashCode uses the matching JAXB
    // hash strategy, which keeps equal objects hashing alike when these objects are used in sets
    // or as map keys.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds the eight fields into one running value through the strategy, starting from 1 and
    // going in the same order as equals; reordering the blocks changes the result for the same
    // data.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            // Each call takes the previous running value and returns the new one, so every field's
            // contribution depends on all the fields before it.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindate", theBegindate), currentHashCode, theBegindate, (this.begindate!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddate", theEnddate), currentHashCode, theEnddate, (this.enddate!= null));
        }
        {
            String theNurseInami;
            theNurseInami = this.getNurseInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nurseInami", theNurseInami), currentHashCode, theNurseInami, (this.nurseInami!= null));
        }
        {
            String theGroupLeaderInami;
            theGroupLeaderInami = this.getGroupLeaderInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "groupLeaderInami", theGroupLeaderInami), currentHashCode, theGroupLeaderInami, (this.groupLeaderInami!= null));
        }
        {
            Boolean theGroupInami;
            theGroupInami = this.getGroupInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "groupInami", theGroupInami), currentHashCode, theGroupInami, (this.groupInami!= null));
        }
        {
            String theDoctorInami;
            theDoctorInami = this.getDoctorInami();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "doctorInami", theDoctorInami), currentHashCode, theDoctorInami, (this.doctorInami!= null));
        }
        {
            Object theInamiGrpRef;
            theInamiGrpRef = this.getInamiGrpRef();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inamiGrpRef", theInamiGrpRef), currentHashCode, theInamiGrpRef, (this.inamiGrpRef!= null));
        }
        {
            Object theInamiInfiRef;
            theInamiInfiRef = this.getInamiInfiRef();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inamiInfiRef", theInamiInfiRef), currentHashCode, theInamiInfiRef, (this.inamiInfiRef!= null));
        }
        // Two objects that are equal field by field go through the same eight folds with the same
        // inputs, so they get the same result.
        return currentHashCode;
    }

    // Root call with a null locator using the JAXBHashCodeStrategy singleton, matching the
    // strategy that equals(Object) uses.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

}
