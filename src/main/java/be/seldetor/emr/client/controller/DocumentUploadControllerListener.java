/*
 * Upload callbacks: an operation was done while offline, or a patient's record should be opened.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.dto.javafx.FXPatient;

public interface DocumentUploadControllerListener {
    void onOperationPerformedInOfflineMode();

    void onRecordOpen(FXPatient patient);
}
