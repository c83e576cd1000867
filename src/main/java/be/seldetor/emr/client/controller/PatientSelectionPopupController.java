/*
 * Controls a selection popup that receives an incoming person through setIncomingPerson and
 * reports the choice through its listener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPerson;

public interface PatientSelectionPopupController extends HasListeners<PatientSelectionPopupControllerListener>, Controller {

	void setIncomingPerson(FXPerson incomingPerson);
}
