/*
 * Declares a controller for one FXPregnancy of a patient. It can open a termination popup for a
 * chosen pregnancy and notifies PregnancyCurrentControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;
import be.seldetor.emr.dto.javafx.FXPregnancy;

public interface PregnancyCurrentController extends Controller, HasListeners<PregnancyCurrentControllerListener> {

    void setPatient(final FXPatient patient);

    void setModel(final FXPregnancy pregnancy);

    void openTerminationPopup(FXPregnancy selectedItem);

}
