/*
 * Controller contract for running lab requests for a patient and a health insurance, with or
 * without examination codes passed as a single String. Unlike its sibling contracts, it has no
 * listener registration.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.dto.javafx.FXHealthInsurance;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateLabResultsController extends Controller, HasForm {

	void setPatient(FXPatient fxPatient);

	void setHealthInsurance(FXHealthInsurance fxHealthInsurance);

	void runLabRequest();

	void runLabRequest(String examinationCodes);

	void setLabRequestExecutables(String examinationCodes);
}
