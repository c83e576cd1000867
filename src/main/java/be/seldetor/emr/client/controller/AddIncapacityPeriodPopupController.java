/*
 * Controller for the incapacity period popup, bound to a patient via setPatient and reporting to
 * AddIncapacityPeriodPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AddIncapacityPeriodPopupController extends Controller, HasListeners<AddIncapacityPeriodPopupControllerListener> {

	void setPatient(FXPatient patient);
	
}
