/*
 * Controller for the Belrai popup, bound to one FXPatient that callers can read and replace;
 * results go to BelraiPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface BelraiPopupController extends Controller, HasListeners<BelraiPopupControllerListener> {

    FXPatient getPatient();

    /**
     * Replaces the patient that getPatient returns.
     */
    void setPatient(FXPatient patient);
}
