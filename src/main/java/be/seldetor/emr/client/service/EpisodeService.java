/*
 * Queries and maintains a patient's episodes as record items. It finds episodes by ids, status,
 * enrollment code, or ICD-10 or ICPC-2 codes filtered by status. It also resolves the current
 * version of an episode, merges or deletes episodes, and runs medication monitoring and condition
 * evaluation.
 */
package be.seldetor.emr.client.service;

import be.seldetor.emr.common.dto.request.MergeEpisodesRequest;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXContact;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringEpisodeRequest;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Collection;
import java.util.List;

public interface EpisodeService extends PatientRecordItemService<FXEpisode> {

	/**
	 * Narrows the inherited lookup to FXEpisode.
	 */
	@Override
	List<FXEpisode> findByIds(FXPatient patient, Collection<Long> ids);

	List<FXEpisode> findByStatus(FXPatient patient, StatusType status);

	List<FXEpisode> findByEnrollmentCode(FXPatient patient, String enrollmentCode);

	/**
	 * Returns nothing, so callers must reload the episodes afterwards to see the merged state.
	 */
	void mergeEpisodes(final MergeEpisodesRequest mergeEpisodesRequest, final FXPatient patient);

	/**
	 * Matches any of the given codes, restricted to episodes whose status is in the supplied list.
	 */
	List<FXEpisode> findByICD10Codes(final FXPatient patient, final List<String> ICD10Codes, List<StatusType> status);

	List<FXEpisode> findByICPC2Codes(final FXPatient patient, final List<String> ICPC2Codes, List<StatusType> status);

	FXEpisode findCurrent(FXPatient patient, FXEpisode originalEpisode);

	/**
	 * Deletion is scoped to a contact as well as the patient.
	 */
	void delete(final FXPatient patient, final FXContact contact, final List<FXEpisode> episodes);

	FXMedicationMonitoringResponse monitorEpisode(FXPatient patient, FXMedicationMonitoringEpisodeRequest request);

	/**
	 * Returns the evaluation as an untyped Jackson tree, which the caller must navigate.
	 */
	JsonNode evaluateCondition(FXPatient patient, FXEpisode episode);

}
