/*
 * Actions from the library document popup: close and cancel, opening a document or a guideline,
 * printing, downloading a hyperlinked PDF, and forwarding a guideline. Each action passes the
 * chosen FXLibraryDocumentData or link string.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.dto.javafx.FXLibraryDocumentData;

public interface CustomLibraryDocumentPopupViewListener {

    void onClose();

    void openSelectedDocument(FXLibraryDocumentData document);

    void openSelectedPatientGuideline(FXLibraryDocumentData patientGuideline);

    void onLibraryDocumentCancel();

    void sendPatientGuidelineToHelena(FXLibraryDocumentData selectedGuideline);

    void onPrint(FXLibraryDocumentData documentData);

    void onDownloadHyperlinkPdf(String link);
}
