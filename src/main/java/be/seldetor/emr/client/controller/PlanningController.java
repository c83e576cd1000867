/*
 * Declares a planning controller that specialises SubContactItemEditableOverviewController to
 * FXPlannedItem and notifies PlanningControllerListener instances. It takes a patient and a flag
 * for loaded revision data.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningController extends SubContactItemEditableOverviewController<FXPlannedItem>, HasListeners<PlanningControllerListener> {

    void setPatient(FXPatient patient);

    void setRevisionDataLoaded(boolean revisionDataLoaded);

    void onPlannedItemUpdated();

    void reloadPlanningItems();
}
