/*
 * Callbacks a medication controller sends to its host, on top of those inherited from
 * SubContactItemControllerListener. They cover stopped medication, communication errors, status
 * changes, reimbursement requests, patient updates, privacy management and scheme highlighting.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.exceptions.EHealthCommunicationException;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXChapterIVConsultResponse;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface MedicationControllerListener extends SubContactItemControllerListener {
    void onMedicationStopSaved();

    void onEHealthCommunicationException(EHealthCommunicationException e);

    void reloadOnMedicationStatusChange();

    /**
     * Receives the request type, the Paragraph and the consult response in one call, so the
     * listener gets all three together.
     */
    void onActiveReimbursement(ChapterIVAskRequestType requestType, Paragraph paragraph, FXChapterIVConsultResponse consultResponse);

    void onPatientUpdated(FXPatient patient);

    void openPrivacyManagement();

    void resetMedicationChanged();

    void onHighlightMedicationScheme(boolean highlightMedicationScheme);
}
