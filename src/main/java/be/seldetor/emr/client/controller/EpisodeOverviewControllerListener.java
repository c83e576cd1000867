/*
 * Listener for the episodes overview. It repeats every EpisodeControllerListener callback by
 * declaration, without extending it, and adds edit, merge, update and delete events.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.EncounterCreationData;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;
import be.seldetor.emr.dto.javafx.FXPregnancy;

import java.util.List;

public interface EpisodeOverviewControllerListener extends JuglansViewListener {
    void onOpenEpisodeEdit(FXEpisode fxEpisode);

    /**
     * Merge receives the list of episodes chosen in the overview rather than a single episode.
     */
    void onOpenEpisodesMerge(List<FXEpisode> fxEpisodes);

    /**
     * onUpdate and onDelete carry no episode argument, unlike onOpenEpisodeEdit.
     */
    void onUpdate();

    void onDelete();

    void onRequestReloadRevisionData();

    void onNewEncounter(EncounterCreationData encounterCreationData);

    void onPregnancyEpisodeDelete(FXEpisode episode);

    void onPregnancyTermination(final FXPregnancy pregnancy);

    void onPhysioApproachClicked(FXPhysioApproach physioApproach);
}
