/*
 * Planning callbacks: creation passes both the new FXPlannedItem and a parent FXPlannedItem, while
 * cancel carries nothing.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface CreatePlanningControllerListener {

    void onPlannedItemCreated(FXPlannedItem plannedItem, FXPlannedItem parentPlannedItem);

    void onPlannedItemCancel();
}
