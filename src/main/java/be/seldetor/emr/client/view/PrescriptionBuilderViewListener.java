/*
 * Callbacks from the prescription builder, on top of the inherited medication search callbacks:
 * creating prescriptions, medication entries or a proposal, per-entry actions such as switch,
 * delete, edit details and BCFI information, and choosing a Chapter IV paragraph or ask type for
 * an entry. It also reports preference type changes, toggling the chronic pain document, switching
 * to the mini view and notifying a side effect.
 */
package be.seldetor.emr.client.view;

import be.seldetor.emr.common.enums.chapterIV.ChapterIVAskRequestType;
import be.seldetor.emr.common.enums.management.PrescriptionPreferenceType;
import be.seldetor.emr.common.lookup.Paragraph;
import be.seldetor.emr.dto.javafx.FXMedicationEntry;
import be.seldetor.emr.dto.javafx.FXMedicationMonitoringResponse;

public interface PrescriptionBuilderViewListener extends SearchMedicationViewListener {

    void onCreatePrescriptions();

    void onCreateMedicationEntries();

    void onCreateProposal();

    void onSwitchMedication(FXMedicationEntry entry);

    void onDelete(FXMedicationEntry entry);

    void onEditDetails(FXMedicationEntry entry);

    void onBCFIInformation(FXMedicationEntry entry);

    void onCancel();

    void onNewSelected();

    void onOverviewSelected();

    void onTheramidResponseClicked(FXMedicationEntry medicationEntry, FXMedicationMonitoringResponse medicationMonitoringResponse);

    void onCreatePrescriptionTypeSelected(boolean createPrescriptionType);

    void onParagraphSelected(FXMedicationEntry medicationEntry, Paragraph paragraph);

    void onAskTypeSelected(FXMedicationEntry medicationEntry, ChapterIVAskRequestType askRequestType);

    void onPrintChronicPainDocument(Boolean printChronicPainDocument);

    void onPrescriptionPreferenceTypeChanged(PrescriptionPreferenceType type);

    void onNotifySideEffect();

    void onSwitchedMiniView(boolean isMiniView);
}
