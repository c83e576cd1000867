/*
 * Callbacks from the episode overview. They include editing, saving, status changes, merging,
 * selecting and deleting episodes, plus approach clicks and link clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.controller.CEBAMLinkClickListener;
import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXPhysioApproach;

import java.util.List;

public interface PhysioEpisodesOverviewListener extends CEBAMLinkClickListener {
    void onEditEpisode();

    void onEpisodeSave(final FXEpisode episode);

    /**
     * Applies one status to a whole list of episodes at once.
     */
    void onChangeStatus(List<FXEpisode> episodes, StatusType status);

    void onEpisodeMerge(final List<FXEpisode> episodes);

    /**
     * Reports one status filter toggle at a time, as the approach overview does.
     */
    void onEpisodeStatusChange(StatusType statusType, boolean selected);

    void onSelectEpisode(FXEpisode epiode);

    void onPhysioApproachClicked(FXPhysioApproach selectedItem);

    void onEpisodesDelete(List<FXEpisode> selectedEpisodes);
}
