/*
 * Declares a popup controller that shows a SUMEHR from one of four sources: a patient with a
 * document type and export request, an import/export entry, a patient record id, or a raw
 * InputStream. clearContent clears what is shown, and setRecordLanguage takes the record's
 * Language. Closing is reported to listeners.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.client.HasListeners;
import be.seldetor.emr.common.enums.DocumentType;
import be.seldetor.emr.common.enums.Language;
import be.seldetor.emr.dto.javafx.FXExportPatientRecordsRequest;
import be.seldetor.emr.dto.javafx.FXImportExportEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

import java.io.InputStream;

public interface SumehrVisualizePopupController extends Controller, HasListeners<SumehrVisualizePopupControllerListener> {

    void visualizeSUMEHR(FXPatient fxPatient, DocumentType documentType,
                         FXExportPatientRecordsRequest exportPatientRecordsRequest);

    void visualizeImportExportSUMEHR(FXPatient fxPatient, FXImportExportEntry importExportEntry);

    void visualizeSUMEHR(long patientRecordId);

    void visualizeInputStream(InputStream sumehrStream);

    void clearContent();

    void setRecordLanguage(Language recordLanguage);
}
