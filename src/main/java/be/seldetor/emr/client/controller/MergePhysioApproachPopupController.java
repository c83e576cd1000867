/*
 * Popup for merging a patient's physio approaches. It takes the approaches, the patient and the
 * episodes, and reports merged or cancelled to its listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface MergePhysioApproachPopupController extends Controller, HasListeners<MergePhysioApproachPopupControllerListener> {
    void setPhysioApproaches(List<FXPhysioApproach> physioApproaches);

    void setPatient(FXPatient patient);

    void setEpisodes(List<FXEpisode> episodes);
}
