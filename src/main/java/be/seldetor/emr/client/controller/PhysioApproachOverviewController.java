/*
 * Drives the overview of a patient's physiotherapy approaches. Its inputs are the patient,
 * episodes, approach summaries, a selected approach and a contact count for each summary.
 * refreshPhysioApproaches takes a flag, and delete takes no argument.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;
import java.util.Map;

public interface PhysioApproachOverviewController extends Controller, HasListeners<PhysioApproachOverviewControllerListener> {
	
	void setPatient(FXPatient patient);

	void setEpisodes(List<FXEpisode> episodes);

	void refreshPhysioApproaches(boolean background);

	void delete();
	
	void setSelectedPhysioApproach(FXPhysioApproach physioApproach);

	void setPhysioApproachSummaries(List<FXPhysioApproachSummary> summaries);
	
	/**
	 * Keyed by FXPhysioApproachSummary, so lookups depend on how that type defines equals and
	 * hashCode.
	 */
	void setAmountOfContactsForPhysioApproachSummaries(Map<FXPhysioApproachSummary, Long> healthApproachIdToAmount);
}
