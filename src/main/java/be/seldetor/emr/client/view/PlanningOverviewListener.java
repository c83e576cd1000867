/*
 * Callbacks from the planning overview for editing, selecting, saving, deleting a batch of planned
 * items, sending a reminder and changing confidentiality, plus toggling a status filter;
 * onStatusTypeClicked passes whether that status is now selected.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.medical.StatusLifecycleType;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface PlanningOverviewListener {

    void onPlannedItemEdit(FXPlannedItem plannedItem);

    void onStatusTypeClicked(StatusLifecycleType status, boolean selected);

    void onPlannedItemReminderSend(FXPlannedItem plannedItem);

    void onPlannedItemSelected(FXPlannedItem plannedItem);

    void onPlannedItemSaved(FXPlannedItem plannedItem);

    void onDeletePlannedItem(List<FXPlannedItem> plannedItems);

    void onUpdateConfidentiality(FXPlannedItem plannedItem);

}
