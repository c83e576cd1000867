/*
 * Callbacks from the medication editor. An update carries the entry, the patient and a
 * stopProcessing flag; a cancel carries an affectTreeView flag; a paragraph or ask-type choice
 * arrives with the current entry.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXPatient;

public interface EditMedicationControllerListener {
    void onMedicationUpdated(FXMedicationEntry updatedMedication, boolean stopProcessing, FXPatient patient);
    void onCancel(boolean affectTreeView);
    void onParagraphSelected(FXMedicationEntry updatedMedication, Paragraph paragraph);
    void onAskTypeSelected(FXMedicationEntry updatedMedication, ChapterIVAskRequestType askRequestType);
}
