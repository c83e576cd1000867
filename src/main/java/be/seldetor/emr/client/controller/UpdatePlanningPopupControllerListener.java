/*
 * Declares continue and cancel callbacks, and only continue passes back the planned items list.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlanningPopupControllerListener {

    void onUpdatePlanningPopupContinue(List<FXPlannedItem> planningItems);

    void onUpdatePlanningPopupCancel();
}
