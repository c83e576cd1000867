/*
 * Holds one letter address entry for a person or institution: postal, phone, identifier and
 * mailbox fields, plus an optional nested sub-location. Each value sits in a JavaFX property so UI
 * controls can bind to it, while the JPA, JAXB and Jackson annotations let the same object be
 * stored and serialized. Values are copied in two ways: map copies fields from another instance
 * but leaves out the sub-location, and clone/cloneNested also makes a deep copy of the
 * sub-location. The visitor, link-ID and server-mapping methods each call the superclass first,
 * then recurse into the sub-location when one is set. hasChanged, toString and toFullString
 * compare or print this class's scalar fields on top of what the superclass covers.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.QualityType;
import be.seldetor.emr.common.validation.constraints.CBEAttribute;
import be.seldetor.emr.common.validation.constraints.INSSWellFormedAttribute;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterSubLocation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * This is the client side data transfer object for creating/sending/receiving 
 * letter locations.
 */
@Entity
@Table(name = "LetterLocation")
@XmlRootElement(name = "LetterLocation")
@XmlType(name = "LetterLocation")
@JsonTypeName("LetterLocation")
@NamedQueries({
    // Queries look an entity up by id, by a collection of ids, or by a collection of localId
    // values; the two in-list queries need a collection bound to :ids or :localIds, and distinct
    // keeps each entity at most once in the result.
    @NamedQuery(name = "FXLetterLocation.findById", query = "select distinct e from FXLetterLocation e where e.id = :id"),
    @NamedQuery(name = "FXLetterLocation.findByIds", query = "select distinct e from FXLetterLocation e where e.id in (:ids)"),
    @NamedQuery(name = "FXLetterLocation.findByLocalIds", query = "select distinct e from FXLetterLocation e where e.localId in (:localIds)")
})
public class FXLetterLocation extends FXRevisionableEntity implements ILetterLocation {

    // Has no initial value, so getType returns null on a fresh instance even though its column is
    // declared not nullable.
    private final SimpleObjectProperty<QualityType> type = new SimpleObjectProperty<>(this, "type");
    // String properties start as the empty string rather than null, so a fresh instance prints and
    // compares as empty values; calling a setter with null still stores null, which hasChanged
    // handles.
    private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
    private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
    private final SimpleStringProperty institutionName = new SimpleStringProperty(this, "institutionName", "");
    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");
    private final SimpleStringProperty streetWithNumber = new SimpleStringProperty(this, "streetWithNumber", "");
    private final SimpleStringProperty city = new SimpleStringProperty(this, "city", "");
    private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");
    private final SimpleStringProperty country = new SimpleStringProperty(this, "country", "");
    private final SimpleStringProperty faxNumber = new SimpleStringProperty(this, "faxNumber", "");
    private final SimpleStringProperty cellPhoneNumber = new SimpleStringProperty(this, "cellPhoneNumber", "");
    private final SimpleStringProperty fixedNumber = new SimpleStringProperty(this, "fixedNumber", "");
    private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
    private final SimpleStringProperty nihii = new SimpleStringProperty(this, "nihii", "");
    private final SimpleStringProperty externalId = new SimpleStringProperty(this, "externalId", "");
    // Starts as null; every nested method below checks for null before recursing into the
    // sub-location.
    private final SimpleObjectProperty<FXLetterSubLocation> letterSubLocation = new SimpleObjectProperty<>(this, "letterSubLocation");
    private final SimpleStringProperty ehboxIdentifier = new SimpleStringProperty(this, "ehboxIdentifier", "");
    private final SimpleStringProperty ehboxIdentifierType = new SimpleStringProperty(this, "ehboxIdentifierType", "");
    private final SimpleStringProperty cbe = new SimpleStringProperty(this, "cbe", "");
    private final SimpleStringProperty applicationId = new SimpleStringProperty(this, "applicationId", "");
    // Defaults to false; unlike the other fields it is neither stored nor written to XML, see its
    // getter.
    private final SimpleBooleanProperty sendToHelena = new SimpleBooleanProperty(this, "sendToHelena");
	private final SimpleStringProperty actorId = new SimpleStringProperty(this, "actorId", "");	

    // Mapping and validation annotations are placed on the getters, not on the property fields,
    // because the fields hold JavaFX property objects rather than plain values.
    @Override
    @Column(nullable = false)
    @XmlElement
    public QualityType getType() {
        return type.getValue();
    }

    public void setType(final QualityType type) {
        this.type.setValue(type);
    }

    // Returns the live property object, so a binding or listener on it sees every setType,
    // including the ones made by map and cloneNested.
    public SimpleObjectProperty<QualityType> typeProperty() {
        return type;
    }		
	
    // The length limit applies only when validation runs with the ViewGroup group, so
    // default-group validation skips it; @Size lets a null value pass.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getLastName() {
        return lastName.getValue();
    }

    public void setLastName(final String lastName) {
        this.lastName.setValue(lastName);
    }

    // Exposes the property itself so views can bind to the field in both directions instead of
    // copying its value.
    public SimpleStringProperty lastNameProperty() {
        return lastName;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFirstName() {
        return firstName.getValue();
    }

    public void setFirstName(final String firstName) {
        this.firstName.setValue(firstName);
    }

    public SimpleStringProperty firstNameProperty() {
        return firstName;
    }	    

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getInstitutionName() {
        return institutionName.getValue();
    }

    public void setInstitutionName(final String institutionName) {
        this.institutionName.setValue(institutionName);
    }

    public SimpleStringProperty institutionNameProperty() {
        return institutionName;
    }
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getEmail() {
        return email.getValue();
    }

    public void setEmail(final String email) {
        this.email.setValue(email);
    }

    public SimpleStringProperty emailProperty() {
        return email;
    }	

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getStreetWithNumber() {
        return streetWithNumber.getValue();
    }

    public void setStreetWithNumber(final String streetWithNumber) {
        this.streetWithNumber.setValue(streetWithNumber);
    }

    public SimpleStringProperty streetWithNumberProperty() {
        return streetWithNumber;
    }	
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCity() {
        return city.getValue();
    }

    public void setCity(final String city) {
        this.city.setValue(city);
    }

    public SimpleStringProperty cityProperty() {
        return city;
    }		
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getZip() {
        return zip.getValue();
    }

    public void setZip(final String zip) {
        this.zip.setValue(zip);
    }

    public SimpleStringProperty zipProperty() {
        return zip;
    }
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCountry() {
        return country.getValue();
    }

    public void setCountry(final String country) {
        this.country.setValue(country);
    }

    public SimpleStringProperty countryProperty() {
        return country;
    }	
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFaxNumber() {
        return faxNumber.getValue();
    }

    public void setFaxNumber(final String faxNumber) {
        this.faxNumber.setValue(faxNumber);
    }

    public SimpleStringProperty faxNumberProperty() {
        return faxNumber;
    }
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCellPhoneNumber() {
        return cellPhoneNumber.getValue();
    }

    public void setCellPhoneNumber(final String cellPhoneNumber) {
        this.cellPhoneNumber.setValue(cellPhoneNumber);
    }

    public SimpleStringProperty cellPhoneNumberProperty() {
        return cellPhoneNumber;
    }	
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFixedNumber() {
        return fixedNumber.getValue();
    }

    public void setFixedNumber(final String fixedNumber) {
        this.fixedNumber.setValue(fixedNumber);
    }

    public SimpleStringProperty fixedNumberProperty() {
        return fixedNumber;
    }	
	
    // Both checks belong to ViewGroup only: the value must pass the well-formedness constraint and
    // may be at most 11 characters long.
    @Override
    @INSSWellFormedAttribute(groups = ViewGroup.class, message = "validation.error.inss.valid")
    @Size(groups = ViewGroup.class, max = 11, message = "validation.error.fieldlength")
    @Column
    @XmlElement
    public String getInss() {
        return inss.getValue();
    }

    public void setInss(final String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return inss;
    }

    // Length is capped at 11 like inss, but this field has no well-formedness constraint.
    @Override
    @Size(groups = ViewGroup.class, max = 11, message = "validation.error.fieldlength")
    @Column
    @XmlElement
    public String getNihii() {
        return nihii.getValue();
    }

    public void setNihii(final String nihii) {
        this.nihii.setValue(nihii);
    }

    public SimpleStringProperty nihiiProperty() {
        return nihii;
    }	
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getExternalId() {
        return externalId.getValue();
    }

    public void setExternalId(final String externalId) {
        this.externalId.setValue(externalId);
    }

    public SimpleStringProperty externalIdProperty() {
        return externalId;
    }		

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getEhboxIdentifier() {
        return ehboxIdentifier.getValue();
    }

    public void setEhboxIdentifier(final String ehboxIdentifier) {
        this.ehboxIdentifier.setValue(ehboxIdentifier);
    }

    public SimpleStringProperty ehboxIdentifierProperty() {
        return ehboxIdentifier;
    }	
	
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getEhboxIdentifierType() {
        return ehboxIdentifierType.getValue();
    }

    public void setEhboxIdentifierType(final String ehboxIdentifierType) {
        this.ehboxIdentifierType.setValue(ehboxIdentifierType);
    }

    public SimpleStringProperty ehboxIdentifierTypeProperty() {
        return ehboxIdentifierType;
    }		

    // The format check runs under both ViewGroup and ViewUserGroup, while the 255-character limit
    // runs only under ViewGroup.
    @Override
    @CBEAttribute(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.cbe.valid")
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getCbe() {
        return cbe.getValue();
    }

    public void setCbe(final String cbe) {
        this.cbe.setValue(cbe);
    }

    public SimpleStringProperty cbeProperty() {
        return cbe;
    }	

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getApplicationId() {
        return applicationId.getValue();
    }

    public void setApplicationId(final String applicationId) {
        this.applicationId.setValue(applicationId);
    }

    public SimpleStringProperty applicationIdProperty() {
        return applicationId;
    }	
        
    
    // @Transient and @XmlTransient keep this flag out of the table and out of XML, so it exists
    // only in memory. map and hasChanged ignore it, while cloneNested, toString and toFullString
    // include it.
    @Transient
    @XmlTransient
    public boolean getSendToHelena() {
        // Uses the primitive get(), so the result is never null and is false until set.
        return sendToHelena.get();
    }

    public void setSendToHelena(final boolean sendToHelena) {
        this.sendToHelena.set(sendToHelena);
    }

    public SimpleBooleanProperty sendToHelenaProperty() {
        return sendToHelena;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getActorId() {
        return actorId.getValue();
    }

    public void setActorId(final String actorId) {
        this.actorId.setValue(actorId);
    }

    public SimpleStringProperty actorIdProperty() {
        return actorId;
    }

    // @Valid makes validation descend into the sub-location's own constraints. CascadeType.ALL
    // passes every entity operation on this location, such as persist, merge and remove, on to the
    // sub-location.
    @Override
    @Valid
	@ManyToOne(optional = true, cascade = CascadeType.ALL) 
    @XmlElement(name="letterSubLocation")
    public FXLetterSubLocation getLetterSubLocation() {
        return letterSubLocation.getValue();
    }

    public void setLetterSubLocation(final FXLetterSubLocation letterSubLocation) {
        this.letterSubLocation.setValue(letterSubLocation);
    }

    public SimpleObjectProperty<FXLetterSubLocation> letterSubLocationProperty() {
        return letterSubLocation;
    }
    
    // Calls super.map first, then casts the source to FXLetterLocation, so a source of any other
    // type throws ClassCastException. Only the scalar fields are copied; letterSubLocation and
    // sendToHelena keep their current values.
    @Override
    public void map(final Object from) {
        super.map(from);
        // References are copied as they are, so both objects end up holding the same enum and
        // String instances, all of which are immutable.
        setType(((FXLetterLocation)from).getType());
        setLastName(((FXLetterLocation)from).getLastName());
        setFirstName(((FXLetterLocation)from).getFirstName());
        setInstitutionName(((FXLetterLocation)from).getInstitutionName());
		setEmail(((FXLetterLocation)from).getEmail());
        setStreetWithNumber(((FXLetterLocation)from).getStreetWithNumber());
		setCity(((FXLetterLocation)from).getCity());
        setZip(((FXLetterLocation)from).getZip());
        setCountry(((FXLetterLocation)from).getCountry());
        setFaxNumber(((FXLetterLocation)from).getFaxNumber());
        setCellPhoneNumber(((FXLetterLocation)from).getCellPhoneNumber());
        setFixedNumber(((FXLetterLocation)from).getFixedNumber());
        setInss(((FXLetterLocation)from).getInss());
        setNihii(((FXLetterLocation)from).getNihii());
        setExternalId(((FXLetterLocation)from).getExternalId());
        setEhboxIdentifier(((FXLetterLocation)from).getEhboxIdentifier());
        setEhboxIdentifierType(((FXLetterLocation)from).getEhboxIdentifierType());
		setCbe(((FXLetterLocation)from).getCbe());
        setApplicationId(((FXLetterLocation)from).getApplicationId());
        setActorId(((FXLetterLocation)from).getActorId());
    }

    // Builds a blank instance and lets cloneNested fill it, so superclass state and this class's
    // fields are copied by a single chain of calls.
    @Override
    public FXLetterLocation clone() {
        final FXLetterLocation clone = new FXLetterLocation();
        cloneNested(clone);
        return clone;
    }

    // Copies superclass state first, then every field including sendToHelena, which map leaves
    // out.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);

        final FXLetterLocation typedClone = (FXLetterLocation)clone;
        typedClone.setType(getType());
        typedClone.setLastName(getLastName());
        typedClone.setFirstName(getFirstName());
        typedClone.setInstitutionName(getInstitutionName());
        typedClone.setEmail(getEmail());
        typedClone.setStreetWithNumber(getStreetWithNumber());
        typedClone.setCity(getCity());
        typedClone.setZip(getZip());
        typedClone.setCountry(getCountry());
        typedClone.setFaxNumber(getFaxNumber());
        typedClone.setCellPhoneNumber(getCellPhoneNumber());
        typedClone.setFixedNumber(getFixedNumber());
        typedClone.setInss(getInss());
        typedClone.setNihii(getNihii());
        typedClone.setExternalId(getExternalId());
        typedClone.setEhboxIdentifier(getEhboxIdentifier());
        typedClone.setEhboxIdentifierType(getEhboxIdentifierType());
		typedClone.setCbe(getCbe());
        typedClone.setApplicationId(getApplicationId());
		typedClone.setSendToHelena(getSendToHelena());
        typedClone.setActorId(getActorId());
        // The sub-location is cloned rather than shared, so editing the copy's sub-location leaves
        // the original untouched. When it is null, the clone keeps its default null.
        final FXLetterSubLocation letterSubLocation = getLetterSubLocation();
        if (letterSubLocation != null) {
            final FXLetterSubLocation letterSubLocationClone = letterSubLocation.clone();
            typedClone.setLetterSubLocation(letterSubLocationClone);
        }
    }

    // Casts the source only to ILetterLocation, so any implementation of that interface can supply
    // the server-generated values, not just another FXLetterLocation.
    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);

        final ILetterSubLocation letterSubLocationFrom = ((ILetterLocation)from).getLetterSubLocation();
        final FXLetterSubLocation letterSubLocation = getLetterSubLocation();
        // Both sides must either have or lack a sub-location. When assertions are disabled, a
        // local sub-location paired with a null source still receives the call with null.
        assert (letterSubLocationFrom == null) == (letterSubLocation == null);
        if (letterSubLocation != null) {
            letterSubLocation.mapServerGeneratedNested(letterSubLocationFrom);
        }
    }

    // Visits this object only and does not descend into the sub-location; acceptNested does the
    // recursive walk.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitLetterLocation(this);
    }

    // The visitor's result controls descent: a null result stops the walk here. For example, a
    // visitor that returns null for this location never reaches its sub-location or the
    // superclass's nested parts.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        final T result = visitor.visitLetterLocation(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Lets the superclass walk its own nested parts first, then hands the visitor to the
    // sub-location, which applies the same null rule one level down.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);

        final ILetterSubLocation letterSubLocation = getLetterSubLocation();
        if (letterSubLocation != null) {
            letterSubLocation.acceptNested(visitor);
        }
    }

    // Form without a path: the superclass builds its IDs first, then the sub-location builds its
    // own IDs on its own.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();

        final FXLetterSubLocation letterSubLocation = getLetterSubLocation();
        if (letterSubLocation != null) {
            letterSubLocation.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);

        // Extends the property path by one segment. A null path gives "letterSubLocation", and a
        // path of "a" gives "a.letterSubLocation", which keys the sub-location's entries in the
        // shared map.
        final String letterSubLocationPath = path == null ? "letterSubLocation" : path + ".letterSubLocation";
        final FXLetterSubLocation letterSubLocation = getLetterSubLocation();
        if (letterSubLocation != null) {
            letterSubLocation.buildLinkIDs(letterSubLocationPath, linkReplacementTuples);
        }
    }

    // The caller's list is filled in place, first by the superclass and then by the sub-location.
    // The superclass's return value is ignored, and the same list object is returned to the
    // caller.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);

        // Builds the path the same way as buildLinkIDs: null gives "letterSubLocation", and any
        // other path gets ".letterSubLocation" appended.
        final String letterSubLocationPath = path == null ? "letterSubLocation" : path + ".letterSubLocation";
        final FXLetterSubLocation letterSubLocation = getLetterSubLocation();
        if (letterSubLocation != null) {
            letterSubLocation.buildLinkReplacementTuples(letterSubLocationPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // Returns true as soon as the superclass reports a change; otherwise it compares each scalar
    // field. The argument must be an FXLetterLocation or the cast throws. letterSubLocation and
    // sendToHelena are not compared.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        // With |= every comparison is evaluated instead of stopping at the first difference; the
        // result is the same, since any single difference makes it true.
        boolean changed = false;
        final FXLetterLocation typedObject = (FXLetterLocation)object;
        // Each comparison is null-safe: two nulls count as equal, while null against a value
        // counts as a change. For example, a null lastName here against "" on the other object
        // gives typedObject.getLastName() != null, which is true.
        changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= getLastName() == null ? typedObject.getLastName() != null : !getLastName().equals(typedObject.getLastName());
        changed |= getFirstName() == null ? typedObject.getFirstName() != null : !getFirstName().equals(typedObject.getFirstName());
        changed |= getInstitutionName() == null ? typedObject.getInstitutionName() != null : !getInstitutionName().equals(typedObject.getInstitutionName());
        changed |= getEmail() == null ? typedObject.getEmail() != null : !getEmail().equals(typedObject.getEmail());
        changed |= getStreetWithNumber() == null ? typedObject.getStreetWithNumber() != null : !getStreetWithNumber().equals(typedObject.getStreetWithNumber());
        changed |= getCity() == null ? typedObject.getCity() != null : !getCity().equals(typedObject.getCity());
        changed |= getZip() == null ? typedObject.getZip() != null : !getZip().equals(typedObject.getZip());
        changed |= getCountry() == null ? typedObject.getCountry() != null : !getCountry().equals(typedObject.getCountry());
        changed |= getFaxNumber() == null ? typedObject.getFaxNumber() != null : !getFaxNumber().equals(typedObject.getFaxNumber());
        changed |= getCellPhoneNumber() == null ? typedObject.getCellPhoneNumber() != null : !getCellPhoneNumber().equals(typedObject.getCellPhoneNumber());
        changed |= getFixedNumber() == null ? typedObject.getFixedNumber() != null : !getFixedNumber().equals(typedObject.getFixedNumber());
        changed |= getInss() == null ? typedObject.getInss() != null : !getInss().equals(typedObject.getInss());
        changed |= getNihii() == null ? typedObject.getNihii() != null : !getNihii().equals(typedObject.getNihii());
        changed |= getExternalId() == null ? typedObject.getExternalId() != null : !getExternalId().equals(typedObject.getExternalId());
        changed |= getEhboxIdentifier() == null ? typedObject.getEhboxIdentifier() != null : !getEhboxIdentifier().equals(typedObject.getEhboxIdentifier());
        changed |= getEhboxIdentifierType() == null ? typedObject.getEhboxIdentifierType() != null : !getEhboxIdentifierType().equals(typedObject.getEhboxIdentifierType());
        changed |= getCbe() == null ? typedObject.getCbe() != null : !getCbe().equals(typedObject.getCbe());
        changed |= getApplicationId() == null ? typedObject.getApplicationId() != null : !getApplicationId().equals(typedObject.getApplicationId());
        changed |= getActorId() == null ? typedObject.getActorId() != null : !getActorId().equals(typedObject.getActorId());
	    // false only when every compared field matches and the superclass found no difference.
	    return changed;
    }

    @Override
    public String toString() {
        // The regex "]$" replaces only the final "]" of the superclass string with a comma, so the
        // fields below continue inside the same bracket. For example, "A[id=5]" becomes "A[id=5,
        // type=…]". If the superclass string does not end in "]", nothing is replaced. Only the
        // type, the sub-location and the flag are printed here.
        return super.toString().replaceAll("]$", ",") +
            " type=" + getType() +
            ", letterSubLocation=" + getLetterSubLocation() +
            ", sendToHelena=" + getSendToHelena() +
            "]";
    }

    @Override
    public String toFullString() {
        // Splices onto the superclass's full string in the same way, then prints every field; the
        // sub-location is rendered through FXLetterSubLocation's static toFullString rather than
        // its toString.
        return super.toFullString().replaceAll("]$", ",") +
                " type=" + getType() +
                ", lastName=" + getLastName() +
                ", firstName=" + getFirstName() +
                ", institutionName=" + getInstitutionName() +
                ", email=" + getEmail() +
                ", streetWithNumber=" + getStreetWithNumber() +
                ", city=" + getCity() +
                ", zip=" + getZip() +
                ", country=" + getCountry() +
                ", faxNumber=" + getFaxNumber() +
                ", cellPhoneNumber=" + getCellPhoneNumber() +
                ", fixedNumber=" + getFixedNumber() +
                ", inss=" + getInss() +
                ", nihii=" + getNihii() +
                ", externalId=" + getExternalId() +
                ", letterSubLocation=" + FXLetterSubLocation.toFullString(getLetterSubLocation()) +
                ", ehboxIdentifier=" + getEhboxIdentifier() +
                ", ehboxIdentifierType=" + getEhboxIdentifierType() +
                ", cbe=" + getCbe() +
                ", applicationId=" + getApplicationId() +
                ", sendToHelena=" + getSendToHelena() +
                ", actorId=" + getActorId() +
                "]";
    }
}
