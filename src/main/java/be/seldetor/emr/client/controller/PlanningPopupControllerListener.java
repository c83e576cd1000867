/*
 * Callbacks for a cancel, for a save that carries the resulting FXPlannedItem, and for an
 * operation done in offline mode.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningPopupControllerListener {

    void onPlanningCancel();

    void onPlanningSaved(FXPlannedItem plannedItem);

    void onOperationPerformedInOfflineMode();
}
