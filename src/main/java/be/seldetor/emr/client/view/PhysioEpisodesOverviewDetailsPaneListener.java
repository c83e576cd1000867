/*
 * Callbacks from the episode overview's detail pane for edit, delete and approach clicks.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPhysioApproach;

public interface PhysioEpisodesOverviewDetailsPaneListener {
    void onEdit();

    void onPhysioApproachClicked(FXPhysioApproach selectedItem);

    void onDelete();
}
