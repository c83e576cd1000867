/*
 * Popup for quitting GMR for a patient, whose model is the FXContactPerson concerned; the decision
 * goes to its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface GMRQuitPopupController extends Controller, HasListeners<GMRQuitPopupControllerListener> {
    void setModel(FXContactPerson fxContactPerson);

    void setPatient(FXPatient patient);
}
