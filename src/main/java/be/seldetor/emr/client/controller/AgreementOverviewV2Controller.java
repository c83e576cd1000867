/*
 * Agreement overview contract that repeats AgreementOverviewController's setters: patient,
 * approaches, episodes, filter approach and refresh with a clear flag. It reports to
 * AgreementOverviewV2ControllerListener, whose events carry an FXAgreementV2 with a ClaimType.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface AgreementOverviewV2Controller extends Controller, HasListeners<AgreementOverviewV2ControllerListener>{

	void setPatient(FXPatient patient);
	void refreshAgreements(boolean clear);
	void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);
	void setEpisodes(List<FXEpisode> episodes);
	void setFilterPhysioApproach(FXPhysioApproach physioApproach);
	/**
	 * Summaries are the one input AgreementOverviewController does not take.
	 */
	void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries);

}
