/*
 * A persistable patient snapshot, serializable to XML and JSON, whose fields are backed by JavaFX
 * properties so a UI can bind to them while the getters carry the persistence, binding and
 * validation annotations. Values arrive through the setters or through map, which copies them from
 * another instance. clone builds a fresh instance and fills it through cloneNested; both map and
 * cloneNested call the superclass first so inherited state is copied before these eleven fields.
 * hasChanged compares the same fields null-safely after the superclass check, and the visitor
 * methods hand this entity to a Visitor, descending further only on a non-null result.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.Gender;
import be.seldetor.emr.dto.IMessagePatient;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.time.LocalDate;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

@Entity
@Table(name = "MessagePatient")
@XmlRootElement(name = "MessagePatient")
@XmlType(name = "MessagePatient")
@JsonTypeName("MessagePatient")
@NamedQueries({
    // Three lookups: by a single server id, by a collection of ids, and by a collection of local
    // ids, each with distinct so a patient appears at most once in the result.
    @NamedQuery(name = "FXMessagePatient.findById",
            query = "select distinct e from FXMessagePatient e where e.id = :id"),
    @NamedQuery(name = "FXMessagePatient.findByIds",
            query = "select distinct e from FXMessagePatient e where e.id in (:ids)"),
    @NamedQuery(name = "FXMessagePatient.findByLocalIds",
            query = "select distinct e from FXMessagePatient e where e.localId in (:localIds)")
})
public class FXMessagePatient extends FXVersionableEntity implements IMessagePatient {

    // String properties start as empty strings, so a new patient reports empty text rather than
    // null until a setter stores null; each property names this object as its bean for listeners.
    private final SimpleStringProperty title = new SimpleStringProperty(this, "title", "");
    private final SimpleStringProperty lastName = new SimpleStringProperty(this, "lastName", "");
    private final SimpleStringProperty firstName = new SimpleStringProperty(this, "firstName", "");
    // Birth date and gender have no initial value, so their getters return null on a new instance.
    private final SimpleObjectProperty<LocalDate> birthDate = new SimpleObjectProperty<>(this, "birthDate");
    private final SimpleStringProperty inss = new SimpleStringProperty(this, "inss", "");
    private final SimpleStringProperty street = new SimpleStringProperty(this, "street", "");
    private final SimpleStringProperty houseNumber = new SimpleStringProperty(this, "houseNumber", "");
    private final SimpleStringProperty postboxNumber = new SimpleStringProperty(this, "postboxNumber", "");
    private final SimpleStringProperty municipality = new SimpleStringProperty(this, "municipality", "");
    private final SimpleObjectProperty<Gender> gender = new SimpleObjectProperty<>(this, "gender");
    private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");

    // The 255-character limit is checked only when validation runs with the ViewGroup group, and a
    // null title passes because @Size treats null as valid.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getTitle() {
        return title.getValue();
    }

    public void setTitle(final String title) {
        this.title.setValue(title);
    }

    // Returns the live property for binding, so a bound control and getTitle always see the same
    // value.
    public SimpleStringProperty titleProperty() {
        return title;
    }
    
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
    
    // Birth date has no size constraint, and because LocalDate is immutable, copies can share one
    // value without an edit to one reaching the other.
    @Override
    @Column
    @XmlElement
    public LocalDate getBirthDate() {
        return birthDate.getValue();
    }

    public void setBirthDate(final LocalDate birthDate) {
        this.birthDate.setValue(birthDate);
    }

    public SimpleObjectProperty<LocalDate> birthDateProperty() {
        return birthDate;
    }
    
    // The inss is stored as free text limited to 255 characters under ViewGroup; no format check
    // is made here.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getInss() {
        return inss.getValue();
    }

    public void setInss(final String inss) {
        this.inss.setValue(inss);
    }

    public SimpleStringProperty inssProperty() {
        return inss;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getStreet() {
        return street.getValue();
    }

    public void setStreet(final String street) {
        this.street.setValue(street);
    }

    public SimpleStringProperty streetProperty() {
        return street;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getHouseNumber() {
        return houseNumber.getValue();
    }

    public void setHouseNumber(final String houseNumber) {
        this.houseNumber.setValue(houseNumber);
    }

    public SimpleStringProperty houseNumberProperty() {
        return houseNumber;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPostboxNumber() {
        return postboxNumber.getValue();
    }

    public void setPostboxNumber(final String postboxNumber) {
        this.postboxNumber.setValue(postboxNumber);
    }

    public SimpleStringProperty postboxNumberProperty() {
        return postboxNumber;
    }
    
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMunicipality() {
        return municipality.getValue();
    }

    public void setMunicipality(final String municipality) {
        this.municipality.setValue(municipality);
    }

    public SimpleStringProperty municipalityProperty() {
        return municipality;
    }
    
    // Gender is stored as the enum value with no validation constraint and starts as null.
    @Override
    @Column
    @XmlElement
    public Gender getGender() {
        return gender.getValue();
    }

    public void setGender(final Gender gender) {
        this.gender.setValue(gender);
    }

    public SimpleObjectProperty<Gender> genderProperty() {
        return gender;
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
    
    
    // Overwrites every field of this patient with the values from `from`, after super.map has
    // copied the inherited state; `from` must be an FXMessagePatient or the first cast throws
    // ClassCastException, and null values are copied as null, replacing the empty-string defaults.
    @Override
    public void map(final Object from) {
        super.map(from);
        setTitle(((FXMessagePatient) from).getTitle());
        setLastName(((FXMessagePatient) from).getLastName());
        setFirstName(((FXMessagePatient) from).getFirstName());
        setBirthDate(((FXMessagePatient) from).getBirthDate());
        setInss(((FXMessagePatient) from).getInss());
        setStreet(((FXMessagePatient) from).getStreet());
        setHouseNumber(((FXMessagePatient) from).getHouseNumber());
        setPostboxNumber(((FXMessagePatient) from).getPostboxNumber());
        setMunicipality(((FXMessagePatient) from).getMunicipality());
        setGender(((FXMessagePatient) from).getGender());
        setZip(((FXMessagePatient) from).getZip());
    }

    // Starts from a new, default-filled instance and lets cloneNested overwrite it, so clone and
    // cloneNested share one copy routine.
    @Override
    public FXMessagePatient clone() {
        final FXMessagePatient clone = new FXMessagePatient();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
      // Superclass state is copied first; the clone gets its own property objects and shares only
      // the immutable String, LocalDate and Gender values, so later edits to one object's
      // properties do not reach the other.
      super.cloneNested(clone);
      final FXMessagePatient typedClone = (FXMessagePatient) clone;
      typedClone.setTitle(getTitle());
      typedClone.setLastName(getLastName());
      typedClone.setFirstName(getFirstName());
      typedClone.setBirthDate(getBirthDate());
      typedClone.setInss(getInss());
      typedClone.setStreet(getStreet());
      typedClone.setHouseNumber(getHouseNumber());
      typedClone.setPostboxNumber(getPostboxNumber());
      typedClone.setMunicipality(getMunicipality());
      typedClone.setGender(getGender());
      typedClone.setZip(getZip());
}

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitMessagePatient(this);
    }

    // The visitor sees this entity first; a null result stops the walk, and any other result
    // continues into acceptNestedInternal before being returned.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitMessagePatient(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
    // The patient holds no nested entities of its own, so descent covers only what the superclass
    // walks.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    /**
     * Determine if the contents of this object has changed compared to the specified object.
     *
     * @param object the object to compare with
     * @return true if this object has different contents, false otherwise
     */
    @Override
    public boolean hasChanged(final Object object) {
        // The superclass check runs first and short-circuits, so patient fields are compared only
        // when the inherited state matches.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        // The cast throws ClassCastException when object is not an FXMessagePatient and the
        // superclass reported no change.
        final FXMessagePatient typedObject = (FXMessagePatient) object;
        // Each line compares one field null-safely: null against null counts as unchanged, null
        // against an empty string counts as changed, and non-null values use equals; |= does not
        // short-circuit, so every field is evaluated even after a difference is found.
        changed |= this.getTitle() == null ? typedObject.getTitle() != null : !this.getTitle().equals(typedObject.getTitle());
        changed |= this.getLastName() == null ? typedObject.getLastName() != null : !this.getLastName().equals(typedObject.getLastName());
        changed |= this.getFirstName() == null ? typedObject.getFirstName() != null : !this.getFirstName().equals(typedObject.getFirstName());
        changed |= this.getBirthDate() == null ? typedObject.getBirthDate() != null : !this.getBirthDate().equals(typedObject.getBirthDate());
        changed |= this.getInss() == null ? typedObject.getInss() != null : !this.getInss().equals(typedObject.getInss());
        changed |= this.getStreet() == null ? typedObject.getStreet() != null : !this.getStreet().equals(typedObject.getStreet());
        changed |= this.getHouseNumber() == null ? typedObject.getHouseNumber() != null : !this.getHouseNumber().equals(typedObject.getHouseNumber());
        changed |= this.getPostboxNumber() == null ? typedObject.getPostboxNumber() != null : !this.getPostboxNumber().equals(typedObject.getPostboxNumber());
        changed |= this.getMunicipality() == null ? typedObject.getMunicipality() != null : !this.getMunicipality().equals(typedObject.getMunicipality());
        changed |= this.getGender() == null ? typedObject.getGender() != null : !this.getGender().equals(typedObject.getGender());
        changed |= this.getZip() == null ? typedObject.getZip() != null : !this.getZip().equals(typedObject.getZip());
        return changed;
    }

    @Override
    public String toString() {
        // The regex "]$" replaces only a closing bracket at the very end of the inherited text
        // with a comma. For example, "X[id=5]" becomes "X[id=5, birthDate=null, gender=null]"; if
        // the text has no trailing bracket, the fields are simply appended. Names, address and
        // inss are left out of this short form.
        return super.toString().replaceAll("]$", ",")
                + " birthDate=" + this.getBirthDate() + ", gender=" + this.getGender() + "]";
    }

    @Override
    public String toFullString() {
        // Uses the same bracket splice as toString, but lists all eleven patient fields.
        return super.toFullString().replaceAll("]$", ",")
                + " title=" + this.getTitle() + ", lastName=" + this.getLastName() + ", firstName=" + this.getFirstName() + ", birthDate=" + this.getBirthDate() + ", inss=" + this.getInss()
                + ", street=" + this.getStreet() + ", houseNumber=" + this.getHouseNumber() + ", postboxNumber=" + this.getPostboxNumber() + ", municipality=" + this.getMunicipality()
                + ", gender=" + this.getGender() + ", zip=" + this.getZip() + "]";
    }
}
