/*
 * Controller for the add-contact popup, bound to a patient via setPatient and reporting to
 * AddContactPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AddContactPopupController extends Controller, HasListeners<AddContactPopupControllerListener> {

	void setPatient(FXPatient patient);
	
}
