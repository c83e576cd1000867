/*
 * Holds one record of the daylaborer_oa_Type XML type, so JAXB can read it from XML and write it
 * back with each field bound directly and emitted in the fixed propOrder sequence. Its four date
 * fields stay plain strings and go through DateAdapter on the way in and out. Beyond plain getters
 * and setters, it uses the jvnet JAXB strategy interfaces for toString, equals and hashCode. All
 * three walk the same fifteen fields in the same order, so a new field must be added to propOrder,
 * the field list, appendFields, the locator-based equals and the locator-based hashCode together,
 * or equal objects could hash differently.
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
 * <p>Java class for daylaborer_oa_Type complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="daylaborer_oa_Type">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="begindate" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="enddate" type="{http://www.w3.org/2001/XMLSchema}date" default="2200-12-31" minOccurs="0"/>
 *         &lt;element name="birthdate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *         &lt;element name="codeoi" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="numins" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ct1" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ct2" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="mode" type="{http://www.w3.org/2001/XMLSchema}byte" minOccurs="0"/>
 *         &lt;element name="inordre" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="codeoiTP" type="{http://www.w3.org/2001/XMLSchema}string" default="" minOccurs="0"/>
 *         &lt;element name="email" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contactPerson" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="additionalInformation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="patientIdentification" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contractValidityDate" type="{http://www.w3.org/2001/XMLSchema}date" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "daylaborer_oa_Type", propOrder = {
    "begindate",
    "enddate",
    "birthdate",
    "codeoi",
    "numins",
    "ct1",
    "ct2",
    "mode",
    "inordre",
    "codeoiTP",
    "email",
    "contactPerson",
    "additionalInformation",
    "patientIdentification",
    "contractValidityDate"
})
public class DaylaborerOaType implements Equals, HashCode, ToString
{

    // Required by the schema, but only JAXB's schema validation enforces that; a plain unmarshal
    // or a setter call can still leave it null. Because access is by field, JAXB writes this field
    // directly and never calls setBegindate.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String begindate;
    // The default applies only when JAXB unmarshals an enddate element that is present but empty.
    // When the element is absent, the field stays null, and nothing in this class fills in the
    // default afterwards.
    @XmlElement(defaultValue = "2200-12-31")
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String enddate;
    // Optional in the schema (minOccurs 0), so null here simply means the element was absent. It
    // is converted through the same DateAdapter as the other date fields.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String birthdate;
    // Like begindate, marked required only for schema and marshalling purposes; no check in this
    // class keeps it non-null.
    @XmlElement(required = true)
    protected String codeoi;
    // Optional string with no default. Null and an empty string are different values for equals,
    // hashCode and toString.
    protected String numins;
    @XmlElement(required = true)
    protected String ct1;
    protected String ct2;
    // A boxed Byte rather than a primitive, so an absent optional element shows up as null instead
    // of 0. Any present value lies between -128 and 127.
    protected Byte mode;
    // A primitive boolean, so it can never be null. If the element is missing on unmarshal, the
    // field keeps Java's default of false, and the strategy calls below always pass true as its
    // presence flag.
    protected boolean inordre;
    // As with enddate, this default only fills in for an element that is present but empty; an
    // absent element leaves the field null, and the getter returns that null unchanged.
    @XmlElement(defaultValue = "")
    protected String codeoiTP;
    protected String email;
    protected String contactPerson;
    protected String additionalInformation;
    protected String patientIdentification;
    // The fourth date field bound through DateAdapter; optional, so it is null whenever the
    // element is absent.
    @XmlJavaTypeAdapter(DateAdapter.class)
    @XmlSchemaType(name = "date")
    protected String contractValidityDate;

    /**
     * Gets the value of the begindate property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getBegindate() {
        return begindate;
    }

    /**
     * Sets the value of the begindate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setBegindate(String value) {
        // Stores the value exactly as given, with no check of its format or nullness; a malformed
        // date string is only caught when DateAdapter handles it during marshalling.
        this.begindate = value;
    }

    /**
     * Gets the value of the enddate property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getEnddate() {
        // Returns the raw field, so callers see null rather than the schema default when the
        // element was absent. Callers that need the default must apply it themselves.
        return enddate;
    }

    /**
     * Sets the value of the enddate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setEnddate(String value) {
        this.enddate = value;
    }

    /**
     * Gets the value of the birthdate property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getBirthdate() {
        return birthdate;
    }

    /**
     * Sets the value of the birthdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setBirthdate(String value) {
        this.birthdate = value;
    }

    /**
     * Gets the value of the codeoi property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getCodeoi() {
        return codeoi;
    }

    /**
     * Sets the value of the codeoi property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setCodeoi(String value) {
        this.codeoi = value;
    }

    /**
     * Gets the value of the numins property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getNumins() {
        return numins;
    }

    /**
     * Sets the value of the numins property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setNumins(String value) {
        this.numins = value;
    }

    /**
     * Gets the value of the ct1 property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getCt1() {
        return ct1;
    }

    /**
     * Sets the value of the ct1 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setCt1(String value) {
        this.ct1 = value;
    }

    /**
     * Gets the value of the ct2 property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getCt2() {
        return ct2;
    }

    /**
     * Sets the value of the ct2 property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setCt2(String value) {
        this.ct2 = value;
    }

    /**
     * Gets the value of the mode property.
     * 
     * @return
     *     possible object is
     *     {@link Byte}
     *     
     */
    public Byte getMode() {
        // Returns null when mode was not supplied; auto-unboxing the result into a byte in that
        // case would throw a NullPointerException.
        return mode;
    }

    /**
     * Sets the value of the mode property.
     * 
     * @param value
     *     allowed object is
     *     {@link Byte}
     *     
     */
    public void setMode(Byte value) {
        // Accepts null, which puts the field back in its absent state, and a later marshal then
        // leaves the mode element out.
        this.mode = value;
    }

    /**
     * Gets the value of the inordre property.
     * 
     */
    public boolean getInordre() {
        // A getX rather than isX name for a boolean. The class is bound by field, so the accessor
        // name does not affect the XML mapping.
        return inordre;
    }

    /**
     * Sets the value of the inordre property.
     * 
     */
    public void setInordre(boolean value) {
        // Setting false cannot be told apart from never having set the field, since both leave the
        // same primitive value.
        this.inordre = value;
    }

    /**
     * Gets the value of the codeoiTP property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getCodeoiTP() {
        // Gives back the stored value untouched; it can be null, the empty string from the schema
        // default, or any other string.
        return codeoiTP;
    }

    /**
     * Sets the value of the codeoiTP property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setCodeoiTP(String value) {
        this.codeoiTP = value;
    }

    /**
     * Gets the value of the email property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setEmail(String value) {
        this.email = value;
    }

    /**
     * Gets the value of the contactPerson property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getContactPerson() {
        return contactPerson;
    }

    /**
     * Sets the value of the contactPerson property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setContactPerson(String value) {
        this.contactPerson = value;
    }

    /**
     * Gets the value of the additionalInformation property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Sets the value of the additionalInformation property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setAdditionalInformation(String value) {
        this.additionalInformation = value;
    }

    /**
     * Gets the value of the patientIdentification property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getPatientIdentification() {
        return patientIdentification;
    }

    /**
     * Sets the value of the patientIdentification property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setPatientIdentification(String value) {
        this.patientIdentification = value;
    }

    /**
     * Gets the value of the contractValidityDate property.
     * 
     * @return
     *     possible object is
     *     {@link String}
     *     
     */
    public String getContractValidityDate() {
        return contractValidityDate;
    }

    /**
     * Sets the value of the contractValidityDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String}
     *     
     */
    public void setContractValidityDate(String value) {
        // The last field in propOrder, so it is written last when marshalled and checked last in
        // equals and hashCode.
        this.contractValidityDate = value;
    }

    // Builds the text through the shared JAXB strategy instead of concatenating fields here, so
    // every bound class is formatted the same way.
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator marks this object as the root of the rendering; nested calls through
        // append receive the parent's locator instead.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Splits the output into start marker, field list and end marker so the strategy controls the
    // framing, and returns the same buffer so calls can be chained.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends every field in propOrder order, each inside its own block so the local names can
    // repeat without clashing. The last argument tells the strategy whether the field holds a
    // value, which lets it render absent fields differently from present ones.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            // The presence flag is read from the field itself, while the value comes through the
            // getter; both give the same result here because the getter returns the field
            // unchanged.
            strategy.appendField(locator, this, "begindate", buffer, theBegindate, (this.begindate!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            strategy.appendField(locator, this, "enddate", buffer, theEnddate, (this.enddate!= null));
        }
        {
            String theBirthdate;
            theBirthdate = this.getBirthdate();
            strategy.appendField(locator, this, "birthdate", buffer, theBirthdate, (this.birthdate!= null));
        }
        {
            String theCodeoi;
            theCodeoi = this.getCodeoi();
            strategy.appendField(locator, this, "codeoi", buffer, theCodeoi, (this.codeoi!= null));
        }
        {
            String theNumins;
            theNumins = this.getNumins();
            strategy.appendField(locator, this, "numins", buffer, theNumins, (this.numins!= null));
        }
        {
            String theCt1;
            theCt1 = this.getCt1();
            strategy.appendField(locator, this, "ct1", buffer, theCt1, (this.ct1!= null));
        }
        {
            String theCt2;
            theCt2 = this.getCt2();
            strategy.appendField(locator, this, "ct2", buffer, theCt2, (this.ct2!= null));
        }
        {
            Byte theMode;
            theMode = this.getMode();
            strategy.appendField(locator, this, "mode", buffer, theMode, (this.mode!= null));
        }
        {
            boolean theInordre;
            theInordre = this.getInordre();
            // Passes a constant true as the presence flag, because a primitive boolean always
            // holds a value and a default false is still printed.
            strategy.appendField(locator, this, "inordre", buffer, theInordre, true);
        }
        {
            String theCodeoiTP;
            theCodeoiTP = this.getCodeoiTP();
            strategy.appendField(locator, this, "codeoiTP", buffer, theCodeoiTP, (this.codeoiTP!= null));
        }
        {
            String theEmail;
            theEmail = this.getEmail();
            strategy.appendField(locator, this, "email", buffer, theEmail, (this.email!= null));
        }
        {
            String theContactPerson;
            theContactPerson = this.getContactPerson();
            strategy.appendField(locator, this, "contactPerson", buffer, theContactPerson, (this.contactPerson!= null));
        }
        {
            String theAdditionalInformation;
            theAdditionalInformation = this.getAdditionalInformation();
            strategy.appendField(locator, this, "additionalInformation", buffer, theAdditionalInformation, (this.additionalInformation!= null));
        }
        {
            String thePatientIdentification;
            thePatientIdentification = this.getPatientIdentification();
            strategy.appendField(locator, this, "patientIdentification", buffer, thePatientIdentification, (this.patientIdentification!= null));
        }
        {
            String theContractValidityDate;
            theContractValidityDate = this.getContractValidityDate();
            strategy.appendField(locator, this, "contractValidityDate", buffer, theContractValidityDate, (this.contractValidityDate!= null));
        }
        // Returns the buffer it was given rather than a new one, so the caller's builder ends up
        // holding all appended fields.
        return buffer;
    }

    // Compares field by field in propOrder order and returns false at the first field the strategy
    // reports as different. The locators carry property paths so the strategy can report where two
    // objects diverge. For example, two records that differ only in email pass the first ten
    // checks and stop at email.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires the exact same runtime class, so an instance of a subclass is never equal to a
        // DaylaborerOaType even when all fields match. A null argument is rejected before any
        // field is read.
        if ((object == null)||(this.getClass()!= object.getClass())) {
            return false;
        }
        // The identity shortcut comes after the null and class checks; for the same object those
        // checks always pass, so the order does not change the result.
        if (this == object) {
            return true;
        }
        // This cast cannot fail, because the class check above has already proven that object has
        // exactly this runtime class.
        final DaylaborerOaType that = ((DaylaborerOaType) object);
        {
            String lhsBegindate;
            lhsBegindate = this.getBegindate();
            String rhsBegindate;
            rhsBegindate = that.getBegindate();
            // Each side's presence flag is passed separately, so the strategy can tell a null
            // field from a field holding a value. For example, begindate set on one side and null
            // on the other gives flags true and false.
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
            String lhsBirthdate;
            lhsBirthdate = this.getBirthdate();
            String rhsBirthdate;
            rhsBirthdate = that.getBirthdate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "birthdate", lhsBirthdate), LocatorUtils.property(thatLocator, "birthdate", rhsBirthdate), lhsBirthdate, rhsBirthdate, (this.birthdate!= null), (that.birthdate!= null))) {
                return false;
            }
        }
        {
            String lhsCodeoi;
            lhsCodeoi = this.getCodeoi();
            String rhsCodeoi;
            rhsCodeoi = that.getCodeoi();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "codeoi", lhsCodeoi), LocatorUtils.property(thatLocator, "codeoi", rhsCodeoi), lhsCodeoi, rhsCodeoi, (this.codeoi!= null), (that.codeoi!= null))) {
                return false;
            }
        }
        {
            String lhsNumins;
            lhsNumins = this.getNumins();
            String rhsNumins;
            rhsNumins = that.getNumins();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "numins", lhsNumins), LocatorUtils.property(thatLocator, "numins", rhsNumins), lhsNumins, rhsNumins, (this.numins!= null), (that.numins!= null))) {
                return false;
            }
        }
        {
            String lhsCt1;
            lhsCt1 = this.getCt1();
            String rhsCt1;
            rhsCt1 = that.getCt1();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "ct1", lhsCt1), LocatorUtils.property(thatLocator, "ct1", rhsCt1), lhsCt1, rhsCt1, (this.ct1!= null), (that.ct1!= null))) {
                return false;
            }
        }
        {
            String lhsCt2;
            lhsCt2 = this.getCt2();
            String rhsCt2;
            rhsCt2 = that.getCt2();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "ct2", lhsCt2), LocatorUtils.property(thatLocator, "ct2", rhsCt2), lhsCt2, rhsCt2, (this.ct2!= null), (that.ct2!= null))) {
                return false;
            }
        }
        {
            Byte lhsMode;
            lhsMode = this.getMode();
            Byte rhsMode;
            rhsMode = that.getMode();
            // Byte values are compared through the strategy as objects. For example, mode 5
            // against a null mode gives the presence flags true and false, and the method returns
            // false there.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "mode", lhsMode), LocatorUtils.property(thatLocator, "mode", rhsMode), lhsMode, rhsMode, (this.mode!= null), (that.mode!= null))) {
                return false;
            }
        }
        {
            boolean lhsInordre;
            lhsInordre = this.getInordre();
            boolean rhsInordre;
            rhsInordre = that.getInordre();
            // Both presence flags are constant true, since neither primitive side can be absent.
            // Two instances that differ only because one never had inordre set (false) and the
            // other has true are therefore unequal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "inordre", lhsInordre), LocatorUtils.property(thatLocator, "inordre", rhsInordre), lhsInordre, rhsInordre, true, true)) {
                return false;
            }
        }
        {
            String lhsCodeoiTP;
            lhsCodeoiTP = this.getCodeoiTP();
            String rhsCodeoiTP;
            rhsCodeoiTP = that.getCodeoiTP();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "codeoiTP", lhsCodeoiTP), LocatorUtils.property(thatLocator, "codeoiTP", rhsCodeoiTP), lhsCodeoiTP, rhsCodeoiTP, (this.codeoiTP!= null), (that.codeoiTP!= null))) {
                return false;
            }
        }
        {
            String lhsEmail;
            lhsEmail = this.getEmail();
            String rhsEmail;
            rhsEmail = that.getEmail();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "email", lhsEmail), LocatorUtils.property(thatLocator, "email", rhsEmail), lhsEmail, rhsEmail, (this.email!= null), (that.email!= null))) {
                return false;
            }
        }
        {
            String lhsContactPerson;
            lhsContactPerson = this.getContactPerson();
            String rhsContactPerson;
            rhsContactPerson = that.getContactPerson();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contactPerson", lhsContactPerson), LocatorUtils.property(thatLocator, "contactPerson", rhsContactPerson), lhsContactPerson, rhsContactPerson, (this.contactPerson!= null), (that.contactPerson!= null))) {
                return false;
            }
        }
        {
            String lhsAdditionalInformation;
            lhsAdditionalInformation = this.getAdditionalInformation();
            String rhsAdditionalInformation;
            rhsAdditionalInformation = that.getAdditionalInformation();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "additionalInformation", lhsAdditionalInformation), LocatorUtils.property(thatLocator, "additionalInformation", rhsAdditionalInformation), lhsAdditionalInformation, rhsAdditionalInformation, (this.additionalInformation!= null), (that.additionalInformation!= null))) {
                return false;
            }
        }
        {
            String lhsPatientIdentification;
            lhsPatientIdentification = this.getPatientIdentification();
            String rhsPatientIdentification;
            rhsPatientIdentification = that.getPatientIdentification();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "patientIdentification", lhsPatientIdentification), LocatorUtils.property(thatLocator, "patientIdentification", rhsPatientIdentification), lhsPatientIdentification, rhsPatientIdentification, (this.patientIdentification!= null), (that.patientIdentification!= null))) {
                return false;
            }
        }
        {
            String lhsContractValidityDate;
            lhsContractValidityDate = this.getContractValidityDate();
            String rhsContractValidityDate;
            rhsContractValidityDate = that.getContractValidityDate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contractValidityDate", lhsContractValidityDate), LocatorUtils.property(thatLocator, "contractValidityDate", rhsContractValidityDate), lhsContractValidityDate, rhsContractValidityDate, (this.contractValidityDate!= null), (that.contractValidityDate!= null))) {
                return false;
            }
        }
        // Reached only when all fifteen fields matched, so equality here covers exactly the same
        // fields that hashCode folds in.
        return true;
    }

    // Overrides Object.equals using the shared JAXB strategy with null locators, so plain
    // collections and maps use the same field-by-field rule as the locator-based overload.
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        // Delegating here keeps the two equals methods from ever disagreeing, because there is
        // only one comparison to maintain.
        return equals(null, null, object, strategy);
    }

    // Folds each field into a running value in propOrder order, passing the previous total into
    // the strategy each time. The result therefore depends on field order as well as field values,
    // and changing the order changes every hash.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The seed is 1 rather than 0, so the first field's contribution is added to a non-zero
        // starting total.
        int currentHashCode = 1;
        {
            String theBegindate;
            theBegindate = this.getBegindate();
            // The presence flag lets the strategy handle an absent field separately from a present
            // one. Two objects whose fields are both null for the same properties therefore get
            // the same hash, matching how equals treats them.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "begindate", theBegindate), currentHashCode, theBegindate, (this.begindate!= null));
        }
        {
            String theEnddate;
            theEnddate = this.getEnddate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "enddate", theEnddate), currentHashCode, theEnddate, (this.enddate!= null));
        }
        {
            String theBirthdate;
            theBirthdate = this.getBirthdate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "birthdate", theBirthdate), currentHashCode, theBirthdate, (this.birthdate!= null));
        }
        {
            String theCodeoi;
            theCodeoi = this.getCodeoi();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "codeoi", theCodeoi), currentHashCode, theCodeoi, (this.codeoi!= null));
        }
        {
            String theNumins;
            theNumins = this.getNumins();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "numins", theNumins), currentHashCode, theNumins, (this.numins!= null));
        }
        {
            String theCt1;
            theCt1 = this.getCt1();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "ct1", theCt1), currentHashCode, theCt1, (this.ct1!= null));
        }
        {
            String theCt2;
            theCt2 = this.getCt2();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "ct2", theCt2), currentHashCode, theCt2, (this.ct2!= null));
        }
        {
            Byte theMode;
            theMode = this.getMode();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "mode", theMode), currentHashCode, theMode, (this.mode!= null));
        }
        {
            boolean theInordre;
            theInordre = this.getInordre();
            // As in equals and appendFields, the flag is always true because the primitive field
            // is never absent, so false and true each add a different contribution.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "inordre", theInordre), currentHashCode, theInordre, true);
        }
        {
            String theCodeoiTP;
            theCodeoiTP = this.getCodeoiTP();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "codeoiTP", theCodeoiTP), currentHashCode, theCodeoiTP, (this.codeoiTP!= null));
        }
        {
            String theEmail;
            theEmail = this.getEmail();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "email", theEmail), currentHashCode, theEmail, (this.email!= null));
        }
        {
            String theContactPerson;
            theContactPerson = this.getContactPerson();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contactPerson", theContactPerson), currentHashCode, theContactPerson, (this.contactPerson!= null));
        }
        {
            String theAdditionalInformation;
            theAdditionalInformation = this.getAdditionalInformation();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "additionalInformation", theAdditionalInformation), currentHashCode, theAdditionalInformation, (this.additionalInformation!= null));
        }
        {
            String thePatientIdentification;
            thePatientIdentification = this.getPatientIdentification();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "patientIdentification", thePatientIdentification), currentHashCode, thePatientIdentification, (this.patientIdentification!= null));
        }
        {
            String theContractValidityDate;
            theContractValidityDate = this.getContractValidityDate();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contractValidityDate", theContractValidityDate), currentHashCode, theContractValidityDate, (this.contractValidityDate!= null));
        }
        // Every field that equals compares has been folded in by this point, which keeps equal
        // objects hashing to the same value.
        return currentHashCode;
    }

    // Overrides Object.hashCode so it stays consistent with equals(Object); both use the shared
    // JAXB strategies with a null root locator.
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        // Delegates to the locator-based overload so hash logic exists in only one place; any
        // change to the fields must still be mirrored in equals.
        return this.hashCode(null, strategy);
    }

}
