/*
 * Callbacks that a prescription builder raises. They cover creating prescriptions, medication
 * entries or a proposal from a list of entries; adding, switching, repeating or editing
 * medication; choosing a paragraph or a Chapter IV ask type for one entry; and cancel and
 * stop-saved signals.
 */
package be.seldetor.emr.client.controller;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;

import java.util.List;

public interface PrescriptionBuilderControllerListener {

    /**
     * Carries the entries together with the PrescriptionPreferenceType chosen as the edit mode.
     */
    void onCreatePrescriptions(List<FXMedicationEntry> medicationEntries, PrescriptionPreferenceType prescriptionEditMode);

    void onCreateMedicationEntries(List<FXMedicationEntry> model);

    void onCreateProposal(List<FXMedicationEntry> medicationEntries);

    void onMedicationAdd(FXMedicationEntry medicationEntry);

    void onMedicationSwitch(FXMedicationEntry selectedMedicationEntry);

    void onCancel();

    void onEditDetails(FXMedicationEntry modelItem);

    void onTheramidResponseClicked(FXMedicationEntry selected);

    void onCreatePrescriptionTypeSelected(boolean createPrescriptionType);

    void onParagraphSelected(FXMedicationEntry selectedItem, Paragraph paragraph);

    void onAskTypeSelected(FXMedicationEntry selectedMedicationEntry, ChapterIVAskRequestType askType);

    void onMedicationRepeated(List<FXMedicationEntry> repeatedMedications);

    /**
     * Takes a boxed Boolean, unlike the primitive in the controller's setter, so a null value can
     * reach listeners.
     */
    void onPrintChronicPainDocumentChanged(Boolean printChronicPainDocument);

    void onMedicationStopSaved();
}
