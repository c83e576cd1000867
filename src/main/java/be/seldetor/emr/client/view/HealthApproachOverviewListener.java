/*
 * Callbacks from HealthApproachOverview. They cover status filter toggles, care-element filters
 * with an episode, edit and update, and export-date display. They also cover opening the contact
 * screen, selection and deleting several approaches at once.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.StatusType;
import be.seldetor.emr.dto.javafx.FXEpisode;
import be.seldetor.emr.dto.javafx.FXHealthApproach;

import java.util.List;

/**
 * Handle the interaction with the user in HealthApproachOverview
 *
 */
public interface HealthApproachOverviewListener {

    /**
     * The selected flag tells whether the status was checked or unchecked, so one method covers
     * both directions.
     */
    void onHealthApproachStatusChange(StatusType status, boolean selected);

    void onFilterByCareElements(final FXEpisode episode, StatusType status, boolean selected);

    void onEditHealthApproach(final FXHealthApproach record);

    void onUpdateHealthApproach(final FXHealthApproach updatedRecord);

    void displayExportDate(final FXHealthApproach record);

    void onOpenContactScreen(final FXHealthApproach record);

    void onHealthApproachSelected(FXHealthApproach record);

    void onDeleteHealthApproaches(final List<FXHealthApproach> healthApproaches);
}
