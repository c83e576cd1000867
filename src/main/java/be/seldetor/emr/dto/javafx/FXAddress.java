/*
 * Models a postal and contact address as a persisted JPA entity that also serves as a JavaFX bean,
 * with every attribute held in an observable property so UI controls can bind to it while getters
 * and setters feed persistence, XML and JSON mapping. Validation groups decide which constraints
 * apply: the user view requires street, number, email, fixed number and country, while the general
 * view checks lengths and the address type. Each address owns a list of translations, which the
 * clone, visitor, server-sync and link-ID methods walk in list order after delegating to the
 * superclass. An address may point to an owning party, which is copied by reference and never
 * deep-cloned.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.communication.AddressType;
import be.seldetor.emr.common.enums.communication.PracticeType;
import be.seldetor.emr.common.lookup.CountryNationality;
import be.seldetor.emr.common.lookup.ZipCity;
import be.seldetor.emr.common.validation.constraints.EmailFormat;
import be.seldetor.emr.dto.IAddress;
import be.seldetor.emr.dto.IAddressTranslation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.PracticeViewGroup;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * The three named queries select by primary id, by a collection of ids or by a collection of local
 * ids; "distinct" collapses duplicate rows into one entity each, so the result may hold fewer rows
 * than ids passed. Any change to the entity name must be mirrored in these query strings.
 */
@Entity
@Table(name = "Address")
@XmlRootElement(name = "Address")
@XmlType(name = "Address")
@JsonTypeName("Address")
@NamedQueries({ @NamedQuery(name = "FXAddress.findById", query = "select distinct e from FXAddress e where e.id = :id"),
        @NamedQuery(name = "FXAddress.findByIds", query = "select distinct e from FXAddress e where e.id in (:ids)"),
        @NamedQuery(name = "FXAddress.findByLocalIds", query = "select distinct e from FXAddress e where e.localId in (:localIds)") })
public class FXAddress extends FXVersionableEntity implements IAddress {
    // String properties start as an empty string rather than null, so a new address passes NotNull
    // checks on these fields but still fails NotEmpty until the field is filled in.
    private final SimpleStringProperty street = new SimpleStringProperty(this, "street", "");

    private final SimpleStringProperty number = new SimpleStringProperty(this, "number", "");

    private final SimpleStringProperty box = new SimpleStringProperty(this, "box", "");

    private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");

    private final SimpleStringProperty municipality = new SimpleStringProperty(this, "municipality", "");

    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");

    private final SimpleStringProperty faxNumber = new SimpleStringProperty(this, "faxNumber", "");

    private final SimpleStringProperty fixedNumber = new SimpleStringProperty(this, "fixedNumber", "");

    private final SimpleStringProperty country = new SimpleStringProperty(this, "country", "");

    // Marked transient on its getter, so this value is never stored in the database; it travels
    // only through XML, mapping and cloning.
    private final SimpleObjectProperty<CountryNationality> localizedCountry =
        new SimpleObjectProperty<>(this, "localizedCountry");

    private final SimpleStringProperty cellPhoneNumber = new SimpleStringProperty(this, "cellPhoneNumber", "");

    private final SimpleObjectProperty<FXParty> party = new SimpleObjectProperty<>(this, "party");

    private final SimpleObjectProperty<AddressType> addressType = new SimpleObjectProperty<>(this, "addressType");

    // Not persisted and excluded from XML, so the only way this value reaches another instance is
    // through cloneNested; map and hasChanged ignore it.
    private final SimpleObjectProperty<ZipCity> zipCity = new SimpleObjectProperty<>(this, "zipCity");

    private final SimpleStringProperty practiceName = new SimpleStringProperty(this, "practiceName", "");

    private final SimpleObjectProperty<PracticeType> practiceType = new SimpleObjectProperty<>(this, "practiceType");

    // Backing list for the translations property and the list JPA sees through getTranslations;
    // the observable wrapper below is built on this same list, so both views share one set of
    // elements until setTranslations replaces them.
    private List<FXAddressTranslation> translationsValue = new ArrayList<FXAddressTranslation>();

    // FXCollections.observableList wraps translationsValue without copying it, so adding through
    // this property changes the list returned by getTranslations.
    private final SimpleListProperty<FXAddressTranslation> translations = new SimpleListProperty<FXAddressTranslation>(
        this,
        "translations",
        FXCollections.observableList(this.translationsValue));

    /**
     * Getter for property containing the attribute <code>street</code>.
     * @returns The value of attribute <code>street</code>
     */
    @NotNull(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @NotEmpty(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getStreet() {
        // Street is required and non-empty only when validating with ViewUserGroup; the
        // 255-character limit applies only in ViewGroup, so a caller validating a single group
        // gets only half the checks.
        return this.street.getValue();
    }

    /**
     * Setter for the attribute <code>street</code>.
     * @param pStreet The new value for attribute <code>street</code>
     */
    public void setStreet(final String pStreet) {
        this.street.setValue(pStreet);
    }

    /**
     * Getter for property containing the attribute <code>street</code>.
     * @returns Property containing attribute <code>street</code>
     */
    public SimpleStringProperty streetProperty() {
        return this.street;
    }

    /**
     * Getter for property containing the attribute <code>number</code>.
     * @returns The value of attribute <code>number</code>
     */
    @NotNull(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @NotEmpty(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class}, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getNumber() {
        return this.number.getValue();
    }

    /**
     * Setter for the attribute <code>number</code>.
     * @param pNumber The new value for attribute <code>number</code>
     */
    public void setNumber(final String pNumber) {
        this.number.setValue(pNumber);
    }

    /**
     * Getter for property containing the attribute <code>number</code>.
     * @returns Property containing attribute <code>number</code>
     */
    public SimpleStringProperty numberProperty() {
        return this.number;
    }

    /**
     * Getter for property containing the attribute <code>box</code>.
     * @returns The value of attribute <code>box</code>
     */
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getBox() {
        // Box is optional in every group and only bounded at 255 characters in ViewGroup.
        return this.box.getValue();
    }

    /**
     * Setter for the attribute <code>box</code>.
     * @param pBox The new value for attribute <code>box</code>
     */
    public void setBox(final String pBox) {
        this.box.setValue(pBox);
    }

    /**
     * Getter for property containing the attribute <code>box</code>.
     * @returns Property containing attribute <code>box</code>
     */
    public SimpleStringProperty boxProperty() {
        return this.box;
    }

    /**
     * Getter for property containing the attribute <code>zip</code>.
     * @returns The value of attribute <code>zip</code>
     */
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getZip() {
        return this.zip.getValue();
    }

    /**
     * Setter for the attribute <code>zip</code>.
     * @param pZip The new value for attribute <code>zip</code>
     */
    public void setZip(final String pZip) {
        this.zip.setValue(pZip);
    }

    /**
     * Getter for property containing the attribute <code>zip</code>.
     * @returns Property containing attribute <code>zip</code>
     */
    public SimpleStringProperty zipProperty() {
        return this.zip;
    }

    /**
     * Getter for property containing the attribute <code>municipality</code>.
     * @returns The value of attribute <code>municipality</code>
     */

    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getMunicipality() {
        return this.municipality.getValue();
    }

    /**
     * Setter for the attribute <code>municipality</code>.
     * @param pMunicipality The new value for attribute <code>municipality</code>
     */
    public void setMunicipality(final String pMunicipality) {
        this.municipality.setValue(pMunicipality);
    }

    /**
     * Getter for property containing the attribute <code>municipality</code>.
     * @returns Property containing attribute <code>municipality</code>
     */
    public SimpleStringProperty municipalityProperty() {
        return this.municipality;
    }

    /**
     * Getter for property containing the attribute <code>email</code>.
     * @returns The value of attribute <code>email</code>
     */
    @EmailFormat(message = "validation.error.email.valid",
            groups = { ViewGroup.class, ViewUserGroup.class })
    @Size(groups = { ViewGroup.class, ViewUserGroup.class }, max = 255, message = "validation.error.fieldlength")
    @NotNull(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @NotEmpty(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @Column
    @XmlElement
    @Override
    public String getEmail() {
        // Email is the only field whose format and length are checked in both ViewGroup and
        // ViewUserGroup; NotNull and NotEmpty still apply only to ViewUserGroup, so an empty email
        // passes general validation.
        return this.email.getValue();
    }

    /**
     * Setter for the attribute <code>email</code>.
     * @param pEmail The new value for attribute <code>email</code>
     */
    public void setEmail(final String pEmail) {
        this.email.setValue(pEmail);
    }

    /**
     * Getter for property containing the attribute <code>email</code>.
     * @returns Property containing attribute <code>email</code>
     */
    public SimpleStringProperty emailProperty() {
        return this.email;
    }

    /**
     * Getter for property containing the attribute <code>faxNumber</code>.
     * @returns The value of attribute <code>faxNumber</code>
     */
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getFaxNumber() {
        return this.faxNumber.getValue();
    }

    /**
     * Setter for the attribute <code>faxNumber</code>.
     * @param pFaxNumber The new value for attribute <code>faxNumber</code>
     */
    public void setFaxNumber(final String pFaxNumber) {
        this.faxNumber.setValue(pFaxNumber);
    }

    /**
     * Getter for property containing the attribute <code>faxNumber</code>.
     * @returns Property containing attribute <code>faxNumber</code>
     */
    public SimpleStringProperty faxNumberProperty() {
        return this.faxNumber;
    }

    /**
     * Getter for property containing the attribute <code>fixedNumber</code>.
     * @returns The value of attribute <code>fixedNumber</code>
     */
    @NotNull(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @NotEmpty(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getFixedNumber() {
        return this.fixedNumber.getValue();
    }

    /**
     * Setter for the attribute <code>fixedNumber</code>.
     * @param pFixedNumber The new value for attribute <code>fixedNumber</code>
     */
    public void setFixedNumber(final String pFixedNumber) {
        this.fixedNumber.setValue(pFixedNumber);
    }

    /**
     * Getter for property containing the attribute <code>fixedNumber</code>.
     * @returns Property containing attribute <code>fixedNumber</code>
     */
    public SimpleStringProperty fixedNumberProperty() {
        return this.fixedNumber;
    }

    /**
     * Getter for property containing the attribute <code>country</code>.
     * @returns The value of attribute <code>country</code>
     */
    @NotNull(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @NotEmpty(message = "validation.error.notnull", groups = { ViewUserGroup.class })
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getCountry() {
        return this.country.getValue();
    }

    /**
     * Setter for the attribute <code>country</code>.
     * @param pCountry The new value for attribute <code>country</code>
     */
    public void setCountry(final String pCountry) {
        this.country.setValue(pCountry);
    }

    /**
     * Getter for property containing the attribute <code>country</code>.
     * @returns Property containing attribute <code>country</code>
     */
    public SimpleStringProperty countryProperty() {
        return this.country;
    }

    /**
     * Getter for property containing the attribute <code>localizedCountry</code>.
     * @returns The value of attribute <code>localizedCountry</code>
     */
    @Transient
    @XmlElement
    @Override
    public CountryNationality getLocalizedCountry() {
        // Serialized to XML but never written to the database, so after a fresh load this is null
        // until something sets it or mapTransient copies it from another address.
        return this.localizedCountry.getValue();
    }

    /**
     * Setter for the attribute <code>localizedCountry</code>.
     * @param pLocalizedCountry The new value for attribute <code>localizedCountry</code>
     */
    public void setLocalizedCountry(final CountryNationality pLocalizedCountry) {
        this.localizedCountry.setValue(pLocalizedCountry);
    }

    /**
     * Getter for property containing the attribute <code>localizedCountry</code>.
     * @returns Property containing attribute <code>localizedCountry</code>
     */
    public SimpleObjectProperty<CountryNationality> localizedCountryProperty() {
        return this.localizedCountry;
    }

    /**
     * Getter for property containing the attribute <code>cellPhoneNumber</code>.
     * @returns The value of attribute <code>cellPhoneNumber</code>
     */
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getCellPhoneNumber() {
        return this.cellPhoneNumber.getValue();
    }

    /**
     * Setter for the attribute <code>cellPhoneNumber</code>.
     * @param pCellPhoneNumber The new value for attribute <code>cellPhoneNumber</code>
     */
    public void setCellPhoneNumber(final String pCellPhoneNumber) {
        this.cellPhoneNumber.setValue(pCellPhoneNumber);
    }

    /**
     * Getter for property containing the attribute <code>cellPhoneNumber</code>.
     * @returns Property containing attribute <code>cellPhoneNumber</code>
     */
    public SimpleStringProperty cellPhoneNumberProperty() {
        return this.cellPhoneNumber;
    }

    /**
     * Getter for property containing the attribute <code>addressType</code>.
     * @returns The value of attribute <code>addressType</code>
     */
    @NotNull(groups = { ViewGroup.class }, message = "validation.error.notnull")
    @Column(nullable = false)
    @XmlElement
    @Override
    public AddressType getAddressType() {
        // The database column rejects null, and the NotNull check runs in ViewGroup, so a null
        // address type is caught at validation before it reaches the insert.
        return this.addressType.getValue();
    }

    /**
     * Setter for the attribute <code>addressType</code>.
     * @param pAddressType The new value for attribute <code>addressType</code>
     */
    public void setAddressType(final AddressType pAddressType) {
        this.addressType.setValue(pAddressType);
    }

    /**
     * Getter for property containing the attribute <code>addressType</code>.
     * @returns Property containing attribute <code>addressType</code>
     */
    public SimpleObjectProperty<AddressType> addressTypeProperty() {
        return this.addressType;
    }

    /**
     * Getter for property containing the attribute <code>zipCity</code>.
     * @returns The value of attribute <code>zipCity</code>
     */
    @Transient
    @XmlTransient
    public ZipCity getZipCity() {
        return this.zipCity.getValue();
    }

    /**
     * Setter for the attribute <code>zipCity</code>.
     * @param pZipCity The new value for attribute <code>zipCity</code>
     */
    public void setZipCity(final ZipCity pZipCity) {
        this.zipCity.setValue(pZipCity);
    }

    /**
     * Getter for property containing the attribute <code>zipCity</code>.
     * @returns Property containing attribute <code>zipCity</code>
     */
    public SimpleObjectProperty<ZipCity> zipCityProperty() {
        return this.zipCity;
    }

    /**
     * Getter for property containing the attribute <code>practiceName</code>.
     * @returns The value of attribute <code>practiceName</code>
     */
    @Column
    @XmlElement
    @Size(groups = { ViewGroup.class }, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getPracticeName() {
        return this.practiceName.getValue();
    }

    /**
     * Setter for the attribute <code>practiceName</code>.
     * @param pPracticeName The new value for attribute <code>practiceName</code>
     */
    public void setPracticeName(final String pPracticeName) {
        this.practiceName.setValue(pPracticeName);
    }

    /**
     * Getter for property containing the attribute <code>practiceName</code>.
     * @returns Property containing attribute <code>practiceName</code>
     */
    public SimpleStringProperty practiceNameProperty() {
        return this.practiceName;
    }

    /**
     * Getter for property containing the attribute <code>practiceType</code>.
     * @returns The value of attribute <code>practiceType</code>
     */
    @NotNull(message = "validation.error.notnull", groups = PracticeViewGroup.class)
    @Column
    @XmlElement
    @Override
    public PracticeType getPracticeType() {
        // Practice type is required only when validating with PracticeViewGroup; in other groups
        // it may stay null.
        return this.practiceType.getValue();
    }

    /**
     * Setter for the attribute <code>practiceType</code>.
     * @param pPracticeType The new value for attribute <code>practiceType</code>
     */
    public void setPracticeType(final PracticeType pPracticeType) {
        this.practiceType.setValue(pPracticeType);
    }

    /**
     * Getter for property containing the attribute <code>practiceType</code>.
     * @returns Property containing attribute <code>practiceType</code>
     */
    public SimpleObjectProperty<PracticeType> practiceTypeProperty() {
        return this.practiceType;
    }

    /**
     * Getter for property containing the property <code>party</code>.
     * @returns The value of property <code>party</code>
     */
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXParty getParty() {
        // The party is loaded lazily and left out of XML, so serialized addresses carry no owner
        // link; the owner must be restored by the receiving side.
        return this.party.getValue();
    }

    /**
     * Setter for property <code>party</code>.
     * @param pParty The new value for property <code>party</code>
     */
    public void setParty(final FXParty pParty) {
        this.party.setValue(pParty);
    }

    /**
     * Getter for property containing the property <code>party</code>.
     * @returns Property containing property <code>party</code>
     */
    public SimpleObjectProperty<FXParty> partyProperty() {
        return this.party;
    }

    /**
     * Getter for property containing the property <code>translations</code>.
     * @returns The value of property <code>translations</code>
     */
    @OneToMany(mappedBy = "address", cascade = CascadeType.ALL, orphanRemoval = true)
    @XmlElement(name = "translations")
    @Override
    public List<FXAddressTranslation> getTranslations() {
        // Returns the plain backing list, not the observable wrapper; edits made through this list
        // are visible in translationsProperty contents but do not fire change events to its
        // listeners.
        return this.translationsValue;
    }

    /**
     * Setter for property <code>translations</code>.
     * @param pTranslations The new value for property <code>translations</code>
     */
    public void setTranslations(final List<FXAddressTranslation> pTranslations) {
        // Both fields must be replaced together: if only the property were updated,
        // getTranslations and JPA would still see the old list, and the reverse would leave bound
        // UI showing stale items.
        this.translationsValue = pTranslations;
        // Wraps the given list directly, so the caller's list becomes the live backing list of
        // this address.
        this.translations.setValue(FXCollections.observableList(pTranslations));
    }

    /**
     * Getter for property containing the property <code>translations</code>.
     * @returns Property containing property <code>translations</code>
     */
    public SimpleListProperty<FXAddressTranslation> translationsProperty() {
        return this.translations;
    }

    // Copies the superclass state and then every persisted scalar field plus the localized country
    // from another FXAddress; party, zipCity and translations are left untouched. The argument
    // must be an FXAddress, otherwise the cast throws ClassCastException.
    @Override
    public void map(final Object pFrom) {
        super.map(pFrom);
        this.setStreet(((FXAddress) pFrom).getStreet());
        this.setNumber(((FXAddress) pFrom).getNumber());
        this.setBox(((FXAddress) pFrom).getBox());
        this.setZip(((FXAddress) pFrom).getZip());
        this.setMunicipality(((FXAddress) pFrom).getMunicipality());
        this.setEmail(((FXAddress) pFrom).getEmail());
        this.setFaxNumber(((FXAddress) pFrom).getFaxNumber());
        this.setFixedNumber(((FXAddress) pFrom).getFixedNumber());
        this.setCountry(((FXAddress) pFrom).getCountry());
        this.setLocalizedCountry(((FXAddress) pFrom).getLocalizedCountry());
        this.setCellPhoneNumber(((FXAddress) pFrom).getCellPhoneNumber());
        this.setAddressType(((FXAddress) pFrom).getAddressType());
        this.setPracticeName(((FXAddress) pFrom).getPracticeName());
        this.setPracticeType(((FXAddress) pFrom).getPracticeType());
    }

    // Copies only non-persisted state, after the superclass does the same; localized country is
    // the one transient value this class adds.
    @Override
    public void mapTransient(final Object pFrom) {
        super.mapTransient(pFrom);

        // Transient values
        this.setLocalizedCountry(((FXAddress) pFrom).getLocalizedCountry());
    }

    // Builds an empty instance and lets cloneNested fill it, so subclasses can reuse cloneNested
    // on their own instance type.
    @Override
    public FXAddress clone() {
        final FXAddress clone = new FXAddress();
        cloneNested(clone);
        return clone;
    }

    // Copies every scalar including zipCity, shares the same party object, and deep-clones each
    // translation. For an address with two translations, the clone gets two new translation
    // objects whose address points to the clone rather than to this instance, keeping the owning
    // side of the mappedBy relation consistent.
    @Override
    protected void cloneNested(final Object pClone) {
        super.cloneNested(pClone);
        final FXAddress typedClone = (FXAddress) pClone;

        // Basic fields
        typedClone.setStreet(this.getStreet());
        typedClone.setNumber(this.getNumber());
        typedClone.setBox(this.getBox());
        typedClone.setZip(this.getZip());
        typedClone.setMunicipality(this.getMunicipality());
        typedClone.setEmail(this.getEmail());
        typedClone.setFaxNumber(this.getFaxNumber());
        typedClone.setFixedNumber(this.getFixedNumber());
        typedClone.setCountry(this.getCountry());
        typedClone.setLocalizedCountry(this.getLocalizedCountry());
        typedClone.setCellPhoneNumber(this.getCellPhoneNumber());
        typedClone.setAddressType(this.getAddressType());
        typedClone.setZipCity(this.getZipCity());
        typedClone.setPracticeName(this.getPracticeName());
        typedClone.setPracticeType(this.getPracticeType());
        // Reference fields
        typedClone.setParty(this.getParty());
        // Collection fields

        final List<FXAddressTranslation> translations = this.getTranslations();
        // Presized to the source length, since exactly one clone is added per source translation,
        // in the same order.
        final List<FXAddressTranslation> translationsClone = new ArrayList<FXAddressTranslation>(translations.size());
        for (final FXAddressTranslation value : translations) {
            final FXAddressTranslation valueClone = value.clone();
            // Resets the back-reference; without it each cloned translation would still belong to
            // the original address and cascading saves would attach it to the wrong parent.
            valueClone.setAddress((FXAddress) pClone);
            translationsClone.add(valueClone);
        }
        // Goes through the setter so the observable property and the backing list both switch to
        // the new list.
        typedClone.setTranslations(translationsClone);
    }

    // Copies server-generated values into each translation by position, so the source list must
    // have the same length and order as this one. The assert only runs when Java assertions are
    // enabled; otherwise a shorter source list raises IndexOutOfBoundsException on get, and extra
    // source entries are ignored.
    @Override
    public void mapServerGeneratedNested(final Object pFrom) {
        super.mapServerGeneratedNested(pFrom);
        final List<? extends IAddressTranslation> fromTranslations = ((IAddress) pFrom).getTranslations();
        final List<FXAddressTranslation> translations = this.getTranslations();
        assert fromTranslations.size() == translations.size();
        for (int i = 0; i < translations.size(); i++) {
            translations.get(i).mapServerGeneratedNested(fromTranslations.get(i));
        }
    }

    // Visits only this address; translations are not walked here, unlike acceptNested.
    @Override
    public <T> T accept(final Visitor<T> pVisitor) {
        return pVisitor.visitAddress(this);
    }

    // The visitor's result acts as a gate: a null result stops descent, so neither superclass
    // children nor translations are visited, while any non-null result continues the walk and is
    // returned unchanged.
    @Override
    public <T> T acceptNested(final Visitor<T> pVisitor) {
        final T result = pVisitor.visitAddress(this);
        if (result != null) {
            acceptNestedInternal(pVisitor);
        }

        return result;
    }

    // Visits superclass children first, then each translation in list order with acceptNested, so
    // each translation's own null result stops only its own subtree.
    @Override
    protected <T> void acceptNestedInternal(final Visitor<T> pVisitor) {
        super.acceptNestedInternal(pVisitor);

        final List<? extends IAddressTranslation> translations = this.getTranslations();
        for (final IAddressTranslation value : translations) {
            value.acceptNested(pVisitor);
        }
    }

    // Builds link IDs for this entity through the superclass first, then for every translation, so
    // nested objects get their IDs after their parent.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        for (FXAddressTranslation value : this.getTranslations()) {
            value.buildLinkIDs();
        }
    }

    // Derives each translation's path from this address's path. With pPath null the first two
    // translations get "translations#0" and "translations#1"; with pPath "addresses#3" they get
    // "addresses#3.translations#0" and "addresses#3.translations#1". The index suffix depends on
    // list order, so reordering translations changes their paths.
    @Override
    protected void buildLinkIDs(final String pPath, final Map<String, List<LinkReplacementTuple>> pLinkReplacementTuples) {
        super.buildLinkIDs(pPath, pLinkReplacementTuples);

        String translationsPath = (pPath == null ? "translations" : pPath + ".translations");

        final List<FXAddressTranslation> translations = this.getTranslations();
        for (int i = 0; i < translations.size(); i++) {
            translations.get(i).buildLinkIDs(translationsPath + "#" + i, pLinkReplacementTuples);
        }
    }

    // Appends this entity's tuples through the superclass, then each translation's tuples using
    // the same path scheme as buildLinkIDs, and returns the same list it was given, now extended,
    // rather than a new one.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String pPath,
        final List<LinkReplacementTuple> pLinkReplacementTuples) {
        super.buildLinkReplacementTuples(pPath, pLinkReplacementTuples);

        String translationsPath = (pPath == null ? "translations" : pPath + ".translations");

        final List<FXAddressTranslation> translations = this.getTranslations();
        for (int i = 0; i < translations.size(); i++) {
            translations.get(i).buildLinkReplacementTuples(translationsPath + "#" + i, pLinkReplacementTuples);
        }
        return pLinkReplacementTuples;
    }

    // Reports true as soon as the superclass sees a change; otherwise compares each persisted
    // scalar field with null-safe equality. Localized country, zipCity, party and translations are
    // not compared, so changing only those returns false. The argument must be an FXAddress or the
    // cast throws ClassCastException.
    @Override
    public boolean hasChanged(final Object pObject) {
        if (super.hasChanged(pObject)) {
            return true;
        }

        // The |= operator evaluates every comparison even after one finds a difference; the result
        // is the same as short-circuiting, just with no early exit.
        boolean changed = false;
        final FXAddress typedObject = (FXAddress) pObject;

        // A null value counts as different from an empty string: street null on this side and ""
        // on the other gives true, so an address loaded with nulls compared to a new one with ""
        // defaults reports a change.
        changed |= (this.getStreet() == null ? typedObject.getStreet() != null
            : !this.getStreet().equals(typedObject.getStreet()));
        changed |= (this.getNumber() == null ? typedObject.getNumber() != null
            : !this.getNumber().equals(typedObject.getNumber()));
        changed |= (this.getBox() == null ? typedObject.getBox() != null
            : !this.getBox().equals(typedObject.getBox()));
        changed |= (this.getZip() == null ? typedObject.getZip() != null
            : !this.getZip().equals(typedObject.getZip()));
        changed |= (this.getMunicipality() == null ? typedObject.getMunicipality() != null
            : !this.getMunicipality().equals(typedObject.getMunicipality()));
        changed |= (this.getEmail() == null ? typedObject.getEmail() != null
            : !this.getEmail().equals(typedObject.getEmail()));
        changed |= (this.getFaxNumber() == null ? typedObject.getFaxNumber() != null
            : !this.getFaxNumber().equals(typedObject.getFaxNumber()));
        changed |= (this.getFixedNumber() == null ? typedObject.getFixedNumber() != null
            : !this.getFixedNumber().equals(typedObject.getFixedNumber()));
        changed |= (this.getCountry() == null ? typedObject.getCountry() != null
            : !this.getCountry().equals(typedObject.getCountry()));
        changed |= (this.getCellPhoneNumber() == null ? typedObject.getCellPhoneNumber() != null
            : !this.getCellPhoneNumber().equals(typedObject.getCellPhoneNumber()));
        changed |= (this.getAddressType() == null ? typedObject.getAddressType() != null
            : !this.getAddressType().equals(typedObject.getAddressType()));
        changed |= (this.getPracticeName() == null ? typedObject.getPracticeName() != null
            : !this.getPracticeName().equals(typedObject.getPracticeName()));
        changed |= (this.getPracticeType() == null ? typedObject.getPracticeType() != null
            : !this.getPracticeType().equals(typedObject.getPracticeType()));

        return changed;
    }

    // The regex replaces only a final "]" of the superclass text with a comma, so the fields below
    // land inside the same bracket. If the superclass returned "X[id=5]" the result starts
    // "X[id=5, localizedCountry=". If that text does not end in "]", nothing is replaced and the
    // fields are appended after it. Street, number, contact and practice name values appear only
    // in toFullString.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " localizedCountry=" + getLocalizedCountry() + ", addressType="
                + getAddressType() + ", zipCity=" + getZipCity() + ", practiceType=" + getPracticeType()
                + ", translations=" + getTranslations() + "]";
    }

    // Uses the same bracket-splicing as toString but lists every field, and renders translations
    // through FXAddressTranslation.toFullString instead of their default string form.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " street=" + getStreet() + ", number=" + getNumber()
                + ", box=" + getBox() + ", zip=" + getZip() + ", municipality=" + getMunicipality() + ", email="
                + getEmail() + ", faxNumber=" + getFaxNumber() + ", fixedNumber=" + getFixedNumber() + ", country="
                + getCountry() + ", localizedCountry=" + getLocalizedCountry() + ", cellPhoneNumber="
                + getCellPhoneNumber() + ", addressType=" + getAddressType() + ", zipCity=" + getZipCity()
                + ", practiceName=" + getPracticeName() + ", practiceType=" + getPracticeType() + ", translations="
                + FXAddressTranslation.toFullString(getTranslations()) + "]";
    }

}
