/*
 * Describes one receiver of a letter. type, status, uuid and readOnly are stored and compared,
 * while speciality, resolvedSpeciality and contactPerson are neither stored nor serialized.
 * canReceive is not stored but does appear in XML, and both map and mapTransient copy it. The
 * location is owned by the receiver: it cascades on persistence, is deeply cloned, is visited as a
 * child, gets server-generated values mapped into it, and takes part in link-ID building under the
 * path segment "location". The parent letter is only shared by reference.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.medical.LetterReceiverType;
import be.seldetor.emr.common.enums.medical.LetterStatusINType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.ILetterLocation;
import be.seldetor.emr.dto.ILetterReceiver;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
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

@Entity
@Table(name = "LetterReceiver")
@XmlRootElement(name = "LetterReceiver")
@XmlType(name = "LetterReceiver")
@JsonTypeName("LetterReceiver")
@NamedQueries({
        @NamedQuery(name = "FXLetterReceiver.findById", query = "select distinct e from FXLetterReceiver e where e.id = :id"),
        @NamedQuery(name = "FXLetterReceiver.findByIds", query = "select distinct e from FXLetterReceiver e where e.id in (:ids)"),
        @NamedQuery(name = "FXLetterReceiver.findByLocalIds", query = "select distinct e from FXLetterReceiver e where e.localId in (:localIds)") })
public class FXLetterReceiver extends FXRevisionableEntity implements ILetterReceiver {

    private final SimpleObjectProperty<LetterReceiverType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleObjectProperty<FXLetter> letter = new SimpleObjectProperty<>(this, "letter");
    private final SimpleObjectProperty<FXLetterLocation> location = new SimpleObjectProperty<>(this, "location");
    private final SimpleObjectProperty<LetterStatusINType> status = new SimpleObjectProperty<>(this, "status");
    private final SimpleObjectProperty<LookupSpeciality> speciality = new SimpleObjectProperty<>(this, "speciality");
    // Defaults to "" while the object properties above default to null.
    private final SimpleStringProperty resolvedSpeciality = new SimpleStringProperty(this, "resolvedSpeciality", "");
    private final SimpleStringProperty uuid = new SimpleStringProperty(this, "uuid", "");


    // The three flags default to false until set.
    private final SimpleBooleanProperty canReceive = new SimpleBooleanProperty(this, "canReceive");
    private final SimpleBooleanProperty readOnly = new SimpleBooleanProperty(this, "readOnly");
    private final SimpleBooleanProperty contactPerson = new SimpleBooleanProperty(this, "contactPerson");

    @Override
    @Column
    @XmlElement
    public LetterReceiverType getType() {
        return type.getValue();
    }

    public void setType(final LetterReceiverType type) {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<LetterReceiverType> typeProperty() {
        return type;
    }

    @Override
    @Column
    @XmlElement
    public LetterStatusINType getStatus() {
        return status.getValue();
    }

    public void setStatus(final LetterStatusINType status) {
        this.status.setValue(status);
    }

    public SimpleObjectProperty<LetterStatusINType> statusProperty() {
        return status;
    }

    // Not persisted and not in XML; only clone and the string methods carry it, so map leaves it
    // unchanged.
    @Transient
    @XmlTransient
    public LookupSpeciality getSpeciality() {
        return speciality.getValue();
    }

    public void setSpeciality(final LookupSpeciality speciality) {
        this.speciality.setValue(speciality);
    }

    public SimpleObjectProperty<LookupSpeciality> specialityProperty() {
        return speciality;
    }

    @Transient
    @XmlTransient
    public String getResolvedSpeciality() {
        return resolvedSpeciality.getValue();
    }

    public void setResolvedSpeciality(final String resolvedSpeciality) {
        this.resolvedSpeciality.setValue(resolvedSpeciality);
    }

    public SimpleStringProperty resolvedSpecialityProperty() {
        return resolvedSpeciality;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getUuid() {
        return uuid.getValue();
    }

    public void setUuid(final String uuid) {
        this.uuid.setValue(uuid);
    }

    public SimpleStringProperty uuidProperty() {
        return uuid;
    }

    // Marked Transient but also XmlElement, so the value travels in XML without ever being written
    // to the database column set.
    @Override
    @Transient
    @XmlElement
    public boolean getCanReceive() {
        return canReceive.get();
    }

    public void setCanReceive(final boolean canReceive) {
        this.canReceive.set(canReceive);
    }

    public SimpleBooleanProperty canReceiveProperty() {
        return canReceive;
    }

    // The column is non-null, and the primitive getter can never return null.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getReadOnly() {
        return readOnly.get();
    }

    public void setReadOnly(final boolean readOnly) {
        this.readOnly.set(readOnly);
    }

    public SimpleBooleanProperty readOnlyProperty() {
        return readOnly;
    }

    // Neither stored nor serialized; only clone copies it to another instance.
    @Transient
    @XmlTransient
    public boolean getContactPerson() {
        return contactPerson.get();
    }

    public void setContactPerson(final boolean contactPerson) {
        this.contactPerson.set(contactPerson);
    }

    public SimpleBooleanProperty contactPersonProperty() {
        return contactPerson;
    }

    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXLetter getLetter() {
        return letter.getValue();
    }

    public void setLetter(final FXLetter letter) {
        this.letter.setValue(letter);
    }

    public SimpleObjectProperty<FXLetter> letterProperty() {
        return letter;
    }

    // Valid makes bean validation descend into the location, and cascade ALL makes persist, merge
    // and remove on the receiver also apply to it.
    @Override
    @Valid
    @ManyToOne(optional = true, cascade = CascadeType.ALL)
    @XmlElement(name = "location")
    public FXLetterLocation getLocation() {
        return location.getValue();
    }

    public void setLocation(final FXLetterLocation location) {
        this.location.setValue(location);
    }

    public SimpleObjectProperty<FXLetterLocation> locationProperty() {
        return location;
    }

    @Override
    public void map(final Object from) {
        // Copies type, status, uuid, canReceive and readOnly after the superclass fields;
        // speciality, resolvedSpeciality, contactPerson, letter and location are left as they
        // were.
        super.map(from);
        this.setType(((FXLetterReceiver) from).getType());
        this.setStatus(((FXLetterReceiver) from).getStatus());
        this.setUuid(((FXLetterReceiver) from).getUuid());
        this.setCanReceive(((FXLetterReceiver) from).getCanReceive());
        this.setReadOnly(((FXLetterReceiver) from).getReadOnly());
    }

    @Override
    public void mapTransient(final Object from) {
        // Of this class's transient fields, only canReceive is copied here.
        super.mapTransient(from);
        this.setCanReceive(((FXLetterReceiver) from).getCanReceive());
    }

    @Override
    public FXLetterReceiver clone() {
        FXLetterReceiver clone = new FXLetterReceiver();
        this.cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXLetterReceiver typedClone = (FXLetterReceiver) clone;
        typedClone.setType(this.getType());
        typedClone.setStatus(this.getStatus());
        typedClone.setSpeciality(this.getSpeciality());
        typedClone.setResolvedSpeciality(this.getResolvedSpeciality());
        typedClone.setUuid(this.getUuid());
        typedClone.setCanReceive(this.getCanReceive());
        typedClone.setReadOnly(this.getReadOnly());
        typedClone.setContactPerson(this.getContactPerson());
        typedClone.setLetter(this.getLetter());
        // Unlike the letter, the location is deeply cloned. When it is null, the copy keeps its
        // own default null.
        FXLetterLocation location = this.getLocation();
        if (location != null) {
            FXLetterLocation locationClone = location.clone();
            typedClone.setLocation(locationClone);
        }
    }

    @Override
    public void mapServerGeneratedNested(final Object from) {
        super.mapServerGeneratedNested(from);
        // Casts to the interface rather than the concrete class, so the source may be any
        // ILetterReceiver implementation.
        ILetterLocation locationFrom = ((ILetterReceiver) from).getLocation();
        FXLetterLocation location = this.getLocation();
        // Source and target must agree on whether a location exists; this check runs only when
        // assertions are enabled.
        assert (locationFrom == null) == (location == null);
        if (location != null) {
            location.mapServerGeneratedNested(locationFrom);
        }
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitLetterReceiver(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitLetterReceiver(this);
        // The location is visited only when the visitor returns non-null for this receiver.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
        // Runs after the superclass's children, so the location is visited last.
        ILetterLocation location = this.getLocation();
        if (location != null) {
            location.acceptNested(visitor);
        }
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXLetterLocation location = this.getLocation();
        if (location != null) {
            location.buildLinkIDs();
        }
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        // A null path marks the top level and yields "location"; a path "a" yields "a.location".
        String locationPath = path == null ? "location" : path + ".location";
        FXLetterLocation location = this.getLocation();
        if (location != null) {
            location.buildLinkIDs(locationPath, linkReplacementTuples);
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        // Appends to the caller's list in place: first the superclass tuples, then the location's.
        // It returns that same list.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String locationPath = path == null ? "location" : path + ".location";
        FXLetterLocation location = this.getLocation();
        if (location != null) {
            location.buildLinkReplacementTuples(locationPath, linkReplacementTuples);
        }
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }

        boolean changed = false;
        FXLetterReceiver typedObject = (FXLetterReceiver) object;
        // Each object field uses the null-safe comparison, so null against a value counts as
        // changed.
        changed |= this.getType() == null ? typedObject.getType() != null
                : !this.getType().equals(typedObject.getType());
        changed |= this.getStatus() == null ? typedObject.getStatus() != null
                : !this.getStatus().equals(typedObject.getStatus());
        changed |= this.getUuid() == null ? typedObject.getUuid() != null
                : !this.getUuid().equals(typedObject.getUuid());
        // canReceive, contactPerson, speciality, letter and location are not compared, so changes
        // to them alone report no change.
        changed |= this.getReadOnly() != typedObject.getReadOnly();
        return changed;
    }

    @Override
    public String toString() {
        // The location is printed through its own toString. uuid and resolvedSpeciality are
        // omitted here but included in toFullString.
        return super.toString().replaceAll("]$", ",") + " type=" + this.getType() + ", location=" + this.getLocation()
                + ", status=" + this.getStatus() + ", speciality=" + this.getSpeciality() + ", canReceive=" + this.getCanReceive()
                + ", readOnly=" + this.getReadOnly() + ", contactPerson=" + this.getContactPerson() + "]";
    }

    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " type=" + this.getType() + ", location="
                + FXLetterLocation.toFullString(this.getLocation()) + ", status=" + this.getStatus() + ", speciality="
                + this.getSpeciality() + ", resolvedSpeciality=" + this.getResolvedSpeciality() + ", uuid=" + this.getUuid()
                + ", canReceive=" + this.getCanReceive() + ", readOnly=" + this.getReadOnly()
                + ", contactPerson=" + this.getContactPerson() + "]";
    }
}
