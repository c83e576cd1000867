/*
 * Represents a user account as a JavaFX-observable JPA entity that is also marshalled to XML and
 * JSON. Every value lives in a JavaFX property, and the annotated getters and setters read and
 * write that property, so persistence, serialization and UI bindings all see the same state.
 * Beyond the accessors, the class copies state between instances (map, mapTransient, cloneNested)
 * and compares instances (hasChanged). It also walks its one-to-one person and institution
 * children for visitors, server-generated value mapping and link-ID building, always handling the
 * superclass first, then person, then institution. The role and access-matrix collections are each
 * kept as a plain backing collection plus an observable wrapper, and the setters keep the two
 * aligned.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.RegisteredType;
import be.seldetor.emr.common.enums.medical.ConfidentialityType;
import be.seldetor.emr.common.lookup.LookupSpeciality;
import be.seldetor.emr.common.validation.constraints.NoSpaces;
import be.seldetor.emr.common.validation.constraints.UsernameFormat;
import be.seldetor.emr.dto.IInstitution;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.IUser;
import be.seldetor.emr.dto.UserType;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;
import be.seldetor.javafx.validation.ViewUserGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleSetProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * Persistence annotations sit on the getters rather than the fields, so the provider uses property
 * access and goes through the getters and setters below. Every named query selects distinct, so a
 * user reached through several joined rows is returned once.
 */
@Entity
@Table(name = "User")
@XmlRootElement(name = "User")
@XmlType(name = "User")
@JsonTypeName("User")
@NamedQueries({@NamedQuery(name = "FXUser.findById", query = "select distinct e from FXUser e where e.id = :id"),
        @NamedQuery(name = "FXUser.findByIds", query = "select distinct e from FXUser e where e.id in (:ids)"),
        @NamedQuery(name = "FXUser.findByLocalIds",
                query = "select distinct e from FXUser e where e.localId in (:localIds)")})
public class FXUser extends FXVersionableEntity implements IUser, IResource {

  /////////////////////
  //// properties
  ////////////////////

  private final SimpleBooleanProperty active = new SimpleBooleanProperty(this, "active");
  // Plain set that the observable wrapper below is built on. getAccessMatrixEntries returns this
  // set, so edits made through it change the property's contents but fire no JavaFX change events.
  private Set<FXAccessMatrixEntry> accessMatrixEntriesValue = new LinkedHashSet<>();
  // Field initializers run in textual order, so accessMatrixEntriesValue already exists when this
  // wrapper is built. Swapping the two declarations would hand a null set to observableSet.
  private final SimpleSetProperty<FXAccessMatrixEntry> accessMatrixEntries = new SimpleSetProperty<FXAccessMatrixEntry>(this, "accessMatrixEntries", FXCollections.observableSet(accessMatrixEntriesValue));
  private final SimpleObjectProperty<UserType> type = new SimpleObjectProperty<>(this, "type");
  private final SimpleObjectProperty<FXPerson> person = new SimpleObjectProperty<>(this, "person");
  // String properties start as empty strings rather than null. A fresh user therefore passes the
  // NotNull checks but fails the NotEmpty ones until a value is entered.
  private final SimpleStringProperty username = new SimpleStringProperty(this, "username", "");
  private final SimpleStringProperty password = new SimpleStringProperty(this, "password", "");
  private final SimpleStringProperty triagram = new SimpleStringProperty(this, "triagram", "");
  // Same arrangement as the access-matrix set: getRoles returns this list, and rolesProperty
  // reports only changes made through the wrapper itself.
  private List<FXUserRole> rolesValue = new ArrayList<>();
  private final SimpleListProperty<FXUserRole> roles = new SimpleListProperty<FXUserRole>(this, "roles", FXCollections.observableList(rolesValue));
  private final SimpleStringProperty practice = new SimpleStringProperty(this, "practice", "");
  private final SimpleBooleanProperty oneTimePassword = new SimpleBooleanProperty(this, "oneTimePassword");
  private final SimpleBooleanProperty mobileLicense = new SimpleBooleanProperty(this, "mobileLicense");
  private final SimpleBooleanProperty theramidLicense = new SimpleBooleanProperty(this, "theramidLicense");
  private final SimpleBooleanProperty tarifPlusLicense = new SimpleBooleanProperty(this, "tarifPlusLicense");
  private final SimpleBooleanProperty roleChanged = new SimpleBooleanProperty(this, "roleChanged");
  private final SimpleBooleanProperty ccPatientLicense = new SimpleBooleanProperty(this, "ccPatientLicense");
  private final SimpleObjectProperty<RegisteredType> registeredType = new SimpleObjectProperty<>(this, "registeredType");
  private final SimpleBooleanProperty accredited = new SimpleBooleanProperty(this, "accredited");
  // Boxed Boolean rather than a boolean property, so foreigner can hold null as a third state. The
  // column is nullable, and hasChanged counts null against false as a change.
  private final SimpleObjectProperty<Boolean> foreigner = new SimpleObjectProperty<>(this, "foreigner");
  private final SimpleObjectProperty<FXInstitution> institution = new SimpleObjectProperty<>(this, "institution");
  private final SimpleStringProperty corilusPersonId = new SimpleStringProperty(this, "corilusPersonId", "");
  private final SimpleObjectProperty<LookupSpeciality> speciality = new SimpleObjectProperty<>(this, "speciality");
  // Only this numeric id is stored. The LookupSpeciality above is transient and travels only in
  // XML/JSON, and hasChanged compares only this id.
  private final SimpleObjectProperty<Long> specialityId = new SimpleObjectProperty<>(this, "specialityId");
  private final SimpleObjectProperty<ConfidentialityType> confidentiality = new SimpleObjectProperty<>(this, "confidentiality");
  private final SimpleBooleanProperty registered = new SimpleBooleanProperty(this, "registered");
  private final SimpleStringProperty uuid = new SimpleStringProperty(this, "uuid", "");
  private final SimpleBooleanProperty corilusPassportLogin = new SimpleBooleanProperty(this, "corilusPassportLogin");
  private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");
  private final SimpleStringProperty ehealthQualityType = new SimpleStringProperty(this, "ehealthQualityType", "");

  // Not copied by map, mapTransient or cloneNested, not compared by hasChanged, not printed, and
  // not exposed through a property accessor. It stays on the instance it was set on.
  private final SimpleObjectProperty<FXUser> oldUser = new SimpleObjectProperty<>(this, "oldUser");

  /////////////////////
  //// accessors
  ////////////////////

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

  // Stored by ordinal position, so reordering or inserting constants in UserType changes what
  // existing rows mean. The column is non-null, so type must be set before persisting.
  @Override
  @Column(nullable = false)
  @Enumerated(EnumType.ORDINAL)
  @XmlElement
  public UserType getType() {
    return type.getValue();
  }

  public void setType(final UserType type) {
    this.type.setValue(type);
  }

  public SimpleObjectProperty<UserType> typeProperty() {
    return type;
  }

  // Username rules apply in both ViewGroup and ViewUserGroup. Validating either group checks
  // emptiness, the 255-character limit, the no-spaces rule and the username format together.
  @Override
  @NotNull(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.notnull")
  @NotEmpty(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.notempty")
  @Size(groups = {ViewGroup.class, ViewUserGroup.class}, max = 255, message = "validation.error.fieldlength")
  @NoSpaces(groups = {ViewGroup.class, ViewUserGroup.class}, message = "error.validation.username.nospaces")
  @UsernameFormat(groups = {ViewGroup.class, ViewUserGroup.class}, message = "validation.error.username.specialcharacters")
  @Column
  @XmlElement
  public String getUsername() {
    return username.getValue();
  }

  public void setUsername(final String username) {
    this.username.setValue(username);
  }

  public SimpleStringProperty usernameProperty() {
    return username;
  }

  // Required only when ViewGroup is validated, never persisted and excluded from XML/JSON, so the
  // value exists only in memory. cloneNested copies it but map does not, so mapping from another
  // user leaves the current password as it was.
  @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
  @NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
  @Transient // will not be persisted in DB
  @XmlTransient // will not be sent/received in XML/JSON messages
  public String getPassword() {
    return password.getValue();
  }

  public void setPassword(final String password) {
    this.password.setValue(password);
  }

  public SimpleStringProperty passwordProperty() {
    return password;
  }

  // Emptiness is enforced only in ViewUserGroup, while the 255-character limit applies in both
  // groups. Validating ViewGroup alone therefore accepts an empty triagram.
  @Override
  @NotNull(groups = ViewUserGroup.class, message = "validation.error.notnull")
  @NotEmpty(groups = ViewUserGroup.class, message = "validation.error.notempty")
  @Size(groups = {ViewGroup.class, ViewUserGroup.class}, max = 255, message = "validation.error.fieldlength")
  @Column
  @XmlElement
  public String getTriagram() {
    return triagram.getValue();
  }

  public void setTriagram(final String triagram) {
    this.triagram.setValue(triagram);
  }

  public SimpleStringProperty triagramProperty() {
    return triagram;
  }

  // Like password, practice is memory-only and required only in ViewGroup. cloneNested copies it,
  // but map does not, and hasChanged ignores it.
  @NotNull(groups = ViewGroup.class, message = "validation.error.notnull")
  @NotEmpty(groups = ViewGroup.class, message = "validation.error.notempty")
  @Size(groups = ViewGroup.class, message = "validation.error.fieldlength", max = 255)
  @Transient // will not be persisted in DB
  @XmlTransient // will not be sent/received in XML/JSON messages
  public String getPractice() {
    return practice.getValue();
  }

  public void setPractice(final String practice) {
    this.practice.setValue(practice);
  }

  public SimpleStringProperty practiceProperty() {
    return practice;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getOneTimePassword() {
    return oneTimePassword.get();
  }

  public void setOneTimePassword(final boolean oneTimePassword) {
    this.oneTimePassword.set(oneTimePassword);
  }

  public SimpleBooleanProperty oneTimePasswordProperty() {
    return oneTimePassword;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getMobileLicense() {
    return mobileLicense.get();
  }

  public void setMobileLicense(final boolean mobileLicense) {
    this.mobileLicense.set(mobileLicense);
  }

  public SimpleBooleanProperty mobileLicenseProperty() {
    return mobileLicense;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getTheramidLicense() {
    return theramidLicense.get();
  }

  public void setTheramidLicense(final boolean theramidLicense) {
    this.theramidLicense.set(theramidLicense);
  }

  public SimpleBooleanProperty theramidLicenseProperty() {
    return theramidLicense;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getTarifPlusLicense() {
    return tarifPlusLicense.get();
  }

  public void setTarifPlusLicense(final boolean tarifPlusLicense) {
    this.tarifPlusLicense.set(tarifPlusLicense);
  }

  public SimpleBooleanProperty tarifPlusLicenseProperty() {
    return tarifPlusLicense;
  }

  // Memory-only flag. cloneNested carries it to the copy, but map, hasChanged and the persistence
  // and XML mappings all ignore it.
  @Transient // will not be persisted in DB
  @XmlTransient // will not be sent/received in XML/JSON messages
  public boolean getRoleChanged() {
    return roleChanged.get();
  }

  public void setRoleChanged(final boolean roleChanged) {
    this.roleChanged.set(roleChanged);
  }

  public SimpleBooleanProperty roleChangedProperty() {
    return roleChanged;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getCcPatientLicense() {
    return ccPatientLicense.get();
  }

  public void setCcPatientLicense(final boolean ccPatientLicense) {
    this.ccPatientLicense.set(ccPatientLicense);
  }

  public SimpleBooleanProperty ccPatientLicenseProperty() {
    return ccPatientLicense;
  }

  @Override
  @Column
  @XmlElement
  public RegisteredType getRegisteredType() {
    return registeredType.getValue();
  }

  public void setRegisteredType(final RegisteredType registeredType) {
    this.registeredType.setValue(registeredType);
  }

  public SimpleObjectProperty<RegisteredType> registeredTypeProperty() {
    return registeredType;
  }

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getAccredited() {
    return accredited.get();
  }

  public void setAccredited(final boolean accredited) {
    this.accredited.set(accredited);
  }

  public SimpleBooleanProperty accreditedProperty() {
    return accredited;
  }

  @Override
  @Column
  @XmlElement
  public Boolean getForeigner() {
    return foreigner.getValue();
  }

  public void setForeigner(final Boolean foreigner) {
    this.foreigner.setValue(foreigner);
  }

  public SimpleObjectProperty<Boolean> foreignerProperty() {
    return foreigner;
  }

  @Override
  @Column
  @XmlElement
  @Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
  public String getCorilusPersonId() {
    return corilusPersonId.getValue();
  }

  public void setCorilusPersonId(final String corilusPersonId) {
    this.corilusPersonId.setValue(corilusPersonId);
  }

  public SimpleStringProperty corilusPersonIdProperty() {
    return corilusPersonId;
  }

  // Transient for JPA but still an XML element, so the whole lookup object travels in messages
  // while only specialityId reaches the database. Both map and mapTransient copy it.
  @Override
  @Transient // will not be persisted in DB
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
  public Long getSpecialityId() {
    return specialityId.getValue();
  }

  public void setSpecialityId(final Long specialityId) {
    this.specialityId.setValue(specialityId);
  }

  public SimpleObjectProperty<Long> specialityIdProperty() {
    return specialityId;
  }

  // Excluded from both persistence and messages. Only cloneNested copies it, so a user updated
  // through map keeps the confidentiality it already had.
  @Transient // will not be persisted in DB
  @XmlTransient // will not be sent/received in XML/JSON messages
  public ConfidentialityType getConfidentiality() {
    return confidentiality.getValue();
  }

  public void setConfidentiality(final ConfidentialityType confidentiality) {
    this.confidentiality.setValue(confidentiality);
  }

  public SimpleObjectProperty<ConfidentialityType> confidentialityProperty() {
    return confidentiality;
  }

  // Not stored and not compared by hasChanged, yet still sent in XML and copied by map,
  // mapTransient and cloneNested.
  @Override
  @Transient // will not be persisted in DB
  @XmlElement
  @Deprecated
  public boolean getRegistered() {
    return registered.get();
  }

  public void setRegistered(final boolean registered) {
    this.registered.set(registered);
  }

  public SimpleBooleanProperty registeredProperty() {
    return registered;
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

  @Override
  @Column(nullable = false)
  @XmlElement
  public boolean getCorilusPassportLogin() {
    return corilusPassportLogin.get();
  }

  public void setCorilusPassportLogin(final boolean corilusPassportLogin) {
    this.corilusPassportLogin.set(corilusPassportLogin);
  }

  public SimpleBooleanProperty corilusPassportLoginProperty() {
    return corilusPassportLogin;
  }

  @Override
  @Column
  @XmlElement
  public UUID getResourceId() {
    return resourceId.getValue();
  }

  // The only setter here marked as an override; it fulfils the interface contract for resourceId.
  @Override
  public void setResourceId(final UUID resourceId) {
    this.resourceId.setValue(resourceId);
  }

  public SimpleObjectProperty<UUID> resourceIdProperty() {
    return resourceId;
  }

  @Override
  @Size(groups = ViewGroup.class, max = 50, message = "validation.error.fieldlength")
  @Column
  @XmlElement
  public String getEhealthQualityType() {
    return ehealthQualityType.getValue();
  }

  public void setEhealthQualityType(final String ehealthQualityType) {
    this.ehealthQualityType.setValue(ehealthQualityType);
  }

  public SimpleStringProperty ehealthQualityTypeProperty() {
    return ehealthQualityType;
  }

  // Returns the raw backing set, not the observable one. mappedBy makes this the inverse side, so
  // adding an entry here alone does not change the stored link; the entry's own user reference
  // decides that.
  @OneToMany(mappedBy = "user")
  @XmlTransient
  @NoPrint
  public Set<FXAccessMatrixEntry> getAccessMatrixEntries() {
    return accessMatrixEntriesValue;
  }

  // Replaces the backing set and the property together, so getAccessMatrixEntries and
  // accessMatrixEntriesProperty keep showing the same contents. Updating only one would let the
  // two diverge.
  public void setAccessMatrixEntries(final Set<FXAccessMatrixEntry> accessMatrixEntries) {
    this.accessMatrixEntriesValue = accessMatrixEntries;
    this.accessMatrixEntries.setValue(FXCollections.observableSet(accessMatrixEntries));
  }

  public SimpleSetProperty<FXAccessMatrixEntry> accessMatrixEntriesProperty() {
    return accessMatrixEntries;
  }

  // Merge, persist, detach and refresh cascade to the person, but removal does not. Valid makes
  // bean validation descend into the person's own constraints.
  @Override
  @OneToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
  @Valid
  @XmlElement(name = "person")
  public FXPerson getPerson() {
    return person.getValue();
  }

  public void setPerson(final FXPerson person) {
    this.person.setValue(person);
  }

  public SimpleObjectProperty<FXPerson> personProperty() {
    return person;
  }

  // Inverse side of the role relationship and kept out of messages. Additions made through the
  // returned list are not seen by listeners on rolesProperty.
  @OneToMany(mappedBy = "user")
  @XmlTransient
  @NoPrint
  public List<FXUserRole> getRoles() {
    return rolesValue;
  }

  // Mirrors setAccessMatrixEntries: the list and the property are replaced together so the getter
  // and the property stay in step.
  public void setRoles(final List<FXUserRole> roles) {
    this.rolesValue = roles;
    this.roles.setValue(FXCollections.observableList(roles));
  }

  public SimpleListProperty<FXUserRole> rolesProperty() {
    return roles;
  }

  // Same cascade set as person: merge, persist, detach and refresh reach the institution, and
  // removal does not.
  @Override
  @Valid
  @OneToOne(optional = true, cascade = {CascadeType.MERGE, CascadeType.DETACH, CascadeType.PERSIST, CascadeType.REFRESH})
  @XmlElement(name = "institution")
  public FXInstitution getInstitution() {
    return institution.getValue();
  }

  public void setInstitution(final FXInstitution institution) {
    this.institution.setValue(institution);
  }

  public SimpleObjectProperty<FXInstitution> institutionProperty() {
    return institution;
  }

  // Copies the scalar fields from another FXUser after the superclass fields. Password, practice,
  // roleChanged, confidentiality, person, institution, roles and access-matrix entries keep their
  // current values. The argument must be an FXUser, or the first cast throws ClassCastException.
  @Override
  public void map(final Object from) {
    super.map(from);
    setActive(((FXUser) from).getActive());
    setType(((FXUser) from).getType());
    setUsername(((FXUser) from).getUsername());
    setTriagram(((FXUser) from).getTriagram());
    setOneTimePassword(((FXUser) from).getOneTimePassword());
    setMobileLicense(((FXUser) from).getMobileLicense());
    setTheramidLicense(((FXUser) from).getTheramidLicense());
    setTarifPlusLicense(((FXUser) from).getTarifPlusLicense());
    setCcPatientLicense(((FXUser) from).getCcPatientLicense());
    setRegisteredType(((FXUser) from).getRegisteredType());
    setAccredited(((FXUser) from).getAccredited());
    setForeigner(((FXUser) from).getForeigner());
    setCorilusPersonId(((FXUser) from).getCorilusPersonId());
    setSpeciality(((FXUser) from).getSpeciality());
    setSpecialityId(((FXUser) from).getSpecialityId());
    setRegistered(((FXUser) from).getRegistered());
    setUuid(((FXUser) from).getUuid());
    setCorilusPassportLogin(((FXUser) from).getCorilusPassportLogin());
    setResourceId(((FXUser) from).getResourceId());
    setEhealthQualityType(((FXUser) from).getEhealthQualityType());
  }

  // Beyond the superclass's transient state, copies only speciality and registered, the two
  // transient values that still appear in XML. Other memory-only fields such as password and
  // practice are not touched.
  @Override
  public void mapTransient(final Object from) {
    super.mapTransient(from);
    setSpeciality(((FXUser) from).getSpeciality());
    setRegistered(((FXUser) from).getRegistered());
  }

  // Builds an empty user and fills it through cloneNested. That method is protected and takes
  // Object, so a subclass can pass its own instance type to it.
  @Override
  public FXUser clone() {
    FXUser clone = new FXUser();
    cloneNested(clone);
    return clone;
  }

  // Copies every field except oldUser, including memory-only ones such as password, practice,
  // roleChanged and confidentiality, unlike map. The two collections go into new containers that
  // hold the same entry and role objects. Person and institution are cloned themselves, so editing
  // the clone's person leaves the original's untouched.
  @Override
  protected void cloneNested(final Object clone) {
    super.cloneNested(clone);
    FXUser typedClone = (FXUser) clone;
    typedClone.setActive(getActive());
    typedClone.setType(getType());
    typedClone.setUsername(getUsername());
    typedClone.setPassword(getPassword());
    typedClone.setTriagram(getTriagram());
    typedClone.setPractice(getPractice());
    typedClone.setOneTimePassword(getOneTimePassword());
    typedClone.setMobileLicense(getMobileLicense());
    typedClone.setTheramidLicense(getTheramidLicense());
    typedClone.setTarifPlusLicense(getTarifPlusLicense());
    typedClone.setRoleChanged(getRoleChanged());
    typedClone.setCcPatientLicense(getCcPatientLicense());
    typedClone.setRegisteredType(getRegisteredType());
    typedClone.setAccredited(getAccredited());
    typedClone.setForeigner(getForeigner());
    typedClone.setCorilusPersonId(getCorilusPersonId());
    typedClone.setSpeciality(getSpeciality());
    typedClone.setSpecialityId(getSpecialityId());
    typedClone.setConfidentiality(getConfidentiality());
    typedClone.setRegistered(getRegistered());
    typedClone.setUuid(getUuid());
    typedClone.setCorilusPassportLogin(getCorilusPassportLogin());
    typedClone.setResourceId(getResourceId());
    typedClone.setEhealthQualityType(getEhealthQualityType());

    // A new LinkedHashSet keeps the original iteration order. The entries inside are shared with
    // this user, and their own user reference is left unchanged.
    Set<FXAccessMatrixEntry> accessMatrixEntries = getAccessMatrixEntries();
    Set<FXAccessMatrixEntry> accessMatrixEntriesClone = new LinkedHashSet<>(accessMatrixEntries.size());
    for (FXAccessMatrixEntry value : accessMatrixEntries) {
      accessMatrixEntriesClone.add(value);
    }
    typedClone.setAccessMatrixEntries(accessMatrixEntriesClone);

    FXPerson person = getPerson();
    if (person != null) {
      FXPerson personClone = person.clone();
      // Points the cloned person back at the cloned user rather than at this one, so the copied
      // pair refer to each other.
      personClone.setUser((FXUser) clone);
      typedClone.setPerson(personClone);
    }

    // Same shallow copy as the entries: a new list in the same order holding the same role
    // objects.
    List<FXUserRole> roles = getRoles();
    List<FXUserRole> rolesClone = new ArrayList<>(roles.size());
    for (FXUserRole value : roles) {
      rolesClone.add(value);
    }
    typedClone.setRoles(rolesClone);

    // Unlike person, the cloned institution gets no back-reference to the cloned user here.
    FXInstitution institution = getInstitution();
    if (institution != null) {
      FXInstitution institutionClone = institution.clone();
      typedClone.setInstitution(institutionClone);
    }

  }

  // Walks the argument's person and institution in parallel with this user's and delegates to each
  // child after the superclass. The argument is read through IUser, so it need not be an FXUser,
  // but its children must be present exactly where this user's are.
  @Override
  public void mapServerGeneratedNested(final Object from) {
    super.mapServerGeneratedNested(from);

    IPerson personFrom = ((IUser) from).getPerson();
    FXPerson person = getPerson();
    // Requires both sides to have a person or neither to have one. The check runs only when
    // assertions are enabled; otherwise, a person present here but absent in the argument receives
    // null.
    assert (personFrom == null) == (person == null);
    if (person != null) {
      person.mapServerGeneratedNested(personFrom);
    }

    IInstitution institutionFrom = ((IUser) from).getInstitution();
    FXInstitution institution = getInstitution();
    assert (institutionFrom == null) == (institution == null);
    if (institution != null) {
      institution.mapServerGeneratedNested(institutionFrom);
    }

  }

  // Visits only this user; acceptNested is the variant that also descends into person and
  // institution.
  @Override
  public <T> T accept(Visitor<T> visitor) {
    return visitor.visitUser(this);
  }

  @Override
  public <T> T acceptNested(Visitor<T> visitor) {
    T result = visitor.visitUser(this);
    // A null result from visitUser stops the descent, so a visitor returns null to skip this
    // user's children. The value returned is always this user's own result, never a child's.
    if (result != null) {
      acceptNestedInternal(visitor);
    }
    return result;
  }

  // Superclass children are visited first, then person, then institution; absent children are
  // skipped.
  @Override
  protected <T> void acceptNestedInternal(Visitor<T> visitor) {
    super.acceptNestedInternal(visitor);

    IPerson person = getPerson();
    if (person != null) {
      person.acceptNested(visitor);
    }

    IInstitution institution = getInstitution();
    if (institution != null) {
      institution.acceptNested(visitor);
    }

  }

  // Starts link-ID building at this user and repeats the same no-argument call on person and
  // institution when they are present.
  @Override
  public void buildLinkIDs() {

    super.buildLinkIDs();

    FXPerson person = getPerson();
    if (person != null) {
      person.buildLinkIDs();
    }

    FXInstitution institution = getInstitution();
    if (institution != null) {
      institution.buildLinkIDs();
    }

  }

  @Override
  protected void buildLinkIDs(final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {

    super.buildLinkIDs(path, linkReplacementTuples);

    // Child paths extend the parent's path with a dot. With a null path the person sits at
    // "person"; under "owner" it becomes "owner.person". Institution follows the same rule.
    String personPath = path == null ? "person" : path + ".person";
    FXPerson person = getPerson();
    if (person != null) {
      person.buildLinkIDs(personPath, linkReplacementTuples);
    }

    String institutionPath = path == null ? "institution" : path + ".institution";
    FXInstitution institution = getInstitution();
    if (institution != null) {
      institution.buildLinkIDs(institutionPath, linkReplacementTuples);
    }

  }

  // Appends into the caller's list instead of creating a new one, so the superclass, person and
  // institution all add to the same list, in that order. The same list is then returned.
  @Override
  protected List<LinkReplacementTuple> buildLinkReplacementTuples(final String path, final List<LinkReplacementTuple> linkReplacementTuples) {

    super.buildLinkReplacementTuples(path, linkReplacementTuples);

    String personPath = path == null ? "person" : path + ".person";
    FXPerson person = getPerson();
    if (person != null) {
      person.buildLinkReplacementTuples(personPath, linkReplacementTuples);
    }

    String institutionPath = path == null ? "institution" : path + ".institution";
    FXInstitution institution = getInstitution();
    if (institution != null) {
      institution.buildLinkReplacementTuples(institutionPath, linkReplacementTuples);
    }

    return linkReplacementTuples;
  }


  // Compares only stored or message-visible scalar fields after the superclass check. Password,
  // practice, roleChanged, speciality, confidentiality, registered, person, institution, roles and
  // access-matrix entries are ignored, so a change limited to them returns false. The argument
  // must be an FXUser.
  @Override
  public boolean hasChanged(final Object object) {

    if (super.hasChanged(object)) {
      return true;
    }

    // Accumulates with non-short-circuit OR, so every comparison runs, and the result is true if
    // any single field differs.
    boolean changed = false;

    FXUser typedObject = (FXUser) object;
    changed |= getActive() != typedObject.getActive();
    // Null-safe equality: null matches only null, and otherwise equals decides. For example,
    // username "" against null counts as changed, while "bob" against "bob" does not.
    changed |= getType() == null ? typedObject.getType() != null : !getType().equals(typedObject.getType());
    changed |= getUsername() == null ? typedObject.getUsername() != null : !getUsername().equals(typedObject.getUsername());
    changed |= getTriagram() == null ? typedObject.getTriagram() != null : !getTriagram().equals(typedObject.getTriagram());
    changed |= getOneTimePassword() != typedObject.getOneTimePassword();
    changed |= getMobileLicense() != typedObject.getMobileLicense();
    changed |= getTheramidLicense() != typedObject.getTheramidLicense();
    changed |= getTarifPlusLicense() != typedObject.getTarifPlusLicense();
    changed |= getCcPatientLicense() != typedObject.getCcPatientLicense();
    changed |= getRegisteredType() == null ? typedObject.getRegisteredType() != null : !getRegisteredType().equals(typedObject.getRegisteredType());
    changed |= getAccredited() != typedObject.getAccredited();
    changed |= getForeigner() == null ? typedObject.getForeigner() != null : !getForeigner().equals(typedObject.getForeigner());
    changed |= getCorilusPersonId() == null ? typedObject.getCorilusPersonId() != null : !getCorilusPersonId().equals(typedObject.getCorilusPersonId());
    changed |= getSpecialityId() == null ? typedObject.getSpecialityId() != null : !getSpecialityId().equals(typedObject.getSpecialityId());
    changed |= getUuid() == null ? typedObject.getUuid() != null : !getUuid().equals(typedObject.getUuid());
    changed |= getCorilusPassportLogin() != typedObject.getCorilusPassportLogin();
    changed |= getResourceId() == null ? typedObject.getResourceId() != null : !getResourceId().equals(typedObject.getResourceId());
    changed |= getEhealthQualityType() == null ? typedObject.getEhealthQualityType() != null : !getEhealthQualityType().equals(typedObject.getEhealthQualityType());

    return changed;
  }

  // Short form. It leaves out username, password, triagram, practice, corilusPersonId, uuid and
  // ehealthQualityType, and prints person and institution through their own toString.
  @Override
  public String toString() {
    // The superclass string's closing bracket is swapped for a comma, so these fields continue
    // inside the same brackets; X[id=5] becomes X[id=5, active=true, ...]. If the superclass
    // string does not end in "]", nothing is replaced and no comma separates the two parts.
    return super.toString().replaceAll("]$", ",") +
        " active=" + getActive() +
        ", type=" + getType() +
        ", person=" + getPerson() +
        ", oneTimePassword=" + getOneTimePassword() +
        ", mobileLicense=" + getMobileLicense() +
        ", theramidLicense=" + getTheramidLicense() +
        ", tarifPlusLicense=" + getTarifPlusLicense() +
        ", roleChanged=" + getRoleChanged() +
        ", ccPatientLicense=" + getCcPatientLicense() +
        ", registeredType=" + getRegisteredType() +
        ", accredited=" + getAccredited() +
        ", foreigner=" + getForeigner() +
        ", institution=" + getInstitution() +
        ", speciality=" + getSpeciality() +
        ", specialityId=" + getSpecialityId() +
        ", confidentiality=" + getConfidentiality() +
        ", registered=" + getRegistered() +
        ", corilusPassportLogin=" + getCorilusPassportLogin() +
        ", resourceId=" + getResourceId() +
        "]";
  }

  // Long form listing every field except oldUser, including username, password, triagram and
  // practice.
  @Override
  public String toFullString() {

    // Person and institution go to static toFullString helpers rather than instance calls, so
    // those helpers receive null when the child is absent.
    return super.toFullString().replaceAll("]$", ",") +
        " active=" + getActive() +
        ", type=" + getType() +
        ", person=" + FXPerson.toFullString(getPerson()) +
        ", username=" + getUsername() +
        ", password=" + getPassword() +
        ", triagram=" + getTriagram() +
        ", practice=" + getPractice() +
        ", oneTimePassword=" + getOneTimePassword() +
        ", mobileLicense=" + getMobileLicense() +
        ", theramidLicense=" + getTheramidLicense() +
        ", tarifPlusLicense=" + getTarifPlusLicense() +
        ", roleChanged=" + getRoleChanged() +
        ", ccPatientLicense=" + getCcPatientLicense() +
        ", registeredType=" + getRegisteredType() +
        ", accredited=" + getAccredited() +
        ", foreigner=" + getForeigner() +
        ", institution=" + FXInstitution.toFullString(getInstitution()) +
        ", corilusPersonId=" + getCorilusPersonId() +
        ", speciality=" + getSpeciality() +
        ", specialityId=" + getSpecialityId() +
        ", confidentiality=" + getConfidentiality() +
        ", registered=" + getRegistered() +
        ", uuid=" + getUuid() +
        ", corilusPassportLogin=" + getCorilusPassportLogin() +
        ", resourceId=" + getResourceId() +
        ", ehealthQualityType=" + getEhealthQualityType() +
        "]";
  }

  @Transient
  public FXUser getOldUser() {
    return oldUser.getValue();
  }

  public void setOldUser(final FXUser oldUser) {
    this.oldUser.setValue(oldUser);
  }
}
