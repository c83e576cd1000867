/*
 * Declares a popup controller for one FXPlannedItem of a patient, with flags for the screen it was
 * opened from and for edit mode. It reports to PlanningPopupControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface PlanningPopupController extends Controller, HasListeners<PlanningPopupControllerListener> {

    void setPatient(final FXPatient patient);

    void setModel(final FXPlannedItem targetItem);

    /**
     * True when the popup is opened from the statistics screen.
     */
    void setFromStatisticsScreen(boolean fromStatisticsScreen);

    /**
     * Method that indicates if editing functionality has to be activated or not
     *
     * @param activateEdit true/false if functionality needs to be activated or not
     */
    void setActivateEdit(boolean activateEdit);

    void hideLoadingMask();
}
