/*
 * View listing active patients, filled through setActivePatients, with a loading mask the
 * presenter can show and hide. Clicks on a patient's dossier go to ActivePatientsViewListener.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.util.List;

public interface ActivePatientsView extends View, HasListeners<ActivePatientsViewListener> {

	/**
	 * Set all active patients
	 * 
	 * @param activePatients
	 *            active patients
	 */
	void setActivePatients(List<FXPatient> activePatients);

	/**
	 * Show the loading mask
	 */
	void showLoadingMask();

	/**
	 * Hide the loading mask
	 */
	void hideLoadingMask();
}
