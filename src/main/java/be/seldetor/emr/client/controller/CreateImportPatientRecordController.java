/*
 * Controller contract for importing a patient record: the caller sets the target patient and is
 * notified through CreateImportPatientRecordControllerListener instances.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface CreateImportPatientRecordController extends Controller, HasListeners<CreateImportPatientRecordControllerListener> {

	void setPatient(FXPatient fxPatient);

}
