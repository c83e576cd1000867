/*
 * Holds a patient and one list for each of the six categories that IPatientDataRequest groups:
 * medication entries, episodes, intolerances, lab results, treatments and planned items.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

import java.util.List;

/**
 * JSON serializable PatientDataResponse
 */
public interface IPatientDataResponse {

	IPatient getPatient();

	/**
	 * With a wildcard list, implementations can return lists of subtypes, and callers can read
	 * elements but can add only null.
	 */
	List<? extends INormalMedicationEntry> getMedicationEntries();

	List<? extends IEpisode> getEpisodes();

	List<? extends IMedicalIntolerance> getMedicalIntolerances();

	List<? extends ILabResultEntry> getLabResultEntries();

	List<? extends ITreatment> getTreatments();

	List<? extends IPlannedItem> getPlannedItems();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
