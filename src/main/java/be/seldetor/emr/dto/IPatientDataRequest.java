/*
 * Groups six per-category request objects: medication, episodes, intolerances, lab results,
 * treatments and planned items. Each getter returns its own request type, and a Visitor can walk
 * them.
 */
package be.seldetor.emr.dto;

import be.seldetor.emr.dto.util.Visitor;

/**
 * JSON serializable PatientDataRequest
 */
public interface IPatientDataRequest {

	IMedicationDataRequest getMedicationDataRequest();

	IEpisodeDataRequest getEpisodeDataRequest();

	IMedicalIntoleranceDataRequest getMedicalIntoleranceDataRequest();

	ILabResultDataRequest getLabResultDataRequest();

	ITreatmentDataRequest getTreatmentDataRequest();

	IPlannedItemDataRequest getPlannedItemDataRequest();

	<T> T accept(Visitor<T> visitor);

	<T> T acceptNested(Visitor<T> visitor);
}
