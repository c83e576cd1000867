/*
 * Callbacks for the insurability popup: either cancelled, or saved with the resulting
 * FXHealthInsurance.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXHealthInsurance;

public interface CreateInsurabilityPopupControllerListener {

	void onCancel();

	void onHealthInsuranceSaved(FXHealthInsurance fxHealthInsurance);

}
