/*
 * Three popup outcomes: cancel, select an existing FXPatient, or the select-new path, which
 * carries no patient.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface PatientSelectionPopupControllerListener {

	void onPatientSelectionPopupCancel();
	
	void onPatientSelectionPopupSelect(FXPatient fxPatient);

	void onPatientSelectionPopupSelectNew();
}
