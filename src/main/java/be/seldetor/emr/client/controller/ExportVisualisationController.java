/*
 * Per-patient export preview. setPatient fixes the patient, the DocumentType and whether this is
 * the last record, and showLastRecordButtons switches the buttons for that case.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface ExportVisualisationController extends Controller, HasListeners<ExportVisualisationControllerListener> {
    void showLastRecordButtons();

    void setPatient(FXPatient patient, DocumentType documentType, boolean lastRecord);

    void hideLoadingMask();
}
