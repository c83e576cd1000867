/*
 * JPA entity for a person in the agenda, also bound to JAXB and Jackson under the name
 * "AgendaPerson", with every persisted value held in a JavaFX property so UI controls can bind to
 * it directly. The getters carry the mapping and validation annotations and read through to the
 * properties, while the setters write into them. map, mapTransient and cloneNested copy state
 * between instances, and hasChanged compares it. The optional patient relation is exchanged by id:
 * buildLinkReplacementTuples records the patient under a dotted path, and buildLinkIDs(path, map)
 * later reads a server id back from the tuple stored under that same path into patientID.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.client.sync.LinkReplacementTupleBuilder;
import be.seldetor.emr.dto.IAgendaPerson;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.Lob;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Mapping and validation annotations are placed on the getters, not on the property fields, so the
 * fields themselves carry no persistence metadata.
 */
@Entity
@Table(name = "AgendaPerson")
@XmlRootElement(name = "AgendaPerson")
@XmlType(name = "AgendaPerson")
@JsonTypeName("AgendaPerson")
@NamedQueries({
        // Each query is built from adjacent string literals that join into one JPQL string, for
        // example "where " + "e.id " + "= :id" becomes "where e.id = :id". Any edit must keep the
        // spaces at the joins. findByIds and findByLocalIds take a collection parameter for the in
        // clause.
        @NamedQuery(name = "FXAgendaPerson.findById", query = "select distinct e from FXAgendaPerson e where " + "e.id "
                + "= :id"),
        @NamedQuery(name = "FXAgendaPerson.findByIds", query = "select distinct e from FXAgendaPerson e where " + "e"
                + ".id in (:ids)"),
        @NamedQuery(name = "FXAgendaPerson.findByLocalIds", query = "select distinct e from FXAgendaPerson e where "
                + "e.localId in (:localIds)") })
public class FXAgendaPerson extends FXVersionableEntity implements IAgendaPerson {
    // Used only in buildLinkIDs(path, map), to warn when a patient tuple has no usable server id.
    private static final Logger LOG = Logger.getLogger(FXAgendaPerson.class.getName());

    // Text properties start as "" rather than null, so a fresh instance reports empty strings. The
    // setters still accept null, which is why hasChanged compares every field null-safely. Each
    // property is created with this bean and its name so listeners can tell which field fired.
    private final SimpleStringProperty firstname = new SimpleStringProperty(this, "firstname", "");
    private final SimpleStringProperty familyname = new SimpleStringProperty(this, "familyname", "");
    private final SimpleStringProperty nickname = new SimpleStringProperty(this, "nickname", "");
    private final SimpleStringProperty street = new SimpleStringProperty(this, "street", "");
    private final SimpleStringProperty housenumber = new SimpleStringProperty(this, "housenumber", "");
    private final SimpleStringProperty postboxnumber = new SimpleStringProperty(this, "postboxnumber", "");
    private final SimpleStringProperty zip = new SimpleStringProperty(this, "zip", "");
    private final SimpleStringProperty city = new SimpleStringProperty(this, "city", "");
    private final SimpleStringProperty country = new SimpleStringProperty(this, "country", "");
    private final SimpleStringProperty telephone = new SimpleStringProperty(this, "telephone", "");
    private final SimpleStringProperty mobile = new SimpleStringProperty(this, "mobile", "");
    private final SimpleStringProperty email = new SimpleStringProperty(this, "email", "");
    // Unlike the text fields, birthdate has no initial value and stays null until it is set.
    private final SimpleObjectProperty<LocalDate> birthdate = new SimpleObjectProperty<>(this, "birthdate");
    private final SimpleStringProperty language = new SimpleStringProperty(this, "language", "");
    private final SimpleStringProperty sex = new SimpleStringProperty(this, "sex", "");
    private final SimpleStringProperty nationality = new SimpleStringProperty(this, "nationality", "");
    private final SimpleStringProperty info = new SimpleStringProperty(this, "info", "");

    // deceased holds a nullable Boolean, so it can be unknown. active is a primitive property that
    // defaults to false and maps to a non-nullable column.
    private final SimpleObjectProperty<Boolean> deceased = new SimpleObjectProperty<>(this, "deceased");
    private final SimpleBooleanProperty active = new SimpleBooleanProperty(this, "active");

    // remoteId is @Transient on its getter, so it is never persisted. It is still serialized as an
    // XML element and is copied by map, mapTransient and cloneNested.
    private final SimpleStringProperty remoteId = new SimpleStringProperty(this, "remoteId", "");

    // Backs the lazily loaded, optional many-to-one patient relation. It is excluded from XML,
    // where patientID carries the link instead.
    private final SimpleObjectProperty<FXPatient> patient = new SimpleObjectProperty<>(this, "patient");

    // A plain field rather than a property, so UI bindings cannot see it. It is not persisted, is
    // filled only by the buildLinkIDs overloads or setPatientID, and is never copied by map or
    // clone.
    private Long patientID;

    // The 255-character limit is checked only when validation runs with the ViewGroup group. A
    // violation reports the message key rather than literal text.
    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFirstname() {
        return firstname.getValue();
    }

    public void setFirstname(final String firstname) {
        this.firstname.setValue(firstname);
    }

    // Returns the live property object, not a copy, so a control bound to it and this entity share
    // one value. A setter call that changes the value notifies those bindings.
    public SimpleStringProperty firstnameProperty() {
        return firstname;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getFamilyname() {
        return familyname.getValue();
    }

    public void setFamilyname(final String familyname) {
        this.familyname.setValue(familyname);
    }

    public SimpleStringProperty familynameProperty() {
        return familyname;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getNickname() {
        return nickname.getValue();
    }

    public void setNickname(final String nickname) {
        this.nickname.setValue(nickname);
    }

    public SimpleStringProperty nicknameProperty() {
        return nickname;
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
    public String getHousenumber() {
        return housenumber.getValue();
    }

    public void setHousenumber(final String housenumber) {
        this.housenumber.setValue(housenumber);
    }

    public SimpleStringProperty housenumberProperty() {
        return housenumber;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getPostboxnumber() {
        return postboxnumber.getValue();
    }

    public void setPostboxnumber(final String postboxnumber) {
        this.postboxnumber.setValue(postboxnumber);
    }

    public SimpleStringProperty postboxnumberProperty() {
        return postboxnumber;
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
    public String getTelephone() {
        return telephone.getValue();
    }

    public void setTelephone(final String telephone) {
        this.telephone.setValue(telephone);
    }

    public SimpleStringProperty telephoneProperty() {
        return telephone;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getMobile() {
        return mobile.getValue();
    }

    public void setMobile(final String mobile) {
        this.mobile.setValue(mobile);
    }

    public SimpleStringProperty mobileProperty() {
        return mobile;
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

    // birthdate carries no size constraint, being a date rather than text.
    @Override
    @Column
    @XmlElement
    public LocalDate getBirthdate() {
        return birthdate.getValue();
    }

    public void setBirthdate(final LocalDate birthdate) {
        this.birthdate.setValue(birthdate);
    }

    public SimpleObjectProperty<LocalDate> birthdateProperty() {
        return birthdate;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getLanguage() {
        return language.getValue();
    }

    public void setLanguage(final String language) {
        this.language.setValue(language);
    }

    public SimpleStringProperty languageProperty() {
        return language;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getSex() {
        return sex.getValue();
    }

    public void setSex(final String sex) {
        this.sex.setValue(sex);
    }

    public SimpleStringProperty sexProperty() {
        return sex;
    }

    @Override
    @Column
    @XmlElement
    @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
    public String getNationality() {
        return nationality.getValue();
    }

    public void setNationality(final String nationality) {
        this.nationality.setValue(nationality);
    }

    public SimpleStringProperty nationalityProperty() {
        return nationality;
    }

    // info is a @Lob and, unlike the other text fields, has no 255-character validation limit.
    @Override
    @Lob
    @Column
    @XmlElement
    public String getInfo() {
        return info.getValue();
    }

    public void setInfo(final String info) {
        this.info.setValue(info);
    }

    public SimpleStringProperty infoProperty() {
        return info;
    }

    @Override
    @Column
    @XmlElement
    public Boolean getDeceased() {
        return deceased.getValue();
    }

    public void setDeceased(final Boolean deceased) {
        this.deceased.setValue(deceased);
    }

    public SimpleObjectProperty<Boolean> deceasedProperty() {
        return deceased;
    }

    // The primitive return type matches the non-nullable column, so active can never be null.
    @Override
    @Column(nullable = false)
    @XmlElement
    public boolean getActive() {
        return active.get();
    }

    public void setActive(final boolean active) {
        this.active.set(active);
    }

    public SimpleBooleanProperty activeProperty() {
        return active;
    }

    // @Transient keeps remoteId out of the database while @XmlElement still exports it.
    @Override
    @Transient
    @XmlElement
    public String getRemoteId() {
        return remoteId.getValue();
    }

    public void setRemoteId(final String remoteId) {
        this.remoteId.setValue(remoteId);
    }

    public SimpleStringProperty remoteIdProperty() {
        return remoteId;
    }

    @ManyToOne(optional = true, fetch = FetchType.LAZY)
    @XmlTransient
    @NoPrint
    public FXPatient getPatient() {
        return patient.getValue();
    }

    public void setPatient(final FXPatient patient) {
        this.patient.setValue(patient);
    }

    public SimpleObjectProperty<FXPatient> patientProperty() {
        return patient;
    }

    // Not a database column, but exported to XML so a receiver gets the patient's id without the
    // entity. Its value is only as current as the last buildLinkIDs call.
    @Override
    @Transient
    @XmlElement
    @NoPrint
    public Long getPatientID() {
        return patientID;
    }

    public void setPatientID(final Long patientID) {
        this.patientID = patientID;
    }

    // Copies every scalar field, remoteId included, after the superclass copies its own state. The
    // patient relation and patientID are not copied. An argument that is not an FXAgendaPerson
    // throws ClassCastException at the first cast.
    @Override
    public void map(final Object from) {
        super.map(from);
        setFirstname(((FXAgendaPerson) from).getFirstname());
        setFamilyname(((FXAgendaPerson) from).getFamilyname());
        setNickname(((FXAgendaPerson) from).getNickname());
        setStreet(((FXAgendaPerson) from).getStreet());
        setHousenumber(((FXAgendaPerson) from).getHousenumber());
        setPostboxnumber(((FXAgendaPerson) from).getPostboxnumber());
        setZip(((FXAgendaPerson) from).getZip());
        setCity(((FXAgendaPerson) from).getCity());
        setCountry(((FXAgendaPerson) from).getCountry());
        setTelephone(((FXAgendaPerson) from).getTelephone());
        setMobile(((FXAgendaPerson) from).getMobile());
        setEmail(((FXAgendaPerson) from).getEmail());
        setBirthdate(((FXAgendaPerson) from).getBirthdate());
        setLanguage(((FXAgendaPerson) from).getLanguage());
        setSex(((FXAgendaPerson) from).getSex());
        setNationality(((FXAgendaPerson) from).getNationality());
        setInfo(((FXAgendaPerson) from).getInfo());
        setDeceased(((FXAgendaPerson) from).getDeceased());
        setActive(((FXAgendaPerson) from).getActive());
        setRemoteId(((FXAgendaPerson) from).getRemoteId());
    }

    // Copies only remoteId, the single @Transient field this class adds that mapTransient handles.
    // patientID is left alone.
    @Override
    public void mapTransient(final Object from) {
        super.mapTransient(from);
        setRemoteId(((FXAgendaPerson) from).getRemoteId());
    }

    // Creates an empty instance and lets cloneNested fill it, so subclasses can reuse the same
    // copying chain.
    @Override
    public FXAgendaPerson clone() {
        FXAgendaPerson clone = new FXAgendaPerson();
        cloneNested(clone);
        return clone;
    }

    // The superclass copies first so inherited state is in place before this class's fields.
    // Unlike map, this also copies patient, but only the reference: the clone and the original
    // point at the same FXPatient. patientID is not copied.
    @Override
    protected void cloneNested(final Object clone) {
        super.cloneNested(clone);
        FXAgendaPerson typedClone = (FXAgendaPerson) clone;
        typedClone.setFirstname(getFirstname());
        typedClone.setFamilyname(getFamilyname());
        typedClone.setNickname(getNickname());
        typedClone.setStreet(getStreet());
        typedClone.setHousenumber(getHousenumber());
        typedClone.setPostboxnumber(getPostboxnumber());
        typedClone.setZip(getZip());
        typedClone.setCity(getCity());
        typedClone.setCountry(getCountry());
        typedClone.setTelephone(getTelephone());
        typedClone.setMobile(getMobile());
        typedClone.setEmail(getEmail());
        typedClone.setBirthdate(getBirthdate());
        typedClone.setLanguage(getLanguage());
        typedClone.setSex(getSex());
        typedClone.setNationality(getNationality());
        typedClone.setInfo(getInfo());
        typedClone.setDeceased(getDeceased());
        typedClone.setActive(getActive());
        typedClone.setRemoteId(getRemoteId());
        typedClone.setPatient(getPatient());
    }

    // Dispatches only to the visitor's agenda-person method and does not walk any nested objects.
    @Override
    public <T> T accept(Visitor<T> visitor) {
        return visitor.visitAgendaPerson(this);
    }

    // A null result from the visitor stops the descent, so nested objects are visited only when
    // the visit of this person returns something. The visitor's own result is returned either way.
    @Override
    public <T> T acceptNested(Visitor<T> visitor) {
        T result = visitor.visitAgendaPerson(this);
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }

    // Adds nothing of its own beyond the superclass walk, so the patient is not visited from here.
    @Override
    protected <T> void acceptNestedInternal(Visitor<T> visitor) {
        super.acceptNestedInternal(visitor);
    }

    // Derives patientID straight from the loaded patient's id. No patient, or a patient whose id
    // is still null, gives a null patientID.
    @Override
    public void buildLinkIDs() {
        super.buildLinkIDs();
        FXPatient patient = getPatient();
        setPatientID(patient == null ? null : patient.getId());
    }

    // Reads patientID from the tuple the sync step stored under this object's patient path. That
    // path is "patient" at the root or path + ".patient" when nested, so path "a.b" looks up
    // "a.b.patient". It must match the key used in buildLinkReplacementTuples. A missing or empty
    // list clears patientID. More than one tuple throws IllegalArgumentException.
    @Override
    protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
        super.buildLinkIDs(path, linkReplacementTuples);
        String patientPath = path == null ? "patient" : path + ".patient";
        List<LinkReplacementTuple> patientTuples = linkReplacementTuples.get(patientPath);
        if (patientTuples != null && !patientTuples.isEmpty()) {
            if (patientTuples.size() != 1) {
                throw new IllegalArgumentException("Expected single link replacement tuple, but got " + patientTuples);
            }
            LinkReplacementTuple patientTuple = patientTuples.get(0);
            // The property-name check runs only when assertions are enabled with -ea. Without
            // them, a mismatched tuple is used as is.
            assert (patientTuple.getPropertyName().equals(patientPath)) : "Expected property name \"" + patientPath
                    + "\", but was \"" + patientTuple.getPropertyName() + "\"";
            // A server id of null or 0 counts as unassigned: the code logs a warning and clears
            // patientID instead of linking to id 0. A tuple with server id 42 sets patientID to
            // 42.
            if (patientTuple.getServerId() == null || patientTuple.getServerId().equals(0L)) {
                LOG.warning("Server ID not set for " + patientTuple + ". Continuing without.");
                setPatientID(null);
            } else {
                setPatientID(patientTuple.getServerId());
            }
        } else {
            setPatientID(null);
        }
    }

    // Records the patient entity under the same path buildLinkIDs(path, map) later reads, so the
    // two must agree on "patient" versus path + ".patient". Nothing is added when there is no
    // patient. The list passed in is modified and returned itself, not a new list.
    @Override
    protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path,
            final List<LinkReplacementTuple> linkReplacementTuples) {
        super.buildLinkReplacementTuples(path, linkReplacementTuples);
        String patientPath = path == null ? "patient" : path + ".patient";
        FXPatient patient = getPatient();
        if (patient != null) {
            linkReplacementTuples.add(new LinkReplacementTupleBuilder().propertyName(patientPath).entity(patient)
                    .build());
        }
        return linkReplacementTuples;
    }

    // Returns true as soon as the superclass reports a change. Otherwise every field below is
    // compared and the results are ORed together, so one difference is enough. A cast failure
    // throws ClassCastException. remoteId, patient and patientID are not compared.
    @Override
    public boolean hasChanged(final Object object) {
        if (super.hasChanged(object)) {
            return true;
        }
        boolean changed = false;
        FXAgendaPerson typedObject = (FXAgendaPerson) object;
        // Each comparison is null-safe: null against null is unchanged, but null against "" counts
        // as a change. A person whose firstname is null compared with one whose firstname is ""
        // therefore reports true.
        changed |= getFirstname() == null
                ? typedObject.getFirstname() != null
                : !getFirstname().equals(typedObject.getFirstname());
        changed |= getFamilyname() == null
                ? typedObject.getFamilyname() != null
                : !getFamilyname().equals(typedObject.getFamilyname());
        changed |= getNickname() == null
                ? typedObject.getNickname() != null
                : !getNickname().equals(typedObject.getNickname());
        changed |= getStreet() == null
                ? typedObject.getStreet() != null
                : !getStreet().equals(typedObject.getStreet());
        changed |= getHousenumber() == null
                ? typedObject.getHousenumber() != null
                : !getHousenumber().equals(typedObject.getHousenumber());
        changed |= getPostboxnumber() == null
                ? typedObject.getPostboxnumber() != null
                : !getPostboxnumber().equals(typedObject.getPostboxnumber());
        changed |= getZip() == null
                ? typedObject.getZip() != null
                : !getZip().equals(typedObject.getZip());
        changed |= getCity() == null
                ? typedObject.getCity() != null
                : !getCity().equals(typedObject.getCity());
        changed |= getCountry() == null
                ? typedObject.getCountry() != null
                : !getCountry().equals(typedObject.getCountry());
        changed |= getTelephone() == null
                ? typedObject.getTelephone() != null
                : !getTelephone().equals(typedObject.getTelephone());
        changed |= getMobile() == null
                ? typedObject.getMobile() != null
                : !getMobile().equals(typedObject.getMobile());
        changed |= getEmail() == null
                ? typedObject.getEmail() != null
                : !getEmail().equals(typedObject.getEmail());
        changed |= getBirthdate() == null
                ? typedObject.getBirthdate() != null
                : !getBirthdate().equals(typedObject.getBirthdate());
        changed |= getLanguage() == null
                ? typedObject.getLanguage() != null
                : !getLanguage().equals(typedObject.getLanguage());
        changed |= getSex() == null
                ? typedObject.getSex() != null
                : !getSex().equals(typedObject.getSex());
        changed |= getNationality() == null
                ? typedObject.getNationality() != null
                : !getNationality().equals(typedObject.getNationality());
        changed |= getInfo() == null
                ? typedObject.getInfo() != null
                : !getInfo().equals(typedObject.getInfo());
        changed |= getDeceased() == null
                ? typedObject.getDeceased() != null
                : !getDeceased().equals(typedObject.getDeceased());
        // active is primitive on both sides, so plain inequality is enough and no null case
        // exists.
        changed |= getActive() != typedObject.getActive();
        return changed;
    }

    /** Replaces the closing bracket of the parent's output so this class's fields can be appended. */
    @Override
    public String toString() {
        // The regex "]$" matches only a bracket at the very end. If the superclass returns
        // "X[id=5]", the result is "X[id=5, birthdate=null, deceased=null, active=false]". If the
        // output has no trailing bracket, nothing is replaced and the fields are appended after it
        // anyway.
        return super.toString().replaceAll("]$", ",") + " birthdate=" + getBirthdate() + ", deceased=" + getDeceased()
                + ", active=" + getActive() + "]";
    }

    // Uses the same bracket-replacement technique as toString but lists every scalar field,
    // remoteId included. patient and patientID are left out.
    @Override
    public String toFullString() {
        return super.toFullString().replaceAll("]$", ",") + " firstname=" + getFirstname() + ", familyname="
                + getFamilyname() + ", nickname=" + getNickname() + ", street=" + getStreet() + ", housenumber="
                + getHousenumber() + ", postboxnumber=" + getPostboxnumber() + ", zip=" + getZip() + ", city="
                + getCity() + ", country=" + getCountry() + ", telephone=" + getTelephone() + ", mobile=" + getMobile()
                + ", email=" + getEmail() + ", birthdate=" + getBirthdate() + ", language=" + getLanguage() + ", sex="
                + getSex() + ", nationality=" + getNationality() + ", info=" + getInfo() + ", deceased=" + getDeceased()
                + ", active=" + getActive() + ", remoteId=" + getRemoteId() + "]";
    }
}
