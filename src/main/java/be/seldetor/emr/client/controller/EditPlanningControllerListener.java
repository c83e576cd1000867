/*
 * Callbacks for the planning editor; an update passes both the updated planned item and the
 * previous one.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface EditPlanningControllerListener {
    void onPlannedItemUpdated(FXPlannedItem updatedPlannedItem, FXPlannedItem previousPlannedItem);
    void onPlannedItemCancel();
}
