/*
 * Declares a popup controller that receives a List of FXPlannedItem as its model and the patient
 * through a separate setter.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPlannedItem;

import java.util.List;

public interface UpdatePlannedItemPopupController extends Controller, HasListeners<UpdatePlannedItemPopupControllerListener> {

    void setModel(List<FXPlannedItem> fxPlannedItems);

    void setPatient(FXPatient patient);
}
