/*
 * Carries one patient found while searching data to import, adding the import outcome and the
 * imported clinical lists to the inherited search-result fields. Every scalar lives in a JavaFX
 * property so a screen can bind to it. Every list is kept twice: as a plain List, and as a
 * SimpleListProperty wrapping that same list, and each setter replaces both together. The
 * annotations let JAXB and Jackson serialize it under the name SearchImportPatientResponseItem.
 * map, clone/cloneNested, the visitor methods and the two string builders each call the superclass
 * first and then handle the fields declared here.
 */
package be.seldetor.emr.dto.javafx;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.PatientImportMatchType;
import be.seldetor.emr.common.enums.medical.ImportStatus;
import be.seldetor.emr.dto.ISearchImportPatientResponseItem;
import be.seldetor.emr.dto.util.Visitor;

import com.fasterxml.jackson.annotation.JsonTypeName;

import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

/**
 * FX JSON/JAXB/JAXWS transfert object.
 */
@XmlRootElement(name = "SearchImportPatientResponseItem")
@XmlType(name = "SearchImportPatientResponseItem")
@JsonTypeName(value = "SearchImportPatientResponseItem")
public class FXSearchImportPatientResponseItem extends FXSearchPatientResponseItem implements ISearchImportPatientResponseItem {
	/**
	 * Match patients.
	 */
	private List<FXSearchPatientResponseItem>					matchPatientsValue		= new ArrayList<>();
	/**
	 * Match patients.
	 */
	private final SimpleListProperty<FXSearchPatientResponseItem>	matchPatients = new SimpleListProperty<>(this, "matchPatients", FXCollections.observableList(matchPatientsValue));
	
	/**
	 * match.
	 */
	private final SimpleObjectProperty<PatientImportMatchType>					match = new SimpleObjectProperty<>(this, "match");
	/**
	 * otherContraindications.
	 */
	private List<FXOtherContraIndication>					otherContraindicationsValue		= new ArrayList<>();
	/**
	 * otherContraindications.
	 */
	private final SimpleListProperty<FXOtherContraIndication>	otherContraindications = new SimpleListProperty<>(this, "otherContraindications", FXCollections.observableList(otherContraindicationsValue));
	/**
	 * medicationEntries.
	 */
	private List<FXMedicationEntry>					medicationEntriesValue		= new ArrayList<>();
	/**
	 * medicationEntries.
	 */
	private final SimpleListProperty<FXMedicationEntry>	medicationEntries = new SimpleListProperty<>(this, "medicationEntries", FXCollections.observableList(medicationEntriesValue));
	/**
	 * medicalIntolerances.
	 */
	private List<FXMedicalIntolerance>					medicalIntolerancesValue		= new ArrayList<>();
	/**
	 * medicalIntolerances.
	 */
	private final SimpleListProperty<FXMedicalIntolerance>	medicalIntolerances = new SimpleListProperty<>(this, "medicalIntolerances", FXCollections.observableList(medicalIntolerancesValue));
	/**
	 * comorbidities.
	 */
	private List<FXCoMorbidity>					comorbiditiesValue		= new ArrayList<>();
	/**
	 * comorbidities.
	 */
	private final SimpleListProperty<FXCoMorbidity>	comorbidities = new SimpleListProperty<>(this, "comorbidities", FXCollections.observableList(comorbiditiesValue));
	/**
	 * vaccinations.
	 */
	private List<FXVaccination>					vaccinationsValue		= new ArrayList<>();
	/**
	 * vaccinations.
	 */
	private final SimpleListProperty<FXVaccination>	vaccinations = new SimpleListProperty<>(this, "vaccinations", FXCollections.observableList(vaccinationsValue));
	/**
	 * notes.
	 */
	private List<FXNote>					notesValue		= new ArrayList<>();
	/**
	 * notes.
	 */
	private final SimpleListProperty<FXNote>	notes = new SimpleListProperty<>(this, "notes", FXCollections.observableList(notesValue));
	/**
	 * riskInformations.
	 */
	private List<FXRiskInformation>					riskInformationsValue		= new ArrayList<>();
	/**
	 * riskInformations.
	 */
	private final SimpleListProperty<FXRiskInformation>	riskInformations = new SimpleListProperty<>(this, "riskInformations", FXCollections.observableList(riskInformationsValue));
	/**
	 * contactPersons.
	 */
	private List<FXContactPerson>					contactPersonsValue		= new ArrayList<>();
	/**
	 * contactPersons.
	 */
	private final SimpleListProperty<FXContactPerson>	contactPersons = new SimpleListProperty<>(this, "contactPersons", FXCollections.observableList(contactPersonsValue));
	/**
	 * episodes.
	 */
	private List<FXEpisode>					episodesValue		= new ArrayList<>();
	/**
	 * episodes.
	 */
	private final SimpleListProperty<FXEpisode>	episodes = new SimpleListProperty<>(this, "episodes", FXCollections.observableList(episodesValue));
	/**
	 * type.
	 */
	private final SimpleObjectProperty<DocumentType>					type = new SimpleObjectProperty<>(this, "type");
	/**
	 * familyHistories.
	 */
	private List<FXFamilyHistory>					familyHistoriesValue		= new ArrayList<>();
	/**
	 * familyHistories.
	 */
	private final SimpleListProperty<FXFamilyHistory>	familyHistories = new SimpleListProperty<>(this, "familyHistories", FXCollections.observableList(familyHistoriesValue));
	/**
	 * result.
	 */
	private final SimpleStringProperty					result = new SimpleStringProperty(this, "result", "");
	/**
	 * consents.
	 */
	private List<FXConsent>					consentsValue		= new ArrayList<>();
	/**
	 * consents.
	 */
	private final SimpleListProperty<FXConsent>	consents = new SimpleListProperty<>(this, "consents", FXCollections.observableList(consentsValue));
	/**
	 * status.
	 */
	private final SimpleObjectProperty<ImportStatus>					importStatus = new SimpleObjectProperty<>(this, "importStatus");
	/**
	 * importFileName.
	 */
	private final SimpleStringProperty					importFileName = new SimpleStringProperty(this, "importFileName", "");
	/**
	 * errorMessage.
	 */
	private final SimpleStringProperty					errorMessage = new SimpleStringProperty(this, "errorMessage", "");
	/**
	 * errorLog.
	 */
	private final SimpleStringProperty					errorLog = new SimpleStringProperty(this, "errorLog", "");
	/**
	 * treatments.
	 */
	private List<FXTreatment>					treatmentsValue		= new ArrayList<>();
	/**
	 * treatments.
	 */
	private final SimpleListProperty<FXTreatment>	treatments = new SimpleListProperty<>(this, "treatments", FXCollections.observableList(treatmentsValue));
	/**
	 * isIncomplete.
	 */
	private final SimpleObjectProperty<Boolean>					isIncomplete = new SimpleObjectProperty<>(this, "isIncomplete");
	/**
	 * additionalInformation.
	 */
	private final SimpleStringProperty					additionalInformation = new SimpleStringProperty(this, "additionalInformation", "");
	
	/**
	 * Getter.
	 * @return match. 
	 */
	@Override
	public @XmlElement PatientImportMatchType getMatch() {
		// Reads the property's current value, which is null until setMatch or map supplies one,
		// because the property is created without an initial value.
		return match.getValue();
	}

	/**
	 * Setter.
	 * @param match value to set.
	 */
	public void setMatch(final PatientImportMatchType match) {
		// A JavaFX property fires its listeners only when the new value differs from the old one,
		// and setValue throws if the property has been bound, so a screen that binds matchProperty
		// one-way blocks this setter and map.
		this.match.setValue(match);
	}

	/**
	 * Returns the same final property object for the life of the instance, so a binding made once
	 * keeps tracking later setMatch calls.
	 */
	public SimpleObjectProperty<PatientImportMatchType> matchProperty() {
		return match;
	}
	
	/**
	 * Getter.
	 * @return type. 
	 */
	@Override
	public @XmlElement DocumentType getType() {
		// Null until set, like match; the document type is held by reference in an object
		// property.
		return type.getValue();
	}

	/**
	 * Setter.
	 * @param type value to set.
	 */
	public void setType(final DocumentType type) {
		this.type.setValue(type);
	}

	/**
	 * Exposes the type property for binding; setType and map both update it.
	 */
	public SimpleObjectProperty<DocumentType> typeProperty() {
		return type;
	}
	
	/**
	 * Getter.
	 * @return result. 
	 */
	@Override
	public @XmlElement String getResult() {
		// Unlike the object properties, this string property starts as an empty string, so a fresh
		// instance returns "" rather than null.
		return result.getValue();
	}

	/**
	 * Setter.
	 * @param result value to set.
	 */
	public void setResult(final String result) {
		this.result.setValue(result);
	}

	public SimpleStringProperty resultProperty() {
		return result;
	}
	
	/**
	 * Getter.
	 * @return status. 
	 */
	@Override
	public @XmlElement ImportStatus getImportStatus() {
		// Null until set, because the ImportStatus property has no initial value.
		return importStatus.getValue();
	}

	/**
	 * Setter.
	 * @param status value to set.
	 */
	public void setImportStatus(final ImportStatus status) {
		this.importStatus.setValue(status);
	}

	public SimpleObjectProperty<ImportStatus> importStatusProperty() {
		return importStatus;
	}

	/**
	 * Getter.
	 * @return importFileName. 
	 */
	@Override
	public @XmlElement String getImportFileName() {
		// Starts as an empty string; map and cloneNested copy it, and toFullString prints it, but
		// toString leaves it out.
		return importFileName.getValue();
	}

	/**
	 * Setter.
	 * @param importFileName value to set.
	 */
	public void setImportFileName(final String importFileName) {
		this.importFileName.setValue(importFileName);
	}

	public SimpleStringProperty importFileNameProperty() {
		return importFileName;
	}
	
	/**
	 * Getter.
	 * @return errorMessage. 
	 */
	@Override
	public @XmlElement String getErrorMessage() {
		// Starts as an empty string and is included only by toFullString, not by toString.
		return errorMessage.getValue();
	}

	/**
	 * Setter.
	 * @param errorMessage value to set.
	 */
	public void setErrorMessage(final String errorMessage) {
		this.errorMessage.setValue(errorMessage);
	}

	public SimpleStringProperty errorMessageProperty() {
		return errorMessage;
	}

	/**
	 * Getter.
	 * @return errorLog. 
	 */
	@Override
	public @XmlElement String getErrorLog() {
		// Starts as an empty string; like errorMessage, toString leaves it out and toFullString
		// prints it.
		return errorLog.getValue();
	}

	/**
	 * Setter.
	 * @param errorLog value to set.
	 */
	public void setErrorLog(final String errorLog) {
		this.errorLog.setValue(errorLog);
	}

	public SimpleStringProperty errorLogProperty() {
		return errorLog;
	}
	
	/**
	 * Getter.
	 * @return isIncomplete. 
	 */
	@Override
	public @XmlElement Boolean getIsIncomplete() {
		// Returns the boxed value, which is null until set, so a caller unboxing it to a primitive
		// boolean must check for null first.
		return isIncomplete.getValue();
	}

	/**
	 * Setter.
	 * @param isIncomplete value to set.
	 */
	public void setIsIncomplete(final Boolean isIncomplete) {
		this.isIncomplete.setValue(isIncomplete);
	}

	public SimpleObjectProperty<Boolean> isIncompleteProperty() {
		return isIncomplete;
	}

	/**
	 * Getter.
	 * @return additionalInformation. 
	 */
	@Override
	public @XmlElement String getAdditionalInformation() {
		// Starts as an empty string; copied by map and cloneNested and printed only by
		// toFullString.
		return additionalInformation.getValue();
	}

	/**
	 * Setter.
	 * @param additionalInformation value to set.
	 */
	public void setAdditionalInformation(final String additionalInformation) {
		this.additionalInformation.setValue(additionalInformation);
	}

	public SimpleStringProperty additionalInformationProperty() {
		return additionalInformation;
	}

	
	/**
	 * Getter.
	 * @return matchPatients. 
	 */
	@Override
	public @XmlElement(name = "matchPatients") List<FXSearchPatientResponseItem> getMatchPatients() {
		// Returns the plain backing list, not the observable wrapper, so elements added or removed
		// through this list change the data but are not reported to listeners of
		// matchPatientsProperty.
		return matchPatientsValue;
	}

	/**
	 * Setter.
	 * @param matchPatients value to set.
	 */
	public void setMatchPatients(final List<FXSearchPatientResponseItem> matchPatients) {
		// The plain field is reassigned before the wrapper is built. A null argument makes
		// FXCollections.observableList throw a NullPointerException after this line has run, so
		// pass an empty list instead of null.
		this.matchPatientsValue = matchPatients;
		// Installs a fresh observable wrapper around the new list, so listeners on the property
		// see a value change and later edits made through the property reach the list the getter
		// returns.
		this.matchPatients.setValue(FXCollections.observableList(matchPatients));
	}

	/**
	 * The property's value is replaced on every setMatchPatients call, so observe the property
	 * rather than a list captured from it earlier.
	 */
	public SimpleListProperty<FXSearchPatientResponseItem> matchPatientsProperty() {
		return matchPatients;
	}

	/**
	 * Getter.
	 * @return otherContraindications. 
	 */
	@Override
	public @XmlElement(name = "otherContraindications") List<FXOtherContraIndication> getOtherContraindications() {
		// Same pairing as matchPatients: edits made through this returned list bypass the
		// listeners of otherContraindicationsProperty.
		return otherContraindicationsValue;
	}

	/**
	 * Setter.
	 * @param otherContraindications value to set.
	 */
	public void setOtherContraindications(final List<FXOtherContraIndication> otherContraindications) {
		// The backing field must be replaced together with the wrapper below, or the getter and
		// the property would point at different lists.
		this.otherContraindicationsValue = otherContraindications;
		this.otherContraindications.setValue(FXCollections.observableList(otherContraindications));
	}

	public SimpleListProperty<FXOtherContraIndication> otherContraindicationsProperty() {
		return otherContraindications;
	}

	/**
	 * Getter.
	 * @return medicationEntries. 
	 */
	@Override
	public @XmlElement(name = "medicationEntries") List<FXMedicationEntry> getMedicationEntries() {
		// Returns the plain list; edits through it are not reported to listeners of
		// medicationEntriesProperty.
		return medicationEntriesValue;
	}

	/**
	 * Setter.
	 * @param medicationEntries value to set.
	 */
	public void setMedicationEntries(final List<FXMedicationEntry> medicationEntries) {
		this.medicationEntriesValue = medicationEntries;
		this.medicationEntries.setValue(FXCollections.observableList(medicationEntries));
	}

	public SimpleListProperty<FXMedicationEntry> medicationEntriesProperty() {
		return medicationEntries;
	}

	/**
	 * Getter.
	 * @return medicalIntolerances. 
	 */
	@Override
	public @XmlElement(name = "medicalIntolerances") List<FXMedicalIntolerance> getMedicalIntolerances() {
		return medicalIntolerancesValue;
	}

	/**
	 * Setter.
	 * @param medicalIntolerances value to set.
	 */
	public void setMedicalIntolerances(final List<FXMedicalIntolerance> medicalIntolerances) {
		// Same order as the other list setters: the plain field first, then a new observable
		// wrapper; a null argument throws in the wrapper step.
		this.medicalIntolerancesValue = medicalIntolerances;
		this.medicalIntolerances.setValue(FXCollections.observableList(medicalIntolerances));
	}

	public SimpleListProperty<FXMedicalIntolerance> medicalIntolerancesProperty() {
		return medicalIntolerances;
	}

	/**
	 * Getter.
	 * @return comorbidities. 
	 */
	@Override
	public @XmlElement(name = "comorbidities") List<FXCoMorbidity> getComorbidities() {
		return comorbiditiesValue;
	}

	/**
	 * Setter.
	 * @param comorbidities value to set.
	 */
	public void setComorbidities(final List<FXCoMorbidity> comorbidities) {
		this.comorbiditiesValue = comorbidities;
		this.comorbidities.setValue(FXCollections.observableList(comorbidities));
	}

	public SimpleListProperty<FXCoMorbidity> comorbiditiesProperty() {
		return comorbidities;
	}

	/**
	 * Getter.
	 * @return vaccinations. 
	 */
	@Override
	public @XmlElement(name = "vaccinations") List<FXVaccination> getVaccinations() {
		return vaccinationsValue;
	}

	/**
	 * Setter.
	 * @param vaccinations value to set.
	 */
	public void setVaccinations(final List<FXVaccination> vaccinations) {
		this.vaccinationsValue = vaccinations;
		this.vaccinations.setValue(FXCollections.observableList(vaccinations));
	}

	public SimpleListProperty<FXVaccination> vaccinationsProperty() {
		return vaccinations;
	}

	/**
	 * Getter.
	 * @return notes. 
	 */
	@Override
	public @XmlElement(name = "notes") List<FXNote> getNotes() {
		// Returns the plain notes list; only changes made through notesProperty are reported to
		// observers.
		return notesValue;
	}

	/**
	 * Setter.
	 * @param notes value to set.
	 */
	public void setNotes(final List<FXNote> notes) {
		this.notesValue = notes;
		this.notes.setValue(FXCollections.observableList(notes));
	}

	public SimpleListProperty<FXNote> notesProperty() {
		return notes;
	}

	/**
	 * Getter.
	 * @return riskInformations. 
	 */
	@Override
	public @XmlElement(name = "riskInformations") List<FXRiskInformation> getRiskInformations() {
		return riskInformationsValue;
	}

	/**
	 * Setter.
	 * @param riskInformations value to set.
	 */
	public void setRiskInformations(final List<FXRiskInformation> riskInformations) {
		this.riskInformationsValue = riskInformations;
		this.riskInformations.setValue(FXCollections.observableList(riskInformations));
	}

	public SimpleListProperty<FXRiskInformation> riskInformationsProperty() {
		return riskInformations;
	}

	/**
	 * Getter.
	 * @return contactPersons. 
	 */
	@Override
	public @XmlElement(name = "contactPersons") List<FXContactPerson> getContactPersons() {
		return contactPersonsValue;
	}

	/**
	 * Setter.
	 * @param contactPersons value to set.
	 */
	public void setContactPersons(final List<FXContactPerson> contactPersons) {
		this.contactPersonsValue = contactPersons;
		this.contactPersons.setValue(FXCollections.observableList(contactPersons));
	}

	public SimpleListProperty<FXContactPerson> contactPersonsProperty() {
		return contactPersons;
	}

	/**
	 * Getter.
	 * @return episodes. 
	 */
	@Override
	public @XmlElement(name = "episodes") List<FXEpisode> getEpisodes() {
		return episodesValue;
	}

	/**
	 * Setter.
	 * @param episodes value to set.
	 */
	public void setEpisodes(final List<FXEpisode> episodes) {
		this.episodesValue = episodes;
		this.episodes.setValue(FXCollections.observableList(episodes));
	}

	public SimpleListProperty<FXEpisode> episodesProperty() {
		return episodes;
	}

	/**
	 * Getter.
	 * @return familyHistories. 
	 */
	@Override
	public @XmlElement(name = "familyHistories") List<FXFamilyHistory> getFamilyHistories() {
		return familyHistoriesValue;
	}

	/**
	 * Setter.
	 * @param familyHistories value to set.
	 */
	public void setFamilyHistories(final List<FXFamilyHistory> familyHistories) {
		// Reassigns both views of the family history list so that the getter, JAXB and the bound
		// property agree.
		this.familyHistoriesValue = familyHistories;
		this.familyHistories.setValue(FXCollections.observableList(familyHistories));
	}

	public SimpleListProperty<FXFamilyHistory> familyHistoriesProperty() {
		return familyHistories;
	}

	/**
	 * Getter.
	 * @return consents. 
	 */
	@Override
	public @XmlElement(name = "consents") List<FXConsent> getConsents() {
		return consentsValue;
	}

	/**
	 * Setter.
	 * @param consents value to set.
	 */
	public void setConsents(final List<FXConsent> consents) {
		this.consentsValue = consents;
		this.consents.setValue(FXCollections.observableList(consents));
	}

	public SimpleListProperty<FXConsent> consentsProperty() {
		return consents;
	}

	/**
	 * Getter.
	 * @return treatments. 
	 */
	@Override
	public @XmlElement(name = "treatments") List<FXTreatment> getTreatments() {
		return treatmentsValue;
	}

	/**
	 * Setter.
	 * @param treatments value to set.
	 */
	public void setTreatments(final List<FXTreatment> treatments) {
		this.treatmentsValue = treatments;
		this.treatments.setValue(FXCollections.observableList(treatments));
	}

	public SimpleListProperty<FXTreatment> treatmentsProperty() {
		return treatments;
	}
	
	/**
	 * Copies the inherited fields and the scalar import fields from another instance of this
	 * class; the lists declared here are not copied by this method, only by cloneNested.
	 */
	@Override
	public void map(final Object from) {
		// The superclass fields are filled first so its own mapping runs unchanged before this
		// subclass adds its fields.
		super.map(from);
		// Each cast throws ClassCastException when from is any other type, including a plain
		// FXSearchPatientResponseItem, so callers must pass this exact class or a subclass.
		setMatch(((FXSearchImportPatientResponseItem) from).getMatch());
		setType(((FXSearchImportPatientResponseItem) from).getType());
		setResult(((FXSearchImportPatientResponseItem) from).getResult());
		setImportStatus(((FXSearchImportPatientResponseItem) from).getImportStatus());
		setImportFileName(((FXSearchImportPatientResponseItem) from).getImportFileName());
		setErrorMessage(((FXSearchImportPatientResponseItem) from).getErrorMessage());
		setErrorLog(((FXSearchImportPatientResponseItem) from).getErrorLog());
		// A null incomplete flag is copied as null; nothing here turns it into false.
		setIsIncomplete(((FXSearchImportPatientResponseItem) from).getIsIncomplete());
		setAdditionalInformation(((FXSearchImportPatientResponseItem) from).getAdditionalInformation());
	}
	
	/**
	 * Builds an independent copy: a new empty instance is created and then filled by cloneNested,
	 * so subclasses that override cloneNested take part.
	 */
	@Override
	public FXSearchImportPatientResponseItem clone() {
		final FXSearchImportPatientResponseItem clone = new FXSearchImportPatientResponseItem();
		// cloneNested runs on the new object, copying this instance's state into it.
		cloneNested(clone);
		return clone;
	}
	
	/**
	 * Fills a new instance from this one: first the superclass fields, then the scalars by
	 * reference, then each list with clones of its elements.
	 */
	@Override
	protected void cloneNested(final Object clone) {
		super.cloneNested(clone);
		// The cast fails with ClassCastException unless the target is this class or a subclass.
		final FXSearchImportPatientResponseItem typedClone = (FXSearchImportPatientResponseItem) clone;
		// Match, type, the strings and the Boolean are immutable values, so the clone and the
		// source can hold the same references without one changing the other.
		typedClone.setMatch(getMatch());
		typedClone.setType(getType());
		typedClone.setResult(getResult());
		typedClone.setImportStatus(getImportStatus());
		typedClone.setImportFileName(getImportFileName());
		typedClone.setErrorMessage(getErrorMessage());
		typedClone.setErrorLog(getErrorLog());
		typedClone.setIsIncomplete(getIsIncomplete());
		typedClone.setAdditionalInformation(getAdditionalInformation());
		// For example, with two match patients, the new list is created with capacity 2 and
		// receives two element clones in the same order.
		final List<FXSearchPatientResponseItem> matchPatients = getMatchPatients();
		// Sized to the source so the copy needs no growth; an empty source gives an empty copy,
		// and the loop does nothing.
		final List<FXSearchPatientResponseItem> matchPatientsClone = new ArrayList<>(matchPatients.size());
		for (FXSearchPatientResponseItem value : matchPatients) {
			// Each element is cloned, so the clone's list shares no element objects with the
			// source; a null element would throw a NullPointerException here.
			final FXSearchPatientResponseItem valueClone = value.clone();
			matchPatientsClone.add(valueClone);
		}
		// Going through the setter gives the clone its own observable wrapper instead of sharing
		// this instance's property value.
		typedClone.setMatchPatients(matchPatientsClone);
		final List<FXOtherContraIndication> otherContraindications = getOtherContraindications();
		final List<FXOtherContraIndication> otherContraindicationsClone = new ArrayList<>(otherContraindications.size());
		for (FXOtherContraIndication value : otherContraindications) {
			final FXOtherContraIndication valueClone = value.clone();
			otherContraindicationsClone.add(valueClone);
		}
		// As with matchPatients, the other contraindications are copied element by element and
		// installed through the setter.
		typedClone.setOtherContraindications(otherContraindicationsClone);
		final List<FXMedicationEntry> medicationEntries = getMedicationEntries();
		final List<FXMedicationEntry> medicationEntriesClone = new ArrayList<>(medicationEntries.size());
		for (FXMedicationEntry value : medicationEntries) {
			final FXMedicationEntry valueClone = value.clone();
			medicationEntriesClone.add(valueClone);
		}
		typedClone.setMedicationEntries(medicationEntriesClone);
		final List<FXMedicalIntolerance> medicalIntolerances = getMedicalIntolerances();
		final List<FXMedicalIntolerance> medicalIntolerancesClone = new ArrayList<>(medicalIntolerances.size());
		for (FXMedicalIntolerance value : medicalIntolerances) {
			final FXMedicalIntolerance valueClone = value.clone();
			medicalIntolerancesClone.add(valueClone);
		}
		typedClone.setMedicalIntolerances(medicalIntolerancesClone);
		final List<FXCoMorbidity> comorbidities = getComorbidities();
		final List<FXCoMorbidity> comorbiditiesClone = new ArrayList<>(comorbidities.size());
		for (FXCoMorbidity value : comorbidities) {
			final FXCoMorbidity valueClone = value.clone();
			comorbiditiesClone.add(valueClone);
		}
		typedClone.setComorbidities(comorbiditiesClone);
		final List<FXVaccination> vaccinations = getVaccinations();
		final List<FXVaccination> vaccinationsClone = new ArrayList<>(vaccinations.size());
		for (FXVaccination value : vaccinations) {
			final FXVaccination valueClone = value.clone();
			vaccinationsClone.add(valueClone);
		}
		typedClone.setVaccinations(vaccinationsClone);
		final List<FXNote> notes = getNotes();
		final List<FXNote> notesClone = new ArrayList<>(notes.size());
		for (FXNote value : notes) {
			final FXNote valueClone = value.clone();
			notesClone.add(valueClone);
		}
		typedClone.setNotes(notesClone);
		final List<FXRiskInformation> riskInformations = getRiskInformations();
		final List<FXRiskInformation> riskInformationsClone = new ArrayList<>(riskInformations.size());
		for (FXRiskInformation value : riskInformations) {
			final FXRiskInformation valueClone = value.clone();
			riskInformationsClone.add(valueClone);
		}
		typedClone.setRiskInformations(riskInformationsClone);
		final List<FXContactPerson> contactPersons = getContactPersons();
		final List<FXContactPerson> contactPersonsClone = new ArrayList<>(contactPersons.size());
		for (FXContactPerson value : contactPersons) {
			final FXContactPerson valueClone = value.clone();
			contactPersonsClone.add(valueClone);
		}
		typedClone.setContactPersons(contactPersonsClone);
		final List<FXEpisode> episodes = getEpisodes();
		final List<FXEpisode> episodesClone = new ArrayList<>(episodes.size());
		for (FXEpisode value : episodes) {
			final FXEpisode valueClone = value.clone();
			episodesClone.add(valueClone);
		}
		typedClone.setEpisodes(episodesClone);
		final List<FXFamilyHistory> familyHistories = getFamilyHistories();
		final List<FXFamilyHistory> familyHistoriesClone = new ArrayList<>(familyHistories.size());
		for (FXFamilyHistory value : familyHistories) {
			final FXFamilyHistory valueClone = value.clone();
			familyHistoriesClone.add(valueClone);
		}
		typedClone.setFamilyHistories(familyHistoriesClone);
		final List<FXConsent> consents = getConsents();
		final List<FXConsent> consentsClone = new ArrayList<>(consents.size());
		for (FXConsent value : consents) {
			final FXConsent valueClone = value.clone();
			consentsClone.add(valueClone);
		}
		typedClone.setConsents(consentsClone);
		final List<FXTreatment> treatments = getTreatments();
		final List<FXTreatment> treatmentsClone = new ArrayList<>(treatments.size());
		for (FXTreatment value : treatments) {
			final FXTreatment valueClone = value.clone();
			treatmentsClone.add(valueClone);
		}
		// Treatments is the last list; after this the clone holds a separate deep copy of every
		// list declared in this class.
		typedClone.setTreatments(treatmentsClone);
	}

    /**
     * Dispatches to the visitor method for this type and returns its result without visiting
     * anything nested.
     */
    @Override
    public <T> T accept(final Visitor<T> visitor) {
        return visitor.visitSearchImportPatientResponseItem(this);
    }

    /**
     * Visits this item first and walks its nested content only when the visitor returned a
     * non-null result, so returning null stops the walk below this node.
     */
    @Override
    public <T> T acceptNested(final Visitor<T> visitor) {
        final T result = visitor.visitSearchImportPatientResponseItem(this);
        // A null result is passed back unchanged, and no nested visit happens.
        if (result != null) {
            acceptNestedInternal(visitor);
        }
        return result;
    }
    
	/**
	 * Only the superclass's nested walk runs; none of the lists declared in this class are visited
	 * from here.
	 */
	@Override
	protected <T> void acceptNestedInternal(final Visitor<T> visitor) {
		super.acceptNestedInternal(visitor);
	}

	/**
	 * Builds on the superclass text by turning its trailing "]" into a comma and appending this
	 * class's fields, then closing with "]".
	 */
	@Override
	public String toString() {
		// The regex "]$" changes only a final bracket: "Item [id=1]" becomes "Item [id=1," and
		// ends as "Item [id=1, matchPatients=[], ..., isIncomplete=null]". Result, importFileName,
		// errorMessage, errorLog and additionalInformation are left out, and lists print through
		// their own toString.
		return super.toString().replaceAll("]$", ",") + " matchPatients=" + getMatchPatients() + ", match=" + getMatch()
				+ ", otherContraindications=" + getOtherContraindications() + ", medicationEntries=" + getMedicationEntries()
				+ ", medicalIntolerances=" + getMedicalIntolerances() + ", comorbidities=" + getComorbidities() + ", vaccinations=" + getVaccinations()
				+ ", notes=" + getNotes() + ", riskInformations=" + getRiskInformations() + ", contactPersons=" + getContactPersons()
				+ ", episodes=" + getEpisodes() + ", type=" + getType() + ", familyHistories=" + getFamilyHistories()
				+ ", consents=" + getConsents() + ", importStatus=" + getImportStatus() + ", treatments=" + getTreatments()
				+ ", isIncomplete=" + getIsIncomplete() + "]";
	}

	/**
	 * The longer form: it uses the same bracket-to-comma splice as toString, and also appends the
	 * string fields that toString omits.
	 */
	@Override
	public String toFullString() {
		// Each list is rendered by the element class's static toFullString instead of
		// List.toString, and every scalar field declared here appears before the closing "]".
		return super.toFullString().replaceAll("]$", ",") + " matchPatients=" + FXSearchPatientResponseItem.toFullString(getMatchPatients())
				+ ", match=" + getMatch() + ", otherContraindications=" + FXOtherContraIndication.toFullString(getOtherContraindications())
				+ ", medicationEntries=" + FXMedicationEntry.toFullString(getMedicationEntries())
				+ ", medicalIntolerances=" + FXMedicalIntolerance.toFullString(getMedicalIntolerances())
				+ ", comorbidities=" + FXCoMorbidity.toFullString(getComorbidities())
				+ ", vaccinations=" + FXVaccination.toFullString(getVaccinations())
				+ ", notes=" + FXNote.toFullString(getNotes()) + ", riskInformations=" + FXRiskInformation.toFullString(getRiskInformations())
				+ ", contactPersons=" + FXContactPerson.toFullString(getContactPersons()) + ", episodes=" + FXEpisode.toFullString(getEpisodes())
				+ ", type=" + getType() + ", familyHistories=" + FXFamilyHistory.toFullString(getFamilyHistories()) 
				+ ", result=" + getResult()  
				+ ", consents=" + FXConsent.toFullString(getConsents())
				+ ", importStatus=" + getImportStatus() + ", importFileName=" + getImportFileName()
				+ ", errorMessage=" + getErrorMessage() + ", errorLog=" + getErrorLog()
				+ ", treatments=" + FXTreatment.toFullString(getTreatments())
				+ ", isIncomplete=" + getIsIncomplete() + ", additionalInformation=" + getAdditionalInformation() + "]";
	}
}
