/*
 * Controller contract for composing a Helena message from an FXLetter model for a patient,
 * optionally flagged as opened from the contact screen; outcomes reach
 * CreateHelenaMessageControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXLetter;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateHelenaMessageController extends Controller, HasListeners<CreateHelenaMessageControllerListener> {

	void setPatient(FXPatient patient);

	void setFromContactScreen(boolean fromContactScreen);

	void setModel(FXLetter fxLetter);

}
