/*
 * Declares the episode editor contract: callers give it an episode model and a patient, then
 * refresh and save; it hides its loading mask, and results go to EditEpisodeControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditEpisodeController extends Controller, HasListeners<EditEpisodeControllerListener>, HasForm {
    void setModel(FXEpisode selectedEpisode);
    void setPatient(FXPatient fxPatient);
    void refresh();
    void save();
    void hideLoadingMask();
}
