/*
 * Declares a planning update popup controller that takes planned items, a module given as a plain
 * String, and the patient, with listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlanningPopupController extends Controller, HasListeners<UpdatePlanningPopupControllerListener> {

    void setItems(List<FXPlannedItem> planningItems);

    void setModule(String module);

    void setPatient(FXPatient patient);
}
