/*
 * Extends AbstractInsurabilityPopupController with a patient setter and with listeners of type
 * EditInsurabilityPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditInsurabilityPopupController extends AbstractInsurabilityPopupController, HasListeners<EditInsurabilityPopupControllerListener>{
    void setPatient(FXPatient patient);
}
