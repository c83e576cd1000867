/*
 * Holds one patient record as a JAXB-bound object that maps the patientType XML complex type field
 * by field, with elements read and written in the order given by propOrder. Scalar properties use
 * plain getters and setters. The six repeated elements (ids, first names, addresses, telecoms,
 * texts) live in lists that are created lazily by their getters and have no setters. toString,
 * equals and hashCode all walk the same fields in the same order through pluggable strategy
 * objects. Each of them treats a null list and an empty list as the same absent value, so objects
 * that differ only in that respect compare equal and hash alike. The nested Nationality type wraps
 * a single required country code and follows the same pattern.
 */
package be.belrarex.ehealth.messageservices.core.v1;

import be.seldetor.emr.bindings.adapters.DateTimeAdapter;
import be.seldetor.emr.bindings.ehealth.kmehr.cd.v1.CDCOUNTRY;
import be.seldetor.emr.bindings.ehealth.kmehr.dt.v1.TextType;
import be.seldetor.emr.bindings.ehealth.kmehr.id.v1.IDPATIENT;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AddressType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.AddressTypeBase;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.DateType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.InsuranceType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.MemberinsuranceType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.ProfessionType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.SexType;
import be.seldetor.emr.bindings.ehealth.kmehr.schema.v1.TelecomType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlSchemaType;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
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
 * <p>
 * Java class for patientType complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patientType",
        propOrder = {"ids", "firstnames", "familyname", "birthdate", "birthlocation", "deathdate", "deathlocation",
                "sex", "nationality", "addresses", "telecoms", "usuallanguage", "profession", "insurancystatus",
                "insurancymembership", "recorddatetime", "texts"})
public class PatientType implements Equals, HashCode, ToString {

    // Maps each repeated "id" element in document order; stays null until getIds is called or
    // unmarshalling fills it, and toString, equals and hashCode treat null and empty alike.
    @XmlElement(name = "id")
    protected List<IDPATIENT> ids;
    // Each "firstname" element becomes one entry, kept in the order the elements appear; the
    // plural field name differs from the singular XML element name, so renaming the field needs no
    // change to the XML as long as the annotation stays.
    @XmlElement(name = "firstname")
    protected List<String> firstnames;
    // With no XmlElement annotation the element name defaults to the field name, so renaming this
    // field changes the XML it reads and writes; null means the element is absent.
    protected String familyname;
    // Birth and death details are independent optional elements; nothing here checks that a death
    // date follows the birth date or that both are set together.
    protected DateType birthdate;
    // Declared as the base address type, so it can hold an AddressTypeBase or any subtype that
    // JAXB knows about.
    protected AddressTypeBase birthlocation;
    protected DateType deathdate;
    protected AddressTypeBase deathlocation;
    protected SexType sex;
    // Holds the nested nationality element, whose only content is a country code in the static
    // Nationality class below.
    protected PatientType.Nationality nationality;
    // Repeated "address" elements in document order, created lazily like the other lists.
    @XmlElement(name = "address")
    protected List<AddressType> addresses;
    // Repeated "telecom" elements in document order, created lazily like the other lists.
    @XmlElement(name = "telecom")
    protected List<TelecomType> telecoms;
    // CollapsedStringAdapter trims the value and reduces inner whitespace runs to single spaces
    // when reading, so a value such as " nl  BE " is held as "nl BE"; the schema type is
    // xs:language.
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    @XmlSchemaType(name = "language")
    protected String usuallanguage;
    protected ProfessionType profession;
    // Insurance status and insurance membership are separate optional elements of different types
    // and can be set independently.
    protected InsuranceType insurancystatus;
    protected MemberinsuranceType insurancymembership;
    // Held as a Calendar in Java but written as text: the XmlElement type is String and
    // DateTimeAdapter converts between the two on each marshal and unmarshal.
    @XmlElement(type = String.class)
    @XmlJavaTypeAdapter(DateTimeAdapter.class)
    @XmlSchemaType(name = "dateTime")
    protected Calendar recorddatetime;
    // Repeated "text" elements in document order, created lazily like the other lists.
    @XmlElement(name = "text")
    protected List<TextType> texts;

    /**
     * Gets the value of the ids property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the ids property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getIds().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link IDPATIENT }
     */
    public List<IDPATIENT> getIds() {
        // Creates the list on first access, so callers never get null. A bare getter call
        // therefore leaves behind an empty list, which the methods below still treat as absent.
        if (ids == null) {
            ids = new ArrayList<>();
        }
        // Returns the field itself, so adding to or clearing the result changes this object and
        // what it marshals.
        return this.ids;
    }

    /**
     * Gets the value of the firstnames property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the firstnames property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getFirstnames().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link String }
     */
    public List<String> getFirstnames() {
        // Same lazy creation as getIds; the result is the live list of first names.
        if (firstnames == null) {
            firstnames = new ArrayList<>();
        }
        return this.firstnames;
    }

    /**
     * Gets the value of the familyname property.
     *
     * @return possible object is {@link String }
     */
    public String getFamilyname() {
        // Returns null when no family name was set or read.
        return familyname;
    }

    /**
     * Sets the value of the familyname property.
     *
     * @param value allowed object is {@link String }
     */
    public void setFamilyname(String value) {
        // Accepts null, which marks the family name as absent for toString, equals and hashCode.
        this.familyname = value;
    }

    /**
     * Gets the value of the birthdate property.
     *
     * @return possible object is {@link DateType }
     */
    public DateType getBirthdate() {
        return birthdate;
    }

    /**
     * Sets the value of the birthdate property.
     *
     * @param value allowed object is {@link DateType }
     */
    public void setBirthdate(DateType value) {
        // Stores the reference as given, so later changes to the DateType object are visible
        // through this patient.
        this.birthdate = value;
    }

    /**
     * Gets the value of the birthlocation property.
     *
     * @return possible object is {@link AddressTypeBase }
     */
    public AddressTypeBase getBirthlocation() {
        return birthlocation;
    }

    /**
     * Sets the value of the birthlocation property.
     *
     * @param value allowed object is {@link AddressTypeBase }
     */
    public void setBirthlocation(AddressTypeBase value) {
        this.birthlocation = value;
    }

    /**
     * Gets the value of the deathdate property.
     *
     * @return possible object is {@link DateType }
     */
    public DateType getDeathdate() {
        return deathdate;
    }

    /**
     * Sets the value of the deathdate property.
     *
     * @param value allowed object is {@link DateType }
     */
    public void setDeathdate(DateType value) {
        this.deathdate = value;
    }

    /**
     * Gets the value of the deathlocation property.
     *
     * @return possible object is {@link AddressTypeBase }
     */
    public AddressTypeBase getDeathlocation() {
        return deathlocation;
    }

    /**
     * Sets the value of the deathlocation property.
     *
     * @param value allowed object is {@link AddressTypeBase }
     */
    public void setDeathlocation(AddressTypeBase value) {
        this.deathlocation = value;
    }

    /**
     * Gets the value of the sex property.
     *
     * @return possible object is {@link SexType }
     */
    public SexType getSex() {
        return sex;
    }

    /**
     * Sets the value of the sex property.
     *
     * @param value allowed object is {@link SexType }
     */
    public void setSex(SexType value) {
        this.sex = value;
    }

    /**
     * Gets the value of the nationality property.
     *
     * @return possible object is {@link PatientType.Nationality }
     */
    public PatientType.Nationality getNationality() {
        // Returns the wrapper object, not the country code; callers go through getCd on the
        // result.
        return nationality;
    }

    /**
     * Sets the value of the nationality property.
     *
     * @param value allowed object is {@link PatientType.Nationality }
     */
    public void setNationality(PatientType.Nationality value) {
        // Passing null removes the whole nationality element, not just its code.
        this.nationality = value;
    }

    /**
     * Gets the value of the addresses property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the addresses property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getAddresses().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link AddressType }
     */
    public List<AddressType> getAddresses() {
        // Lazy creation as in the other list getters; returns the live address list.
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        return this.addresses;
    }

    /**
     * Gets the value of the telecoms property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the telecoms property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTelecoms().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TelecomType }
     */
    public List<TelecomType> getTelecoms() {
        // Lazy creation as in the other list getters; returns the live telecom list.
        if (telecoms == null) {
            telecoms = new ArrayList<>();
        }
        return this.telecoms;
    }

    /**
     * Gets the value of the usuallanguage property.
     *
     * @return possible object is {@link String }
     */
    public String getUsuallanguage() {
        // Returns the value after whitespace collapsing if it came from unmarshalling; a value set
        // directly is returned exactly as stored.
        return usuallanguage;
    }

    /**
     * Sets the value of the usuallanguage property.
     *
     * @param value allowed object is {@link String }
     */
    public void setUsuallanguage(String value) {
        // Stores the value as given; the collapsing adapter runs only during XML binding, not
        // here.
        this.usuallanguage = value;
    }

    /**
     * Gets the value of the profession property.
     *
     * @return possible object is {@link ProfessionType }
     */
    public ProfessionType getProfession() {
        return profession;
    }

    /**
     * Sets the value of the profession property.
     *
     * @param value allowed object is {@link ProfessionType }
     */
    public void setProfession(ProfessionType value) {
        this.profession = value;
    }

    /**
     * Gets the value of the insurancystatus property.
     *
     * @return possible object is {@link InsuranceType }
     */
    public InsuranceType getInsurancystatus() {
        return insurancystatus;
    }

    /**
     * Sets the value of the insurancystatus property.
     *
     * @param value allowed object is {@link InsuranceType }
     */
    public void setInsurancystatus(InsuranceType value) {
        this.insurancystatus = value;
    }

    /**
     * Gets the value of the insurancymembership property.
     *
     * @return possible object is {@link MemberinsuranceType }
     */
    public MemberinsuranceType getInsurancymembership() {
        return insurancymembership;
    }

    /**
     * Sets the value of the insurancymembership property.
     *
     * @param value allowed object is {@link MemberinsuranceType }
     */
    public void setInsurancymembership(MemberinsuranceType value) {
        this.insurancymembership = value;
    }

    /**
     * Gets the value of the recorddatetime property.
     *
     * @return possible object is {@link Calendar }
     */
    public Calendar getRecorddatetime() {
        // Returns the stored Calendar itself, so changing it changes this object's record time.
        return recorddatetime;
    }

    /**
     * Sets the value of the recorddatetime property.
     *
     * @param value allowed object is {@link Calendar }
     */
    public void setRecorddatetime(Calendar value) {
        this.recorddatetime = value;
    }

    /**
     * Gets the value of the texts property.
     * <p>
     * This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list
     * will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the texts property.
     * <p>
     * For example, to add a new item, do as follows:
     *
     * <pre>
     * getTexts().add(newItem);
     * </pre>
     * <p>
     * Objects of the following type(s) are allowed in the list {@link TextType }
     */
    public List<TextType> getTexts() {
        // Lazy creation as in the other list getters; returns the live text list.
        if (texts == null) {
            texts = new ArrayList<>();
        }
        return this.texts;
    }

    // Renders the object through the shared JAXB string strategy, so the output format depends on
    // that strategy and not on this class.
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
        final StringBuilder buffer = new StringBuilder();
        // A null locator marks this object as the root of the rendering, with no parent path.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Lets a parent object embed this patient inside its own rendering; the strategy writes the
    // opening, the fields, then the closing, and the same buffer is returned for chaining.
    @Override
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends every property in propOrder sequence. The final boolean on each call tells the
    // strategy whether the value counts as present.
    @Override
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        List<IDPATIENT> theIds;
        // Reads the field directly before calling getIds, so rendering never creates an empty list
        // as a side effect; an empty list is passed as null with a false flag.
        theIds = (this.ids != null && !this.ids.isEmpty()) ? this.getIds() : null;
        strategy.appendField(locator, this, "ids", buffer, theIds, (this.ids != null && !this.ids.isEmpty()));
        List<String> theFirstnames;
        theFirstnames = (this.firstnames != null && !this.firstnames.isEmpty()) ? this.getFirstnames() : null;
        strategy.appendField(locator, this, "firstnames", buffer, theFirstnames,
                (this.firstnames != null && !this.firstnames.isEmpty()));
        String theFamilyname;
        theFamilyname = this.getFamilyname();
        // For single-valued fields the presence flag is simply non-null; an empty family name
        // string still counts as present.
        strategy.appendField(locator, this, "familyname", buffer, theFamilyname, (this.familyname != null));
        DateType theBirthdate;
        theBirthdate = this.getBirthdate();
        strategy.appendField(locator, this, "birthdate", buffer, theBirthdate, (this.birthdate != null));
        AddressTypeBase theBirthlocation;
        theBirthlocation = this.getBirthlocation();
        strategy.appendField(locator, this, "birthlocation", buffer, theBirthlocation, (this.birthlocation != null));
        DateType theDeathdate;
        theDeathdate = this.getDeathdate();
        strategy.appendField(locator, this, "deathdate", buffer, theDeathdate, (this.deathdate != null));
        AddressTypeBase theDeathlocation;
        theDeathlocation = this.getDeathlocation();
        strategy.appendField(locator, this, "deathlocation", buffer, theDeathlocation, (this.deathlocation != null));
        SexType theSex;
        theSex = this.getSex();
        strategy.appendField(locator, this, "sex", buffer, theSex, (this.sex != null));
        PatientType.Nationality theNationality;
        theNationality = this.getNationality();
        strategy.appendField(locator, this, "nationality", buffer, theNationality, (this.nationality != null));
        List<AddressType> theAddresses;
        theAddresses = (this.addresses != null && !this.addresses.isEmpty()) ? this.getAddresses() : null;
        strategy.appendField(locator, this, "addresses", buffer, theAddresses,
                (this.addresses != null && !this.addresses.isEmpty()));
        List<TelecomType> theTelecoms;
        theTelecoms = (this.telecoms != null && !this.telecoms.isEmpty()) ? this.getTelecoms() : null;
        strategy.appendField(locator, this, "telecoms", buffer, theTelecoms,
                (this.telecoms != null && !this.telecoms.isEmpty()));
        String theUsuallanguage;
        theUsuallanguage = this.getUsuallanguage();
        strategy.appendField(locator, this, "usuallanguage", buffer, theUsuallanguage, (this.usuallanguage != null));
        ProfessionType theProfession;
        theProfession = this.getProfession();
        strategy.appendField(locator, this, "profession", buffer, theProfession, (this.profession != null));
        InsuranceType theInsurancystatus;
        theInsurancystatus = this.getInsurancystatus();
        strategy.appendField(locator, this, "insurancystatus", buffer, theInsurancystatus,
                (this.insurancystatus != null));
        MemberinsuranceType theInsurancymembership;
        theInsurancymembership = this.getInsurancymembership();
        strategy.appendField(locator, this, "insurancymembership", buffer, theInsurancymembership,
                (this.insurancymembership != null));
        Calendar theRecorddatetime;
        theRecorddatetime = this.getRecorddatetime();
        strategy.appendField(locator, this, "recorddatetime", buffer, theRecorddatetime,
                (this.recorddatetime != null));
        List<TextType> theTexts;
        theTexts = (this.texts != null && !this.texts.isEmpty()) ? this.getTexts() : null;
        // The texts list is the last property in propOrder and gets the same null-or-empty
        // treatment as the other lists.
        strategy.appendField(locator, this, "texts", buffer, theTexts, (this.texts != null && !this.texts.isEmpty()));
        return buffer;
    }

    // Compares field by field in propOrder order through the given strategy and returns false at
    // the first difference. The locators record the property path, so a strategy can report where
    // the two objects diverge.
    @Override
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Requires the exact same runtime class, so a subclass instance never equals a
        // PatientType, and the reverse is also false.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        // The identity check runs only after the class check; both orders give the same result for
        // identical objects.
        if (this == object) {
            return true;
        }
        // The cast is safe because the class check above guarantees the types match.
        final PatientType that = ((PatientType) object);
        {
            List<IDPATIENT> lhsIds;
            // Both sides map an empty list to null with a false flag. For example, a patient whose
            // ids field is null and one whose getIds was called but nothing added both pass (null,
            // null, false, false), so they compare equal.
            lhsIds = (this.ids != null && !this.ids.isEmpty()) ? this.getIds() : null;
            List<IDPATIENT> rhsIds;
            rhsIds = (that.ids != null && !that.ids.isEmpty()) ? that.getIds() : null;
            // Element order counts: lists holding the same ids in a different order are handed to
            // the strategy as different lists.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "ids", lhsIds),
                    LocatorUtils.property(thatLocator, "ids", rhsIds), lhsIds, rhsIds,
                    (this.ids != null && !this.ids.isEmpty()), (that.ids != null && !that.ids.isEmpty()))) {
                return false;
            }
        }
        {
            List<String> lhsFirstnames;
            lhsFirstnames = (this.firstnames != null && !this.firstnames.isEmpty()) ? this.getFirstnames() : null;
            List<String> rhsFirstnames;
            rhsFirstnames = (that.firstnames != null && !that.firstnames.isEmpty()) ? that.getFirstnames() : null;
            if (!strategy.equals(LocatorUtils.property(thisLocator, "firstnames", lhsFirstnames),
                    LocatorUtils.property(thatLocator, "firstnames", rhsFirstnames), lhsFirstnames, rhsFirstnames,
                    (this.firstnames != null && !this.firstnames.isEmpty()),
                    (that.firstnames != null && !that.firstnames.isEmpty()))) {
                return false;
            }
        }
        {
            String lhsFamilyname;
            lhsFamilyname = this.getFamilyname();
            String rhsFamilyname;
            rhsFamilyname = that.getFamilyname();
            // Single-valued fields pass their plain value and a non-null flag; the strategy
            // decides how two nulls or one null compare.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "familyname", lhsFamilyname),
                    LocatorUtils.property(thatLocator, "familyname", rhsFamilyname), lhsFamilyname, rhsFamilyname,
                    (this.familyname != null), (that.familyname != null))) {
                return false;
            }
        }
        {
            DateType lhsBirthdate;
            lhsBirthdate = this.getBirthdate();
            DateType rhsBirthdate;
            rhsBirthdate = that.getBirthdate();
            // DateType values are compared by the strategy, which may descend into their own
            // equals methods when they support it.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "birthdate", lhsBirthdate),
                    LocatorUtils.property(thatLocator, "birthdate", rhsBirthdate), lhsBirthdate, rhsBirthdate,
                    (this.birthdate != null), (that.birthdate != null))) {
                return false;
            }
        }
        {
            AddressTypeBase lhsBirthlocation;
            lhsBirthlocation = this.getBirthlocation();
            AddressTypeBase rhsBirthlocation;
            rhsBirthlocation = that.getBirthlocation();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "birthlocation", lhsBirthlocation),
                    LocatorUtils.property(thatLocator, "birthlocation", rhsBirthlocation), lhsBirthlocation,
                    rhsBirthlocation, (this.birthlocation != null), (that.birthlocation != null))) {
                return false;
            }
        }
        {
            DateType lhsDeathdate;
            lhsDeathdate = this.getDeathdate();
            DateType rhsDeathdate;
            rhsDeathdate = that.getDeathdate();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "deathdate", lhsDeathdate),
                    LocatorUtils.property(thatLocator, "deathdate", rhsDeathdate), lhsDeathdate, rhsDeathdate,
                    (this.deathdate != null), (that.deathdate != null))) {
                return false;
            }
        }
        {
            AddressTypeBase lhsDeathlocation;
            lhsDeathlocation = this.getDeathlocation();
            AddressTypeBase rhsDeathlocation;
            rhsDeathlocation = that.getDeathlocation();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "deathlocation", lhsDeathlocation),
                    LocatorUtils.property(thatLocator, "deathlocation", rhsDeathlocation), lhsDeathlocation,
                    rhsDeathlocation, (this.deathlocation != null), (that.deathlocation != null))) {
                return false;
            }
        }
        {
            SexType lhsSex;
            lhsSex = this.getSex();
            SexType rhsSex;
            rhsSex = that.getSex();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "sex", lhsSex),
                    LocatorUtils.property(thatLocator, "sex", rhsSex), lhsSex, rhsSex, (this.sex != null),
                    (that.sex != null))) {
                return false;
            }
        }
        {
            PatientType.Nationality lhsNationality;
            lhsNationality = this.getNationality();
            PatientType.Nationality rhsNationality;
            rhsNationality = that.getNationality();
            // Nationality is compared as a whole object, which delegates to the nested class's
            // strategy-based equals on its cd field.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "nationality", lhsNationality),
                    LocatorUtils.property(thatLocator, "nationality", rhsNationality), lhsNationality, rhsNationality,
                    (this.nationality != null), (that.nationality != null))) {
                return false;
            }
        }
        {
            List<AddressType> lhsAddresses;
            // Same null-or-empty rule as ids: a patient with an empty address list equals one
            // whose address list was never created.
            lhsAddresses = (this.addresses != null && !this.addresses.isEmpty()) ? this.getAddresses() : null;
            List<AddressType> rhsAddresses;
            rhsAddresses = (that.addresses != null && !that.addresses.isEmpty()) ? that.getAddresses() : null;
            if (!strategy.equals(LocatorUtils.property(thisLocator, "addresses", lhsAddresses),
                    LocatorUtils.property(thatLocator, "addresses", rhsAddresses), lhsAddresses, rhsAddresses,
                    (this.addresses != null && !this.addresses.isEmpty()),
                    (that.addresses != null && !that.addresses.isEmpty()))) {
                return false;
            }
        }
        {
            List<TelecomType> lhsTelecoms;
            lhsTelecoms = (this.telecoms != null && !this.telecoms.isEmpty()) ? this.getTelecoms() : null;
            List<TelecomType> rhsTelecoms;
            rhsTelecoms = (that.telecoms != null && !that.telecoms.isEmpty()) ? that.getTelecoms() : null;
            if (!strategy.equals(LocatorUtils.property(thisLocator, "telecoms", lhsTelecoms),
                    LocatorUtils.property(thatLocator, "telecoms", rhsTelecoms), lhsTelecoms, rhsTelecoms,
                    (this.telecoms != null && !this.telecoms.isEmpty()),
                    (that.telecoms != null && !that.telecoms.isEmpty()))) {
                return false;
            }
        }
        {
            String lhsUsuallanguage;
            lhsUsuallanguage = this.getUsuallanguage();
            String rhsUsuallanguage;
            rhsUsuallanguage = that.getUsuallanguage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "usuallanguage", lhsUsuallanguage),
                    LocatorUtils.property(thatLocator, "usuallanguage", rhsUsuallanguage), lhsUsuallanguage,
                    rhsUsuallanguage, (this.usuallanguage != null), (that.usuallanguage != null))) {
                return false;
            }
        }
        {
            ProfessionType lhsProfession;
            lhsProfession = this.getProfession();
            ProfessionType rhsProfession;
            rhsProfession = that.getProfession();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "profession", lhsProfession),
                    LocatorUtils.property(thatLocator, "profession", rhsProfession), lhsProfession, rhsProfession,
                    (this.profession != null), (that.profession != null))) {
                return false;
            }
        }
        {
            InsuranceType lhsInsurancystatus;
            lhsInsurancystatus = this.getInsurancystatus();
            InsuranceType rhsInsurancystatus;
            rhsInsurancystatus = that.getInsurancystatus();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "insurancystatus", lhsInsurancystatus),
                    LocatorUtils.property(thatLocator, "insurancystatus", rhsInsurancystatus), lhsInsurancystatus,
                    rhsInsurancystatus, (this.insurancystatus != null), (that.insurancystatus != null))) {
                return false;
            }
        }
        {
            MemberinsuranceType lhsInsurancymembership;
            lhsInsurancymembership = this.getInsurancymembership();
            MemberinsuranceType rhsInsurancymembership;
            rhsInsurancymembership = that.getInsurancymembership();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "insurancymembership", lhsInsurancymembership),
                    LocatorUtils.property(thatLocator, "insurancymembership", rhsInsurancymembership),
                    lhsInsurancymembership, rhsInsurancymembership, (this.insurancymembership != null),
                    (that.insurancymembership != null))) {
                return false;
            }
        }
        {
            Calendar lhsRecorddatetime;
            lhsRecorddatetime = this.getRecorddatetime();
            Calendar rhsRecorddatetime;
            rhsRecorddatetime = that.getRecorddatetime();
            // How two Calendar values compare, including any time zone difference, is left
            // entirely to the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "recorddatetime", lhsRecorddatetime),
                    LocatorUtils.property(thatLocator, "recorddatetime", rhsRecorddatetime), lhsRecorddatetime,
                    rhsRecorddatetime, (this.recorddatetime != null), (that.recorddatetime != null))) {
                return false;
            }
        }
        {
            List<TextType> lhsTexts;
            lhsTexts = (this.texts != null && !this.texts.isEmpty()) ? this.getTexts() : null;
            List<TextType> rhsTexts;
            rhsTexts = (that.texts != null && !that.texts.isEmpty()) ? that.getTexts() : null;
            if (!strategy.equals(LocatorUtils.property(thisLocator, "texts", lhsTexts),
                    LocatorUtils.property(thatLocator, "texts", rhsTexts), lhsTexts, rhsTexts,
                    (this.texts != null && !this.texts.isEmpty()), (that.texts != null && !that.texts.isEmpty()))) {
                return false;
            }
        }
        // Reached only when every one of the seventeen properties matched.
        return true;
    }

    // Uses the shared JAXB equals strategy and null locators, making this the entry point for
    // ordinary equality checks and collections.
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
        return equals(null, null, object, strategy);
    }

    // Folds each property into a running value in the same order and with the same null-or-empty
    // rules as equals, so objects that are equal produce the same hash. Any property added to
    // equals must be added here as well.
    @Override
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The seed is 1; each strategy call combines the previous value with the next property's
        // hash and returns the new running value.
        int currentHashCode = 1;
        List<IDPATIENT> theIds;
        // An empty list is hashed as null, in line with equals, so null and empty ids give the
        // same contribution.
        theIds = (this.ids != null && !this.ids.isEmpty()) ? this.getIds() : null;
        // The presence flag lets the strategy handle absent values; changing the order of these
        // calls changes the resulting hash values.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "ids", theIds), currentHashCode, theIds,
                (this.ids != null && !this.ids.isEmpty()));
        List<String> theFirstnames;
        theFirstnames = (this.firstnames != null && !this.firstnames.isEmpty()) ? this.getFirstnames() : null;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "firstnames", theFirstnames),
                currentHashCode, theFirstnames, (this.firstnames != null && !this.firstnames.isEmpty()));
        String theFamilyname;
        theFamilyname = this.getFamilyname();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "familyname", theFamilyname),
                currentHashCode, theFamilyname, (this.familyname != null));
        DateType theBirthdate;
        theBirthdate = this.getBirthdate();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "birthdate", theBirthdate), currentHashCode,
                theBirthdate, (this.birthdate != null));
        AddressTypeBase theBirthlocation;
        theBirthlocation = this.getBirthlocation();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "birthlocation", theBirthlocation),
                currentHashCode, theBirthlocation, (this.birthlocation != null));
        DateType theDeathdate;
        theDeathdate = this.getDeathdate();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "deathdate", theDeathdate), currentHashCode,
                theDeathdate, (this.deathdate != null));
        AddressTypeBase theDeathlocation;
        theDeathlocation = this.getDeathlocation();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "deathlocation", theDeathlocation),
                currentHashCode, theDeathlocation, (this.deathlocation != null));
        SexType theSex;
        theSex = this.getSex();
        // Like every other property, sex is folded in as it is now; changing any field after
        // putting the object in a hash-based collection leaves it under a stale hash.
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "sex", theSex), currentHashCode, theSex,
                (this.sex != null));
        PatientType.Nationality theNationality;
        theNationality = this.getNationality();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "nationality", theNationality),
                currentHashCode, theNationality, (this.nationality != null));
        List<AddressType> theAddresses;
        theAddresses = (this.addresses != null && !this.addresses.isEmpty()) ? this.getAddresses() : null;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "addresses", theAddresses), currentHashCode,
                theAddresses, (this.addresses != null && !this.addresses.isEmpty()));
        List<TelecomType> theTelecoms;
        theTelecoms = (this.telecoms != null && !this.telecoms.isEmpty()) ? this.getTelecoms() : null;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "telecoms", theTelecoms), currentHashCode,
                theTelecoms, (this.telecoms != null && !this.telecoms.isEmpty()));
        String theUsuallanguage;
        theUsuallanguage = this.getUsuallanguage();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "usuallanguage", theUsuallanguage),
                currentHashCode, theUsuallanguage, (this.usuallanguage != null));
        ProfessionType theProfession;
        theProfession = this.getProfession();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "profession", theProfession),
                currentHashCode, theProfession, (this.profession != null));
        InsuranceType theInsurancystatus;
        theInsurancystatus = this.getInsurancystatus();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "insurancystatus", theInsurancystatus),
                currentHashCode, theInsurancystatus, (this.insurancystatus != null));
        MemberinsuranceType theInsurancymembership;
        theInsurancymembership = this.getInsurancymembership();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "insurancymembership",
                theInsurancymembership), currentHashCode, theInsurancymembership, (this.insurancymembership != null));
        Calendar theRecorddatetime;
        theRecorddatetime = this.getRecorddatetime();
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "recorddatetime", theRecorddatetime),
                currentHashCode, theRecorddatetime, (this.recorddatetime != null));
        List<TextType> theTexts;
        theTexts = (this.texts != null && !this.texts.isEmpty()) ? this.getTexts() : null;
        currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "texts", theTexts), currentHashCode, theTexts,
                (this.texts != null && !this.texts.isEmpty()));
        // Integer overflow during folding is ordinary Java int wrap-around and does not raise an
        // error.
        return currentHashCode;
    }

    // Uses the shared JAXB hash strategy with a null root locator, paired with equals(Object)
    // above.
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
        return this.hashCode(null, strategy);
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"cd"})
    public static class Nationality implements Equals, HashCode, ToString {

        // Marked required, so schema-aware tools expect a cd element whenever a nationality
        // element is written; Java code can still leave it null.
        @XmlElement(required = true)
        protected CDCOUNTRY cd;

        /**
         * Gets the value of the cd property.
         *
         * @return possible object is {@link CDCOUNTRY }
         */
        public CDCOUNTRY getCd() {
            // Returns null if no country code was set or read.
            return cd;
        }

        /**
         * Sets the value of the cd property.
         *
         * @param value allowed object is {@link CDCOUNTRY }
         */
        public void setCd(CDCOUNTRY value) {
            // Stores the reference as given; null leaves the required element unset.
            this.cd = value;
        }

        // Renders through the shared JAXB string strategy, in the same way as the outer class.
        @Override
        public String toString() {
            final ToStringStrategy strategy = JAXBToStringStrategy.getInstance();
            final StringBuilder buffer = new StringBuilder();
            this.append(null, buffer, strategy);
            return buffer.toString();
        }

        // Lets PatientType's rendering nest this object inside its own output, reusing the
        // caller's buffer and strategy.
        @Override
        public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            strategy.appendStart(locator, this, buffer);
            appendFields(locator, buffer, strategy);
            strategy.appendEnd(locator, this, buffer);
            return buffer;
        }

        // Only one field exists, so the rendering shows just the cd value with its presence flag.
        @Override
        public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
            CDCOUNTRY theCd;
            theCd = this.getCd();
            // The presence flag is a plain null check on the country code.
            strategy.appendField(locator, this, "cd", buffer, theCd, (this.cd != null));
            return buffer;
        }

        // Same pattern as the outer equals: exact class match, then an identity shortcut, then a
        // strategy comparison of the single cd field.
        @Override
        public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object,
                              EqualsStrategy strategy) {
            // Exact runtime class match is required, so subclasses never compare equal.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            if (this == object) {
                return true;
            }
            // The cast is safe after the class check above.
            final PatientType.Nationality that = ((PatientType.Nationality) object);
            {
                CDCOUNTRY lhsCd;
                lhsCd = this.getCd();
                CDCOUNTRY rhsCd;
                rhsCd = that.getCd();
                // Two nationalities with null codes pass (null, null, false, false), and the
                // strategy decides whether that counts as equal.
                if (!strategy.equals(LocatorUtils.property(thisLocator, "cd", lhsCd),
                        LocatorUtils.property(thatLocator, "cd", rhsCd), lhsCd, rhsCd, (this.cd != null),
                        (that.cd != null))) {
                    return false;
                }
            }
            // Equal once the cd field matched.
            return true;
        }

        // Entry point used when PatientType's equals strategy compares two nationality objects,
        // and by ordinary collections.
        @Override
        public boolean equals(Object object) {
            final EqualsStrategy strategy = JAXBEqualsStrategy.getInstance();
            return equals(null, null, object, strategy);
        }

        // Starts from 1 and folds in cd only, matching what equals compares.
        @Override
        public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
            // Seed value for the single-field fold; it matches the seed used by the outer class.
            int currentHashCode = 1;
            CDCOUNTRY theCd;
            theCd = this.getCd();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cd", theCd), currentHashCode, theCd,
                    (this.cd != null));
            // Returns the folded value, which depends only on cd.
            return currentHashCode;
        }

        @Override
        public int hashCode() {
            final HashCodeStrategy strategy = JAXBHashCodeStrategy.getInstance();
            return this.hashCode(null, strategy);
        }
    }
}
