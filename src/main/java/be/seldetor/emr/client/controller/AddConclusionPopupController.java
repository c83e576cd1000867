/*
 * Controller for the add-conclusion popup, bound to one patient via setPatient and reporting to
 * AddConclusionPopupControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface AddConclusionPopupController extends Controller, HasListeners<AddConclusionPopupControllerListener> {

	void setPatient(FXPatient patient);
	
}
