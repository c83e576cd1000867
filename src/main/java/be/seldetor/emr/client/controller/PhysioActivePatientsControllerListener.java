/*
 * One callback, raised with the patient whose dossier is to be viewed.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface PhysioActivePatientsControllerListener {

	void onClickViewDossier(FXPatient fxPatient);
}
