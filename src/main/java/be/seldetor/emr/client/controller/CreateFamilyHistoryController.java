/*
 * Controller contract for a family history form: callers set the patient and an FXFamilyHistory
 * model, then call save, and results go to CreateFamilyHistoryControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasForm;
import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXFamilyHistory;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateFamilyHistoryController extends Controller, HasListeners<CreateFamilyHistoryControllerListener>, HasForm {

	void setPatient(FXPatient patient);

	void setModel(FXFamilyHistory fxFamilyHistory);

	@Override
	void refresh();

	void save();

}
