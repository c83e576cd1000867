/*
 * Holds one person's identity, civil, birth, death, electronic-ID and profession data as JavaFX
 * properties that screens can bind to. Annotations on the getters map the same values to the
 * Person table, XML and JSON, and declare the validation rules for each validation group. Every
 * value lives in a final property object, and getters and setters only read and write that
 * property. The three list values keep a plain backing list next to an observable wrapper, and
 * their setters replace both together. map, mapTransient and cloneNested copy state between
 * instances, and hasChanged compares persisted fields; the visitor, link-ID and server-sync
 * methods first delegate to FXParty and then walk the professions list in index order,
 * re-parenting professions whenever a copy is made.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.common.enums.personalinfo.Residence;
import be.seldetor.emr.common.lookup.CivilStatus;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Title;
import be.seldetor.emr.common.validation.constraints.EIDCardNumberWellFormed;
import be.seldetor.emr.common.validation.constraints.INSSWellFormedAttribute;
import be.seldetor.emr.common.validation.constraints.LocalDateLessThanDate;
import be.seldetor.emr.common.validation.constraints.NIHIIWellFormed;
import be.seldetor.emr.common.validation.constraints.PastDate;
import be.seldetor.emr.common.validation.constraints.PastLocalDate;
import be.seldetor.emr.common.validation.constraints.SizeExactWhenNotBlank;
import be.seldetor.emr.common.validation.group.PatientMandatory;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IPersonProfession;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.ElementCollection;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * The persistent class for the 'Person' database table. FX version.
 *
 */
@Entity
@Table(name = "Person")
@XmlRootElement(name = "Person")
@XmlType(name = "Person")
@JsonTypeName("Person")
@NamedQueries({
        // All three queries select with distinct; findByIds and findByLocalIds bind a collection
        // to the in clause, and localId is a property that this class does not declare.
        @NamedQuery(name = "FXPerson.findById", query = "select distinct e from FXPerson e where e.id = :id"),
        @NamedQuery(name = "FXPerson.findByIds", query = "select distinct e from FXPerson e where e.id in (:ids)"),
        @NamedQuery(name = "FXPerson.findByLocalIds", query = "select distinct e from FXPerson e where e.localId in (:localIds)")
})
@LocalDateLessThanDate(groups = ViewGroup.class, message = "error.deceaseddatebeforebirthdate", first = "birthDate", second = "deathDate")
public class FXPerson extends FXParty implements IPerson {


    // Each property is created with this instance as its bean and the field name as its name, so a
    // listener can tell which value fired. String properties start as an empty string while object
    // properties start as null, so a new person holds "" rather than null for every text field.
    private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
    private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
    private final SimpleStringProperty callName = new SimpleStringProperty(this, "callName", "");
    private final SimpleStringProperty displayName = new SimpleStringProperty(this, "displayName", "");
    // Gender, birthDate and birthDateMask carry NotNull only in the PatientMandatory group, so
    // other validation passes accept a null here.
    private final SimpleObjectProperty<Gender> gender = new SimpleObjectProperty<>(this, "gender");
    private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
    private final SimpleObjectProperty<Long> titleCode = new SimpleObjectProperty<>(this, "titleCode");
    private final SimpleStringProperty titleValue = new SimpleStringProperty(this, "titleValue", "");
    private final SimpleObjectProperty<Title> lookupTitleValue = new SimpleObjectProperty<>(this, "lookupTitleValue");
    private final SimpleStringProperty nihii = new SimpleStringProperty(this, "nihii", "");
    // Birth date is a LocalDate while deathDate below is a java.util.Date; the class-level
    // LocalDateLessThanDate constraint compares these two in the ViewGroup group and reports
    // error.deceaseddatebeforebirthdate.
    private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>(this, "birthDate");
    private final SimpleObjectProperty<DateMaskEnum> birthDateMask = new SimpleObjectProperty<>(this, "birthDateMask");
    private final SimpleStringProperty birthPlace = new SimpleStringProperty(this, "birthPlace", "");
    private final SimpleStringProperty birthCountry = new SimpleStringProperty(this, "birthCountry", "");
    private final SimpleObjectProperty<CountryNationality> lookupBirthCountry =
            new SimpleObjectProperty<CountryNationality>(this, "lookupBirthCountry");
    private final SimpleObjectProperty<Long> civilStatusCode = new SimpleObjectProperty<>(this, "civilStatusCode");
    private final SimpleStringProperty civilStatusValue = new SimpleStringProperty(this, "civilStatusValue", "");
    private final SimpleObjectProperty<CivilStatus> lookupCivilStatus =
            new SimpleObjectProperty<>(this, "lookupCivilStatus");
    private final SimpleStringProperty language = new SimpleStringProperty(this, "language", "");
    private final SimpleObjectProperty<LookupLanguage> lookupLanguage = new SimpleObjectProperty<>(this, "lookupLanguage");
    private final SimpleStringProperty nationality = new SimpleStringProperty(this, "nationality", "");
    private final SimpleObjectProperty<CountryNationality> lookupNationality =
            new SimpleObjectProperty<CountryNationality>(this, "lookupNationality");
    // A primitive boolean property starts as false and can never hold null, which fits the
    // non-null column declared on getDeceased.
    private final SimpleBooleanProperty deceased = new SimpleBooleanProperty(this, "deceased");
    private final SimpleObjectProperty<Date> deathDate = new SimpleObjectProperty<>(this, "deathDate");
    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");
    private final SimpleStringProperty deathLocation = new SimpleStringProperty(this, "deathLocation", "");
    private final SimpleStringProperty additionalInfo = new SimpleStringProperty(this, "additionalInfo", "");
    private final SimpleStringProperty medexNr = new SimpleStringProperty(this, "medexNr", "");
    // Plain list that getSpecialityID returns and that JPA reads as an element collection; the
    // property below wraps this same list, so the two must always be replaced together, as
    // setSpecialityID does.
    private List<Long> specialityIDValue = new ArrayList<Long>();
    // FXCollections.observableList wraps the given list instead of copying it, so changes made
    // straight on specialityIDValue show up in the wrapper's contents but fire no list change
    // events.
    private final SimpleListProperty<Long> specialityID =
            new SimpleListProperty<Long>(this, "specialityID", FXCollections.<Long>observableList(specialityIDValue));


    // Resolved speciality lookups kept beside the raw IDs; they are neither persisted nor written
    // to XML, and they follow the same backing list and wrapper pattern as specialityID.
    private List<LookupSpeciality> lookupSpecialitysValue =
            new ArrayList<LookupSpeciality>();
    private final SimpleListProperty<LookupSpeciality> lookupSpecialitys =
            new SimpleListProperty<LookupSpeciality>(this, "lookupSpecialitys", FXCollections.<LookupSpeciality>observableList(lookupSpecialitysValue));


    // Photo bytes are held by reference, and every copy method below passes the same array along
    // instead of duplicating it.
    private final SimpleObjectProperty<byte[]> photo = new SimpleObjectProperty<>(this, "photo");
    // Owned profession entries; each one points back to this person, and orphan removal on the
    // mapping means an entry dropped from this list is deleted when the person is saved.
    private List<FXPersonProfession> professionsValue = new ArrayList<FXPersonProfession>();
    private final SimpleListProperty<FXPersonProfession> professions =
            new SimpleListProperty<FXPersonProfession>(this, "professions", FXCollections.<FXPersonProfession>observableList(professionsValue));


    // eidCardNumber, photoDigest and the two eID dates are persisted, while eIDChipNumber and
    // sisCardNumber are transient and exist only in memory.
    private final SimpleStringProperty eidCardNumber = new SimpleStringProperty(this, "eidCardNumber", "");
    private final SimpleStringProperty eIDChipNumber = new SimpleStringProperty(this, "eIDChipNumber", "");
    private final SimpleObjectProperty<byte[]> photoDigest = new SimpleObjectProperty<>(this, "photoDigest");
    private final SimpleStringProperty plusIsiCardNumber = new SimpleStringProperty(this, "plusIsiCardNumber", "");
    private final SimpleStringProperty hcPartyType = new SimpleStringProperty(this, "hcPartyType", "");
    private final SimpleObjectProperty<Date> eidValidityDate = new SimpleObjectProperty<>(this, "eidValidityDate");
    private final SimpleObjectProperty<Date> eidLastReadoutDate = new SimpleObjectProperty<>(this, "eidLastReadoutDate");
    private final SimpleStringProperty sisCardNumber = new SimpleStringProperty(this, "sisCardNumber", "");
    private final SimpleObjectProperty<Residence> residence = new SimpleObjectProperty<>(this, "residence");

    /**
     * @see be.seldetor.emr.dto.IPerson#getFirstName()
     */

    @NotNull(message = "validation.error.notnull",
            groups = {ViewGroup.class, ViewUserGroup.class})
    @NotEmpty(message = "validation.error.notnull",
            groups = {ViewGroup.class, ViewUserGroup.class})
    @Size(groups = {ViewGroup.class, ViewUserGroup.class},
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getFirstName() {
        // The mapping annotations sit on this getter, so the column, the XML element and the
        // constraints all read the value through it; the first name must be non-null, non-empty
        // and at most 255 characters in both view groups.
        return firstName.getValue();
    }

    // Passing null stores null rather than the empty default, and hasChanged then counts null and
    // "" as different values.
    public void setFirstName(String firstName) {
        this.firstName.setValue(firstName);
    }

    // Exposed for binding; a control bound bidirectionally to it writes straight into the value
    // that is persisted.
    public SimpleStringProperty firstNameProperty() {
        return firstName;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLastName()
     */

    @NotNull(message = "validation.error.notnull",
            groups = {ViewGroup.class, ViewUserGroup.class})
    @NotEmpty(message = "validation.error.notnull",
            groups = {ViewGroup.class, ViewUserGroup.class})
    @Size(groups = {ViewGroup.class, ViewUserGroup.class},
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getLastName() {
        // Same three constraints as the first name, checked in both ViewGroup and ViewUserGroup.
        return lastName.getValue();
    }

    public void setLastName(String lastName) {
        this.lastName.setValue(lastName);
    }

    public SimpleStringProperty lastNameProperty() {
        return lastName;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getCallName()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getCallName() {
        // Only the 255-character limit applies, and only in ViewGroup, so a call name is optional.
        return callName.getValue();
    }

    public void setCallName(String callName) {
        this.callName.setValue(callName);
    }

    public SimpleStringProperty callNameProperty() {
        return callName;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getDisplayName()
     */

    @Size(groups = {ViewGroup.class, ViewUserGroup.class},
            max = 255, message = "validation.error.fieldlength")
    @NotNull(groups = {ViewUserGroup.class},
            message = "validation.error.notnull")
    @NotEmpty(groups = {ViewUserGroup.class},
            message = "validation.error.notnull")
    @Override
    @Column
    @XmlElement
    public String getDisplayName() {
        // The display name is optional in ViewGroup but mandatory in ViewUserGroup, where NotNull
        // and NotEmpty apply; the 255-character limit holds in both groups.
        return displayName.getValue();
    }

    public void setDisplayName(String displayName) {
        this.displayName.setValue(displayName);
    }

    public SimpleStringProperty displayNameProperty() {
        return displayName;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getGender()
     */
    @Override

    @NotNull(message = "validation.error.notnull", groups = {PatientMandatory.class})
    @Column
    @XmlElement
    public Gender getGender() {
        // Only the PatientMandatory group requires a gender; the enum value itself is stored in
        // the column.
        return gender.getValue();
    }

    public void setGender(Gender gender) {
        this.gender.setValue(gender);
    }

    public SimpleObjectProperty<Gender> genderProperty() {
        return gender;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getInss()
     */

    @INSSWellFormedAttribute(message = "validation.error.inss.valid",
            groups = {ViewGroup.class, ViewUserGroup.class})
    @Size(groups = {ViewGroup.class, ViewUserGroup.class},
            message = "validation.error.fieldlength", max = 11) //inss code length
    @Override
    @Column
    @XmlElement
    public String getInss() {
        // Must pass the INSS format check and stay within 11 characters, both in ViewGroup and in
        // ViewUserGroup.
        return inss.getValue();
    }

    public void setInss(String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return inss;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getTitleCode()
     */
    @Override
    @Column
    @XmlElement
    public Long getTitleCode() {
        // The numeric code is its own column, next to the persisted titleValue text and the
        // transient lookupTitleValue; no code in this class keeps the three in step.
        return titleCode.getValue();
    }

    public void setTitleCode(Long titleCode) {
        this.titleCode.setValue(titleCode);
    }

    public SimpleObjectProperty<Long> titleCodeProperty() {
        return titleCode;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getTitleValue()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getTitleValue() {
        return titleValue.getValue();
    }

    public void setTitleValue(String titleValue) {
        this.titleValue.setValue(titleValue);
    }

    public SimpleStringProperty titleValueProperty() {
        return titleValue;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLookupTitleValue()
     */
    @Override
    @Transient
    @XmlElement
    public Title getLookupTitleValue() {
        // Transient for JPA yet still written as an XML element; map, mapTransient and cloneNested
        // all copy it, while hasChanged ignores it.
        return lookupTitleValue.getValue();
    }

    public void setLookupTitleValue(Title lookupTitleValue) {
        this.lookupTitleValue.setValue(lookupTitleValue);
    }

    public SimpleObjectProperty<Title> lookupTitleValueProperty() {
        return lookupTitleValue;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getNihii()
     */

    @Size(groups = {ViewGroup.class, ViewUserGroup.class},
            message = "validation.error.fieldlength", max = 11) //nihii code length
    @NIHIIWellFormed(message = "error.rizivinvalid",
            groups = {ViewGroup.class, ViewUserGroup.class})
    @Override
    @Column
    @XmlElement
    public String getNihii() {
        // Limited to 11 characters and checked by the NIHII format rule, under the
        // error.rizivinvalid key, in both view groups.
        return nihii.getValue();
    }

    public void setNihii(String nihii) {
        this.nihii.setValue(nihii);
    }

    public SimpleStringProperty nihiiProperty() {
        return nihii;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getBirthDate()
     */

    @Override
    @NotNull(message = "validation.error.notnull", groups = {PatientMandatory.class})
    @PastLocalDate(message = "validation.error.futuredate.valid", groups = ViewGroup.class)
    @Column
    @XmlElement
    public LocalDate getBirthDate() {
        // Required in PatientMandatory and, in ViewGroup, rejected when it lies in the future.
        return birthDate.getValue();
    }

    public void setBirthDate(LocalDate birthDate) {
        this.birthDate.setValue(birthDate);
    }

    public SimpleObjectProperty<LocalDate> birthDateProperty() {
        return birthDate;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getBirthDateMask()
     */

    @Override
    @NotNull(message = "validation.error.notnull", groups = {PatientMandatory.class})
    @Column
    @XmlElement
    public DateMaskEnum getBirthDateMask() {
        // The mask is required in PatientMandatory just like the birth date it goes with.
        return birthDateMask.getValue();
    }

    public void setBirthDateMask(DateMaskEnum birthDateMask) {
        this.birthDateMask.setValue(birthDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> birthDateMaskProperty() {
        return birthDateMask;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getBirthPlace()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getBirthPlace() {
        return birthPlace.getValue();
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace.setValue(birthPlace);
    }

    public SimpleStringProperty birthPlaceProperty() {
        return birthPlace;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getBirthCountry()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getBirthCountry() {
        // Free-text country persisted as a column; the matching CountryNationality lookup is held
        // separately in lookupBirthCountry and is not stored.
        return birthCountry.getValue();
    }

    public void setBirthCountry(String birthCountry) {
        this.birthCountry.setValue(birthCountry);
    }

    public SimpleStringProperty birthCountryProperty() {
        return birthCountry;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLookupBirthCountry()
     */
    @Override
    @Transient
    @XmlElement
    public CountryNationality getLookupBirthCountry() {
        return lookupBirthCountry.getValue();
    }

    public void setLookupBirthCountry(CountryNationality lookupBirthCountry) {
        this.lookupBirthCountry.setValue(lookupBirthCountry);
    }

    public SimpleObjectProperty<CountryNationality> lookupBirthCountryProperty() {
        return lookupBirthCountry;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getCivilStatusCode()
     */
    @Override
    @Column
    @XmlElement
    public Long getCivilStatusCode() {
        // Only the code is persisted; civilStatusValue and lookupCivilStatus are transient and
        // must be filled in again after loading, for instance through mapTransient.
        return civilStatusCode.getValue();
    }

    public void setCivilStatusCode(Long civilStatusCode) {
        this.civilStatusCode.setValue(civilStatusCode);
    }

    public SimpleObjectProperty<Long> civilStatusCodeProperty() {
        return civilStatusCode;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getCivilStatusValue()
     */
    @Override
    @Transient
    @XmlElement
    public String getCivilStatusValue() {
        // Unlike titleValue, this text is transient, so it is lost on save and restored only by
        // map, mapTransient or cloneNested.
        return civilStatusValue.getValue();
    }

    public void setCivilStatusValue(String civilStatusValue) {
        this.civilStatusValue.setValue(civilStatusValue);
    }

    public SimpleStringProperty civilStatusValueProperty() {
        return civilStatusValue;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLookupCivilStatus()
     */
    @Override
    @Transient
    @XmlElement
    public CivilStatus getLookupCivilStatus() {
        return lookupCivilStatus.getValue();
    }

    public void setLookupCivilStatus(CivilStatus lookupCivilStatus) {
        this.lookupCivilStatus.setValue(lookupCivilStatus);
    }

    public SimpleObjectProperty<CivilStatus> lookupCivilStatusProperty() {
        return lookupCivilStatus;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLanguage()
     */

    @Override
    @Size(max = 2, message = "validation.error.fieldlength")
    @Column
    @XmlElement
    public String getLanguage() {
        // The 2-character limit names no group, so it belongs to the default validation group and
        // is not part of the ViewGroup or ViewUserGroup checks.
        return language.getValue();
    }

    public void setLanguage(String language) {
        this.language.setValue(language);
    }

    public SimpleStringProperty languageProperty() {
        return language;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLookupLanguage()
     */
    @Override
    @Transient
    @XmlElement
    public LookupLanguage getLookupLanguage() {
        // Transient lookup that sits beside the persisted language code; hasChanged does not
        // compare it.
        return lookupLanguage.getValue();
    }

    public void setLookupLanguage(LookupLanguage lookupLanguage) {
        this.lookupLanguage.setValue(lookupLanguage);
    }

    public SimpleObjectProperty<LookupLanguage> lookupLanguageProperty() {
        return lookupLanguage;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getNationality()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getNationality() {
        // Free-text nationality column limited to 255 characters in ViewGroup; the
        // lookupNationality object beside it is transient.
        return nationality.getValue();
    }

    public void setNationality(String nationality) {
        this.nationality.setValue(nationality);
    }

    public SimpleStringProperty nationalityProperty() {
        return nationality;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getLookupNationality()
     */
    @Override
    @Transient
    @XmlElement
    public CountryNationality getLookupNationality() {
        return lookupNationality.getValue();
    }

    public void setLookupNationality(CountryNationality lookupNationality) {
        this.lookupNationality.setValue(lookupNationality);
    }

    public SimpleObjectProperty<CountryNationality> lookupNationalityProperty() {
        return lookupNationality;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getDeceased()
     */
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getDeceased() {
        // Reads the primitive value, so a new person reports false rather than null.
        return deceased.get();
    }

    public void setDeceased(boolean deceased) {
        this.deceased.set(deceased);
    }

    public SimpleBooleanProperty deceasedProperty() {
        return deceased;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getDeathDate()
     */

    @Override
    @PastDate(message = "validation.error.futuredate.valid", groups = ViewGroup.class)
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getDeathDate() {
        // Stored as a date-only column, so any time of day on the Date is dropped when saved;
        // ViewGroup also rejects a future date.
        return deathDate.getValue();
    }

    public void setDeathDate(Date deathDate) {
        this.deathDate.setValue(deathDate);
    }

    public SimpleObjectProperty<Date> deathDateProperty() {
        return deathDate;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getDeathLocation()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getDeathLocation() {
        // Optional text limited to 255 characters in ViewGroup.
        return deathLocation.getValue();
    }

    public void setDeathLocation(String deathLocation) {
        this.deathLocation.setValue(deathLocation);
    }

    public SimpleStringProperty deathLocationProperty() {
        return deathLocation;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getAdditionalInfo()
     */
    @Override
    @Lob
    @Column
    @XmlElement
    public String getAdditionalInfo() {
        // Mapped as a large object column and carries no length constraint, unlike the other text
        // fields.
        return additionalInfo.getValue();
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo.setValue(additionalInfo);
    }

    public SimpleStringProperty additionalInfoProperty() {
        return additionalInfo;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getMedexNr()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getMedexNr() {
        // Optional text limited to 255 characters in ViewGroup.
        return medexNr.getValue();
    }

    public void setMedexNr(String medexNr) {
        this.medexNr.setValue(medexNr);
    }

    public SimpleStringProperty medexNrProperty() {
        return medexNr;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getSpecialityID()
     */
    @Override
    @ElementCollection
    @XmlElement
    public List<Long> getSpecialityID() {
        // Returns the backing list itself, not a copy, so map and cloneNested edit it in place;
        // such edits change what the property holds without firing change events.
        return specialityIDValue;
    }

    // Adopts the caller's list as the new backing list and wraps that same list, keeping getter
    // and property on one list; a null argument makes FXCollections.observableList throw a
    // NullPointerException.
    public void setSpecialityID(List<Long> specialityID) {
        this.specialityIDValue = specialityID;
        this.specialityID.setValue(FXCollections.<Long>observableList(specialityID));
    }

    public SimpleListProperty<Long> specialityIDProperty() {
        return specialityID;
    }

    @Transient
    @XmlTransient
    public List<LookupSpeciality> getLookupSpecialitys() {
        // Not part of IPerson, hidden from both JPA and XML; only cloneNested and the string
        // methods use it.
        return lookupSpecialitysValue;
    }

    // Same pattern as setSpecialityID: backing list and wrapper are swapped together so both views
    // stay on one list.
    public void setLookupSpecialitys(List<LookupSpeciality> lookupSpecialitys) {
        this.lookupSpecialitysValue = lookupSpecialitys;
        this.lookupSpecialitys.setValue(FXCollections.<LookupSpeciality>observableList(lookupSpecialitys));
    }

    public SimpleListProperty<LookupSpeciality> lookupSpecialitysProperty() {
        return lookupSpecialitys;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getPhoto()
     */
    @Override
    @Lob
    @Column
    @XmlElement
    public byte[] getPhoto() {
        // Returns the stored array itself; changing its bytes changes this person's photo and that
        // of any copy sharing the array.
        return photo.getValue();
    }

    public void setPhoto(byte[] photo) {
        this.photo.setValue(photo);
    }

    public SimpleObjectProperty<byte[]> photoProperty() {
        return photo;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getEidCardNumber()
     */

    @EIDCardNumberWellFormed(groups = {ViewGroup.class, ViewUserGroup.class})
    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getEidCardNumber() {
        // Must pass the eID card-number format check in both view groups, while the 255-character
        // limit is checked only in ViewGroup.
        return eidCardNumber.getValue();
    }

    public void setEidCardNumber(String eidCardNumber) {
        this.eidCardNumber.setValue(eidCardNumber);
    }

    public SimpleStringProperty eidCardNumberProperty() {
        return eidCardNumber;
    }

    @Transient
    @XmlTransient
    @NoPrint
    public String getEIDChipNumber() {
        // Transient, hidden from XML and left out of the conflict compare's details; cloneNested
        // copies it, but map and mapTransient do not, so a mapped person keeps its own chip number.
        return eIDChipNumber.getValue();
    }

    public void setEIDChipNumber(String eIDChipNumber) {
        this.eIDChipNumber.setValue(eIDChipNumber);
    }

    public SimpleStringProperty eIDChipNumberProperty() {
        return eIDChipNumber;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getPhotoDigest()
     */
    @Override
    @Lob
    @Column
    @XmlElement
    public byte[] getPhotoDigest() {
        // Large object column holding the digest bytes; hasChanged compares it by content with
        // Arrays.equals.
        return photoDigest.getValue();
    }

    public void setPhotoDigest(byte[] photoDigest) {
        this.photoDigest.setValue(photoDigest);
    }

    public SimpleObjectProperty<byte[]> photoDigestProperty() {
        return photoDigest;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getPlusIsiCardNumber()
     */
    @SizeExactWhenNotBlank(groups = {ViewGroup.class, ViewUserGroup.class}, length = "10")
    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getPlusIsiCardNumber() {
        // Checked by SizeExactWhenNotBlank with a length of 10 in both view groups, plus the
        // 255-character limit in ViewGroup only.
        return plusIsiCardNumber.getValue();
    }

    public void setPlusIsiCardNumber(String plusIsiCardNumber) {
        this.plusIsiCardNumber.setValue(plusIsiCardNumber);
    }

    public SimpleStringProperty plusIsiCardNumberProperty() {
        return plusIsiCardNumber;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getHcPartyType()
     */

    @Size(groups = ViewGroup.class,
            max = 255, message = "validation.error.fieldlength")
    @Override
    @Column
    @XmlElement
    public String getHcPartyType() {
        // Optional text limited to 255 characters in ViewGroup.
        return hcPartyType.getValue();
    }

    public void setHcPartyType(String hcPartyType) {
        this.hcPartyType.setValue(hcPartyType);
    }

    public SimpleStringProperty hcPartyTypeProperty() {
        return hcPartyType;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getEidValidityDate()
     */
    @Override
    @Temporal(TemporalType.DATE)
    @Column
    @XmlElement
    public Date getEidValidityDate() {
        // Date-only column with no past-date rule, so a validity date in the future passes
        // validation.
        return eidValidityDate.getValue();
    }

    public void setEidValidityDate(Date eidValidityDate) {
        this.eidValidityDate.setValue(eidValidityDate);
    }

    public SimpleObjectProperty<Date> eidValidityDateProperty() {
        return eidValidityDate;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getEidLastReadoutDate()
     */

    @Override
    @Temporal(TemporalType.DATE)
    @PastDate(message = "validation.error.futuredate.valid", groups = ViewGroup.class)
    @Column
    @XmlElement
    public Date getEidLastReadoutDate() {
        // Date-only column that ViewGroup rejects when it lies in the future.
        return eidLastReadoutDate.getValue();
    }

    public void setEidLastReadoutDate(Date eidLastReadoutDate) {
        this.eidLastReadoutDate.setValue(eidLastReadoutDate);
    }

    public SimpleObjectProperty<Date> eidLastReadoutDateProperty() {
        return eidLastReadoutDate;
    }

    @Deprecated
    @Transient
    @XmlTransient
    public String getSisCardNumber() {
        // Deprecated, transient and hidden from XML; only cloneNested and toFullString still read
        // it.
        return sisCardNumber.getValue();
    }

    public void setSisCardNumber(String sisCardNumber) {
        this.sisCardNumber.setValue(sisCardNumber);
    }

    public SimpleStringProperty sisCardNumberProperty() {
        return sisCardNumber;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getResidence()
     */
    @Override
    @Column
    @XmlElement
    public Residence getResidence() {
        // Persisted enum with no validation constraint, so null is accepted.
        return residence.getValue();
    }

    public void setResidence(Residence residence) {
        this.residence.setValue(residence);
    }

    public SimpleObjectProperty<Residence> residenceProperty() {
        return residence;
    }

    @OneToOne(fetch = FetchType.LAZY, optional = true,
            mappedBy = "person", cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlTransient
    @NoPrint
    public FXUser getUser() {
        // Lazy, optional one-to-one owned by the person property on FXUser; cascades cover merge,
        // persist, refresh and detach but not remove. It is hidden from XML and marked NoPrint.
        return user.getValue();
    }

    public void setUser(FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }

    @OneToOne(optional = true, fetch = FetchType.LAZY,
            mappedBy = "person", cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlTransient
    @NoPrint
    public FXPatient getPatient() {
        // Same mapping as the user link, owned by the person property on FXPatient, and likewise
        // left out of map and hasChanged.
        return patient.getValue();
    }

    public void setPatient(FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    /**
     * @see be.seldetor.emr.dto.IPerson#getProfessions()
     */
    @Override
    @OneToMany(mappedBy = "person", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "professions")
    public List<FXPersonProfession> getProfessions() {
        // Returns the backing list; cascade ALL with orphanRemoval means the persistence layer
        // saves, merges and deletes professions along with this person.
        return professionsValue;
    }

    // Replaces backing list and wrapper together, as the other list setters do; cloneNested relies
    // on it to install the re-parented copies.
    public void setProfessions(List<FXPersonProfession> professions) {
        this.professionsValue = professions;
        this.professions.setValue(FXCollections.<FXPersonProfession>observableList(professions));
    }

    public SimpleListProperty<FXPersonProfession> professionsProperty() {
        return professions;
    }

    /**
     * Perform a shallow mapping of the input object.
     *
     * @param from Object to copy data from
     */
    @Override
    public void map(Object from) {
        // Shallow copy from another FXPerson after super.map copies the parent fields; the cast
        // throws ClassCastException for any other type. It copies the persisted columns and
        // lookups but leaves professions, user, patient, eIDChipNumber, sisCardNumber and
        // lookupSpecialitys untouched.
        super.map(from);
        setFirstName(((FXPerson) from).getFirstName());
        setLastName(((FXPerson) from).getLastName());
        setCallName(((FXPerson) from).getCallName());
        setDisplayName(((FXPerson) from).getDisplayName());
        setGender(((FXPerson) from).getGender());
        setInss(((FXPerson) from).getInss());
        setTitleCode(((FXPerson) from).getTitleCode());
        setTitleValue(((FXPerson) from).getTitleValue());
        setLookupTitleValue(((FXPerson) from).getLookupTitleValue());
        setNihii(((FXPerson) from).getNihii());
        setBirthDate(((FXPerson) from).getBirthDate());
        setBirthDateMask(((FXPerson) from).getBirthDateMask());
        setBirthPlace(((FXPerson) from).getBirthPlace());
        setBirthCountry(((FXPerson) from).getBirthCountry());
        setLookupBirthCountry(((FXPerson) from).getLookupBirthCountry());
        setCivilStatusCode(((FXPerson) from).getCivilStatusCode());
        setCivilStatusValue(((FXPerson) from).getCivilStatusValue());
        setLookupCivilStatus(((FXPerson) from).getLookupCivilStatus());
        setLanguage(((FXPerson) from).getLanguage());
        setLookupLanguage(((FXPerson) from).getLookupLanguage());
        setNationality(((FXPerson) from).getNationality());
        setLookupNationality(((FXPerson) from).getLookupNationality());
        setDeceased(((FXPerson) from).getDeceased());
        setDeathDate(((FXPerson) from).getDeathDate());
        setDeathLocation(((FXPerson) from).getDeathLocation());
        setAdditionalInfo(((FXPerson) from).getAdditionalInfo());
        setMedexNr(((FXPerson) from).getMedexNr());
        // Speciality IDs are copied element by element into this instance's own list, so the two
        // persons never share a list; clearing first makes the result an exact copy, duplicates
        // included, for example [4, 4, 9] stays [4, 4, 9].
        getSpecialityID().clear();
        getSpecialityID().addAll(((FXPerson) from).getSpecialityID());
        // Byte arrays are assigned by reference, so after mapping both persons share one photo
        // array and one digest array.
        setPhoto(((FXPerson) from).getPhoto());
        setEidCardNumber(((FXPerson) from).getEidCardNumber());
        setPhotoDigest(((FXPerson) from).getPhotoDigest());
        setPlusIsiCardNumber(((FXPerson) from).getPlusIsiCardNumber());
        setHcPartyType(((FXPerson) from).getHcPartyType());
        setEidValidityDate(((FXPerson) from).getEidValidityDate());
        setEidLastReadoutDate(((FXPerson) from).getEidLastReadoutDate());
        setResidence(((FXPerson) from).getResidence());
    }

    /**
     * Map transient fields of the input object to this.
     *
     * @param from Object to copy the transient data from
     */
    @Override
    public void mapTransient(Object from) {
        // Copies only the transient values, the lookups and civilStatusValue, after the parent's
        // transient values; lookupSpecialitys and eIDChipNumber are not among them.
        super.mapTransient(from);
        setLookupTitleValue(((FXPerson) from).getLookupTitleValue());
        setLookupBirthCountry(((FXPerson) from).getLookupBirthCountry());
        setCivilStatusValue(((FXPerson) from).getCivilStatusValue());
        setLookupCivilStatus(((FXPerson) from).getLookupCivilStatus());
        setLookupLanguage(((FXPerson) from).getLookupLanguage());
        setLookupNationality(((FXPerson) from).getLookupNationality());
    }

    /**
     * Clone this FXPerson object.
     *
     * @return Cloned object.
     */
    @Override
    public FXPerson clone() {
        // Always builds an FXPerson and then fills it through cloneNested, so a subclass has to
        // override clone to get its own type and override cloneNested to copy its own fields.
        FXPerson clone = new FXPerson();
        cloneNested(clone);
        return clone;
    }

    /**
     * Copy the state of this FXPerson into the given clone.
     *
     * @param clone Cloned object.
     */
    @Override
    protected void cloneNested(Object clone) {
        // Parent state is copied first; the cast assumes the argument is an FXPerson, which clone
        // guarantees.
        super.cloneNested(clone);
        FXPerson typedClone = (FXPerson) clone;
        typedClone.setFirstName(getFirstName());
        typedClone.setLastName(getLastName());
        typedClone.setCallName(getCallName());
        typedClone.setDisplayName(getDisplayName());
        typedClone.setGender(getGender());
        typedClone.setInss(getInss());
        typedClone.setTitleCode(getTitleCode());
        typedClone.setTitleValue(getTitleValue());
        typedClone.setLookupTitleValue(getLookupTitleValue());
        typedClone.setNihii(getNihii());
        typedClone.setBirthDate(getBirthDate());
        typedClone.setBirthDateMask(getBirthDateMask());
        typedClone.setBirthPlace(getBirthPlace());
        typedClone.setBirthCountry(getBirthCountry());
        typedClone.setLookupBirthCountry(getLookupBirthCountry());
        typedClone.setCivilStatusCode(getCivilStatusCode());
        typedClone.setCivilStatusValue(getCivilStatusValue());
        typedClone.setLookupCivilStatus(getLookupCivilStatus());
        typedClone.setLanguage(getLanguage());
        typedClone.setLookupLanguage(getLookupLanguage());
        typedClone.setNationality(getNationality());
        typedClone.setLookupNationality(getLookupNationality());
        typedClone.setDeceased(getDeceased());
        typedClone.setDeathDate(getDeathDate());
        typedClone.setDeathLocation(getDeathLocation());
        typedClone.setAdditionalInfo(getAdditionalInfo());
        typedClone.setMedexNr(getMedexNr());
        // The clone keeps its own list, filled with the same Long values; clearing first also
        // makes the copy exact when cloneNested targets a person that already holds entries.
        typedClone.getSpecialityID().clear();
        typedClone.getSpecialityID().addAll(getSpecialityID());
        typedClone.getLookupSpecialitys().clear();
        typedClone.getLookupSpecialitys().addAll(getLookupSpecialitys());
        typedClone.setPhoto(getPhoto());
        typedClone.setEidCardNumber(getEidCardNumber());
        typedClone.setEIDChipNumber(getEIDChipNumber());
        typedClone.setPhotoDigest(getPhotoDigest());
        typedClone.setPlusIsiCardNumber(getPlusIsiCardNumber());
        typedClone.setHcPartyType(getHcPartyType());
        typedClone.setEidValidityDate(getEidValidityDate());
        typedClone.setEidLastReadoutDate(getEidLastReadoutDate());
        typedClone.setSisCardNumber(getSisCardNumber());
        typedClone.setResidence(getResidence());

        // Only the reference is copied, so the original and the clone point at the same FXUser.
        typedClone.setUser(getUser()); //Shallow copy

        // Same shared-reference copy for the patient; the clone is not a separate patient.
        typedClone.setPatient(getPatient()); //Shallow copy
        // Professions are the one deep-copied part: each entry is cloned into a new list sized to
        // match.
        List<FXPersonProfession> professions = getProfessions();
        List<FXPersonProfession> professionsClone = new ArrayList<>(professions.size());
        for (FXPersonProfession value : professions) {
            FXPersonProfession valueClone = value.clone();
            // Re-parents each cloned profession to the cloned person; without it the copies would
            // still point back at the original person.
            valueClone.setPerson((FXPerson) clone); //Point the cloned profession to the cloned person
            professionsClone.add(valueClone);
        }
        // Installs the new list through the setter, so the professions property wraps the cloned
        // entries and not the original ones.
        typedClone.setProfessions(professionsClone);
    }

    /**
     * Synchronize the server generated data located in the DTO.
     *
     * @param from DTO object to get synchronized data from
     */
    @Override
    public void mapServerGeneratedNested(Object from) {
        // Parent fields first, then professions paired by index: source entry i feeds this
        // person's entry i, so both lists must be in the same order.
        super.mapServerGeneratedNested(from);
        List<? extends IPersonProfession> professionsFrom = ((IPerson) from).getProfessions();
        List<FXPersonProfession> professions = getProfessions();
        // Checked only when assertions are enabled; otherwise a shorter source list throws
        // IndexOutOfBoundsException, for example 3 local entries against 2 fails at i = 2, and
        // extra source entries are ignored.
        assert professionsFrom.size() == professions.size();
        for (int i = 0; i < professions.size(); i++) {
            professions.get(i).mapServerGeneratedNested(professionsFrom.get(i));
        }
    }

    /**
     * Accept a Visitor on the current instance.
     *
     * @param visitor Visitor instance
     * @param <T>     return type of accept(Visitor)
     * @return returned value
     */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        // Visits only this person; nested professions are reached through acceptNested.
        return visitor.visitPerson(this);
    }

    /**
     * Accept a Visitor on the current instance, and on its nested instances too.
     *
     * @param visitor Visitor instance
     * @param <T>     return type of accept(Visitor)
     * @return returned value
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        // The visitor's result decides whether to go deeper: a null return from visitPerson skips
        // the nested walk, and that same result is returned either way.
        T result = visitor.visitPerson(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    /**
     * Accept a Visitor on all nested instances, but not on the current instance.
     *
     * @param visitor Visitor instance
     */
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
        // Parent's nested instances first, then each profession with acceptNested, in list order,
        // so each profession's own null rule applies below it.
        super.acceptNestedInternal(visitor);

        List<? extends IPersonProfession> professions = getProfessions();
        for (IPersonProfession value : professions) {
            value.acceptNested(visitor);
        }
    }

    /**
     * Build the linked IDs of this instance and its professions.
     */
    @Override
    public void buildLinkIDs() {
        // Entry point for the root instance; each profession builds its own link IDs after the
        // parent's.
        super.buildLinkIDs();

        for (FXPersonProfession value : getProfessions()) {
            value.buildLinkIDs();
        }
    }

    /**
     * Build the linked IDs of this instance and its professions.
     *
     * @param path                  property path, null if the current instance is the root instance
     * @param linkReplacementTuples replacement tuples collected per path
     */
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // Paths add one segment per level: at the root, profession 2 gets "professions#2", and
        // under path "list#4" profession 0 gets "list#4.professions#0".
        String professionsPath = path == null ? "professions" : path + ".professions";
        List<FXPersonProfession> professions = getProfessions();
        for (int i = 0; i < professions.size(); i++) {
            professions.get(i).buildLinkIDs(professionsPath + "#" + i, linkReplacementTuples);
        }
    }

    /**
     * Build the link replacement tuples of this instance and its professions.
     *
     * @param path                  property path, null if the current instance is the root instance (for instance list#4.property#5.property#2)
     * @param linkReplacementTuples existing tuple for the path
     * @return see param
     */
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        // Uses the same path scheme as buildLinkIDs; the given list is filled in place by the
        // parent and every profession, and the same list is returned.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        String professionsPath = path == null ? "professions" : path + ".professions";
        List<FXPersonProfession> professions = getProfessions();
        for (int i = 0; i < professions.size(); i++) {
            professions.get(i).buildLinkReplacementTuples(professionsPath + "#" + i, linkReplacementTuples);
        }

        return linkReplacementTuples;
    }

    /**
     * Detect changes between this object and the argument recursively.
     *
     * @param object Object to compare with
     */
    @Override
    public boolean hasChanged(Object object) {
        // A difference in the parent's fields ends the check at once; otherwise every field of
        // this class is compared.
        if (super.hasChanged(object)) {
            return true;
        }
        // The cast throws ClassCastException for a non-FXPerson, and every comparison is ORed with
        // |=, so all getters run even after a difference is found.
        boolean changed = false;
        FXPerson typedObject = (FXPerson) object;
        // Null-safe equality: null against null is unchanged, while null against "" counts as
        // changed, since the comparison is on equals and not on blankness.
        changed |= getFirstName() == null ? typedObject.getFirstName() != null : !getFirstName().equals(typedObject.getFirstName());
        changed |= getLastName() == null ? typedObject.getLastName() != null : !getLastName().equals(typedObject.getLastName());
        changed |= getCallName() == null ? typedObject.getCallName() != null : !getCallName().equals(typedObject.getCallName());
        changed |= getDisplayName() == null ? typedObject.getDisplayName() != null : !getDisplayName().equals(typedObject.getDisplayName());
        changed |= getGender() == null ? typedObject.getGender() != null : !getGender().equals(typedObject.getGender());
        changed |= getInss() == null ? typedObject.getInss() != null : !getInss().equals(typedObject.getInss());
        changed |= getTitleCode() == null ? typedObject.getTitleCode() != null : !getTitleCode().equals(typedObject.getTitleCode());
        changed |= getTitleValue() == null ? typedObject.getTitleValue() != null : !getTitleValue().equals(typedObject.getTitleValue());
        changed |= getNihii() == null ? typedObject.getNihii() != null : !getNihii().equals(typedObject.getNihii());
        changed |= getBirthDate() == null ? typedObject.getBirthDate() != null : !getBirthDate().equals(typedObject.getBirthDate());
        changed |= getBirthDateMask() == null ? typedObject.getBirthDateMask() != null : !getBirthDateMask().equals(typedObject.getBirthDateMask());
        changed |= getBirthPlace() == null ? typedObject.getBirthPlace() != null : !getBirthPlace().equals(typedObject.getBirthPlace());
        changed |= getBirthCountry() == null ? typedObject.getBirthCountry() != null : !getBirthCountry().equals(typedObject.getBirthCountry());
        changed |= getCivilStatusCode() == null ? typedObject.getCivilStatusCode() != null : !getCivilStatusCode().equals(typedObject.getCivilStatusCode());
        changed |= getLanguage() == null ? typedObject.getLanguage() != null : !getLanguage().equals(typedObject.getLanguage());
        changed |= getNationality() == null ? typedObject.getNationality() != null : !getNationality().equals(typedObject.getNationality());
        // Primitive comparison, so no null handling is needed.
        changed |= getDeceased() != typedObject.getDeceased();
        changed |= getDeathDate() == null ? typedObject.getDeathDate() != null : !getDeathDate().equals(typedObject.getDeathDate());
        changed |= getDeathLocation() == null ? typedObject.getDeathLocation() != null : !getDeathLocation().equals(typedObject.getDeathLocation());
        changed |= getAdditionalInfo() == null ? typedObject.getAdditionalInfo() != null : !getAdditionalInfo().equals(typedObject.getAdditionalInfo());
        changed |= getMedexNr() == null ? typedObject.getMedexNr() != null : !getMedexNr().equals(typedObject.getMedexNr());
        // List.equals is order-sensitive, so [3, 7] against [7, 3] counts as a change even though
        // the same IDs are present.
        changed |= !getSpecialityID().equals(typedObject.getSpecialityID());
        // Compared by content with Arrays.equals, so two distinct arrays with the same bytes count
        // as unchanged.
        changed |= getPhoto() == null ? typedObject.getPhoto() != null : !Arrays.equals(getPhoto(), typedObject.getPhoto());
        changed |= getEidCardNumber() == null ? typedObject.getEidCardNumber() != null : !getEidCardNumber().equals(typedObject.getEidCardNumber());
        changed |= getPhotoDigest() == null ? typedObject.getPhotoDigest() != null : !Arrays.equals(getPhotoDigest(), typedObject.getPhotoDigest());
        changed |= getPlusIsiCardNumber() == null ? typedObject.getPlusIsiCardNumber() != null : !getPlusIsiCardNumber().equals(typedObject.getPlusIsiCardNumber());
        changed |= getHcPartyType() == null ? typedObject.getHcPartyType() != null : !getHcPartyType().equals(typedObject.getHcPartyType());
        changed |= getEidValidityDate() == null ? typedObject.getEidValidityDate() != null : !getEidValidityDate().equals(typedObject.getEidValidityDate());
        changed |= getEidLastReadoutDate() == null ? typedObject.getEidLastReadoutDate() != null : !getEidLastReadoutDate().equals(typedObject.getEidLastReadoutDate());
        // Values not listed here, namely the transient lookups, civilStatusValue, eIDChipNumber,
        // sisCardNumber, lookupSpecialitys, professions, user and patient, never make this method
        // report a change.
        changed |= getResidence() == null ? typedObject.getResidence() != null : !getResidence().equals(typedObject.getResidence());
        return changed;
    }


    /**
     * toString extended with a selection of the person fields.
     */
    @Override
    public String toString() {
        // The regex strips the final "]" of the parent's text and appends a comma, so the fields
        // land inside the same brackets: "FXParty[id=5]" becomes "FXParty[id=5, gender=...]"; if
        // the parent's text does not end in "]", nothing is replaced.
        return super.toString().replaceAll("]$", ",") +
                " gender=" + getGender() +
                ", titleCode=" + getTitleCode() +
                ", lookupTitleValue=" + getLookupTitleValue() +
                ", birthDate=" + getBirthDate() +
                ", birthDateMask=" + getBirthDateMask() +

                ", lookupBirthCountry=" + getLookupBirthCountry() +
                ", civilStatusCode=" + getCivilStatusCode() +
                ", lookupCivilStatus=" + getLookupCivilStatus() +

                ", lookupLanguage=" + getLookupLanguage() +

                ", lookupNationality=" + getLookupNationality() +

                ", deceased=" + getDeceased() +
                ", deathDate=" + getDeathDate() +

                ", specialityID=" + getSpecialityID() +
                ", lookupSpecialitys=" + getLookupSpecialitys() +

                ", professions=" + getProfessions() +

                ", eidValidityDate=" + getEidValidityDate() +
                ", eidLastReadoutDate=" + getEidLastReadoutDate() +

                ", residence=" + getResidence() +
                "]";
    }

    /**
     * toString that contains the fields of the object itself.
     */
    @Override
    public String toFullString() {
        // Lists every field of this class; byte arrays print with the default array toString,
        // showing type and identity hash instead of their content, and professions go through
        // FXPersonProfession.toFullString.
        return super.toFullString().replaceAll("]$", ",") +
                " firstName=" + getFirstName() +
                ", lastName=" + getLastName() +
                ", callName=" + getCallName() +
                ", displayName=" + getDisplayName() +
                ", gender=" + getGender() +
                ", inss=" + getInss() +
                ", titleCode=" + getTitleCode() +
                ", titleValue=" + getTitleValue() +
                ", lookupTitleValue=" + getLookupTitleValue() +
                ", nihii=" + getNihii() +
                ", birthDate=" + getBirthDate() +
                ", birthDateMask=" + getBirthDateMask() +
                ", birthPlace=" + getBirthPlace() +
                ", birthCountry=" + getBirthCountry() +
                ", lookupBirthCountry=" + getLookupBirthCountry() +
                ", civilStatusCode=" + getCivilStatusCode() +
                ", civilStatusValue=" + getCivilStatusValue() +
                ", lookupCivilStatus=" + getLookupCivilStatus() +
                ", language=" + getLanguage() +
                ", lookupLanguage=" + getLookupLanguage() +
                ", nationality=" + getNationality() +
                ", lookupNationality=" + getLookupNationality() +
                ", deceased=" + getDeceased() +
                ", deathDate=" + getDeathDate() +
                ", deathLocation=" + getDeathLocation() +
                ", additionalInfo=" + getAdditionalInfo() +
                ", medexNr=" + getMedexNr() +
                ", specialityID=" + getSpecialityID() +
                ", lookupSpecialitys=" + getLookupSpecialitys() +
                ", photo=" + getPhoto() +
                ", professions=" + FXPersonProfession.toFullString(getProfessions()) +
                ", eidCardNumber=" + getEidCardNumber() +
                ", eIDChipNumber=" + getEIDChipNumber() +
                ", photoDigest=" + getPhotoDigest() +
                ", plusIsiCardNumber=" + getPlusIsiCardNumber() +
                ", hcPartyType=" + getHcPartyType() +
                ", eidValidityDate=" + getEidValidityDate() +
                ", eidLastReadoutDate=" + getEidLastReadoutDate() +
                ", sisCardNumber=" + getSisCardNumber() +
                ", residence=" + getResidence() +
                "]";
    }
}
