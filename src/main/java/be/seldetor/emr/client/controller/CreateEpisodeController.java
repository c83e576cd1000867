/*
 * Controller contract for creating an episode: callers set the patient, an FXEpisode model and
 * optional prefill text, then call save, and outcomes reach CreateEpisodeControllerListener
 * instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateEpisodeController extends Controller, HasListeners<CreateEpisodeControllerListener>, HasForm {

	void setModel(FXEpisode fxEpisode);

	@Override
	void refresh();

	FXPatient getPatient();

	void setPatient(FXPatient fxPatient);

	void save();

	void setPrefillText(String prefillText);

	void hideLoadingMask();

}
