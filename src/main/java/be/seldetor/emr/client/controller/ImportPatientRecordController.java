/*
 * Contract for importing one patient record for a given FXPatient; completion goes through
 * ImportPatientRecordControllerListener.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ImportPatientRecordController extends Controller, HasListeners<ImportPatientRecordControllerListener> {

    void setPatient(FXPatient patient);
}
