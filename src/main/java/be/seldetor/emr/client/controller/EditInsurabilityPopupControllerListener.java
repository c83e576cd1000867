/*
 * Callbacks for the insurability popup: a cancellation, or the updated FXHealthInsurance.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;

public interface EditInsurabilityPopupControllerListener {
    void onCancel();
    void onHealthInsuranceUpdated(FXHealthInsurance healthInsurance);
}
