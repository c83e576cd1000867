/*
 * Stores, as a persisted and versionable entity, one filter choice of a user: where the filter
 * applies, a contact type, a medical role, a speciality, a medication status and an external-user
 * flag, each in a JavaFX property exposed through annotated getters for JPA, XML and JSON. Links
 * to the user and the user configuration are lazy many-to-one relations kept out of XML; in their
 * place the user link travels as the plain userID value. For synchronisation,
 * buildLinkReplacementTuples records the current user under a property path, and buildLinkIDs
 * later reads a tuple back under that same path and copies the server ID into userID, so both must
 * build paths the same way. The speciality object is transient and is only moved by map,
 * mapTransient and clone, never compared in hasChanged.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.common.enums.management.FilterLocation;
import be.seldetor.emr.common.enums.medical.ContactType;
import be.seldetor.emr.common.enums.medical.MedicationStatusType;
import be.seldetor.emr.common.enums.security.RoleType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.dto.IUserFilterSetting;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.NotNull;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;

@Entity
@Table(name = "UserFilterSetting")
@XmlRootElement(name = "UserFilterSetting")
@XmlType(name = "UserFilterSetting")
@JsonTypeName("UserFilterSetting")
@NamedQueries({
        // Each query uses distinct so that joins added by fetching cannot return the same setting
        // twice; lookups go by server id, by a list of ids, or by local ids.
        @NamedQuery(name = "FXUserFilterSetting.findById", query = "select distinct e from FXUserFilterSetting e where e.id = :id"),
        @NamedQuery(name = "FXUserFilterSetting.findByIds", query = "select distinct e from FXUserFilterSetting e where e.id in (:ids)"),
        @NamedQuery(name = "FXUserFilterSetting.findByLocalIds", query = "select distinct e from FXUserFilterSetting e where e.localId in (:localIds)")
})
public class FXUserFilterSetting extends FXVersionableEntity implements IUserFilterSetting {


    // Used only to warn when a user link tuple arrives without a usable server ID.
    private static final Logger LOG = Logger.getLogger(FXUserFilterSetting.class.getName());

    // Lazy, optional back link to the owning configuration; it is neither written to XML nor
    // printed.
    private final SimpleObjectProperty<FXUserConfiguration> userConfiguration = new SimpleObjectProperty<>(this, "userConfiguration");

    private final SimpleObjectProperty<FilterLocation> filterLocation = new SimpleObjectProperty<>(this, "filterLocation");

    private final SimpleObjectProperty<ContactType> contactType = new SimpleObjectProperty<>(this, "contactType");

    private final SimpleObjectProperty<RoleType> medicalRoleType = new SimpleObjectProperty<>(this, "medicalRoleType");

    // The persisted column for the speciality; the speciality object itself is transient and not
    // stored.
    private final SimpleObjectProperty<Long> specialityId = new SimpleObjectProperty<>(this, "specialityId");

    private final SimpleObjectProperty<LookupSpeciality> speciality = new SimpleObjectProperty<>(this, "speciality");

    private final SimpleObjectProperty<FXUser> user = new SimpleObjectProperty<>(this, "user");

    private final SimpleObjectProperty<MedicationStatusType> medicationStatusType = new SimpleObjectProperty<>(this, "medicationStatusType");

    private final SimpleObjectProperty<Boolean> externalUser = new SimpleObjectProperty<>(this, "externalUser");

    // A plain field rather than a JavaFX property; it is not persisted but is written to XML,
    // where it stands in for the user relation that is left out.
    private Long userID;


    // Must be set when validating under ViewGroup or ViewUserGroup, with
    // "validation.error.notnull" as the message key; other groups let it be null.
    @Override
    @NotNull(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.notnull")
    @Column
    @XmlElement
    public FilterLocation getFilterLocation() {
        return filterLocation.getValue();
    }

    public void setFilterLocation(final FilterLocation filterLocation) {
        this.filterLocation.setValue(filterLocation);
    }

    public SimpleObjectProperty<FilterLocation> filterLocationProperty() {
        return filterLocation;
    }


    @Override
    @Column
    @XmlElement
    public ContactType getContactType() {
        return contactType.getValue();
    }

    public void setContactType(final ContactType contactType) {
        this.contactType.setValue(contactType);
    }

    public SimpleObjectProperty<ContactType> contactTypeProperty() {
        return contactType;
    }


    @Override
    @Column
    @XmlElement
    public RoleType getMedicalRoleType() {
        return medicalRoleType.getValue();
    }

    public void setMedicalRoleType(final RoleType medicalRoleType) {
        this.medicalRoleType.setValue(medicalRoleType);
    }

    public SimpleObjectProperty<RoleType> medicalRoleTypeProperty() {
        return medicalRoleType;
    }


    @Override
    @Column
    @XmlElement
    public Long getSpecialityId() {
        return specialityId.getValue();
    }

    public void setSpecialityId(final Long specialityId) {
        this.specialityId.setValue(specialityId);
    }

    public SimpleObjectProperty<Long> specialityIdProperty() {
        return specialityId;
    }


    // Transient, so it is carried in memory and in XML only; the stored link to it is
    // specialityId.
    @Override
    @Transient
    @XmlElement
    public LookupSpeciality getSpeciality() {
        return speciality.getValue();
    }

    public void setSpeciality(final LookupSpeciality speciality) {
        this.speciality.setValue(speciality);
    }

    public SimpleObjectProperty<LookupSpeciality> specialityProperty() {
        return speciality;
    }


    @Override
    @Column
    @XmlElement
    public MedicationStatusType getMedicationStatusType() {
        return medicationStatusType.getValue();
    }

    public void setMedicationStatusType(final MedicationStatusType medicationStatusType) {
        this.medicationStatusType.setValue(medicationStatusType);
    }

    public SimpleObjectProperty<MedicationStatusType> medicationStatusTypeProperty() {
        return medicationStatusType;
    }


    @Override
    @Column
    @XmlElement
    public Boolean getExternalUser() {
        return externalUser.getValue();
    }

    public void setExternalUser(final Boolean externalUser) {
        this.externalUser.setValue(externalUser);
    }

    public SimpleObjectProperty<Boolean> externalUserProperty() {
        return externalUser;
    }


    // Lazy and optional: the owning configuration may be absent, and it is loaded only on first
    // access.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUserConfiguration getUserConfiguration() {
        return userConfiguration.getValue();
    }

    public void setUserConfiguration(final FXUserConfiguration userConfiguration) {
        this.userConfiguration.setValue(userConfiguration);
    }

    public SimpleObjectProperty<FXUserConfiguration> userConfigurationProperty() {
        return userConfiguration;
    }


    // Lazy and optional like the configuration; outside XML and printing, its identity is passed
    // along as userID.
    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXUser getUser() {
        return user.getValue();
    }

    public void setUser(final FXUser user) {
        this.user.setValue(user);
    }

    public SimpleObjectProperty<FXUser> userProperty() {
        return user;
    }


    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getUserID() {
        return userID;
    }

    public void setUserID(final Long userID) {
        this.userID = userID;
    }


    // Copies the seven scalar filter fields after the superclass fields; userConfiguration, user
    // and userID are not mapped here, and a source of another type fails on the cast.
    @Override
    public void map(final Object from) {
        super.map(from);
        setFilterLocation(((FXUserFilterSetting)from).getFilterLocation());
        setContactType(((FXUserFilterSetting)from).getContactType());
        setMedicalRoleType(((FXUserFilterSetting)from).getMedicalRoleType());
        setSpecialityId(((FXUserFilterSetting)from).getSpecialityId());
        setSpeciality(((FXUserFilterSetting)from).getSpeciality());
        setMedicationStatusType(((FXUserFilterSetting)from).getMedicationStatusType());
        setExternalUser(((FXUserFilterSetting)from).getExternalUser());
    }

    @Override
    public void mapTransient(final Object from) {
        // Copies the transient speciality again on top of what super.mapTransient does, so code
        // that maps only transient state still carries the speciality object across.
        super.mapTransient(from);
        setSpeciality(((FXUserFilterSetting)from).getSpeciality());
    }

    @Override
    public FXUserFilterSetting clone() {
        FXUserFilterSetting clone = new FXUserFilterSetting();
        cloneNested(clone);
        return clone;
    }

    // Scalars and the speciality are copied by reference, and userConfiguration and user are
    // shared rather than cloned, so the copy points at the same related entities; userID is not
    // copied.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXUserFilterSetting typedClone = (FXUserFilterSetting)clone;
        typedClone.setFilterLocation(getFilterLocation());
        typedClone.setContactType(getContactType());
        typedClone.setMedicalRoleType(getMedicalRoleType());
        typedClone.setSpecialityId(getSpecialityId());
        typedClone.setSpeciality(getSpeciality());
        typedClone.setMedicationStatusType(getMedicationStatusType());
        typedClone.setExternalUser(getExternalUser());
        typedClone.setUserConfiguration(getUserConfiguration());
        typedClone.setUser(getUser());
    }


    @Override
    public <T> T accept (Visitor<T> visitor) {
        return visitor.visitUserFilterSetting(this);
    }

    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitUserFilterSetting(this);
        // Nested traversal runs only when the visitor returns a non-null value for this setting.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXUser user = getUser();
        // Refreshes userID from the current user relation, or sets it to null when there is no
        // user, after the superclass has built its own link IDs.
        setUserID(user == null ? null : user.getId());
    }

    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        
        { // User
            // Paths nest with dots: a null path gives "user", and a parent path "config" gives
            // "config.user", which must match what buildLinkReplacementTuples wrote.
            String userPath = path == null ? "user" : path + ".user";
            List<LinkReplacementTuple> userTuples = linkReplacementTuples.get(userPath);
            // No tuple for the path means no user link, so any earlier userID is cleared.
            if (userTuples == null || userTuples.isEmpty()) {
                setUserID(null);
            } else {
                // A single-valued relation may map to exactly one tuple; two or more tuples is
                // treated as an error.
                if (userTuples.size() != 1) {
                    throw new IllegalArgumentException("Expected single link replacement tuple, but got " +
                            userTuples);
                }
                LinkReplacementTuple userTuple = userTuples.get(0);
                // Only checked when assertions are enabled; it guards against a map entry filed
                // under the wrong path.
                assert userTuple.getPropertyName().equals(userPath) : "Expected property name \"" + userPath + "\", " +
                        "but was \"" + userTuple.getPropertyName() + "\"";
                // A null server ID or a server ID of 0 counts as not yet assigned; for example, a
                // tuple with server ID 42 sets userID to 42, while one with 0 logs a warning and
                // leaves userID null.
                if (userTuple.getServerId() != null && !userTuple.getServerId().equals(0L)) {
                    setUserID(userTuple.getServerId());
                } else {
                    LOG.warning("Server ID not set for " + userTuple + ". Continuing without.");
                    setUserID(null);
                }
            }
        }
    }

    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple>
            linkReplacementTuples) {
        // The superclass adds its tuples to the same list first, so the user tuple comes after
        // them in order.
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        { // User
            String userPath = path == null ? "user" : path + ".user";
            FXUser user = getUser();
            // A null user adds no tuple, which buildLinkIDs later reads as no link and answers by
            // clearing userID.
            if (user != null) {
                linkReplacementTuples.add(new LinkReplacementTupleBuilder()
                        .propertyName(userPath)
                        .entity(user)
                        .build());
            }
        }
        // Returns the list it received so callers can chain onto one shared list.
        return linkReplacementTuples;
    }

    @Override
    public boolean hasChanged(final Object object) {
        // Returns at once when the superclass already found a change, skipping the field
        // comparisons below.
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXUserFilterSetting typedObject = (FXUserFilterSetting)object;
        // Null-safe comparison: two nulls count as unchanged, one null counts as changed, and
        // otherwise equals decides.
        changed |= getFilterLocation() == null ? typedObject.getFilterLocation() != null : !getFilterLocation().equals(typedObject.getFilterLocation());
        changed |= getContactType() == null ? typedObject.getContactType() != null : !getContactType().equals(typedObject.getContactType());
        changed |= getMedicalRoleType() == null ? typedObject.getMedicalRoleType() != null : !getMedicalRoleType().equals(typedObject.getMedicalRoleType());
        changed |= getSpecialityId() == null ? typedObject.getSpecialityId() != null : !getSpecialityId().equals(typedObject.getSpecialityId());
        changed |= getMedicationStatusType() == null ? typedObject.getMedicationStatusType() != null : !getMedicationStatusType().equals(typedObject.getMedicationStatusType());
        changed |= getExternalUser() == null ? typedObject.getExternalUser() != null : !getExternalUser().equals(typedObject.getExternalUser());
        // Speciality, user, userConfiguration and userID are not compared, so changing only those
        // reports no change.
        return changed;
    }

    @Override
    public String toString() {
        // Splices this class's fields into the superclass text by turning its final "]" into ","
        // and closing again; user and userConfiguration are left out.
        return super.toString().replaceAll("]$", ",") + 
                " filterLocation=" + getFilterLocation() + 
                ", contactType=" + getContactType() + 
                ", medicalRoleType=" + getMedicalRoleType() + 
                ", specialityId=" + getSpecialityId() + 
                ", speciality=" + getSpeciality() + 
                ", medicationStatusType=" + getMedicationStatusType() + 
                ", externalUser=" + getExternalUser() + 
                "]";
    }

    @Override
    public String toFullString() {
        // Lists the same own fields as toString; only the superclass part may render differently.
        return super.toFullString().replaceAll("]$", ",") + 
                " filterLocation=" + getFilterLocation() + 
                ", contactType=" + getContactType() + 
                ", medicalRoleType=" + getMedicalRoleType() + 
                ", specialityId=" + getSpecialityId() + 
                ", speciality=" + getSpeciality() + 
                ", medicationStatusType=" + getMedicationStatusType() + 
                ", externalUser=" + getExternalUser() + 
                "]";
    }
}
