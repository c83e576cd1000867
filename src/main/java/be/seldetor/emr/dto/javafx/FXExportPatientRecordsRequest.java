/*
 * Holds the options of a patient-record export request as JavaFX properties, so a UI can bind to
 * them. Plain getters carrying @XmlElement let JAXB (XML) and Jackson (JSON) read the same values.
 * Scalar options live directly in Simple*Property fields. Each id list is kept twice, as a plain
 * List field and as a SimpleListProperty wrapping that same list, and the getters hand out the
 * plain list. map copies another instance into this one, clone builds a new instance through
 * cloneNested, and both run the superclass step first. accept and acceptNested dispatch to a
 * Visitor, while toString and toFullString extend the superclass text.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.dto.response.TarifPlusApplicationSessionKey;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.IExportPatientRecordsRequest;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlTransient;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleLongProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * The Class FXExportPatientRecordsRequest.
 */
@XmlRootElement(name = "ExportPatientRecordsRequest")
@XmlType(name = "ExportPatientRecordsRequest")
@JsonTypeName(value = "ExportPatientRecordsRequest")
public class FXExportPatientRecordsRequest extends FXHubEntity implements IExportPatientRecordsRequest {

	/** The patient export type. */
	@SuppressWarnings("unused")
	private final SimpleObjectProperty<DocumentType> patientExportType = new SimpleObjectProperty<> (this, "patientExportType");

	/**
	 * Gets the patient export type.
	 *
	 * @return the patient export type
	 */
	@Override
	@XmlElement
	public DocumentType getPatientExportType() {
		// Returns null until a type is set, because the property is created without an initial
		// value.
		return patientExportType.getValue();
	}

	/**
	 * Sets the patient export type.
	 *
	 * @param patientExportType the new patient export type
	 */
	public void setPatientExportType(final DocumentType patientExportType) {
		// Goes through the property, so listeners and bindings on patientExportTypeProperty see
		// the new value.
		this.patientExportType.setValue(patientExportType);
	}

	/**
	 * Patient export type property.
	 *
	 * @return the simple object property
	 */
	public SimpleObjectProperty<DocumentType> patientExportTypeProperty() {
		// Returns the live property itself, not a copy. Binding to it or setting it changes what
		// the getter and the serialized form report.
		return this.patientExportType;
	}

	/** The hub id. */
	@SuppressWarnings("unused")
	private final SimpleLongProperty hubId = new SimpleLongProperty(this, "hubId");

	/**
	 * Gets the hub id.
	 *
	 * @return the hub id
	 */
	@Override
	@XmlElement
	public long getHubId() {
		// A primitive long, so an unset hub id reads as 0, not null. Callers cannot tell an unset
		// id from an explicit 0.
		return hubId.get();
	}

	/**
	 * Sets the hub id.
	 *
	 * @param hubId the new hub id
	 */
	public void setHubId(final long hubId) {
		// Writes through the property, so anything bound to hubIdProperty follows the change.
		this.hubId.set(hubId);
	}

	/**
	 * Hub id property.
	 *
	 * @return the simple long property
	 */
	public SimpleLongProperty hubIdProperty() {
		return this.hubId;
	}

	/** The full export. */
	@SuppressWarnings("unused")
	private final SimpleBooleanProperty fullExport = new SimpleBooleanProperty(this, "fullExport");

	/**
	 * Gets the full export.
	 *
	 * @return the full export
	 */
	@Override
	@XmlElement
	public boolean getFullExport() {
		// Reads false until set, because SimpleBooleanProperty starts at false.
		return fullExport.get();
	}

	/**
	 * Sets the full export.
	 *
	 * @param fullExport the new full export
	 */
	public void setFullExport(final boolean fullExport) {
		this.fullExport.set(fullExport);
	}

	/**
	 * Full export property.
	 *
	 * @return the simple boolean property
	 */
	public SimpleBooleanProperty fullExportProperty() {
		return this.fullExport;
	}

	/** The episode ids. */
	private List<Long> episodeIdsValue = new ArrayList<>();
	/**
	 * The property is built over the list in episodeIdsValue, so that field must stay declared
	 * above this one. Java rejects a simple-name forward reference inside a field initializer.
	 */
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> episodeIds = new SimpleListProperty<>(this, "episodeIds", FXCollections.observableList(episodeIdsValue));

	/**
	 * Gets the episode ids.
	 *
	 * @return the episode ids
	 */
	@Override
	@XmlElement
	public List<Long> getEpisodeIds() {
		// Returns the plain backing list, not the property. FXCollections.observableList wraps the
		// given list rather than copying it, so elements added here also show in
		// episodeIdsProperty. Listeners on that property are not told about them, and map and
		// cloneNested fill the lists this way.
		return episodeIdsValue;
	}

	/**
	 * Sets the episode ids.
	 *
	 * @param episodeIds the new episode ids
	 */
	public void setEpisodeIds(final List<Long> episodeIds) {
		// Keeps the caller's list by reference, so later changes the caller makes to it show up in
		// this request. The plain field and the property are both moved to the new list, which
		// keeps getEpisodeIds and episodeIdsProperty on the same list.
		this.episodeIdsValue = episodeIds;
		// A fresh observable wrapper over the new list replaces the property's content, so
		// property listeners see the swap.
		this.episodeIds.setValue(FXCollections.observableList(episodeIds));
	}

	/**
	 * Episode ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> episodeIdsProperty() {
		// Edits made through this property's list reach the list returned by getEpisodeIds,
		// because the wrapper writes through to it. Setting a different list directly on the
		// property leaves the getter on the old one, whereas setEpisodeIds moves both.
		return this.episodeIds;
	}

	/** The other contra indication ids. */
	private List<Long> otherContraIndicationIdsValue = new ArrayList<>();
	/**
	 * Same two-field pattern as episodeIds: the plain list is declared first and is what the
	 * getter and serializers see.
	 */
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> otherContraIndicationIds = new SimpleListProperty<>(this, "otherContraIndicationIds", FXCollections.observableList(otherContraIndicationIdsValue));

	/**
	 * Gets the other contra indication ids.
	 *
	 * @return the other contra indication ids
	 */
	@Override
	@XmlElement
	public List<Long> getOtherContraIndicationIds() {
		return otherContraIndicationIdsValue;
	}

	/**
	 * Sets the other contra indication ids.
	 *
	 * @param otherContraIndicationIds the new other contra indication ids
	 */
	public void setOtherContraIndicationIds(final List<Long> otherContraIndicationIds) {
		// Example: after setOtherContraIndicationIds(ids) with ids = [4, 9], a later ids.add(12)
		// makes the getter return [4, 9, 12], since no copy is taken.
		this.otherContraIndicationIdsValue = otherContraIndicationIds;
		this.otherContraIndicationIds.setValue(FXCollections.observableList(otherContraIndicationIds));
	}

	/**
	 * Other contra indication ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> otherContraIndicationIdsProperty() {
		return this.otherContraIndicationIds;
	}

	/** The medical intolerance ids. */
	private List<Long> medicalIntoleranceIdsValue = new ArrayList<>();
	/**
	 * Starts as an empty list, never null, so map and cloneNested can clear and refill it without
	 * a null check.
	 */
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> medicalIntoleranceIds = new SimpleListProperty<>(this, "medicalIntoleranceIds", FXCollections.observableList(medicalIntoleranceIdsValue));

	/**
	 * Gets the medical intolerance ids.
	 *
	 * @return the medical intolerance ids
	 */
	@Override
	@XmlElement
	public List<Long> getMedicalIntoleranceIds() {
		// The same list object stays in place across map calls, because map clears and refills it
		// rather than replacing it.
		return medicalIntoleranceIdsValue;
	}

	/**
	 * Sets the medical intolerance ids.
	 *
	 * @param medicalIntoleranceIds the new medical intolerance ids
	 */
	public void setMedicalIntoleranceIds(final List<Long> medicalIntoleranceIds) {
		this.medicalIntoleranceIdsValue = medicalIntoleranceIds;
		this.medicalIntoleranceIds.setValue(FXCollections.observableList(medicalIntoleranceIds));
	}

	/**
	 * Medical intolerance ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> medicalIntoleranceIdsProperty() {
		return this.medicalIntoleranceIds;
	}

	/** The comorbidity ids. */
	private List<Long> comorbidityIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> comorbidityIds = new SimpleListProperty<>(this, "comorbidityIds", FXCollections.observableList(comorbidityIdsValue));

	/**
	 * Gets the comorbidity ids.
	 *
	 * @return the comorbidity ids
	 */
	@Override
	@XmlElement
	public List<Long> getComorbidityIds() {
		return comorbidityIdsValue;
	}

	/**
	 * Sets the comorbidity ids.
	 *
	 * @param comorbidityIds the new comorbidity ids
	 */
	public void setComorbidityIds(final List<Long> comorbidityIds) {
		// After this call, clearing the caller's list also empties this request's comorbidity ids,
		// since both hold one list.
		this.comorbidityIdsValue = comorbidityIds;
		this.comorbidityIds.setValue(FXCollections.observableList(comorbidityIds));
	}

	/**
	 * Comorbidity ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> comorbidityIdsProperty() {
		return this.comorbidityIds;
	}

	/** The risk information ids. */
	private List<Long> riskInformationIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> riskInformationIds = new SimpleListProperty<>(this, "riskInformationIds", FXCollections.observableList(riskInformationIdsValue));

	/**
	 * Gets the risk information ids.
	 *
	 * @return the risk information ids
	 */
	@Override
	@XmlElement
	public List<Long> getRiskInformationIds() {
		return riskInformationIdsValue;
	}

	/**
	 * Sets the risk information ids.
	 *
	 * @param riskInformationIds the new risk information ids
	 */
	public void setRiskInformationIds(final List<Long> riskInformationIds) {
		// Going through this setter is what keeps riskInformationIdsValue and the property's
		// content pointing at one list.
		this.riskInformationIdsValue = riskInformationIds;
		this.riskInformationIds.setValue(FXCollections.observableList(riskInformationIds));
	}

	/**
	 * Risk information ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> riskInformationIdsProperty() {
		return this.riskInformationIds;
	}

	/** The ethical note ids. */
	private List<Long> ethicalNoteIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> ethicalNoteIds = new SimpleListProperty<>(this, "ethicalNoteIds", FXCollections.observableList(ethicalNoteIdsValue));

	/**
	 * Gets the ethical note ids.
	 *
	 * @return the ethical note ids
	 */
	@Override
	@XmlElement
	public List<Long> getEthicalNoteIds() {
		// Like the other id getters, returns the backing list that JAXB and Jackson read for
		// serialization.
		return ethicalNoteIdsValue;
	}

	/**
	 * Sets the ethical note ids.
	 *
	 * @param ethicalNoteIds the new ethical note ids
	 */
	public void setEthicalNoteIds(final List<Long> ethicalNoteIds) {
		this.ethicalNoteIdsValue = ethicalNoteIds;
		this.ethicalNoteIds.setValue(FXCollections.observableList(ethicalNoteIds));
	}

	/**
	 * Ethical note ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> ethicalNoteIdsProperty() {
		return this.ethicalNoteIds;
	}

	/** The vaccination ids. */
	private List<Long> vaccinationIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> vaccinationIds = new SimpleListProperty<>(this, "vaccinationIds", FXCollections.observableList(vaccinationIdsValue));

	/**
	 * Gets the vaccination ids.
	 *
	 * @return the vaccination ids
	 */
	@Override
	@XmlElement
	public List<Long> getVaccinationIds() {
		return vaccinationIdsValue;
	}

	/**
	 * Sets the vaccination ids.
	 *
	 * @param vaccinationIds the new vaccination ids
	 */
	public void setVaccinationIds(final List<Long> vaccinationIds) {
		// The previous list is dropped, not emptied, so a caller still holding it keeps its
		// elements.
		this.vaccinationIdsValue = vaccinationIds;
		this.vaccinationIds.setValue(FXCollections.observableList(vaccinationIds));
	}

	/**
	 * Vaccination ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> vaccinationIdsProperty() {
		return this.vaccinationIds;
	}

	/** The contact person ids. */
	private List<Long> contactPersonIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> contactPersonIds = new SimpleListProperty<>(this, "contactPersonIds", FXCollections.observableList(contactPersonIdsValue));

	/**
	 * Gets the contact person ids.
	 *
	 * @return the contact person ids
	 */
	@Override
	@XmlElement
	public List<Long> getContactPersonIds() {
		return contactPersonIdsValue;
	}

	/**
	 * Sets the contact person ids.
	 *
	 * @param contactPersonIds the new contact person ids
	 */
	public void setContactPersonIds(final List<Long> contactPersonIds) {
		this.contactPersonIdsValue = contactPersonIds;
		this.contactPersonIds.setValue(FXCollections.observableList(contactPersonIds));
	}

	/**
	 * Contact person ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> contactPersonIdsProperty() {
		return this.contactPersonIds;
	}

	/** The medication entry ids. */
	private List<Long> medicationEntryIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> medicationEntryIds = new SimpleListProperty<>(this, "medicationEntryIds", FXCollections.observableList(medicationEntryIdsValue));

	/**
	 * Gets the medication entry ids.
	 *
	 * @return the medication entry ids
	 */
	@Override
	@XmlElement
	public List<Long> getMedicationEntryIds() {
		// Elements are Long objects, so the list may hold null entries if a caller adds them; no
		// check is made here.
		return medicationEntryIdsValue;
	}

	/**
	 * Sets the medication entry ids.
	 *
	 * @param medicationEntryIds the new medication entry ids
	 */
	public void setMedicationEntryIds(final List<Long> medicationEntryIds) {
		this.medicationEntryIdsValue = medicationEntryIds;
		this.medicationEntryIds.setValue(FXCollections.observableList(medicationEntryIds));
	}

	/**
	 * Medication entry ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> medicationEntryIdsProperty() {
		return this.medicationEntryIds;
	}

	/** The gmd ids. */
	private List<Long> gmdIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> gmdIds = new SimpleListProperty<>(this, "gmdIds", FXCollections.observableList(gmdIdsValue));

	/**
	 * Gets the gmd ids.
	 *
	 * @return the gmd ids
	 */
	@Override
	@XmlElement
	public List<Long> getGmdIds() {
		return gmdIdsValue;
	}

	/**
	 * Sets the gmd ids.
	 *
	 * @param gmdIds the new gmd ids
	 */
	public void setGmdIds(final List<Long> gmdIds) {
		this.gmdIdsValue = gmdIds;
		// Updates the property's content after the plain field, so both point at gmdIds.
		this.gmdIds.setValue(FXCollections.observableList(gmdIds));
	}

	/**
	 * Gmd ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> gmdIdsProperty() {
		return this.gmdIds;
	}

	/** The family history ids. */
	private List<Long> familyHistoryIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> familyHistoryIds = new SimpleListProperty<>(this, "familyHistoryIds", FXCollections.observableList(familyHistoryIdsValue));

	/**
	 * Gets the family history ids.
	 *
	 * @return the family history ids
	 */
	@Override
	@XmlElement
	public List<Long> getFamilyHistoryIds() {
		return familyHistoryIdsValue;
	}

	/**
	 * Sets the family history ids.
	 *
	 * @param familyHistoryIds the new family history ids
	 */
	public void setFamilyHistoryIds(final List<Long> familyHistoryIds) {
		this.familyHistoryIdsValue = familyHistoryIds;
		// The old list is dropped rather than emptied, and a caller still holding it can keep
		// using it unchanged.
		this.familyHistoryIds.setValue(FXCollections.observableList(familyHistoryIds));
	}

	/**
	 * Family history ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> familyHistoryIdsProperty() {
		return this.familyHistoryIds;
	}

	/** The parameter group entry ids. */
	private List<Long> parameterGroupEntryIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> parameterGroupEntryIds = new SimpleListProperty<>(this, "parameterGroupEntryIds", FXCollections.observableList(parameterGroupEntryIdsValue));

	/**
	 * Gets the parameter group entry ids.
	 *
	 * @return the parameter group entry ids
	 */
	@Override
	@XmlElement
	public List<Long> getParameterGroupEntryIds() {
		return parameterGroupEntryIdsValue;
	}

	/**
	 * Sets the parameter group entry ids.
	 *
	 * @param parameterGroupEntryIds the new parameter group entry ids
	 */
	public void setParameterGroupEntryIds(final List<Long> parameterGroupEntryIds) {
		this.parameterGroupEntryIdsValue = parameterGroupEntryIds;
		// Like the other list setters, updates the plain field first and then the property, so the
		// two stay on one list.
		this.parameterGroupEntryIds.setValue(FXCollections.observableList(parameterGroupEntryIds));
	}

	/**
	 * Parameter group entry ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> parameterGroupEntryIdsProperty() {
		return this.parameterGroupEntryIds;
	}

	/** The encrypt files. */
	@SuppressWarnings("unused")
	private final SimpleBooleanProperty encryptFiles = new SimpleBooleanProperty(this, "encryptFiles");

	/**
	 * Gets the encrypt files.
	 *
	 * @return the encrypt files
	 */
	@Override
	@XmlElement
	public boolean getEncryptFiles() {
		// Reads false until set, the SimpleBooleanProperty default.
		return encryptFiles.get();
	}

	/**
	 * Sets the encrypt files.
	 *
	 * @param encryptFiles the new encrypt files
	 */
	public void setEncryptFiles(final boolean encryptFiles) {
		this.encryptFiles.set(encryptFiles);
	}

	/**
	 * Encrypt files property.
	 *
	 * @return the simple boolean property
	 */
	public SimpleBooleanProperty encryptFilesProperty() {
		return this.encryptFiles;
	}

	/** The receiver. */
	@SuppressWarnings("unused")
	private final SimpleObjectProperty<FXLetterLocation> receiver = new SimpleObjectProperty<> (this, "receiver");

	/**
	 * Gets the receiver.
	 *
	 * @return the receiver
	 */
	@Override
	@XmlElement(name = "receiver")
	public FXLetterLocation getReceiver() {
		// Serialized as an element named receiver. The returned object is the stored one, so edits
		// to it change this request.
		return receiver.getValue();
	}

	/**
	 * Sets the receiver.
	 *
	 * @param receiver the new receiver
	 */
	public void setReceiver(final FXLetterLocation receiver) {
		// Stores the reference given. cloneNested is the only place in this class that makes a
		// separate copy of the receiver.
		this.receiver.setValue(receiver);
	}

	/**
	 * Receiver property.
	 *
	 * @return the simple object property
	 */
	public SimpleObjectProperty<FXLetterLocation> receiverProperty() {
		return this.receiver;
	}

	/** The zip. */
	@SuppressWarnings("unused")
	private final SimpleBooleanProperty zip = new SimpleBooleanProperty(this, "zip");

	/**
	 * Gets the zip.
	 *
	 * @return the zip
	 */
	@Override
	@XmlElement
	public boolean getZip() {
		// Reads false until set, like the other primitive boolean options.
		return zip.get();
	}

	/**
	 * Sets the zip.
	 *
	 * @param zip the new zip
	 */
	public void setZip(final boolean zip) {
		this.zip.set(zip);
	}

	/**
	 * Zip property.
	 *
	 * @return the simple boolean property
	 */
	public SimpleBooleanProperty zipProperty() {
		return this.zip;
	}

	/** The max file size. */
	@SuppressWarnings("unused")
	private final SimpleObjectProperty<Long> maxFileSize = new SimpleObjectProperty<> (this, "maxFileSize");

	/**
	 * Gets the max file size.
	 *
	 * @return the max file size
	 */
	@Override
	@XmlElement
	public Long getMaxFileSize() {
		// Uses a boxed Long, so the default null stays distinct from a size of 0. Unboxing a null
		// result into a long throws NullPointerException.
		return maxFileSize.getValue();
	}

	/**
	 * Sets the max file size.
	 *
	 * @param maxFileSize the new max file size
	 */
	public void setMaxFileSize(final Long maxFileSize) {
		this.maxFileSize.setValue(maxFileSize);
	}

	/**
	 * Max file size property.
	 *
	 * @return the simple object property
	 */
	public SimpleObjectProperty<Long> maxFileSizeProperty() {
		return this.maxFileSize;
	}

	/** The anonymise. */
	@SuppressWarnings("unused")
	private final SimpleObjectProperty<Boolean> anonymise = new SimpleObjectProperty<> (this, "anonymise");

	/**
	 * Gets the anonymise.
	 *
	 * @return the anonymise
	 */
	@Override
	@XmlElement
	public Boolean getAnonymise() {
		// Uses a boxed Boolean, so it has three states, null, true and false, and starts as null.
		return anonymise.getValue();
	}

	/**
	 * Sets the anonymise.
	 *
	 * @param anonymise the new anonymise
	 */
	public void setAnonymise(final Boolean anonymise) {
		this.anonymise.setValue(anonymise);
	}

	/**
	 * Anonymise property.
	 *
	 * @return the simple object property
	 */
	public SimpleObjectProperty<Boolean> anonymiseProperty() {
		return this.anonymise;
	}

	/** The treatment ids. */
	private List<Long> treatmentIdsValue = new ArrayList<>();
	@SuppressWarnings("unused")
	private final SimpleListProperty<Long> treatmentIds = new SimpleListProperty<>(this, "treatmentIds", FXCollections.observableList(treatmentIdsValue));

	/**
	 * Gets the treatment ids.
	 *
	 * @return the treatment ids
	 */
	@Override
	@XmlElement
	public List<Long> getTreatmentIds() {
		return treatmentIdsValue;
	}

	/**
	 * Sets the treatment ids.
	 *
	 * @param treatmentIds the new treatment ids
	 */
	public void setTreatmentIds(final List<Long> treatmentIds) {
		this.treatmentIdsValue = treatmentIds;
		// Keeps the caller's treatment list by reference, like the other id setters.
		this.treatmentIds.setValue(FXCollections.observableList(treatmentIds));
	}

	/**
	 * Treatment ids property.
	 *
	 * @return the simple list property
	 */
	public SimpleListProperty<Long> treatmentIdsProperty() {
		return this.treatmentIds;
	}

	/** The async. */
	@SuppressWarnings("unused")
	private final SimpleBooleanProperty async = new SimpleBooleanProperty(this, "async");

	/**
	 * Gets the async.
	 *
	 * @return the async
	 */
	@Override
	@XmlElement
	public boolean getAsync() {
		// Reads false until set, because the property has no initial value.
		return async.get();
	}

	/**
	 * Sets the async.
	 *
	 * @param async the new async
	 */
	public void setAsync(final boolean async) {
		this.async.set(async);
	}

	/**
	 * Async property.
	 *
	 * @return the simple boolean property
	 */
	public SimpleBooleanProperty asyncProperty() {
		return this.async;
	}

	/** The application session key. */
	@SuppressWarnings("unused")
	private final SimpleObjectProperty<TarifPlusApplicationSessionKey> applicationSessionKey = new SimpleObjectProperty<> (this, "applicationSessionKey");

	/**
	 * Gets the application session key.
	 *
	 * @return the application session key
	 */
	@Override
	@XmlElement
	public TarifPlusApplicationSessionKey getApplicationSessionKey() {
		// Returns the stored object itself. map and cloneNested pass this reference along without
		// copying it.
		return applicationSessionKey.getValue();
	}

	/**
	 * Sets the application session key.
	 *
	 * @param applicationSessionKey the new application session key
	 */
	public void setApplicationSessionKey(final TarifPlusApplicationSessionKey applicationSessionKey) {
		this.applicationSessionKey.setValue(applicationSessionKey);
	}

	/**
	 * Application session key property.
	 *
	 * @return the simple object property
	 */
	public SimpleObjectProperty<TarifPlusApplicationSessionKey> applicationSessionKeyProperty() {
		return this.applicationSessionKey;
	}

	/** The export is complete. */
	@SuppressWarnings("unused")
	private final SimpleObjectProperty<Boolean> exportIsComplete = new SimpleObjectProperty<> (this, "exportIsComplete");

	/**
	 * Gets the export is complete.
	 *
	 * @return the export is complete
	 */
	@Override
	@XmlElement
	public Boolean getExportIsComplete() {
		// Uses a boxed Boolean that starts as null, so an unset flag differs from an explicit
		// false.
		return exportIsComplete.getValue();
	}

	/**
	 * Sets the export is complete.
	 *
	 * @param exportIsComplete the new export is complete
	 */
	public void setExportIsComplete(final Boolean exportIsComplete) {
		this.exportIsComplete.setValue(exportIsComplete);
	}

	/**
	 * Export is complete property.
	 *
	 * @return the simple object property
	 */
	public SimpleObjectProperty<Boolean> exportIsCompleteProperty() {
		return this.exportIsComplete;
	}

	/** The additional information. */
	@SuppressWarnings("unused")
	private final SimpleStringProperty additionalInformation = new SimpleStringProperty(this, "additionalInformation","");

	/**
	 * Gets the additional information.
	 *
	 * @return the additional information
	 */
	@Override
	@XmlElement
	public String getAdditionalInformation() {
		// Starts as an empty string rather than null, because the property is constructed with
		// that initial value.
		return additionalInformation.getValue();
	}

	/**
	 * Sets the additional information.
	 *
	 * @param additionalInformation the new additional information
	 */
	public void setAdditionalInformation(final String additionalInformation) {
		this.additionalInformation.setValue(additionalInformation);
	}

	/**
	 * Additional information property.
	 *
	 * @return the simple string property
	 */
	public SimpleStringProperty additionalInformationProperty() {
		return this.additionalInformation;
	}

	/** The export preference. */
	private transient List<FXExportPreference> exportPreference = new  ArrayList<> ();

	/**
	 * Gets the export preference.
	 *
	 * @return the export preference
	 */
	@JsonIgnore
	@XmlTransient
	public List<FXExportPreference> getExportPreference() {
		// Kept out of JSON by @JsonIgnore and out of XML by @XmlTransient, so it travels only with
		// the object in memory. The list is returned directly, not copied.
		return exportPreference;
	}

	/**
	 * Sets the export preference.
	 *
	 * @param exportPreference the new export preference
	 */
	public void setExportPreference(final List<FXExportPreference> exportPreference) {
		// Stores the list by reference. map and cloneNested rely on this, so the source and the
		// copy end up sharing one list.
		this.exportPreference = exportPreference;
	}
	
	/**
	 * Map.
	 *
	 * @param from the from
	 */
	@Override
	public void map(final Object from) {
		// The superclass copies its own fields first, then this method writes the fields declared
		// here on top.
		super.map(from);
		// The cast throws ClassCastException unless from is this type or a subclass of it.
		final FXExportPatientRecordsRequest fromTyped = (FXExportPatientRecordsRequest) from;
		// Scalars and single objects go through the setters, so listeners on each property see
		// values that change.
		setPatientExportType(fromTyped.getPatientExportType());
		setHubId(fromTyped.getHubId());
		setFullExport(fromTyped.getFullExport());
		// Lists are cleared and refilled in place rather than replaced, so this instance keeps its
		// own list objects and shares none with from. Example: this [1, 2] and from [7] give this
		// [7]. The edits hit the backing list, so listeners on episodeIdsProperty are not
		// notified.
		getEpisodeIds().clear();
		getEpisodeIds().addAll(fromTyped.getEpisodeIds());
		getOtherContraIndicationIds().clear();
		getOtherContraIndicationIds().addAll(fromTyped.getOtherContraIndicationIds());
		getMedicalIntoleranceIds().clear();
		getMedicalIntoleranceIds().addAll(fromTyped.getMedicalIntoleranceIds());
		getComorbidityIds().clear();
		getComorbidityIds().addAll(fromTyped.getComorbidityIds());
		getRiskInformationIds().clear();
		getRiskInformationIds().addAll(fromTyped.getRiskInformationIds());
		getEthicalNoteIds().clear();
		getEthicalNoteIds().addAll(fromTyped.getEthicalNoteIds());
		getVaccinationIds().clear();
		getVaccinationIds().addAll(fromTyped.getVaccinationIds());
		getContactPersonIds().clear();
		getContactPersonIds().addAll(fromTyped.getContactPersonIds());
		getMedicationEntryIds().clear();
		getMedicationEntryIds().addAll(fromTyped.getMedicationEntryIds());
		getGmdIds().clear();
		getGmdIds().addAll(fromTyped.getGmdIds());
		getFamilyHistoryIds().clear();
		getFamilyHistoryIds().addAll(fromTyped.getFamilyHistoryIds());
		getParameterGroupEntryIds().clear();
		getParameterGroupEntryIds().addAll(fromTyped.getParameterGroupEntryIds());
		setReceiver(fromTyped.getReceiver());
		// The primitive flags and the boxed options are copied as plain values.
		setEncryptFiles(fromTyped.getEncryptFiles());
		setZip(fromTyped.getZip());
		setMaxFileSize(fromTyped.getMaxFileSize());
		setAnonymise(fromTyped.getAnonymise());
		getTreatmentIds().clear();
		getTreatmentIds().addAll(fromTyped.getTreatmentIds());
		setAsync(fromTyped.getAsync());
		// The session key object is shared with from, not duplicated.
		setApplicationSessionKey(fromTyped.getApplicationSessionKey());
		setExportIsComplete(fromTyped.getExportIsComplete());
		setAdditionalInformation(fromTyped.getAdditionalInformation());
		// Takes exportPreference by reference, so both requests now hold the same list.
		setExportPreference(fromTyped.getExportPreference());
	}

	@Override
	public FXExportPatientRecordsRequest clone() {
		// Builds a fresh instance with default values and hands it to cloneNested, which does all
		// the copying.
		FXExportPatientRecordsRequest clone = new FXExportPatientRecordsRequest();
		cloneNested(clone);
		return clone;
	}

	@Override
	protected void cloneNested(final Object clone) {
		// Superclass fields are copied into the clone first, then this class's fields on top.
		super.cloneNested(clone);
		// Requires an instance of this type; clone passes one it has just created.
		final FXExportPatientRecordsRequest cloneTyped = (FXExportPatientRecordsRequest) clone;
		cloneTyped.setPatientExportType(getPatientExportType());
		cloneTyped.setHubId(getHubId());
		cloneTyped.setFullExport(getFullExport());
		// Each list in the clone is emptied and given this request's elements. The clone and the
		// original then have separate lists holding the same Long values, so adding to one does
		// not change the other.
		cloneTyped.getEpisodeIds().clear();
		cloneTyped.getEpisodeIds().addAll(getEpisodeIds());
		cloneTyped.getOtherContraIndicationIds().clear();
		cloneTyped.getOtherContraIndicationIds().addAll(getOtherContraIndicationIds());
		cloneTyped.getMedicalIntoleranceIds().clear();
		cloneTyped.getMedicalIntoleranceIds().addAll(getMedicalIntoleranceIds());
		cloneTyped.getComorbidityIds().clear();
		cloneTyped.getComorbidityIds().addAll(getComorbidityIds());
		cloneTyped.getRiskInformationIds().clear();
		cloneTyped.getRiskInformationIds().addAll(getRiskInformationIds());
		cloneTyped.getEthicalNoteIds().clear();
		cloneTyped.getEthicalNoteIds().addAll(getEthicalNoteIds());
		cloneTyped.getVaccinationIds().clear();
		cloneTyped.getVaccinationIds().addAll(getVaccinationIds());
		cloneTyped.getContactPersonIds().clear();
		cloneTyped.getContactPersonIds().addAll(getContactPersonIds());
		cloneTyped.getMedicationEntryIds().clear();
		cloneTyped.getMedicationEntryIds().addAll(getMedicationEntryIds());
		cloneTyped.getGmdIds().clear();
		cloneTyped.getGmdIds().addAll(getGmdIds());
		cloneTyped.getFamilyHistoryIds().clear();
		cloneTyped.getFamilyHistoryIds().addAll(getFamilyHistoryIds());
		cloneTyped.getParameterGroupEntryIds().clear();
		cloneTyped.getParameterGroupEntryIds().addAll(getParameterGroupEntryIds());
		cloneTyped.setEncryptFiles(getEncryptFiles());
		cloneTyped.setZip(getZip());
		cloneTyped.setMaxFileSize(getMaxFileSize());
		cloneTyped.setAnonymise(getAnonymise());
		cloneTyped.getTreatmentIds().clear();
		cloneTyped.getTreatmentIds().addAll(getTreatmentIds());
		cloneTyped.setAsync(getAsync());
		// The session key, additional information and exportPreference are passed by reference, so
		// the clone shares those objects with the original.
		cloneTyped.setApplicationSessionKey(getApplicationSessionKey());
		cloneTyped.setExportIsComplete(getExportIsComplete());
		cloneTyped.setAdditionalInformation(getAdditionalInformation());
		cloneTyped.setExportPreference(getExportPreference());
		// Only the receiver is deep-copied, through FXLetterLocation.clone, so editing the clone's
		// receiver leaves the original's untouched.
		final FXLetterLocation receiverLocal = getReceiver();
		// A null receiver is skipped. A fresh clone from clone() already holds null there, but a
		// target passed in from elsewhere keeps whatever receiver it had.
		if (receiverLocal != null) {
			final FXLetterLocation receiverLocalClone = receiverLocal.clone();
			cloneTyped.setReceiver(receiverLocalClone);
		}
	}

	@Override
	public <T> T accept(Visitor<T> visitor) {
		// Single dispatch: the visitor's handler for this type runs and its result is returned,
		// with no nested objects visited.
		return visitor.visitExportPatientRecordsRequest(this);
	}

	@Override
	public <T> T acceptNested(Visitor<T> visitor) {
		// The visitor runs on this object first, and a null result stops the walk before nested
		// objects.
		final T result = visitor.visitExportPatientRecordsRequest(this);
		if (result != null) {
			acceptNestedInternal(visitor);
		}
		return result;
	}
	
	@Override
	protected <T> void acceptNestedInternal(Visitor<T> visitor) {
		// Adds no children of its own, so the receiver is not visited; only what the superclass
		// walks is reached.
		super.acceptNestedInternal(visitor);
	}

	@Override
	public String toString() {
		// replaceAll treats "]$" as a regex, swapping the closing bracket at the very end of the
		// superclass text for a comma so the fields continue inside one bracket pair. Example: a
		// superclass result "X[id=3]" becomes "X[id=3, patientExportType=...,
		// exportIsComplete=...]". If the superclass text does not end with ], nothing is replaced.
		// additionalInformation and exportPreference are left out here.
		return super.toString().replaceAll("]$", ",") + 
			" patientExportType=" + getPatientExportType() + ", " + 
			"hubId=" + getHubId() + ", " + 
			"fullExport=" + getFullExport() + ", " + 
			"episodeIds=" + getEpisodeIds() + ", " + 
			"otherContraIndicationIds=" + getOtherContraIndicationIds() + ", " + 
			"medicalIntoleranceIds=" + getMedicalIntoleranceIds() + ", " + 
			"comorbidityIds=" + getComorbidityIds() + ", " + 
			"riskInformationIds=" + getRiskInformationIds() + ", " + 
			"ethicalNoteIds=" + getEthicalNoteIds() + ", " + 
			"vaccinationIds=" + getVaccinationIds() + ", " + 
			"contactPersonIds=" + getContactPersonIds() + ", " + 
			"medicationEntryIds=" + getMedicationEntryIds() + ", " + 
			"gmdIds=" + getGmdIds() + ", " + 
			"familyHistoryIds=" + getFamilyHistoryIds() + ", " + 
			"parameterGroupEntryIds=" + getParameterGroupEntryIds() + ", " + 
			"encryptFiles=" + getEncryptFiles() + ", " + 
			"receiver=" + getReceiver() + ", " + 
			"zip=" + getZip() + ", " + 
			"maxFileSize=" + getMaxFileSize() + ", " + 
			"anonymise=" + getAnonymise() + ", " + 
			"treatmentIds=" + getTreatmentIds() + ", " + 
			"async=" + getAsync() + ", " + 
			"applicationSessionKey=" + getApplicationSessionKey() + ", " + 
			"exportIsComplete=" + getExportIsComplete() + 
		"]";
	}

	@Override
	public String toFullString() {
		// Same layout as toString, but builds on the superclass's full text, prints the receiver
		// through FXLetterLocation.toFullString and appends additionalInformation.
		// exportPreference is still omitted.
		return super.toFullString().replaceAll("]$", ",") + 
			" patientExportType=" + getPatientExportType() + ", " + 
			"hubId=" + getHubId() + ", " + 
			"fullExport=" + getFullExport() + ", " + 
			"episodeIds=" + getEpisodeIds() + ", " + 
			"otherContraIndicationIds=" + getOtherContraIndicationIds() + ", " + 
			"medicalIntoleranceIds=" + getMedicalIntoleranceIds() + ", " + 
			"comorbidityIds=" + getComorbidityIds() + ", " + 
			"riskInformationIds=" + getRiskInformationIds() + ", " + 
			"ethicalNoteIds=" + getEthicalNoteIds() + ", " + 
			"vaccinationIds=" + getVaccinationIds() + ", " + 
			"contactPersonIds=" + getContactPersonIds() + ", " + 
			"medicationEntryIds=" + getMedicationEntryIds() + ", " + 
			"gmdIds=" + getGmdIds() + ", " + 
			"familyHistoryIds=" + getFamilyHistoryIds() + ", " + 
			"parameterGroupEntryIds=" + getParameterGroupEntryIds() + ", " + 
			"encryptFiles=" + getEncryptFiles() + ", " + 
			"receiver=" + FXLetterLocation.toFullString(getReceiver()) + ", " + 
			"zip=" + getZip() + ", " + 
			"maxFileSize=" + getMaxFileSize() + ", " + 
			"anonymise=" + getAnonymise() + ", " + 
			"treatmentIds=" + getTreatmentIds() + ", " + 
			"async=" + getAsync() + ", " + 
			"applicationSessionKey=" + getApplicationSessionKey() + ", " + 
			"exportIsComplete=" + getExportIsComplete() + ", " + 
			"additionalInformation=" + getAdditionalInformation() + 
		"]";
	}
}
