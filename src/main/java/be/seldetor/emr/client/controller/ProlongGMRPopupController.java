/*
 * Controller for a popup that prolongs a GMR. It is given an FXContactPerson model and the
 * FXPatient, and it reports to ProlongGMRPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXContactPerson;
import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * Controller
 */
public interface ProlongGMRPopupController extends Controller, HasListeners<ProlongGMRPopupControllerListener> {

    void setModel(FXContactPerson fxContactPerson);

    void setPatient(FXPatient fxPatient);
}
