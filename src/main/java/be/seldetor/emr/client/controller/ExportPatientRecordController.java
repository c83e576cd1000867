/*
 * Patient record export contract: it takes the patient, offers break-the-glass access, and
 * activates the nested create-export controller.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ExportPatientRecordController extends Controller, HasListeners<ExportPatientRecordControllerListener> {
    void setPatient(FXPatient patient);

    void breakTheGlass();

    void activateCreateExportController();
}
