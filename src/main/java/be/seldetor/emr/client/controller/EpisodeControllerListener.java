/*
 * Events the episode screen raises to its host, extending JuglansViewListener with revision
 * reloads, new encounters, pregnancy episode deletion and termination, and physio approach clicks.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPregnancy;

public interface EpisodeControllerListener extends JuglansViewListener {

    void onRequestReloadRevisionData();

    void onNewEncounter(EncounterCreationData encounterCreationData);

    void onPregnancyEpisodeDelete(final FXEpisode episode);

    void onPregnancyTermination(FXPregnancy pregnancy);

    void onPhysioApproachClicked(FXPhysioApproach physioApproach);

}
