/*
 * Popup for picking a contraindicated substance for a patient; the choice comes back through the
 * listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ContraIndicationSubstancePopupController extends Controller, HasListeners<ContraIndicationSubstancePopupControllerListener> {
    /**
     * Clears the controller's data
     */
    void clear();

    void setPatient(FXPatient patient);
}
