/*
 * Per-patient decisions during export: ignore or cancel a patient, or start exporting with a
 * prepared request. It also carries an offline notice and a revision data load request.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ExportVisualisationControllerListener {

    void onPatientIgnored(FXPatient patient);

    void onCancel(FXPatient patient);


    void onStartPatientExporting(FXPatient patient, FXExportPatientRecordsRequest exportPatientRecordsRequest);

    void onOperationPerformedInOfflineMode();

    void onRequestLoadRevisionData();
}
