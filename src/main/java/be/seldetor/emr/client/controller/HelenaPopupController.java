/*
 * Contract for the Helena popup; the patient can be set and also read back through getPatient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HelenaPopupController extends Controller, HasListeners<HelenaPopupControllerListener> {

	FXPatient getPatient();

	void setPatient(FXPatient patient);
	
}
