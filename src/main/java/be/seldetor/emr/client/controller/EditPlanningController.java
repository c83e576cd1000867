/*
 * Declares the planning editor: it edits an FXPlannedItem for a patient and records whether the
 * contact screen opened it. It refreshes and saves, hides its loading mask, and reports to
 * EditPlanningControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

public interface EditPlanningController extends Controller, HasListeners<EditPlanningControllerListener> {
    void setModel(FXPlannedItem plannedItem);
    boolean isFromContactScreen();
    void setFromContactScreen(boolean fromContactScreen);
    void setPatient(FXPatient patient);
    void refresh();
    void save();
    void hideLoadingMask();
}
