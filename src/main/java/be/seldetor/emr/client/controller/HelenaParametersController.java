/*
 * Contract for a Helena parameters view that is given a patient and reports configuration updates.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface HelenaParametersController extends Controller, HasListeners<HelenaParametersControllerListener> {

	void setPatient(final FXPatient patient);
	
}
