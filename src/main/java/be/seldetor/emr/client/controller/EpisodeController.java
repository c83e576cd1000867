/*
 * Contract for the patient episode form. It receives the patient, its episodes and physio approach
 * summaries, opens create or edit views, and notifies EpisodeControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPhysioApproachSummary;

import java.util.List;

public interface EpisodeController extends Controller, HasListeners<EpisodeControllerListener>, HasForm {

    void setPatient(FXPatient patient);

    void setEpisodes(List<FXEpisode> episodes);

    /**
     * The create view is parameterised by the StatusType passed here.
     */
    void showCreateEpisodeView(StatusType statusType);

    void openEditView(FXEpisode episode);

    void setPhysioApproachSummaries(List<FXPhysioApproachSummary> physioApproachSummaries);
}
