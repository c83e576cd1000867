/*
 * Agenda controller: the owner supplies the list of agendas, and events go to
 * AgendaControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXAgenda;

import java.util.List;

public interface AgendaController extends Controller, HasListeners<AgendaControllerListener> {
	
	/**
	 * Sets the agendas.
	 *
	 * @param agendas the agendas
	 */
	void setAgendas(List<FXAgenda> agendas);
}
