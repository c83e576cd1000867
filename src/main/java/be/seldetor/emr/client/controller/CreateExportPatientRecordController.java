/*
 * Controller contract for exporting a patient record: callers set the patient and an
 * FXExportPatientData model, trigger the export via onExportRequested, and receive outcomes
 * through CreateExportPatientRecordControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXExportPatientData;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateExportPatientRecordController extends Controller, HasListeners<CreateExportPatientRecordControllerListener> {

	void setPatient(FXPatient fxPatient);

	void onExportRequested();

	void setModel(final FXExportPatientData fxExportPatientData);

	void breakTheGlass();
}
