package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXStatisticsResponseDTO;

import java.util.List;

/**
 * Beyond the shared statistics contract, fills the table of GMR query-per-patient results and
 * reports send errors as a popup title with a list of messages.
 */
public interface EditStatisticsView extends AbstractStatisticsView, HasListeners<EditStatisticsViewListener>{


	/**
	 * gestion des erreurs d'envoi des messages
	 *
	 * @param title  titre de la popup
	 * @param messages  message d'erreur
	 */
	void setErrorMessages(String title, List<String> messages);

	/**
	 * remplissage de la table des messages gmr query per patient
	 * 
	 * @param statsResponse reponse DTO statistics
	 */
	void setGmrQueryPerPatientList(final List<FXStatisticsResponseDTO>  statsResponse);
}
