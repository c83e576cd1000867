/*
 * Holds one patient record as a JPA entity whose state lives in JavaFX properties, so the same
 * object can be persisted, marshalled to XML or JSON and bound to UI controls. Getters unwrap the
 * properties and carry the mapping annotations, and values stored in the database are kept apart
 * from transient ones, some of which still travel in XML. The binding methods copy state between
 * instances: map and mapTransient pull values from another patient, cloneNested builds a deep
 * copy, and mapServerGeneratedNested pushes server-assigned data down to the person, blood group
 * and export preference children. Visitor, link-ID and link-replacement walks recurse through
 * those same three children, always after the parent class has done its own step.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.client.annotation.NoPrint;
import be.seldetor.emr.client.eid.EIDCardReference;
import be.seldetor.emr.client.sync.LinkReplacementTuple;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.common.enums.medical.ExportPreferenceType;
import be.seldetor.emr.common.lookup.LookupLanguage;
import be.seldetor.emr.dto.IBloodGroup;
import be.seldetor.emr.dto.IExportPreference;
import be.seldetor.emr.dto.IPatient;
import be.seldetor.emr.dto.IPerson;
import be.seldetor.emr.dto.util.Visitor;
import be.seldetor.javafx.validation.ViewGroup;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.NamedQueries;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.validation.Valid;
import jakarta.validation.constraints.Size;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * The patient persistable entity.
 */
@Entity
@Table(name = "Patient")
@XmlRootElement(name = "Patient")
@XmlType(name = "Patient")
@JsonTypeName("Patient")
@NamedQueries({
		// Each query selects distinct patients; the first binds a single id parameter, while the
		// other two take a collection bound to an IN clause and match on id or on localId.
		@NamedQuery(name = "FXPatient.findById",
				query = "select distinct e from FXPatient e where e.id = :id"),
		@NamedQuery(name = "FXPatient.findByIds",
				query = "select distinct e from FXPatient e where e.id in (:ids)"),
		@NamedQuery(name = "FXPatient.findByLocalIds",
				query = "select distinct e from FXPatient e where e.localId in (:localIds)") })

public class FXPatient extends FXVersionableEntity implements IPatient, IResource {

	// Every field is a JavaFX property created with this bean and its own name, so a listener can
	// tell which patient and which attribute fired; booleans start false, integers zero and object
	// properties null.
	private final SimpleBooleanProperty archived = new SimpleBooleanProperty(this, "archived");
	private final SimpleObjectProperty<FXPerson> person = new SimpleObjectProperty<>(this, "person");
	private final SimpleBooleanProperty consent = new SimpleBooleanProperty(this, "consent");
	private final SimpleObjectProperty<FXUser> onBehalfOf = new SimpleObjectProperty<>(this, "onBehalfOf");
	// String properties here start as the empty string rather than null, so a new patient returns
	// "" from getExternalId until a caller explicitly sets null, which matters for the null-aware
	// comparisons in hasChanged.
	private final SimpleStringProperty externalId = new SimpleStringProperty(this, "externalId", "");
	private final SimpleObjectProperty<Language> recordLanguage = new SimpleObjectProperty<>(this, "recordLanguage");
	// Transient companion of recordLanguage: JPA does not store it, but it is still written as an
	// XML element and is carried over by map, mapTransient and cloneNested.
	private final SimpleObjectProperty<LookupLanguage> lookupRecordLanguage =
			new SimpleObjectProperty<>(this, "lookupRecordLanguage");
	// This flag, the next two and syncVitalinkMedication are deprecated transient values: they are
	// serialized to XML and copied by map and mapTransient, yet hasChanged never looks at them.
	private final SimpleBooleanProperty syncSumehrExport = new SimpleBooleanProperty(this, "syncSumehrExport");
	private final SimpleBooleanProperty syncSumehrExportOnline =
			new SimpleBooleanProperty(this, "syncSumehrExportOnline");
	private final SimpleBooleanProperty showSumehrBeforeSync =
			new SimpleBooleanProperty(this, "showSumehrBeforeSync");
	private final SimpleObjectProperty<FXContact> currentContact = new SimpleObjectProperty<>(this, "currentContact");
	private final SimpleObjectProperty<FXBloodGroup> bloodGroup = new SimpleObjectProperty<>(this, "bloodGroup");
	// changeCounter and cleanCounter are stored columns kept out of XML; hasChanged never compares
	// them, so altering only a counter does not mark the patient as changed.
	private final SimpleIntegerProperty changeCounter = new SimpleIntegerProperty(this, "changeCounter");
	private final SimpleIntegerProperty cleanCounter = new SimpleIntegerProperty(this, "cleanCounter");
	private final SimpleBooleanProperty agendaInSync = new SimpleBooleanProperty(this, "agendaInSync");
	private final SimpleStringProperty agendaPersonId = new SimpleStringProperty(this, "agendaPersonId", "");
	private final SimpleBooleanProperty syncVitalinkMedication =
			new SimpleBooleanProperty(this, "syncVitalinkMedication");
	private final SimpleStringProperty patientRecordId = new SimpleStringProperty(this, "patientRecordId", "");
	// Runtime-only reference, neither stored nor marshalled; cloneNested copies the reference
	// itself, while map leaves it as it was.
	private final SimpleObjectProperty<EIDCardReference> openedFromBeIDCard =
			new SimpleObjectProperty<>(this, "openedFromBeIDCard");
	private final SimpleObjectProperty<Date> creationDate = new SimpleObjectProperty<>(this, "creationDate");
	private final SimpleObjectProperty<ExportPreferenceType> sumehrExportType =
			new SimpleObjectProperty<>(this, "sumehrExportType");
	private final SimpleObjectProperty<ExportPreferenceType> medicationSchemeExportType =
			new SimpleObjectProperty<>(this, "medicationSchemeExportType");
	// Plain list backing the observable exportPreference property; getExportPreference hands out
	// this list and the property wraps it, so both views share the same elements. Edits made
	// through the property's list notify listeners, while edits made directly on this plain list
	// do not.
	private List<FXExportPreference> exportPreferenceValue = new ArrayList<>();
	private final SimpleListProperty<FXExportPreference> exportPreference =
			new SimpleListProperty<>(
					this, "exportPreference", FXCollections.observableList(exportPreferenceValue));

	// invalidEid is both JPA-transient and XML-transient; only cloneNested copies it, and it plays
	// no part in map or hasChanged.
	private final SimpleBooleanProperty invalidEid = new SimpleBooleanProperty(this, "invalidEid");
	private final SimpleObjectProperty<UUID> resourceId = new SimpleObjectProperty<>(this, "resourceId");

	// Getters

	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getArchived() {
		return archived.get();
	}

	public void setArchived(final boolean value) {
		archived.set(value);
	}

	public SimpleBooleanProperty archivedProperty() {
		return this.archived;
	}

	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getConsent() {
		return consent.get();
	}

	public void setConsent(final boolean value) {
		consent.set(value);
	}

	public SimpleBooleanProperty consentProperty() {
		return this.consent;
	}

	// The 255-character limit applies only when validation runs with the ViewGroup group;
	// validation in other groups lets a longer value through.
	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getExternalId() {
		return externalId.getValue();
	}

	public void setExternalId(final String value) {
		externalId.setValue(value);
	}

	public SimpleStringProperty externalIdProperty() {
		return this.externalId;
	}

	@Override
	@Column
	@XmlElement
	public Language getRecordLanguage() {
		return recordLanguage.getValue();
	}

	public void setRecordLanguage(final Language value) {
		recordLanguage.setValue(value);
	}

	public SimpleObjectProperty<Language> recordLanguageProperty() {
		return this.recordLanguage;
	}

	// Marked Transient for JPA yet exported with XmlElement, so the value survives an XML round
	// trip but is not there when the entity is reloaded from the database.
	@Override
	@Transient
	@XmlElement
	public LookupLanguage getLookupRecordLanguage() {
		return lookupRecordLanguage.getValue();
	}

	public void setLookupRecordLanguage(final LookupLanguage value) {
		lookupRecordLanguage.setValue(value);
	}

	public SimpleObjectProperty<LookupLanguage> lookupRecordLanguageProperty() {
		return this.lookupRecordLanguage;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public boolean getSyncSumehrExport() {
		return syncSumehrExport.get();
	}

	public void setSyncSumehrExport(final boolean value) {
		syncSumehrExport.set(value);
	}

	public SimpleBooleanProperty syncSumehrExportProperty() {
		return this.syncSumehrExport;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public boolean getSyncSumehrExportOnline() {
		return syncSumehrExportOnline.get();
	}

	public void setSyncSumehrExportOnline(final boolean value) {
		syncSumehrExportOnline.set(value);
	}

	public SimpleBooleanProperty syncSumehrExportOnlineProperty() {
		return this.syncSumehrExportOnline;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public boolean getShowSumehrBeforeSync() {
		return showSumehrBeforeSync.get();
	}

	public void setShowSumehrBeforeSync(final boolean value) {
		showSumehrBeforeSync.set(value);
	}

	public SimpleBooleanProperty showSumehrBeforeSyncProperty() {
		return this.showSumehrBeforeSync;
	}

	// XmlTransient keeps the counter out of XML output while Column(nullable = false) still stores
	// it; a counter never set is saved as 0.
	@NoPrint
	@XmlTransient
	@Column(nullable = false)
	public int getChangeCounter() {
		return changeCounter.get();
	}

	public void setChangeCounter(final int value) {
		changeCounter.set(value);
	}

	public SimpleIntegerProperty changeCounterProperty() {
		return this.changeCounter;
	}

	@NoPrint
	@XmlTransient
	@Column(nullable = false)
	public int getCleanCounter() {
		return cleanCounter.get();
	}

	public void setCleanCounter(final int value) {
		cleanCounter.set(value);
	}

	public SimpleIntegerProperty cleanCounterProperty() {
		return this.cleanCounter;
	}

	@Override
	@Column(nullable = false)
	@XmlElement
	public boolean getAgendaInSync() {
		return agendaInSync.get();
	}

	public void setAgendaInSync(final boolean value) {
		agendaInSync.set(value);
	}

	public SimpleBooleanProperty agendaInSyncProperty() {
		return this.agendaInSync;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getAgendaPersonId() {
		return agendaPersonId.getValue();
	}

	public void setAgendaPersonId(final String value) {
		agendaPersonId.setValue(value);
	}

	public SimpleStringProperty agendaPersonIdProperty() {
		return this.agendaPersonId;
	}

	@Override
	@Transient
	@XmlElement
	@Deprecated
	public boolean getSyncVitalinkMedication() {
		return syncVitalinkMedication.get();
	}

	public void setSyncVitalinkMedication(final boolean value) {
		syncVitalinkMedication.set(value);
	}

	public SimpleBooleanProperty syncVitalinkMedicationProperty() {
		return this.syncVitalinkMedication;
	}

	@Override
	@Column
	@XmlElement
	@Size(groups = ViewGroup.class, max = 255, message = "validation.error.fieldlength")
	public String getPatientRecordId() {
		return patientRecordId.getValue();
	}

	public void setPatientRecordId(final String value) {
		patientRecordId.setValue(value);
	}

	public SimpleStringProperty patientRecordIdProperty() {
		return this.patientRecordId;
	}

	// Neither persisted nor marshalled, so this value exists only in the running client.
	@Transient
	@XmlTransient
	public EIDCardReference getOpenedFromBeIDCard() {
		return openedFromBeIDCard.getValue();
	}

	public void setOpenedFromBeIDCard(final EIDCardReference openedFromBeIDCard) {
		this.openedFromBeIDCard.setValue(openedFromBeIDCard);
	}

	public SimpleObjectProperty<EIDCardReference> openedFromBeIDCardProperty() {
		return this.openedFromBeIDCard;
	}

	@Override
	@Column
	@XmlElement
	public Date getCreationDate() {
		return creationDate.getValue();
	}

	public void setCreationDate(final Date creationDate) {
		this.creationDate.setValue(creationDate);
	}

	public SimpleObjectProperty<Date> creationDateProperty() {
		return this.creationDate;
	}

	@Override
	@Column
	@XmlElement
	public ExportPreferenceType getSumehrExportType() {
		return sumehrExportType.getValue();
	}

	public void setSumehrExportType(final ExportPreferenceType sumehrExportType) {
		this.sumehrExportType.setValue(sumehrExportType);
	}

	public SimpleObjectProperty<ExportPreferenceType> sumehrExportTypeProperty() {
		return this.sumehrExportType;
	}

	@Override
	@Column
	@XmlElement
	public ExportPreferenceType getMedicationSchemeExportType() {
		return medicationSchemeExportType.getValue();
	}

	public void setMedicationSchemeExportType(final ExportPreferenceType medicationSchemeExportType) {
		this.medicationSchemeExportType.setValue(medicationSchemeExportType);
	}

	public SimpleObjectProperty<ExportPreferenceType> medicationSchemeExportTypeProperty() {
		return this.medicationSchemeExportType;
	}

	@Transient
	@XmlTransient
	public boolean getInvalidEid() {
		return invalidEid.get();
	}

	public void setInvalidEid(final boolean invalidEid) {
		this.invalidEid.set(invalidEid);
	}

	public SimpleBooleanProperty invalidEidProperty() {
		return this.invalidEid;
	}

	@Override
	@Column
	@XmlElement
	public UUID getResourceId() {
		return resourceId.getValue();
	}

	@Override
	public void setResourceId(final UUID resourceId) {
		this.resourceId.setValue(resourceId);
	}

	public SimpleObjectProperty<UUID> resourceIdProperty() {
		return this.resourceId;
	}

	// The person link is required and cascades merge, detach, persist and refresh but not remove,
	// so removing the patient does not cascade a delete to the person.
	@Override
	@Valid
	@OneToOne(optional = false, cascade = {
		CascadeType.MERGE,
		CascadeType.DETACH,
		CascadeType.PERSIST,
		CascadeType.REFRESH})
	@XmlElement(name = "person")
	public FXPerson getPerson() {
		return person.getValue();
	}

	public void setPerson(final FXPerson person) {
		this.person.setValue(person);
	}

	public SimpleObjectProperty<FXPerson> personProperty() {
		return this.person;
	}

	@Transient
	@XmlTransient
	@NoPrint
	public FXUser getOnBehalfOf() {
		return onBehalfOf.getValue();
	}

	public void setOnBehalfOf(final FXUser onBehalfOf) {
		this.onBehalfOf.setValue(onBehalfOf);
	}

	public SimpleObjectProperty<FXUser> onBehalfOfProperty() {
		return this.onBehalfOf;
	}

	// Transient and hidden from XML; mapTransient only overwrites it when the source has a
	// contact, so a null on the source never clears an existing one.
	@Transient
	@XmlTransient
	@NoPrint
	public FXContact getCurrentContact() {
		return currentContact.getValue();
	}

	public void setCurrentContact(final FXContact currentContact) {
		this.currentContact.setValue(currentContact);
	}

	public SimpleObjectProperty<FXContact> currentContactProperty() {
		return this.currentContact;
	}

	// mappedBy = "patient" puts the link column on the blood group side, so each blood group must
	// point back to this patient through its own patient field; with orphanRemoval, replacing it
	// or setting null lets the provider delete the previous one.
	@Override
	@Valid
	@OneToOne(optional = true, mappedBy = "patient", cascade = CascadeType.ALL, orphanRemoval = true)
	@XmlElement(name = "bloodGroup")
	public FXBloodGroup getBloodGroup() {
		return bloodGroup.getValue();
	}

	public void setBloodGroup(final FXBloodGroup bloodGroup) {
		this.bloodGroup.setValue(bloodGroup);
	}

	public SimpleObjectProperty<FXBloodGroup> bloodGroupProperty() {
		return this.bloodGroup;
	}

	// Returns the plain backing list, not the observable wrapper; an element removed from it
	// becomes an orphan that orphanRemoval deletes along with the patient's next save.
	@Override
	@OneToMany(mappedBy = "patient", cascade = CascadeType.ALL, orphanRemoval = true)
	@XmlElement(name = "exportPreference")
	public List<FXExportPreference> getExportPreference() {
		return this.exportPreferenceValue;
	}

	public void setExportPreference(final List<FXExportPreference> exportPreference) {
		// The backing field is swapped before the property receives a new observable wrapper of
		// the same list, which keeps getExportPreference and exportPreferenceProperty on one
		// shared list; listeners on the property are told about the new list as a whole.
		this.exportPreferenceValue = exportPreference;
		this.exportPreference.setValue(FXCollections.observableList(exportPreference));
	}

	public SimpleListProperty<FXExportPreference> exportPreferenceProperty() {
		return this.exportPreference;
	}

	// Binding methods

	@Override
	public void map(final Object from) {
		// Copies the parent's state first, then every persisted scalar value plus the deprecated
		// transient flags from another FXPatient; person, blood group, export preferences,
		// onBehalfOf, currentContact, openedFromBeIDCard and invalidEid are left as they were. The
		// argument is cast to FXPatient, so any other type raises ClassCastException.
		super.map(from);
		setArchived(((FXPatient) from).getArchived());
		setConsent(((FXPatient) from).getConsent());
		setExternalId(((FXPatient) from).getExternalId());
		setRecordLanguage(((FXPatient) from).getRecordLanguage());
		setLookupRecordLanguage(((FXPatient) from).getLookupRecordLanguage());
		setSyncSumehrExport(((FXPatient) from).getSyncSumehrExport());
		setSyncSumehrExportOnline(((FXPatient) from).getSyncSumehrExportOnline());
		setShowSumehrBeforeSync(((FXPatient) from).getShowSumehrBeforeSync());
		setChangeCounter(((FXPatient) from).getChangeCounter());
		setCleanCounter(((FXPatient) from).getCleanCounter());
		setAgendaInSync(((FXPatient) from).getAgendaInSync());
		setAgendaPersonId(((FXPatient) from).getAgendaPersonId());
		setSyncVitalinkMedication(((FXPatient) from).getSyncVitalinkMedication());
		setPatientRecordId(((FXPatient) from).getPatientRecordId());
		setCreationDate(((FXPatient) from).getCreationDate());
		setSumehrExportType(((FXPatient) from).getSumehrExportType());
		setMedicationSchemeExportType(((FXPatient) from).getMedicationSchemeExportType());
		setResourceId(((FXPatient) from).getResourceId());
	}

	@Override
	public void mapTransient(final Object from) {
		// Refreshes only transient values: lookupRecordLanguage and the four deprecated sync flags
		// always, currentContact only when the source has one.
		super.mapTransient(from);
		setLookupRecordLanguage(((FXPatient) from).getLookupRecordLanguage());
		setSyncSumehrExport(((FXPatient) from).getSyncSumehrExport());
		setSyncSumehrExportOnline(((FXPatient) from).getSyncSumehrExportOnline());
		setShowSumehrBeforeSync(((FXPatient) from).getShowSumehrBeforeSync());
		setSyncVitalinkMedication(((FXPatient) from).getSyncVitalinkMedication());

		if (((FXPatient) from).getCurrentContact() != null) {
			setCurrentContact(((FXPatient) from).getCurrentContact());
		}
	}

	@Override
	public FXPatient clone() {
		// Creates an empty patient and lets cloneNested fill it, so all copying is done there,
		// with the parent chain contributing its part through super.cloneNested.
		FXPatient clone = new FXPatient();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		// Parent state is copied first, so the values set below are written after it.
		super.cloneNested(clone);
		FXPatient typedClone = (FXPatient) clone;
		typedClone.setArchived(getArchived());
		typedClone.setConsent(getConsent());
		typedClone.setExternalId(getExternalId());
		typedClone.setRecordLanguage(getRecordLanguage());
		typedClone.setLookupRecordLanguage(getLookupRecordLanguage());
		typedClone.setSyncSumehrExport(getSyncSumehrExport());
		typedClone.setSyncSumehrExportOnline(getSyncSumehrExportOnline());
		typedClone.setShowSumehrBeforeSync(getShowSumehrBeforeSync());
		typedClone.setChangeCounter(getChangeCounter());
		typedClone.setCleanCounter(getCleanCounter());
		typedClone.setAgendaInSync(getAgendaInSync());
		typedClone.setAgendaPersonId(getAgendaPersonId());
		typedClone.setSyncVitalinkMedication(getSyncVitalinkMedication());
		typedClone.setPatientRecordId(getPatientRecordId());
		// openedFromBeIDCard, onBehalfOf and currentContact are copied as shared references, while
		// person, blood group and export preferences below each get their own clone.
		typedClone.setOpenedFromBeIDCard(getOpenedFromBeIDCard());
		typedClone.setCreationDate(getCreationDate());
		typedClone.setSumehrExportType(getSumehrExportType());
		typedClone.setMedicationSchemeExportType(getMedicationSchemeExportType());

		typedClone.setInvalidEid(getInvalidEid());
		typedClone.setResourceId(getResourceId());

		// The person is cloned and its patient link re-pointed at the new patient, so the copy
		// never refers back to the original; a null person stays null in the clone.
		FXPerson person = getPerson();
		if (person != null) {
			FXPerson personClone = person.clone();
			personClone.setPatient((FXPatient) clone);
			typedClone.setPerson(personClone);
		}
		typedClone.setOnBehalfOf(getOnBehalfOf());
		typedClone.setCurrentContact(getCurrentContact());

		FXBloodGroup bloodGroup = getBloodGroup();
		if (bloodGroup != null) {
			FXBloodGroup bloodGroupClone = bloodGroup.clone();
			bloodGroupClone.setPatient((FXPatient) clone);
			typedClone.setBloodGroup(bloodGroupClone);
		}

		// Each export preference is cloned in order and back-linked to the new patient; an empty
		// list yields a fresh empty list in the clone, never the original list instance.
		List<FXExportPreference> exportPreference = getExportPreference();
		List<FXExportPreference> exportPreferenceClone = new ArrayList<>(exportPreference.size());
		for (FXExportPreference value : exportPreference) {
			FXExportPreference valueClone = value.clone();
			valueClone.setPatient((FXPatient) clone);
			exportPreferenceClone.add(valueClone);
		}
		typedClone.setExportPreference(exportPreferenceClone);
	}

	@Override
	public void mapServerGeneratedNested(final Object from) {
		// Walks the same child graph as the source in lock step, handing each local child its
		// counterpart so server-assigned values reach the nested entities.
		super.mapServerGeneratedNested(from);

		IPerson personFrom = ((IPatient) from).getPerson();
		FXPerson person = getPerson();
		// These asserts run only when assertions are enabled; otherwise the method relies on both
		// sides having the same children, e.g. two export preferences on each side in the same
		// order, because item i here is paired with item i of the source.
		assert (personFrom == null) == (person == null);
		if (person != null) {
			person.mapServerGeneratedNested(personFrom);
		}
		IBloodGroup bloodGroupFrom = ((IPatient) from).getBloodGroup();
		FXBloodGroup bloodGroup = getBloodGroup();
		assert (bloodGroupFrom == null) == (bloodGroup == null);
		if (bloodGroup != null) {
			bloodGroup.mapServerGeneratedNested(bloodGroupFrom);
		}

		List<? extends IExportPreference> exportPreferenceFrom = ((IPatient) from).getExportPreference();
		List<FXExportPreference> exportPreference = getExportPreference();
		assert exportPreferenceFrom.size() == exportPreference.size();
		for (int i = 0; i < exportPreference.size(); i++) {
			exportPreference.get(i).mapServerGeneratedNested(exportPreferenceFrom.get(i));
		}
	}

	// Tools methods

	@Override
	public <T> T accept(final Visitor<T> visitor) {
		return visitor.visitPatient(this);
	}

	@Override
	public <T> T acceptNested(final Visitor<T> visitor) {
		// The patient itself is visited first; a null result stops the walk so no child is
		// visited, while any non-null result goes on into the children and is the value returned.
		final T result = visitor.visitPatient(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}

		return result;
	}

	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		// Descent order is the parent's nested entities, then person, blood group and each export
		// preference in list order; a null person or blood group is skipped.
		super.acceptNestedInternal(visitor);
		IPerson person = getPerson();
		if (person != null) {
			person.acceptNested(visitor);
		}
		IBloodGroup bloodGroup = getBloodGroup();
		if (bloodGroup != null) {
			bloodGroup.acceptNested(visitor);
		}

		List<? extends IExportPreference> exportPreference = getExportPreference();
		for (IExportPreference value : exportPreference) {
			value.acceptNested(visitor);
		}
	}

	@Override
	public void buildLinkIDs() {
		// Recurses into the same three kinds of child once the parent's own link IDs are built.
		super.buildLinkIDs();
		FXPerson person = getPerson();
		if (person != null) {
			person.buildLinkIDs();
		}
		FXBloodGroup bloodGroup = getBloodGroup();
		if (bloodGroup != null) {
			bloodGroup.buildLinkIDs();
		}

		for (FXExportPreference value : getExportPreference()) {
			value.buildLinkIDs();
		}
	}

	@Override
	protected void buildLinkIDs(
		final String path, final Map<String, List<LinkReplacementTuple>> linkReplacementTuples) {
		super.buildLinkIDs(path, linkReplacementTuples);

		// Child paths extend the given path with a dot, or start bare when path is null; with path
		// "root" the person is "root.person" and the second export preference
		// "root.exportPreference#1", with null they are "person" and "exportPreference#1".
		String personPath = path == null ? "person" : path + ".person";
		FXPerson person = getPerson();
		if (person != null) {
			person.buildLinkIDs(personPath, linkReplacementTuples);
		}

		String bloodGroupPath = path == null ? "bloodGroup" : path + ".bloodGroup";
		FXBloodGroup bloodGroup = getBloodGroup();
		if (bloodGroup != null) {
			bloodGroup.buildLinkIDs(bloodGroupPath, linkReplacementTuples);
		}

		String exportPreferencePath = path == null ? "exportPreference" : path + ".exportPreference";
		List<FXExportPreference> exportPreference = getExportPreference();
		for (int i = 0; i < exportPreference.size(); i++) {
			// The "#" plus list index keeps sibling preference paths apart, so a path names a
			// position in the list rather than a particular preference.
			exportPreference.get(i).buildLinkIDs(exportPreferencePath + "#" + i, linkReplacementTuples);
		}
	}

	@Override
	protected List<LinkReplacementTuple> buildLinkReplacementTuples(
		final String path, final List<LinkReplacementTuple> linkReplacementTuples) {
		// Uses the same path scheme as buildLinkIDs and fills the caller's list in place; the same
		// list instance is returned, so every child appends to one shared collection.
		super.buildLinkReplacementTuples(path, linkReplacementTuples);

		String personPath = path == null ? "person" : path + ".person";
		FXPerson person = getPerson();
		if (person != null) {
			person.buildLinkReplacementTuples(personPath, linkReplacementTuples);
		}

		String bloodGroupPath = path == null ? "bloodGroup" : path + ".bloodGroup";
		FXBloodGroup bloodGroup = getBloodGroup();
		if (bloodGroup != null) {
			bloodGroup.buildLinkReplacementTuples(bloodGroupPath, linkReplacementTuples);
		}

		String exportPreferencePath = path == null ? "exportPreference" : path + ".exportPreference";
		List<FXExportPreference> exportPreference = getExportPreference();
		for (int i = 0; i < exportPreference.size(); i++) {
			exportPreference.get(i).buildLinkReplacementTuples(exportPreferencePath + "#" + i, linkReplacementTuples);
		}

		return linkReplacementTuples;
	}

	@Override
	public boolean hasChanged(final Object object) {
		// A change reported by the parent returns at once; otherwise each of this class's compared
		// values is checked and the results are OR-ed together.
		if (super.hasChanged(object)) {
			return true;
		}
		boolean changed = false;

		// Checking other non business properties
		FXPatient typedObject = (FXPatient) object;
		// Only stored values are compared: lookupRecordLanguage, the deprecated sync flags, the
		// counters, person, blood group, export preferences and the runtime-only references never
		// count as a change.
		changed |= getArchived() != typedObject.getArchived();
		changed |= getConsent() != typedObject.getConsent();
		// Null-aware equality: null against null is unchanged, while null against "" or any other
		// value is changed, so a fresh patient with externalId "" differs from one whose
		// externalId was set to null.
		changed |= getExternalId() == null
			? typedObject.getExternalId() != null : !getExternalId().equals(typedObject.getExternalId());
		changed |= getRecordLanguage() == null
			? typedObject.getRecordLanguage() != null : !getRecordLanguage().equals(typedObject.getRecordLanguage());
		changed |= getAgendaInSync() != typedObject.getAgendaInSync();
		changed |= getAgendaPersonId() == null
			? typedObject.getAgendaPersonId() != null
			: !getAgendaPersonId().equals(typedObject.getAgendaPersonId());
		changed |= getPatientRecordId() == null
			? typedObject.getPatientRecordId() != null
			: !getPatientRecordId().equals(typedObject.getPatientRecordId());
		changed |= getCreationDate() == null
			? typedObject.getCreationDate() != null : !getCreationDate().equals(typedObject.getCreationDate());
		changed |= getSumehrExportType() == null
			? typedObject.getSumehrExportType() != null
			: !getSumehrExportType().equals(typedObject.getSumehrExportType());
		changed |= getMedicationSchemeExportType() == null
			? typedObject.getMedicationSchemeExportType() != null
			: !getMedicationSchemeExportType().equals(typedObject.getMedicationSchemeExportType());

		// resourceId is compared too, so assigning a resource UUID alone marks the patient as
		// changed.
		changed |= getResourceId() == null
			? typedObject.getResourceId() != null
			: !getResourceId().equals(typedObject.getResourceId());
		return changed;
	}

	@Override
	public String toString() {
		// A final "]" in the parent's string is replaced by "," so this class's fields continue
		// inside the same brackets, e.g. "X[id=1]" becomes "X[id=1, archived=false, ...]"; if the
		// parent's string does not end in "]", nothing is replaced. externalId, agendaPersonId and
		// patientRecordId are printed only by toFullString.
		return super.toString().replaceAll("]$", ",")
			+ " archived=" + getArchived()
			+ ", person=" + getPerson()
			+ ", consent=" + getConsent()
			+ ", recordLanguage=" + getRecordLanguage()
			+ ", lookupRecordLanguage=" + getLookupRecordLanguage()
			+ ", syncSumehrExport=" + getSyncSumehrExport()
			+ ", syncSumehrExportOnline=" + getSyncSumehrExportOnline()
			+ ", showSumehrBeforeSync=" + getShowSumehrBeforeSync()
			+ ", bloodGroup=" + getBloodGroup()
			+ ", changeCounter=" + getChangeCounter()
			+ ", cleanCounter=" + getCleanCounter()
			+ ", agendaInSync=" + getAgendaInSync()
			+ ", syncVitalinkMedication=" + getSyncVitalinkMedication()
			+ ", openedFromBeIDCard=" + getOpenedFromBeIDCard()
			+ ", creationDate=" + getCreationDate()
			+ ", sumehrExportType=" + getSumehrExportType()
			+ ", medicationSchemeExportType=" + getMedicationSchemeExportType()
			+ ", exportPreference=" + getExportPreference()
			+ ", invalidEid=" + getInvalidEid()
			+ ", resourceId=" + getResourceId()
			+ "]";
	}

	@Override
	public String toFullString() {
		// Same bracket splicing as toString, but person, blood group and export preferences are
		// rendered through their classes' static toFullString helpers, and every field is printed.
		return super.toFullString().replaceAll("]$", ",")
			+ " archived=" + getArchived()
			+ ", person=" + FXPerson.toFullString(getPerson())
			+ ", consent=" + getConsent()
			+ ", externalId=" + getExternalId()
			+ ", recordLanguage=" + getRecordLanguage()
			+ ", lookupRecordLanguage=" + getLookupRecordLanguage()
			+ ", syncSumehrExport=" + getSyncSumehrExport()
			+ ", syncSumehrExportOnline=" + getSyncSumehrExportOnline()
			+ ", showSumehrBeforeSync=" + getShowSumehrBeforeSync()
			+ ", bloodGroup=" + FXBloodGroup.toFullString(getBloodGroup())
			+ ", changeCounter=" + getChangeCounter()
			+ ", cleanCounter=" + getCleanCounter()
			+ ", agendaInSync=" + getAgendaInSync()
			+ ", agendaPersonId=" + getAgendaPersonId()
			+ ", syncVitalinkMedication=" + getSyncVitalinkMedication()
			+ ", patientRecordId=" + getPatientRecordId()
			+ ", openedFromBeIDCard=" + getOpenedFromBeIDCard()
			+ ", creationDate=" + getCreationDate()
			+ ", sumehrExportType=" + getSumehrExportType()
			+ ", medicationSchemeExportType=" + getMedicationSchemeExportType()
			+ ", exportPreference=" + FXExportPreference.toFullString(getExportPreference())
			+ ", invalidEid=" + getInvalidEid()
			+ ", resourceId=" + getResourceId()
			+ "]";
	}
}
