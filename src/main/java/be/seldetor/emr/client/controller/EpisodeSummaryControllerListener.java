/*
 * Actions raised from an episode summary: selecting, editing, updating or deleting an episode,
 * adding one of a given StatusType, and starting an encounter from EncounterCreationData.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;

public interface EpisodeSummaryControllerListener {

    void onEpisodeSelected(FXEpisode fxEpisode);

    void onAddEpisode(StatusType statusType);

    void onEpisodeUpdate(FXEpisode fxEpisode);

    void onEpisodeDelete(FXEpisode fxEpisode);

    void onNewEncounter(EncounterCreationData encounterCreationData);

    void onEpisodeEdit(FXEpisode fxEpisode);
}
