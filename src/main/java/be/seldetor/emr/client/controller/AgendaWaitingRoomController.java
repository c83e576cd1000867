package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAgenda;

/**
 * The controller of the agenda waiting room.
 * 
 */
public interface AgendaWaitingRoomController extends Controller, HasListeners<AgendaWaitingRoomControllerListener> {

	/**
	 * Sets the agenda.
	 *
	 * @param agenda the new agenda
	 */
	void setAgenda(FXAgenda agenda);


}
