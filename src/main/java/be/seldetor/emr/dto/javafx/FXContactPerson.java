/*
 * Holds one contact person of a patient record as a persistent, XML and JSON mapped entity whose
 * every attribute lives in a JavaFX property, so screens can bind to the same object that is saved
 * and serialized. Getters and setters only read and write those properties. The map, clone,
 * change-check, visitor and link-ID methods each call the superclass version first and then handle
 * this class's fields. Only the person reference is treated as a nested object: it is deep-cloned,
 * visited and given link paths under "person". A class-level check in the ViewGroup validation
 * group requires actionDate to come before therapeuticLinkEndDate.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.DateMaskEnum;
import be.seldetor.emr.common.enums.medical.ContactPersonType;
import be.seldetor.emr.common.enums.medical.GMRType;
import be.seldetor.emr.common.enums.medical.TherapeuticLinkType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.lookup.Relation;
import be.seldetor.emr.common.validation.constraints.CBEAttribute;
import be.seldetor.emr.common.validation.constraints.LessThanDate;
import be.seldetor.emr.dto.IContactPerson;
import be.seldetor.emr.dto.IPerson;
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
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * JavaFX representation of {@link IContactPerson}
 */
@LessThanDate(groups = ViewGroup.class, message = "error.incorrectdateperiod", first = "actionDate", second = "therapeuticLinkEndDate")
@Entity
@Table(name = "ContactPerson")
@XmlRootElement(name = "ContactPerson")
@XmlType(name = "ContactPerson")
@JsonTypeName("ContactPerson")
@NamedQueries({
        // Lookup queries by a single id, by a collection of ids and by a collection of localIds;
        // the :ids and :localIds parameters must be bound to collections.
        @NamedQuery(name = "FXContactPerson.findById", query = "select distinct e from FXContactPerson e where e.id = :id")
        ,
        @NamedQuery(name = "FXContactPerson.findByIds", query = "select distinct e from FXContactPerson e where e.id in (:ids)")
        ,
        @NamedQuery(name = "FXContactPerson.findByLocalIds", query = "select distinct e from FXContactPerson e where e.localId in (:localIds)")
})
public class FXContactPerson extends FXSubContactItem implements IContactPerson {
    // String properties start as an empty string and object properties start as null, so a new
    // instance reports "" for its text fields and null for everything else.
    private final SimpleStringProperty description = new SimpleStringProperty(this, "description", "");
    private final SimpleObjectProperty<FXPerson> person = new SimpleObjectProperty<>(this, "person");
    private final SimpleObjectProperty<TherapeuticLinkType> therapeuticLink = new SimpleObjectProperty<>(this, "therapeuticLink");
    // This is the second date of the class-level date-order check, so a value earlier than
    // actionDate fails ViewGroup validation.
    private final SimpleObjectProperty<Date> therapeuticLinkEndDate = new SimpleObjectProperty<>(this, "therapeuticLinkEndDate");
    // Neither persisted nor serialized; cloneNested copies it but map does not, so after map it
    // keeps its previous value.
    private final SimpleObjectProperty<Relation> relation = new SimpleObjectProperty<>(this, "relation");
    private final SimpleStringProperty relationshipCode = new SimpleStringProperty(this, "relationshipCode", "");
    private final SimpleStringProperty relationshipValue = new SimpleStringProperty(this, "relationshipValue", "");
    // Like relation, this is kept only in memory and copied only by cloneNested.
    private final SimpleStringProperty nomenclature = new SimpleStringProperty(this, "nomenclature", "");
    private final SimpleObjectProperty<Date> gmdExtensionDate = new SimpleObjectProperty<>(this, "gmdExtensionDate");
    private final SimpleObjectProperty<DateMaskEnum> gmdExtensionDateMask = new SimpleObjectProperty<>(this, "gmdExtensionDateMask");
    private final SimpleObjectProperty<GMRType> gmrType = new SimpleObjectProperty<>(this, "gmrType");
    private final SimpleObjectProperty<ContactPersonType> contactPersonType = new SimpleObjectProperty<>(this, "contactPersonType");
    // The id is the persisted column while speciality is the transient lookup object; nothing in
    // this class keeps the two in step.
    private final SimpleObjectProperty<Long> specialityId = new SimpleObjectProperty<>(this, "specialityId");
    private final SimpleObjectProperty<LookupSpeciality> speciality = new SimpleObjectProperty<>(this, "speciality");
    // A Boolean object that can be null, unlike foreigner, which is a primitive property
    // defaulting to false.
    private final SimpleObjectProperty<Boolean> linkedToPatient = new SimpleObjectProperty<>(this, "linkedToPatient");
    private final SimpleBooleanProperty foreigner = new SimpleBooleanProperty(this, "foreigner");
    private final SimpleStringProperty cbe = new SimpleStringProperty(this, "cbe", "");

    // The 255-character limit is checked only when validating in the ViewGroup group, not on every
    // write.
    @jakarta.persistence.Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getDescription() {
        return this.description.getValue();
    }

    public void setDescription(String description) {
        this.description.setValue(description);
    }

    // Returns the live property, so bindings and listeners see every change, and writing through
    // it has the same effect as the setter.
    public SimpleStringProperty descriptionProperty() {
        return this.description;
    }

    @jakarta.persistence.Column
    @XmlElement
    @Override
    public TherapeuticLinkType getTherapeuticLink() {
        return this.therapeuticLink.getValue();
    }

    public void setTherapeuticLink(TherapeuticLinkType therapeuticLink) {
        this.therapeuticLink.setValue(therapeuticLink);
    }

    public SimpleObjectProperty<TherapeuticLinkType> therapeuticLinkProperty() {
        return this.therapeuticLink;
    }

    // DATE temporal type stores only the calendar day, so any time of day is lost after a database
    // round trip.
    @Temporal(TemporalType.DATE)
    @jakarta.persistence.Column
    @XmlElement
    @Override
    public Date getTherapeuticLinkEndDate() {
        return this.therapeuticLinkEndDate.getValue();
    }

    public void setTherapeuticLinkEndDate(Date therapeuticLinkEndDate) {
        this.therapeuticLinkEndDate.setValue(therapeuticLinkEndDate);
    }

    public SimpleObjectProperty<Date> therapeuticLinkEndDateProperty() {
        return this.therapeuticLinkEndDate;
    }

    // Not mapped to a column and left out of XML, so this value never leaves the client instance.
    @Transient
    @XmlTransient
    public Relation getRelation() {
        return this.relation.getValue();
    }

    public void setRelation(Relation relation) {
        this.relation.setValue(relation);
    }

    public SimpleObjectProperty<Relation> relationProperty() {
        return this.relation;
    }

    @jakarta.persistence.Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getRelationshipCode() {
        return this.relationshipCode.getValue();
    }

    public void setRelationshipCode(String relationshipCode) {
        this.relationshipCode.setValue(relationshipCode);
    }

    public SimpleStringProperty relationshipCodeProperty() {
        return this.relationshipCode;
    }

    @jakarta.persistence.Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    @Override
    public String getRelationshipValue() {
        return this.relationshipValue.getValue();
    }

    public void setRelationshipValue(String relationshipValue) {
        this.relationshipValue.setValue(relationshipValue);
    }

    public SimpleStringProperty relationshipValueProperty() {
        return this.relationshipValue;
    }

    // Transient in both persistence and XML, like relation.
    @Transient
    @XmlTransient
    public String getNomenclature() {
        return this.nomenclature.getValue();
    }

    public void setNomenclature(String nomenclature) {
        this.nomenclature.setValue(nomenclature);
    }

    public SimpleStringProperty nomenclatureProperty() {
        return this.nomenclature;
    }

    @jakarta.persistence.Column
    @XmlElement
    @Override
    public Date getGmdExtensionDate() {
        return this.gmdExtensionDate.getValue();
    }

    public void setGmdExtensionDate(Date gmdExtensionDate) {
        this.gmdExtensionDate.setValue(gmdExtensionDate);
    }

    public SimpleObjectProperty<Date> gmdExtensionDateProperty() {
        return this.gmdExtensionDate;
    }

    @jakarta.persistence.Column
    @XmlElement
    @Override
    public DateMaskEnum getGmdExtensionDateMask() {
        return this.gmdExtensionDateMask.getValue();
    }

    public void setGmdExtensionDateMask(DateMaskEnum gmdExtensionDateMask) {
        this.gmdExtensionDateMask.setValue(gmdExtensionDateMask);
    }

    public SimpleObjectProperty<DateMaskEnum> gmdExtensionDateMaskProperty() {
        return this.gmdExtensionDateMask;
    }

    // Not a column but still written to XML, so the value travels with the serialized object
    // without being stored.
    @Transient
    @XmlElement
    @Override
    public GMRType getGmrType() {
        return this.gmrType.getValue();
    }

    public void setGmrType(GMRType gmrType) {
        this.gmrType.setValue(gmrType);
    }

    public SimpleObjectProperty<GMRType> gmrTypeProperty() {
        return this.gmrType;
    }

    @jakarta.persistence.Column
    @XmlElement
    @Override
    public ContactPersonType getContactPersonType() {
        return this.contactPersonType.getValue();
    }

    public void setContactPersonType(ContactPersonType contactPersonType) {
        this.contactPersonType.setValue(contactPersonType);
    }

    public SimpleObjectProperty<ContactPersonType> contactPersonTypeProperty() {
        return this.contactPersonType;
    }

    // Stored as a column but left out of XML; XML carries the speciality object instead.
    @XmlTransient
    @jakarta.persistence.Column
    public Long getSpecialityId() {
        return this.specialityId.getValue();
    }

    public void setSpecialityId(Long specialityId) {
        this.specialityId.setValue(specialityId);
    }

    public SimpleObjectProperty<Long> specialityIdProperty() {
        return this.specialityId;
    }

    // Serialized but not persisted; mapTransient restores it, since the database keeps only
    // specialityId.
    @Transient
    @XmlElement
    @Override
    public LookupSpeciality getSpeciality() {
        return this.speciality.getValue();
    }

    public void setSpeciality(LookupSpeciality speciality) {
        this.speciality.setValue(speciality);
    }

    public SimpleObjectProperty<LookupSpeciality> specialityProperty() {
        return this.speciality;
    }

    @Transient
    @XmlElement
    @Override
    public Boolean getLinkedToPatient() {
        return this.linkedToPatient.getValue();
    }

    public void setLinkedToPatient(Boolean linkedToPatient) {
        this.linkedToPatient.setValue(linkedToPatient);
    }

    public SimpleObjectProperty<Boolean> linkedToPatientProperty() {
        return this.linkedToPatient;
    }

    // The column is declared non-null, which the primitive boolean always satisfies.
    @jakarta.persistence.Column(nullable = false)
    @XmlElement
    @Override
    public boolean getForeigner() {
        return this.foreigner.get();
    }

    public void setForeigner(boolean foreigner) {
        this.foreigner.set(foreigner);
    }

    public SimpleBooleanProperty foreignerProperty() {
        return this.foreigner;
    }

    // Checked in both ViewGroup and ViewUserGroup: at most 10 characters and a valid value
    // according to the CBEAttribute constraint.
    @CBEAttribute(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.cbe.valid")
    @Size(groups = {ViewGroup.class, ViewUserGroup.class}, max = 10, message = "validation.error.fieldlength")
    @jakarta.persistence.Column
    @XmlElement
    @Override
    public String getCbe() {
        return this.cbe.getValue();
    }

    public void setCbe(String cbe) {
        this.cbe.setValue(cbe);
    }

    public SimpleStringProperty cbeProperty() {
        return this.cbe;
    }

    // Required many-to-one link whose cascades cover merge, detach, persist and refresh but not
    // remove, so deleting a contact person never deletes the person; @Valid also runs validation
    // on the person.
    @Valid
    @ManyToOne(optional = false, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
    @XmlElement(name = "person")
    @Override
    public FXPerson getPerson() {
        return this.person.getValue();
    }

    public void setPerson(FXPerson person) {
        this.person.setValue(person);
    }

    public SimpleObjectProperty<FXPerson> personProperty() {
        return this.person;
    }

    // The argument must be an FXContactPerson or the cast throws. Scalar fields are copied,
    // including the transient gmrType, speciality and linkedToPatient, while person, relation and
    // nomenclature keep this instance's values.
    @Override
    public void map(Object from) {
        super.map(from);
        this.setDescription(((FXContactPerson) from).getDescription());
        this.setTherapeuticLink(((FXContactPerson) from).getTherapeuticLink());
        this.setTherapeuticLinkEndDate(((FXContactPerson) from).getTherapeuticLinkEndDate());
        this.setRelationshipCode(((FXContactPerson) from).getRelationshipCode());
        this.setRelationshipValue(((FXContactPerson) from).getRelationshipValue());
        this.setGmdExtensionDate(((FXContactPerson) from).getGmdExtensionDate());
        this.setGmdExtensionDateMask(((FXContactPerson) from).getGmdExtensionDateMask());
        this.setGmrType(((FXContactPerson) from).getGmrType());
        this.setContactPersonType(((FXContactPerson) from).getContactPersonType());
        this.setSpecialityId(((FXContactPerson) from).getSpecialityId());
        this.setSpeciality(((FXContactPerson) from).getSpeciality());
        this.setLinkedToPatient(((FXContactPerson) from).getLinkedToPatient());
        this.setForeigner(((FXContactPerson) from).getForeigner());
        this.setCbe(((FXContactPerson) from).getCbe());
    }

    // Copies only the three transient fields this class sends over XML, after the superclass has
    // copied its own.
    @Override
    public void mapTransient(Object from) {
        super.mapTransient(from);
        this.setGmrType(((FXContactPerson) from).getGmrType());
        this.setSpeciality(((FXContactPerson) from).getSpeciality());
        this.setLinkedToPatient(((FXContactPerson) from).getLinkedToPatient());
    }

    // Creates an empty instance and fills it through cloneNested, so each class level copies its
    // own fields.
    @Override
    public FXContactPerson clone() {
        FXContactPerson clone = new FXContactPerson();
        this.cloneNested(clone);
        return clone;
    }

    // Values are copied by reference, so both objects share the same Date instances. Person is the
    // only field cloned in depth, so editing the copy's person leaves the original alone. A null
    // person leaves the clone's person null.
    @Override
    protected void cloneNested(Object clone) {
        super.cloneNested(clone);
        var typedClone = (FXContactPerson) clone;
        typedClone.setDescription(this.getDescription());
        typedClone.setTherapeuticLink(this.getTherapeuticLink());
        typedClone.setTherapeuticLinkEndDate(this.getTherapeuticLinkEndDate());
        typedClone.setRelation(this.getRelation());
        typedClone.setRelationshipCode(this.getRelationshipCode());
        typedClone.setRelationshipValue(this.getRelationshipValue());
        typedClone.setNomenclature(this.getNomenclature());
        typedClone.setGmdExtensionDate(this.getGmdExtensionDate());
        typedClone.setGmdExtensionDateMask(this.getGmdExtensionDateMask());
        typedClone.setGmrType(this.getGmrType());
        typedClone.setContactPersonType(this.getContactPersonType());
        typedClone.setSpecialityId(this.getSpecialityId());
        typedClone.setSpeciality(this.getSpeciality());
        typedClone.setLinkedToPatient(this.getLinkedToPatient());
        typedClone.setForeigner(this.getForeigner());
        typedClone.setCbe(this.getCbe());
        var person = this.getPerson();
        if (person != null) {
            var personClone = person.clone();
            typedClone.setPerson(personClone);
        }
    }

    // Passes server-generated values down to the person. The argument only needs to be an
    // IContactPerson.
    @Override
    public void mapServerGeneratedNested(Object from) {
        super.mapServerGeneratedNested(from);
        IPerson personFrom = ((IContactPerson) from).getPerson();
        var person = this.getPerson();

        // Both sides must hold a person or both must lack one; this is checked only when
        // assertions are enabled, and otherwise a missing local person just skips the step.
        assert (personFrom == null) == (person == null);
        if (person != null) {
            person.mapServerGeneratedNested(personFrom);
        }
    }

    // Visits only this object; acceptNested also walks the nested person.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitContactPerson(this);
    }

    // A null result from the visitor stops the descent, so neither superclass children nor the
    // person are visited.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        var result = visitor.visitContactPerson(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Superclass children are visited first, then the person, which applies its own null-result
    // rule.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        IPerson person = this.getPerson();
        if (person != null) {
            person.acceptNested(visitor);
        }
    }

    // Builds link IDs for the inherited parts first, then for the person when there is one.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        var person = this.getPerson();
        if (person != null) {
            person.buildLinkIDs();
        }
    }

    // A null path marks this object as the root, so the person's path is just "person"; a path
    // such as "contactPerson" gives "contactPerson.person".
    @Override
    protected void buildLinkIDs(String path, Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        var personPath = path == null ? "person" : path + ".person";
        var person = this.getPerson();
        if (person != null) {
            person.buildLinkIDs(personPath, linkReplacementTuples);
        }
    }

    // Adds tuples to the list it receives and returns that same list, with the person's entries
    // after the superclass entries.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(String path, List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        var personPath = path == null ? "person" : path + ".person";
        var person = this.getPerson();
        if (person != null) {
            person.buildLinkReplacementTuples(personPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    // The superclass result short-circuits. Otherwise each persisted field is compared in a
    // null-safe way, so "" against null counts as changed. Transient fields, relation,
    // nomenclature and the person are not compared. The argument must be an
    // FXContactPerson.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        var typedObject = (FXContactPerson) object;
        changed |= getDescription() == null ? typedObject.getDescription() != null : !getDescription().equals(typedObject.getDescription());
        changed |= getTherapeuticLink() == null ? typedObject.getTherapeuticLink() != null : !getTherapeuticLink().equals(typedObject.getTherapeuticLink());
        changed |= getTherapeuticLinkEndDate() == null ? typedObject.getTherapeuticLinkEndDate() != null : !getTherapeuticLinkEndDate().equals(typedObject.getTherapeuticLinkEndDate());
        changed |= getRelationshipCode() == null ? typedObject.getRelationshipCode() != null : !getRelationshipCode().equals(typedObject.getRelationshipCode());
        changed |= getRelationshipValue() == null ? typedObject.getRelationshipValue() != null : !getRelationshipValue().equals(typedObject.getRelationshipValue());
        changed |= getGmdExtensionDate() == null ? typedObject.getGmdExtensionDate() != null : !getGmdExtensionDate().equals(typedObject.getGmdExtensionDate());
        changed |= getGmdExtensionDateMask() == null ? typedObject.getGmdExtensionDateMask() != null : !getGmdExtensionDateMask().equals(typedObject.getGmdExtensionDateMask());
        changed |= getContactPersonType() == null ? typedObject.getContactPersonType() != null : !getContactPersonType().equals(typedObject.getContactPersonType());
        changed |= getSpecialityId() == null ? typedObject.getSpecialityId() != null : !getSpecialityId().equals(typedObject.getSpecialityId());
        // Compared with != because foreigner is a primitive boolean and never null.
        changed |= getForeigner() != typedObject.getForeigner();
        changed |= getCbe() == null ? typedObject.getCbe() != null : !getCbe().equals(typedObject.getCbe());
        return changed;
    }

    // Turns the superclass's trailing "]" into a comma and adds this class's fields, so "X[id=1]"
    // becomes "X[id=1, person=...]". If the superclass text does not end in "]", nothing is
    // replaced and no comma is inserted. Description, relationship codes, nomenclature and cbe are
    // left out.
    @Override
    public String toString() {
        return super.toString().replaceAll("]$", ",") + " person=" + getPerson() + ", therapeuticLink=" + getTherapeuticLink() + ", therapeuticLinkEndDate=" + getTherapeuticLinkEndDate() +
                ", relation=" + getRelation() + ", gmdExtensionDate=" + getGmdExtensionDate() + ", gmdExtensionDateMask=" + getGmdExtensionDateMask() + ", gmrType=" + getGmrType() +
                ", contactPersonType=" + getContactPersonType() + ", specialityId=" + getSpecialityId() + ", speciality=" + getSpeciality() + ", linkedToPatient=" + getLinkedToPatient() + ", foreigner=" + getForeigner() + "]";
    }

    // Same splicing as toString, but lists every field and prints the person through
    // FXPerson.toFullString instead of its shorter toString.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " description=" + getDescription() + ", person=" + FXPerson.toFullString(getPerson()) + ", therapeuticLink=" + getTherapeuticLink() + ", therapeuticLinkEndDate=" +
                getTherapeuticLinkEndDate() + ", relation=" + getRelation() + ", relationshipCode=" + getRelationshipCode() + ", relationshipValue=" + getRelationshipValue() + ", nomenclature=" + getNomenclature() +
                ", gmdExtensionDate=" + getGmdExtensionDate() + ", gmdExtensionDateMask=" + getGmdExtensionDateMask() + ", gmrType=" + getGmrType() + ", contactPersonType=" + getContactPersonType() + ", specialityId=" + getSpecialityId() + ", speciality=" + getSpeciality() +
                ", linkedToPatient=" + getLinkedToPatient() + ", foreigner=" + getForeigner() + ", cbe=" + getCbe() + "]";
    }
}
