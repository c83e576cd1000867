/*
 * Agreement overview for one patient. The owner supplies approaches and episodes, can set a filter
 * approach, and refreshes with a clear flag. Edit, extend and letter events reach its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface AgreementOverviewController extends Controller, HasListeners<AgreementOverviewControllerListener> {
	
	void setPatient(FXPatient patient);
	void refreshAgreements(boolean clear);
	void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);
	void setEpisodes(List<FXEpisode> episodes);
	void setFilterPhysioApproach(FXPhysioApproach physioApproach);
}
