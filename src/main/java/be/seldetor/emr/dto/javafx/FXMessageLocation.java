/*
 * Holds one party of a message exchange, a person or institution with contact, address and
 * identifier fields, as a JPA entity that is also bound to XML and JSON and keeps every value in a
 * JavaFX property for UI binding. Each getter and setter reads and writes the same property object
 * that the matching xxxProperty accessor returns, so a change made through a setter reaches any
 * bound control and the reverse. The map, cloneNested and hasChanged methods first delegate to
 * FXVersionableEntity and then walk the same field list, so a new field must be added to each of
 * them, and to toFullString, to be copied, cloned, compared and printed.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.communication.MessageLocationType;
import be.seldetor.emr.common.validation.constraints.CBEAttribute;
import be.seldetor.emr.common.validation.constraints.INSSWellFormedAttribute;
import be.seldetor.emr.dto.IMessageLocation;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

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

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * The named queries select by a single id, by a collection bound to ids, or by a collection bound
 * to localIds, and distinct returns each matching row once; callers must use these parameter names
 * exactly as written.
 */
@Entity
@Table(name = "MessageLocation")

@XmlRootElement(name = "MessageLocation")
@XmlType(name = "MessageLocation")
@JsonTypeName(value = "MessageLocation")

@NamedQueries(value = {
		@NamedQuery(name = "FXMessageLocation.findById", query = "select distinct e from FXMessageLocation e where e.id = :id"),
		@NamedQuery(name = "FXMessageLocation.findByIds", query = "select distinct e from FXMessageLocation e where e.id in (:ids)"),
		@NamedQuery(name = "FXMessageLocation.findByLocalIds", query = "select distinct e from FXMessageLocation e where e.localId in (:localIds)") })
public class FXMessageLocation extends FXVersionableEntity implements IMessageLocation {

      // The type property has no initial value, so it starts null, whereas every string property
      // below starts as an empty string; its getter declares a non-nullable column, so a type must
      // be set before the entity is stored.
      private final SimpleObjectProperty<MessageLocationType> type = new SimpleObjectProperty<>(this, "type");

      // Each property is created with this object as its bean and the field name as its property
      // name, so listeners can tell which entity and field fired. The empty-string default means a
      // freshly built location returns "" rather than null from its getters until a setter stores
      // null.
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

      private final SimpleStringProperty cbe = new SimpleStringProperty(this, "cbe", "");

      private final SimpleStringProperty applicationId = new SimpleStringProperty(this, "applicationId", "");

      private final SimpleStringProperty actorId = new SimpleStringProperty(this, "actorId", "");

      // The mapping, XML and validation annotations sit on the getters rather than on the property
      // fields.
      @Override
      @Column(nullable = false)
      @XmlElement
      public MessageLocationType getType() {
              return type.getValue();
      }

      public void setType(final MessageLocationType type) {
              this.type.setValue(type);
      }

      // Returns the live property, not a copy, so a control bound to it stays in step with getType
      // and setType.
      public SimpleObjectProperty<MessageLocationType> typeProperty() {
              return type;
      }

      // The 255-character Size limit is checked only when validation runs with ViewGroup;
      // validating with any other group does not check this length.
      @Override
      @Column
      @XmlElement
      @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
      public String getLastName() {
              return lastName.getValue();
      }

      // Null is accepted and replaces the empty-string default; the Size rule treats a null value
      // as valid.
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

      // INSS is checked for shape by INSSWellFormedAttribute and capped at 11 characters, both
      // only in ViewGroup; for example, a 12-character value fails the Size rule when that group
      // is validated.
      @Override
      @INSSWellFormedAttribute(message = "validation.error.inss.valid", groups = ViewGroup.class)
      @Size(groups = ViewGroup.class, message = "validation.error.fieldlength", max = 11)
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

      // NIHII carries the same 11-character cap as INSS but has no format check.
      @Override
      @Size(groups = ViewGroup.class, message = "validation.error.fieldlength", max = 11)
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

      // The CBE format rule runs in both ViewGroup and ViewUserGroup, while its 255-character
      // length rule runs only in ViewGroup, so validating with ViewUserGroup alone skips the
      // length check.
      @Override
      @CBEAttribute(message = "validation.error.cbe.valid", groups = {ViewGroup.class, ViewUserGroup.class})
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

      /**
       * Fill the fields on this DTO with the values of the MessageLocation DTO.
       *
       * @param from the MessageLocation DTO
       */
      @Override
      public void map(final Object from) {
              // The parent's fields are copied first, and the cast below then requires from to be
              // an FXMessageLocation; any other type throws ClassCastException after the inherited
              // fields have already been overwritten.
              super.map(from);
              // Values go through the setters, so listeners on this object's properties are
              // notified for each field whose value actually changes. Strings are immutable and
              // the enum constant is shared, so no mutable state is aliased between the two
              // objects.
              setType(((FXMessageLocation) from).getType());
              setLastName(((FXMessageLocation) from).getLastName());
              setFirstName(((FXMessageLocation) from).getFirstName());
              setInstitutionName(((FXMessageLocation) from).getInstitutionName());
              setEmail(((FXMessageLocation) from).getEmail());
              setStreetWithNumber(((FXMessageLocation) from).getStreetWithNumber());
              setCity(((FXMessageLocation) from).getCity());
              setZip(((FXMessageLocation) from).getZip());
              setCountry(((FXMessageLocation) from).getCountry());
              setFaxNumber(((FXMessageLocation) from).getFaxNumber());
              setCellPhoneNumber(((FXMessageLocation) from).getCellPhoneNumber());
              setFixedNumber(((FXMessageLocation) from).getFixedNumber());
              setInss(((FXMessageLocation) from).getInss());
              setNihii(((FXMessageLocation) from).getNihii());
              setCbe(((FXMessageLocation) from).getCbe());
              setApplicationId(((FXMessageLocation) from).getApplicationId());
              setActorId(((FXMessageLocation) from).getActorId());
      }

      /**
       * Make a copy of this object.
       *
       * @return a cloned MessageLocation DTO
       */
      @Override
      public FXMessageLocation clone() {
              // A new instance starts with the default property values and is then filled by
              // cloneNested, which copies the parent's fields before this class's own.
              final FXMessageLocation clone = new FXMessageLocation();
              cloneNested(clone);
              return clone;
      }

      @Override
      protected void cloneNested(final Object clone) {
              // Calling the parent first lets each level of the hierarchy copy its own fields into
              // the same target; a subclass that overrides this method must also call super, or
              // these fields are skipped.
              super.cloneNested(clone);
              // Passing an object of another type throws ClassCastException here.
              final FXMessageLocation typedClone = (FXMessageLocation) clone;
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
              typedClone.setCbe(getCbe());
              typedClone.setApplicationId(getApplicationId());
              typedClone.setActorId(getActorId());
      }

      @Override
      public <T> T accept(Visitor<T> visitor) {
              // Double dispatch: the visitor's visitMessageLocation receives this object, and
              // whatever it returns is passed straight back.
              return visitor.visitMessageLocation(this);
      }

      @Override
      public <T> T acceptNested(Visitor<T> visitor) {
              // Traversal goes deeper only when the visitor returns non-null; a null result stops
              // the walk at this entity and is returned to the caller.
              T result = visitor.visitMessageLocation(this);
              if (result != null) {
                      acceptNestedInternal(visitor);
              }
              return result;
      }

      @Override
      protected <T> void acceptNestedInternal(Visitor<T> visitor) {
              // This class has no child entities of its own to visit, so traversal reaches only
              // what the parent class visits.
              super.acceptNestedInternal(visitor);
      }

      /**
       * Compare all fields of this DTO with the MessageLocation DTO.
       *
       * @param object the MessageLocation DTO
       * @return true if any field has changed, false if they are the same
       */
      @Override
      public boolean hasChanged(final Object object) {
              // If the inherited fields already differ, the method returns at once without
              // comparing this class's fields.
              if (super.hasChanged(object)) {
                      return true;
              }
              // Each following line ORs in one field comparison; the non-short-circuit |= still
              // evaluates every getter after a difference has been found.
              boolean changed = false;
              // object must be an FXMessageLocation; any other type raises ClassCastException
              // here.
              final FXMessageLocation typedObject = (FXMessageLocation) object;
              // Null-safe comparison: when this value is null, the field counts as changed only if
              // the other value is non-null; otherwise equals decides. For example, null against
              // "" counts as a change, because the empty-string default and an explicit null are
              // different values.
              changed |= (getType() == null) ? typedObject.getType() != null : !getType().equals(typedObject.getType());
              changed |= (getLastName() == null) ? typedObject.getLastName() != null : !getLastName().equals(typedObject.getLastName());
              changed |= (getFirstName() == null) ? typedObject.getFirstName() != null : !getFirstName().equals(typedObject.getFirstName());
              changed |= (getInstitutionName() == null) ? typedObject.getInstitutionName() != null : !getInstitutionName().equals(typedObject.getInstitutionName());
              changed |= (getEmail() == null) ? typedObject.getEmail() != null : !getEmail().equals(typedObject.getEmail());
              changed |= (getStreetWithNumber() == null) ? typedObject.getStreetWithNumber() != null : !getStreetWithNumber().equals(typedObject.getStreetWithNumber());
              changed |= (getCity() == null) ? typedObject.getCity() != null : !getCity().equals(typedObject.getCity());
              changed |= (getZip() == null) ? typedObject.getZip() != null : !getZip().equals(typedObject.getZip());
              changed |= (getCountry() == null) ? typedObject.getCountry() != null : !getCountry().equals(typedObject.getCountry());
              changed |= (getFaxNumber() == null) ? typedObject.getFaxNumber() != null : !getFaxNumber().equals(typedObject.getFaxNumber());
              changed |= (getCellPhoneNumber() == null) ? typedObject.getCellPhoneNumber() != null : !getCellPhoneNumber().equals(typedObject.getCellPhoneNumber());
              changed |= (getFixedNumber() == null) ? typedObject.getFixedNumber() != null : !getFixedNumber().equals(typedObject.getFixedNumber());
              changed |= (getInss() == null) ? typedObject.getInss() != null : !getInss().equals(typedObject.getInss());
              changed |= (getNihii() == null) ? typedObject.getNihii() != null : !getNihii().equals(typedObject.getNihii());
              changed |= (getCbe() == null) ? typedObject.getCbe() != null : !getCbe().equals(typedObject.getCbe());
              changed |= (getApplicationId() == null) ? typedObject.getApplicationId() != null : !getApplicationId().equals(typedObject.getApplicationId());
              changed |= (getActorId() == null) ? typedObject.getActorId() != null : !getActorId().equals(typedObject.getActorId());
              return changed;
      }

      /**
       * Create a short string description of this DTO.
       *
       * @return the string description
       */
      @Override
      public String toString() {
              // The regex replaces only a final ] in the parent's text with a comma before the
              // type is appended, so a parent string such as X[id=5] becomes X[id=5,
              // type=HOSPITAL]. If the parent text does not end in ], nothing is replaced and the
              // type is simply appended.
              return super.toString().replaceAll("]$", ",") + " type=" + getType() + "]";
      }

      /**
       * Create a full string description of this DTO.
       *
       * @return the string description
       */
      @Override
      public String toFullString() {

              // This uses the same bracket splice as toString but appends every field; values are
              // joined by string concatenation, so a null field appears as the text null.
              return super.toFullString().replaceAll("]$", ",") + " type=" + getType() + ", lastName=" + getLastName() + ", firstName=" + getFirstName() + ", institutionName=" + getInstitutionName() + ", email=" + getEmail() + ", streetWithNumber=" + getStreetWithNumber() + ", city=" + getCity() + ", zip=" + getZip() + ", country=" + getCountry() + ", faxNumber=" + getFaxNumber() + ", cellPhoneNumber=" + getCellPhoneNumber() + ", fixedNumber=" + getFixedNumber() + ", inss=" + getInss() + ", nihii=" + getNihii() + ", cbe=" + getCbe() + ", applicationId=" + getApplicationId() + ", actorId=" + getActorId() + "]";
      }
}
