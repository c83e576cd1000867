package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The listener of the AgendaWaitingRoomController.
 * 
 */
public interface AgendaWaitingRoomControllerListener {

	/**
	 * On patient selected.
	 *
	 * @param patient the patient
	 */
	void onPatientSelected(FXPatient patient);

	/**
	 * On appointments executed.
	 */
	void onAppointmentsExecuted();
}
