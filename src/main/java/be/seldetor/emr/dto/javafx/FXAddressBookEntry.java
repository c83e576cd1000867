/*
 * Holds one address book entry (a person or institution with names, speciality, postal address,
 * phone numbers, e-mail and identifiers) as JavaFX observable properties. UI controls can bind to
 * each field, and the same object can be serialized through JAXB and Jackson. Each value has a
 * plain getter and setter that read and write its property, plus an accessor that exposes the
 * property itself. map copies another entry into this one and clone builds a fresh copy through
 * cloneNested; both handle the FXVersionableEntity part before this class's fields. Visitor
 * dispatch and the two string renderings also build on the superclass.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.dto.IAddressBookEntry;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Gives the type the single name AddressBookEntry as the JAXB root element, the JAXB type and the
 * Jackson type id, so all three formats agree whatever the Java class is called. The unchecked
 * suppression covers the raw SimpleObjectProperty constructors assigned to the generic fields
 * below.
 */
@XmlRootElement(name = "AddressBookEntry")
@XmlType(name = "AddressBookEntry")
@JsonTypeName(value = "AddressBookEntry")
@SuppressWarnings("unchecked")
public class FXAddressBookEntry extends FXVersionableEntity implements IAddressBookEntry {
    /**
     * Each property is created with this entity as its bean and the field name as its name, so
     * listeners can tell which entity and which field changed. Boolean properties start false and
     * the long property starts at 0.
     */
    private final SimpleBooleanProperty canReceive = new SimpleBooleanProperty(this, "canReceive");
    /**
     * Object-valued properties such as this one start out null, unlike the string properties,
     * which start empty.
     */
    private final SimpleObjectProperty<QualityType> type = new SimpleObjectProperty(this, "type");

    /**
     * String properties start as an empty string, so a fresh entry's getters return "" rather than
     * null until a caller explicitly sets null.
     */
    private final SimpleStringProperty uuid = new SimpleStringProperty(this, "uuid", "");
    private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
    private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
    private final SimpleStringProperty subFirstName = new SimpleStringProperty(this, "subFirstName", "");
    private final SimpleStringProperty subLastName = new SimpleStringProperty(this, "subLastName", "");
    private final SimpleStringProperty subName = new SimpleStringProperty(this, "subName", "");
    private final SimpleObjectProperty<QualityType> subQuality = new SimpleObjectProperty(this, "subQuality");
    private final SimpleStringProperty subIdentifier = new SimpleStringProperty(this, "subIdentifier", "");
    /**
     * Stored as a primitive long, so there is no null state: an unset speciality reads as 0, and a
     * 0 from a source entry cannot be told apart from one that was never set.
     */
    private final SimpleLongProperty speciality = new SimpleLongProperty(this, "speciality");
    private final SimpleStringProperty freeTextSpeciality = new SimpleStringProperty(this, "freeTextSpeciality", "");
    private final SimpleStringProperty institutionName = new SimpleStringProperty(this, "institutionName", "");
    private final SimpleStringProperty street = new SimpleStringProperty(this, "street", "");
    private final SimpleStringProperty streetNumber = new SimpleStringProperty(this, "streetNumber", "");
    private final SimpleStringProperty box = new SimpleStringProperty(this, "box", "");
    private final SimpleStringProperty municipality = new SimpleStringProperty(this, "municipality", "");
    private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");
    private final SimpleStringProperty country = new SimpleStringProperty(this, "country", "");
    private final SimpleStringProperty fixedPhone = new SimpleStringProperty(this, "fixedPhone", "");
    private final SimpleStringProperty cellphone = new SimpleStringProperty(this, "cellphone", "");
    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");
    private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");
    /**
     * Kept as separate text beside the numeric speciality. Nothing in this class derives one from
     * the other, so callers must set both if they have to agree.
     */
    private final SimpleStringProperty resolvedSpeciality = new SimpleStringProperty(this, "resolvedSpeciality", "");
    private final SimpleStringProperty identifier = new SimpleStringProperty(this, "identifier", "");
    private final SimpleStringProperty identifierType = new SimpleStringProperty(this, "identifierType", "");
    /**
     * The two lookup objects are excluded from JAXB by XmlTransient on their getters and exist
     * only in memory. The plain zip, municipality and country strings are what gets serialized.
     */
    private final SimpleObjectProperty<ZipCity> zipCity = new SimpleObjectProperty(this, "zipCity");
    private final SimpleObjectProperty<CountryNationality> localizedCountry = new SimpleObjectProperty(this, "localizedCountry");

    private final SimpleStringProperty applicationId = new SimpleStringProperty(this, "applicationId", "");
    private final SimpleBooleanProperty contactPerson = new SimpleBooleanProperty(this, "contactPerson");
    private final SimpleStringProperty actorId = new SimpleStringProperty(this, "actorId", "");



    /**
     * Like every serialized getter here, it carries XmlElement, so JAXB maps the entry through
     * these public getter/setter pairs and not through the private property fields.
     */
    @Override
    @XmlElement()
    public boolean getCanReceive() {
        return canReceive.get();
    }
        /**
         * Writes through the property, so change listeners and bound controls are notified, but
         * only when the value actually differs. If the property has been bound with bind(), this
         * setter throws instead of writing.
         */
        public void setCanReceive(final boolean canReceive) {
            this.canReceive.set(canReceive);
        }
    /**
     * Returns the live property object, not a copy, so UI code can bind or listen to it and writes
     * through it land directly in this entity.
     */
    @SuppressWarnings("WeakerAccess")
    public SimpleBooleanProperty canReceiveProperty() {
        return canReceive;
    }

    @Override
    @XmlElement()
    public QualityType getType() {
        return type.getValue();
    }
        public void setType(final QualityType type) {
            this.type.setValue(type);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleObjectProperty<QualityType> typeProperty() {
        return type;
    }


    @Override
    @XmlElement()
    public String getUuid() {
        return uuid.getValue();
    }
        public void setUuid(final String uuid) {
            this.uuid.setValue(uuid);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty uuidProperty() {
        return uuid;
    }

    @Override
    @XmlElement()
    public String getFirstName() {
        return firstName.getValue();
    }
        public void setFirstName(final String firstName) {
            this.firstName.setValue(firstName);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty firstNameProperty() {
        return firstName;
    }

    /**
     * Last name is the only field validated here: within ViewGroup it must be neither null nor
     * empty, reported with the given message keys. Because the property starts as "", a fresh
     * entry passes NotNull but fails NotEmpty until a name is entered. A name made only of spaces
     * still passes, since NotEmpty checks length, not content.
     */
    @Override
    @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
    @XmlElement()
    @NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
    public String getLastName() {
        return lastName.getValue();
    }
        public void setLastName(final String lastName) {
            this.lastName.setValue(lastName);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty lastNameProperty() {
        return lastName;
    }

    @Override
    @XmlElement()
    public String getSubFirstName() {
        return subFirstName.getValue();
    }
        public void setSubFirstName(final String subFirstName) {
            this.subFirstName.setValue(subFirstName);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty subFirstNameProperty() {
        return subFirstName;
    }

    @Override
    @XmlElement()
    public String getSubLastName() {
        return subLastName.getValue();
    }
        public void setSubLastName(final String subLastName) {
            this.subLastName.setValue(subLastName);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty subLastNameProperty() {
        return subLastName;
    }

    @Override
    @XmlElement()
    public String getSubName() {
        return subName.getValue();
    }
        public void setSubName(final String subName) {
            this.subName.setValue(subName);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty subNameProperty() {
        return subName;
    }

    @Override
    @XmlElement()
    public QualityType getSubQuality() {
        return subQuality.getValue();
    }
        public void setSubQuality(final QualityType subQuality) {
            this.subQuality.setValue(subQuality);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleObjectProperty<QualityType> subQualityProperty() {
        return subQuality;
    }

    @Override
    @XmlElement()
    public String getSubIdentifier() {
        return subIdentifier.getValue();
    }
        public void setSubIdentifier(final String subIdentifier) {
            this.subIdentifier.setValue(subIdentifier);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty subIdentifierProperty() {
        return subIdentifier;
    }

    @Override
    @XmlElement()
    public long getSpeciality() {
        return speciality.get();
    }
        public void setSpeciality(final long speciality) {
            this.speciality.set(speciality);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleLongProperty specialityProperty() {
        return speciality;
    }

    @Override
    @XmlElement()
    public String getFreeTextSpeciality() {
        return freeTextSpeciality.getValue();
    }
        public void setFreeTextSpeciality(final String freeTextSpeciality) {
            this.freeTextSpeciality.setValue(freeTextSpeciality);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty freeTextSpecialityProperty() {
        return freeTextSpeciality;
    }

    @Override
    @XmlElement()
    public String getInstitutionName() {
        return institutionName.getValue();
    }
        public void setInstitutionName(final String institutionName) {
            this.institutionName.setValue(institutionName);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty institutionNameProperty() {
        return institutionName;
    }

    @Override
    @XmlElement()
    public String getStreet() {
        return street.getValue();
    }
        public void setStreet(final String street) {
            this.street.setValue(street);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty streetProperty() {
        return street;
    }

    @Override
    @XmlElement()
    public String getStreetNumber() {
        return streetNumber.getValue();
    }
        public void setStreetNumber(final String streetNumber) {
            this.streetNumber.setValue(streetNumber);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty streetNumberProperty() {
        return streetNumber;
    }

    @Override
    @XmlElement()
    public String getBox() {
        return box.getValue();
    }
        public void setBox(final String box) {
            this.box.setValue(box);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty boxProperty() {
        return box;
    }

    @Override
    @XmlElement()
    public String getMunicipality() {
        return municipality.getValue();
    }
        public void setMunicipality(final String municipality) {
            this.municipality.setValue(municipality);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty municipalityProperty() {
        return municipality;
    }

    @Override
    @XmlElement()
    public String getZip() {
        return zip.getValue();
    }
        public void setZip(final String zip) {
            this.zip.setValue(zip);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty zipProperty() {
        return zip;
    }

    @Override
    @XmlElement()
    public String getCountry() {
        return country.getValue();
    }
        public void setCountry(final String country) {
            this.country.setValue(country);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty countryProperty() {
        return country;
    }

    @Override
    @XmlElement()
    public String getFixedPhone() {
        return fixedPhone.getValue();
    }
        public void setFixedPhone(final String fixedPhone) {
            this.fixedPhone.setValue(fixedPhone);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty fixedPhoneProperty() {
        return fixedPhone;
    }

    @Override
    @XmlElement()
    public String getCellphone() {
        return cellphone.getValue();
    }
        public void setCellphone(final String cellphone) {
            this.cellphone.setValue(cellphone);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty cellphoneProperty() {
        return cellphone;
    }

    @Override
    @XmlElement()
    public String getEmail() {
        return email.getValue();
    }
        public void setEmail(final String email) {
            this.email.setValue(email);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty emailProperty() {
        return email;
    }

    @Override
    @XmlElement()
    public String getAdditionalInformation() {
        return additionalInformation.getValue();
    }
        public void setAdditionalInformation(final String additionalInformation) {
            this.additionalInformation.setValue(additionalInformation);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty additionalInformationProperty() {
        return additionalInformation;
    }

    @Override
    @XmlElement()
    public String getResolvedSpeciality() {
        return resolvedSpeciality.getValue();
    }
        public void setResolvedSpeciality(final String resolvedSpeciality) {
            this.resolvedSpeciality.setValue(resolvedSpeciality);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty resolvedSpecialityProperty() {
        return resolvedSpeciality;
    }

    @Override
    @XmlElement()
    public String getIdentifier() {
        return identifier.getValue();
    }
        public void setIdentifier(final String identifier) {
            this.identifier.setValue(identifier);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty identifierProperty() {
        return identifier;
    }

    @Override
    @XmlElement()
    public String getIdentifierType() {
        return identifierType.getValue();
    }
        public void setIdentifierType(final String identifierType) {
            this.identifierType.setValue(identifierType);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty identifierTypeProperty() {
        return identifierType;
    }

    /**
     * XmlTransient keeps this lookup out of JAXB output and input, so after unmarshalling it stays
     * null until set. map leaves it untouched, while cloneNested copies it.
     */
    @XmlTransient
    public ZipCity getZipCity() {
        return zipCity.getValue();
    }
        public void setZipCity(final ZipCity zipCity) {
            this.zipCity.setValue(zipCity);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleObjectProperty<ZipCity> zipCityProperty() {
        return zipCity;
    }

    /**
     * Same handling as zipCity: it is not serialized, map skips it, and cloneNested hands the same
     * object to the clone.
     */
    @XmlTransient
    public CountryNationality getLocalizedCountry() {
        return localizedCountry.getValue();
    }
        public void setLocalizedCountry(final CountryNationality localizedCountry) {
            this.localizedCountry.setValue(localizedCountry);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleObjectProperty<CountryNationality> localizedCountryProperty() {
        return localizedCountry;
    }


    @Override
    @XmlElement()
    public String getApplicationId() {
        return applicationId.getValue();
    }
        public void setApplicationId(final String applicationId) {
            this.applicationId.setValue(applicationId);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty applicationIdProperty() {
        return applicationId;
    }

    @Override
    @XmlElement()
    public boolean getContactPerson() {
        return contactPerson.get();
    }
        public void setContactPerson(final boolean contactPerson) {
            this.contactPerson.set(contactPerson);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleBooleanProperty contactPersonProperty() {
        return contactPerson;
    }

    @Override
    @XmlElement()
    public String getActorId() {
        return actorId.getValue();
    }
        public void setActorId(final String actorId) {
            this.actorId.setValue(actorId);
        }
    @SuppressWarnings("WeakerAccess")
    public SimpleStringProperty actorIdProperty() {
        return actorId;
    }



    /**
     * Overwrites this entry with the values of from through the setters, one field at a time, so
     * listeners fire for each field that changes. from must be an FXAddressBookEntry: any other
     * type raises ClassCastException at the first cast, and null fails at the first getter call
     * unless super.map rejects it earlier. zipCity and localizedCountry are not copied and keep
     * their current values.
     */
    @Override
    public void map(final Object from) {
        // Inherited state is mapped first, before any of this class's own fields.
        super.map(from);
        setCanReceive(((FXAddressBookEntry) from).getCanReceive());
        setType(((FXAddressBookEntry) from).getType());
        setUuid(((FXAddressBookEntry) from).getUuid());
        setFirstName(((FXAddressBookEntry) from).getFirstName());
        setLastName(((FXAddressBookEntry) from).getLastName());
        setSubFirstName(((FXAddressBookEntry) from).getSubFirstName());
        setSubLastName(((FXAddressBookEntry) from).getSubLastName());
        setSubName(((FXAddressBookEntry) from).getSubName());
        setSubQuality(((FXAddressBookEntry) from).getSubQuality());
        setSubIdentifier(((FXAddressBookEntry) from).getSubIdentifier());
        // Copied as a primitive, so an unset source speciality arrives here as 0.
        setSpeciality(((FXAddressBookEntry) from).getSpeciality());
        setFreeTextSpeciality(((FXAddressBookEntry) from).getFreeTextSpeciality());
        setInstitutionName(((FXAddressBookEntry) from).getInstitutionName());
        setStreet(((FXAddressBookEntry) from).getStreet());
        setStreetNumber(((FXAddressBookEntry) from).getStreetNumber());
        setBox(((FXAddressBookEntry) from).getBox());
        setMunicipality(((FXAddressBookEntry) from).getMunicipality());
        setZip(((FXAddressBookEntry) from).getZip());
        setCountry(((FXAddressBookEntry) from).getCountry());
        setFixedPhone(((FXAddressBookEntry) from).getFixedPhone());
        setCellphone(((FXAddressBookEntry) from).getCellphone());
        setEmail(((FXAddressBookEntry) from).getEmail());
        setAdditionalInformation(((FXAddressBookEntry) from).getAdditionalInformation());
        setResolvedSpeciality(((FXAddressBookEntry) from).getResolvedSpeciality());
        setIdentifier(((FXAddressBookEntry) from).getIdentifier());
        setIdentifierType(((FXAddressBookEntry) from).getIdentifierType());
        setApplicationId(((FXAddressBookEntry) from).getApplicationId());
        setContactPerson(((FXAddressBookEntry) from).getContactPerson());
        setActorId(((FXAddressBookEntry) from).getActorId());
    }

    /**
     * Always instantiates FXAddressBookEntry, so a subclass must override clone to create its own
     * type, then reuse cloneNested to fill it. The new instance gets fresh properties, so
     * listeners and bindings registered on this entry are not carried over.
     */
    public FXAddressBookEntry clone() {
        final FXAddressBookEntry clone = new FXAddressBookEntry();
        cloneNested(clone);
        return clone;
    }

    /**
     * Fills clone, which must be an FXAddressBookEntry or a subclass, or the cast throws
     * ClassCastException. The superclass part goes first, then every field of this class,
     * including the two lookup objects that map leaves out.
     */
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        final FXAddressBookEntry typedClone = (FXAddressBookEntry) clone;
        // Strings are immutable, and the enum and lookup values are handed over as the same
        // references, so the clone holds the same values in new properties.
        typedClone.setCanReceive(getCanReceive());
        typedClone.setType(getType());
        typedClone.setUuid(getUuid());
        typedClone.setFirstName(getFirstName());
        typedClone.setLastName(getLastName());
        typedClone.setSubFirstName(getSubFirstName());
        typedClone.setSubLastName(getSubLastName());
        typedClone.setSubName(getSubName());
        typedClone.setSubQuality(getSubQuality());
        typedClone.setSubIdentifier(getSubIdentifier());
        typedClone.setSpeciality(getSpeciality());
        typedClone.setFreeTextSpeciality(getFreeTextSpeciality());
        typedClone.setInstitutionName(getInstitutionName());
        typedClone.setStreet(getStreet());
        typedClone.setStreetNumber(getStreetNumber());
        typedClone.setBox(getBox());
        typedClone.setMunicipality(getMunicipality());
        typedClone.setZip(getZip());
        typedClone.setCountry(getCountry());
        typedClone.setFixedPhone(getFixedPhone());
        typedClone.setCellphone(getCellphone());
        typedClone.setEmail(getEmail());
        typedClone.setAdditionalInformation(getAdditionalInformation());
        typedClone.setResolvedSpeciality(getResolvedSpeciality());
        typedClone.setIdentifier(getIdentifier());
        typedClone.setIdentifierType(getIdentifierType());
        typedClone.setZipCity(getZipCity());
        typedClone.setLocalizedCountry(getLocalizedCountry());
        typedClone.setApplicationId(getApplicationId());
        typedClone.setContactPerson(getContactPerson());
        typedClone.setActorId(getActorId());
    }

    /**
     * Dispatches to the visitor's address book handler and returns its result without walking
     * anything nested.
     */
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAddressBookEntry(this);
    }
    /**
     * Visits this entry first and hands back that result, never a result from a nested visit.
     */
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitAddressBookEntry(this);
        // A null result from the visitor stops the nested walk, so a visitor that wants to descend
        // must return a non-null value for this entry.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    /**
     * Adds no nested children of its own; the nested walk is whatever FXVersionableEntity defines,
     * and a subclass with children would extend this and call super.
     */
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }



    /**
     * Reopens the superclass text: the regex ]$ turns one trailing ] into a comma, then only the
     * enum, numeric, boolean and lookup fields are appended and the bracket is closed again. For
     * example, X[id=5] becomes X[id=5, canReceive=false, type=null, ... contactPerson=false]. If
     * the superclass text does not end in ], nothing is replaced and the fields follow it
     * directly. Names, address text, phones, e-mail and identifiers are left out here.
     */
    public String toString() {
        return super.toString().replaceAll("]$", ",") + 
        " canReceive=" + getCanReceive() + ", " +
        "type=" + getType() + ", " +
        "subQuality=" + getSubQuality() + ", " +
        "speciality=" + getSpeciality() + ", " +
        "zipCity=" + getZipCity() + ", " +
        "localizedCountry=" + getLocalizedCountry() + ", " +
        "contactPerson=" + getContactPerson() + "]";
    }
    /**
     * Same reopening as toString, but starting from super.toFullString and listing every field of
     * this class in declaration order. The result therefore includes names, street address, phone
     * numbers, e-mail and identifiers.
     */
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + 
        " canReceive=" + getCanReceive() + ", " +
        "type=" + getType() + ", " +
        "uuid=" + getUuid() + ", " +
        "firstName=" + getFirstName() + ", " +
        "lastName=" + getLastName() + ", " +
        "subFirstName=" + getSubFirstName() + ", " +
        "subLastName=" + getSubLastName() + ", " +
        "subName=" + getSubName() + ", " +
        "subQuality=" + getSubQuality() + ", " +
        "subIdentifier=" + getSubIdentifier() + ", " +
        "speciality=" + getSpeciality() + ", " +
        "freeTextSpeciality=" + getFreeTextSpeciality() + ", " +
        "institutionName=" + getInstitutionName() + ", " +
        "street=" + getStreet() + ", " +
        "streetNumber=" + getStreetNumber() + ", " +
        "box=" + getBox() + ", " +
        "municipality=" + getMunicipality() + ", " +
        "zip=" + getZip() + ", " +
        "country=" + getCountry() + ", " +
        "fixedPhone=" + getFixedPhone() + ", " +
        "cellphone=" + getCellphone() + ", " +
        "email=" + getEmail() + ", " +
        "additionalInformation=" + getAdditionalInformation() + ", " +
        "resolvedSpeciality=" + getResolvedSpeciality() + ", " +
        "identifier=" + getIdentifier() + ", " +
        "identifierType=" + getIdentifierType() + ", " +
        "zipCity=" + getZipCity() + ", " +
        "localizedCountry=" + getLocalizedCountry() + ", " +
        "applicationId=" + getApplicationId() + ", " +
        "contactPerson=" + getContactPerson() + ", " +
        "actorId=" + getActorId() + "]";
    }
}
