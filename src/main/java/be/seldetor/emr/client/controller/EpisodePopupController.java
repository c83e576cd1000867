/*
 * Contract for a popup that works on one episode for a patient, can start from prefill text, and
 * lets the caller dismiss its loading mask.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EpisodePopupController extends Controller, HasListeners<EpisodePopupControllerListener> {
    void setPatient(FXPatient patient);

    void setModel(FXEpisode episode);

    void setPrefillText(String prefillText);

    void hideLoadingMask();
}
