/*
 * A contact record that is both a JPA entity and a JAXB/Jackson-serialized bean, with every
 * attribute held in a JavaFX property so that UI bindings and persistence read and write the same
 * state. The getter annotations decide what is stored: @Column values are persisted, and
 * @Transient/@XmlElement values travel only in serialized form. map copies stored and serialized
 * values from another contact, and mapTransient copies only the serialized-only ones. cloneNested
 * copies everything, including the sub-contact lists, which keep the same FXSubContact instances.
 * hasChanged compares only type, locationType and uuid after the superclass check, and visitors
 * are dispatched through visitContact.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.common.dto.ai.MetadataContactAiVO;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.enums.medical.ContactLocationType;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.dto.IContact;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

@Entity
@Table(name = "Contact")
@XmlRootElement(name = "Contact")
@XmlType(name = "Contact")
@JsonTypeName("Contact")
@NamedQueries({
        // The queries are looked up by name; findByIds and findByLocalIds bind a collection to the
        // in-list parameter, and "distinct" keeps each contact once in the result.
        @NamedQuery(name = "FXContact.findById", query = "select distinct e from FXContact e where e.id = :id"),
        @NamedQuery(name = "FXContact.findByIds", query = "select distinct e from FXContact e where e.id in (:ids)"),
        @NamedQuery(name = "FXContact.findByLocalIds", query = "select distinct e from FXContact e where e.localId in (:localIds)"),
})
public class FXContact extends FXPatientRecordItem
        implements IContact, IResource
{

    private final SimpleObjectProperty<ContactType> type = new SimpleObjectProperty<>(this, "type");
    private final SimpleObjectProperty<ContactLocationType> locationType = new SimpleObjectProperty<>(this, "locationType");
    // Raw list behind the subContacts property and the one JPA sees through getSubContacts; the
    // observable wrapper is backed by it, but edits made directly on this list do not notify
    // listeners of the property.
    private List<FXSubContact> subContactsValue = new ArrayList<>();
    // Field initializers run in textual order, so subContactsValue must stay declared above this
    // line or a null list would be wrapped.
    private final SimpleListProperty<FXSubContact> subContacts = new SimpleListProperty<>(this, "subContacts", FXCollections.observableList(subContactsValue));
    private final SimpleObjectProperty<FXSubContact> currentSubContact = new SimpleObjectProperty<>(this, "currentSubContact");
    private final SimpleObjectProperty<PrescriptionPreferenceType> prescPref = new SimpleObjectProperty<>(this, "prescPref");
    // Same backing-list pattern as subContactsValue, but never persisted or serialized; it must
    // also stay above its property for the same initialization-order reason.
    private List<FXSubContact> subContactsCurrentValue = new ArrayList<>();
    private final SimpleListProperty<FXSubContact> subContactsCurrent = new SimpleListProperty<>(this, "subContactsCurrent", FXCollections.observableList(subContactsCurrentValue));
    private final SimpleObjectProperty<UUID> uuid = new SimpleObjectProperty<>(this, "uuid");
    // These string properties default to the empty string, so their getters return "" rather than
    // null until they are set.
    private final SimpleStringProperty tarificationSessionId = new SimpleStringProperty(this, "tarificationSessionId", "");
    private final SimpleStringProperty institutionNihii = new SimpleStringProperty(this, "institutionNihii", "");
    private final SimpleStringProperty campus = new SimpleStringProperty(this, "campus", "");
    private final SimpleStringProperty institutionName = new SimpleStringProperty(this, "institutionName", "");
    private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");
    private final SimpleObjectProperty<MetadataContactAiVO> metadataContactAi = new SimpleObjectProperty<>(this, "metadataContactAi");

    private final SimpleBooleanProperty aiAssisted = new SimpleBooleanProperty(this, "aiAssisted", false);

    // Null is rejected only when validation runs with the ViewGroup group; the message is a key,
    // not literal text.
    @Override
    @NotNull(groups = {ViewGroup.class}, message = "validation.error.notnull")
    @Column()
    @XmlElement()
    public ContactType getType()
    {
        return this.type.getValue();
    }

    public void setType(final ContactType type)
    {
        this.type.setValue(type);
    }

    public SimpleObjectProperty<ContactType> typeProperty()
    {
        return this.type;
    }

    @Override
    @Column( )
    @XmlElement()
    public ContactLocationType getLocationType() {
        return this.locationType.getValue();
    }

    public void setLocationType(final ContactLocationType locationType)
    {
        this.locationType.setValue(locationType);
    }

    public SimpleObjectProperty<ContactLocationType> locationTypeProperty()
    {
        return this.locationType;
    }

    // Neither persisted nor serialized; only cloneNested copies it, map and mapTransient leave it
    // untouched.
    @Transient
    @XmlTransient
    public PrescriptionPreferenceType getPrescPref()
    {
        return this.prescPref.getValue();
    }

    public void setPrescPref(final PrescriptionPreferenceType prescPref)
    {
        this.prescPref.setValue(prescPref);
    }

    public SimpleObjectProperty<PrescriptionPreferenceType> prescPrefProperty()
    {
        return this.prescPref;
    }

    @Override
    @Column()
    @XmlElement()
    public UUID getUuid()
    {
        return this.uuid.getValue();
    }

    public void setUuid(final UUID uuid)
    {
        this.uuid.setValue(uuid);
    }

    public SimpleObjectProperty<UUID> uuidProperty()
    {
        return this.uuid;
    }

    // This and the following institution values are not stored in the table but are written to
    // XML, which is why mapTransient copies them separately.
    @Override
    @Transient
    @XmlElement()
    public String getTarificationSessionId()
    {
        return this.tarificationSessionId.getValue();
    }

    public void setTarificationSessionId(final String tarificationSessionId)
    {
        this.tarificationSessionId.setValue(tarificationSessionId);
    }

    public SimpleStringProperty tarificationSessionIdProperty()
    {
        return this.tarificationSessionId;
    }

    @Override
    @Transient
    @XmlElement()
    public String getInstitutionNihii()
    {
        return this.institutionNihii.getValue();
    }

    public void setInstitutionNihii(final String institutionNihii)
    {
        this.institutionNihii.setValue(institutionNihii);
    }

    public SimpleStringProperty institutionNihiiProperty()
    {
        return this.institutionNihii;
    }

    @Override
    @Transient
    @XmlElement()
    public String getCampus()
    {
        return this.campus.getValue();
    }

    public void setCampus(final String campus)
    {
        this.campus.setValue(campus);
    }

    public SimpleStringProperty campusProperty()
    {
        return this.campus;
    }

    @Override
    @Transient
    @XmlElement()
    public String getInstitutionName()
    {
        return this.institutionName.getValue();
    }

    public void setInstitutionName(final String institutionName)
    {
        this.institutionName.setValue(institutionName);
    }

    public SimpleStringProperty institutionNameProperty()
    {
        return this.institutionName;
    }

    @Override
    @Transient
    @XmlElement()
    public UUID getResourceId()
    {
        return this.resourceId.getValue();
    }

    @Override
    public void setResourceId(final UUID resourceId)
    {
        this.resourceId.setValue(resourceId);
    }

    public SimpleObjectProperty<UUID> resourceIdProperty()
    {
        return this.resourceId;
    }


    // Not persisted and not serialized; like prescPref, only cloneNested carries it over.
    @Transient
    @XmlTransient()
    public MetadataContactAiVO getMetadataContactAi()
    {
        return this.metadataContactAi.getValue();
    }

    public void setMetadataContactAi(final MetadataContactAiVO metadataContactAi)
    {
        this.metadataContactAi.setValue(metadataContactAi);
    }

    public SimpleObjectProperty<MetadataContactAiVO> metadataContactAiProperty()
    {
        return this.metadataContactAi;
    }


    // Backed by a boolean property, so it is never null and reads false until set.
    @Override
    @Transient()
    @XmlElement()
    public boolean getAiAssisted()
    {
        return this.aiAssisted.get();
    }

    public void setAiAssisted(final boolean aiAssisted)
    {
        this.aiAssisted.set(aiAssisted);
    }

    public SimpleBooleanProperty aiAssistedProperty()
    {
        return this.aiAssisted;
    }

    // The relationship is owned by the contact field of FXSubContact; the raw backing list is
    // returned, not the observable wrapper.
    @OneToMany(mappedBy = "contact")
    @XmlTransient()
    @NoPrint()
    public List<FXSubContact> getSubContacts()
    {
        return this.subContactsValue;
    }

    // The backing field and the property are replaced together so both keep pointing at the same
    // list; listeners on subContactsProperty see a new list value instead of element changes.
    public void setSubContacts(final List<FXSubContact> subContacts)
    {
        this.subContactsValue = subContacts;
        this.subContacts.setValue(FXCollections.observableList(subContacts));
    }

    public SimpleListProperty<FXSubContact> subContactsProperty()
    {
        return this.subContacts;
    }

    // Transient working selection, excluded from printing by @NoPrint; copied by cloneNested but
    // not by map.
    @Transient
    @XmlTransient()
    @NoPrint()
    public FXSubContact getCurrentSubContact()
    {
        return this.currentSubContact.getValue();
    }

    public void setCurrentSubContact(final FXSubContact currentSubContact)
    {
        this.currentSubContact.setValue(currentSubContact);
    }

    public SimpleObjectProperty<FXSubContact> currentSubContactProperty()
    {
        return this.currentSubContact;
    }

    @Transient
    @XmlTransient()
    @NoPrint()
    public List<FXSubContact> getSubContactsCurrent()
    {
        return this.subContactsCurrentValue;
    }

    // Keeps the backing field and the observable property on the same list, as setSubContacts
    // does.
    public void setSubContactsCurrent(final List<FXSubContact> subContactsCurrent)
    {
        this.subContactsCurrentValue = subContactsCurrent;
        this.subContactsCurrent.setValue(FXCollections.observableList(subContactsCurrent ));
    }

    public SimpleListProperty<FXSubContact> subContactsCurrentProperty()
    {
        return this.subContactsCurrent;
    }

    /**
     * Map from the specified object.
     */
    @Override
    public void map(final Object from)
    {
        // The superclass attributes are copied first; the cast throws ClassCastException for
        // anything that is not an FXContact. prescPref, metadataContactAi, currentSubContact and
        // both sub-contact lists are not copied here.
        super.map(from);
        setType(((FXContact) from).getType());
        setLocationType(((FXContact) from).getLocationType());
        setUuid(((FXContact) from).getUuid());
        setTarificationSessionId(((FXContact) from).getTarificationSessionId());
        setInstitutionNihii(((FXContact) from).getInstitutionNihii());
        setCampus(((FXContact) from).getCampus());
        setInstitutionName(((FXContact) from).getInstitutionName());
        setResourceId(((FXContact) from).getResourceId());
        setAiAssisted(((FXContact) from).getAiAssisted());
    }

    /**
     * Map transient attributes from the specified object.
     */
    @Override
    public void mapTransient(final Object from)
    {
        // Copies only the serialized-only values and aiAssisted, leaving type, locationType and
        // uuid as they were; resourceId and aiAssisted are copied by both map and mapTransient.
        super.mapTransient(from);
        setTarificationSessionId(((FXContact) from).getTarificationSessionId());
        setInstitutionNihii(((FXContact) from).getInstitutionNihii());
        setCampus(((FXContact) from).getCampus());
        setInstitutionName(((FXContact) from).getInstitutionName());
        setResourceId(((FXContact) from).getResourceId());
        setAiAssisted(((FXContact) from).getAiAssisted());
    }

    @Override
    public FXContact clone()
    {
        // A fresh instance is filled by cloneNested, which runs the superclass copy first so that
        // inherited attributes are included.
        final FXContact clone = new FXContact();
        cloneNested(clone);
        return clone;
    }

    @Override
    protected void cloneNested(final Object clone)
    {
        super.cloneNested(clone);
        final FXContact typedClone = (FXContact) clone;
        typedClone.setType(this.getType());
        typedClone.setLocationType(this.getLocationType());
        typedClone.setPrescPref(this.getPrescPref());
        typedClone.setUuid(this.getUuid());
        typedClone.setTarificationSessionId(this.getTarificationSessionId());
        typedClone.setInstitutionNihii(this.getInstitutionNihii());
        typedClone.setCampus(this.getCampus());
        typedClone.setInstitutionName(this.getInstitutionName());
        typedClone.setResourceId(this.getResourceId());
        typedClone.setMetadataContactAi( this.getMetadataContactAi());
        typedClone.setAiAssisted(this.getAiAssisted());
        // Each list is copied into a new ArrayList, so adding or removing on the clone leaves the
        // original list alone, but the elements are the same FXSubContact objects and edits to
        // them show on both.
        final List<FXSubContact> subContacts = this.getSubContacts();
        final List<FXSubContact> subContactsClone = new ArrayList<>(subContacts.size());
        for (final FXSubContact value : subContacts)
        {
            subContactsClone.add(value);
        }
        typedClone.setSubContacts(subContactsClone);
        typedClone.setCurrentSubContact(this.getCurrentSubContact());
        final List<FXSubContact> subContactsCurrent = this.getSubContactsCurrent();
        final List<FXSubContact> subContactsCurrentClone = new ArrayList<>(subContactsCurrent.size());
        for (final FXSubContact value : subContactsCurrent)
        {
            subContactsCurrentClone.add(value);
        }
        typedClone.setSubContactsCurrent(subContactsCurrentClone);
    }

    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitContact(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        // A null result from the visitor stops the descent, so nested items are visited only when
        // visitContact returns a value.
        T result = visitor.visitContact(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        // Only the superclass's nested items are traversed; the sub-contact lists are not visited
        // from here.
        super.acceptNestedInternal(visitor);
    }


    @Override
    public boolean hasChanged(Object object)
    {
        // The superclass check runs first and returns early. Each field comparison is null-safe:
        // if this type is null and the other's is not, the result is changed, and if both are null
        // it is unchanged. Serialized-only values and sub-contacts are never compared.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        final FXContact typedObject = (FXContact) object;
        changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
        changed |= getLocationType() == null ? typedObject.getLocationType() != null : !getLocationType().equals(typedObject.getLocationType());
        changed |= getUuid() == null ? typedObject.getUuid() != null : !getUuid().equals(typedObject.getUuid());
        return changed;
    }


    @Override
    public String toString()
    {
        // The superclass string's trailing "]" is turned into ",", the contact fields are
        // appended, and the bracket is closed again; for example "X [id=5]" becomes "X [id=5,
        // type=..., aiAssisted=false]". The institution and session values appear only in
        // toFullString.
        return super.toString().replaceAll("]$", ",") + " type=" + getType() + ", locationType=" + getLocationType() + ", prescPref=" + getPrescPref() + ", uuid=" + getUuid() + ", resourceId=" + getResourceId() + ", metadataContactAi=" + getMetadataContactAi() + ", aiAssisted=" + getAiAssisted() + "]";
    }

    @Override
    public String toFullString()
    {
        return super.toFullString().replaceAll("]$", ",") + " type=" + getType() + ", locationType=" + getLocationType() + ", prescPref=" + getPrescPref() + ", uuid=" + getUuid() + ", tarificationSessionId=" + getTarificationSessionId() + ", institutionNihii=" + getInstitutionNihii() + ", campus=" + getCampus() + ", institutionName=" + getInstitutionName() + ", resourceId=" + getResourceId() + ", metadataContactAi=" + getMetadataContactAi() + ", aiAssisted=" + getAiAssisted() + "]";
    }
}
