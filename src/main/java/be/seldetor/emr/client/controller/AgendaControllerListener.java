package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

/**
 * The listener handling the AgendaController events.
 */
public interface AgendaControllerListener {
	
	/**
	 * On patient from agenda.
	 */
	void onPatientFromAgenda(FXPatient fxPatient);
	
	/**
	 * On appointments executed.
	 */
	void onAppointmentsExecuted();
}
