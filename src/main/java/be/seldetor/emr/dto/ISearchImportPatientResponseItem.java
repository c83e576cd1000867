/*
 * Patient search item extended with import data. It adds candidate matching patients and a match
 * type, and the imported clinical lists such as medications, intolerances, vaccinations and
 * episodes. It also holds the document type, import status, file name, error message and log, and
 * an incompleteness flag.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.PatientImportMatchType;
import be.seldetor.emr.common.enums.medical.ImportStatus;

import java.util.List;

public interface ISearchImportPatientResponseItem extends ISearchPatientResponseItem {

	/**
	 * Match candidates use the base ISearchPatientResponseItem type, not this import subtype, so
	 * they carry no import data of their own.
	 */
	List<? extends ISearchPatientResponseItem> getMatchPatients();

	PatientImportMatchType getMatch();

	List<? extends IOtherContraIndication> getOtherContraindications();

	List<? extends IMedicationEntry> getMedicationEntries();

	List<? extends IMedicalIntolerance> getMedicalIntolerances();

	List<? extends ICoMorbidity> getComorbidities();

	List<? extends IVaccination> getVaccinations();

	List<? extends INote> getNotes();

	List<? extends IRiskInformation> getRiskInformations();

	List<? extends IContactPerson> getContactPersons();

	List<? extends IEpisode> getEpisodes();

	DocumentType getType();

	List<? extends IFamilyHistory> getFamilyHistories();

	String getResult();

	List<? extends IConsent> getConsents();

	ImportStatus getImportStatus();

	String getImportFileName();

	String getErrorMessage();

	String getErrorLog();

	List<? extends ITreatment> getTreatments();

	/**
	 * Boxed Boolean, so incompleteness can be absent rather than false.
	 */
	Boolean getIsIncomplete();

	String getAdditionalInformation();

}
