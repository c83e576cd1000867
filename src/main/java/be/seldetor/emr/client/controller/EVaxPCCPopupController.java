/*
 * Popup that takes a patient and an int flag and exposes sendToEVax; closing outcomes reach
 * EVaxPCCPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EVaxPCCPopupController extends Controller, HasListeners<EVaxPCCPopupControllerListener> {

    void setPatient(FXPatient patient);

    void setFlag(int flag);

    void sendToEVax();
}
