/*
 * Single callback, raised when the user asks to open the dossier of a listed patient.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface ActivePatientsViewListener {

	/**
	 * User clicks on view patient dossier button
	 * 
	 * @param patient
	 *            The selected patient
	 */
	void onClickViewDossier(final FXPatient patient);
}
